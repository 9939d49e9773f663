/*
 * Starts a system print job whose adapter gets its pages from the engine. onLayout reports the
 * engine's total page count. onWrite turns the requested ranges into one 1-based span, asks the
 * listener to start printing it, then polls on the main thread every 100 ms until the listener
 * stops printing or the job is cancelled. The PDF is then copied from the document's print folder
 * to the system's destination. onFinish puts the document's open path back once the job ends.
 */
package com.privenex.polarisoffice6.print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.print.PrintListener;
import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Hands a print job to Android's PrintManager. When the system asks for the pages, the listener
 * has the engine print the range into the print folder; the PDF found there goes to the print
 * service.
 */
public class OfficePrintManager {

    private static OfficePrintManager sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OfficePrintManager getInsTance() {
        if (sInstance == null)
            sInstance = new OfficePrintManager();
        return sInstance;
    }

    public void print(DocumentFragment fragment, View surfaceView, int docType, String path, PrintListener listener) {
        PrintManager pm = (PrintManager) fragment.getActivity().getSystemService(Context.PRINT_SERVICE);
        // The job takes the document's file name; null attributes leave the defaults to the print
        // dialog.
        pm.print(new File(path).getName(), new DocumentAdapter(fragment, path, listener), null);
    }

    private static class DocumentAdapter extends PrintDocumentAdapter {
        private final DocumentFragment mFragment;
        private final String mPath, mName;
        private final PrintListener mListener;

        DocumentAdapter(DocumentFragment fragment, String path, PrintListener listener) {
            mFragment = fragment;
            mPath = path;
            mName = new File(path).getName();
            mListener = listener;
        }

        /** The job is over: the document is its own file again (onStartPrint named it .pdf for printing). */
        @Override
        public void onFinish() {
            mFragment.getDocInfo().setOpenPath(mPath);
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancel,
                             LayoutResultCallback callback, Bundle extras) {
            if (cancel.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            // The page count comes from the engine config at layout time, not from the chosen
            // range.
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(mName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(EvInterface.getInterface().IGetConfig().nTotalPages)
                    .build();
            // Reports the content as changed on every layout.
            callback.onLayoutFinished(info, true);
        }

        @Override
        public void onWrite(PageRange[] pages, final ParcelFileDescriptor destination, final CancellationSignal cancel,
                            final WriteResultCallback callback) {
            int start = 1, end = EvInterface.getInterface().IGetConfig().nTotalPages;
            // Ranges arrive 0-based, and the span runs from the first range's start to the last
            // range's end. So [0-1] and [4-5] print pages 1 to 6, gap included.
            if (!PageRange.ALL_PAGES.equals(pages[0])) {
                start = pages[0].getStart() + 1;
                end = pages[pages.length - 1].getEnd() + 1;
            }
            // The listener drives the engine; cancellation is checked only after this call.
            mListener.onStartPrint(start, end);

            // The engine reports its pages through the fragment; the file is written once the
            // listener is no longer printing.
            final PageRange written = new PageRange(start - 1, end - 1);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on each poll; a cancel is reported to the listener as a failure and
                    // to the framework as cancelled.
                    if (cancel.isCanceled()) {
                        mListener.onFailPrint();
                        callback.onWriteCancelled();
                    } else if (mListener.isPrinting()) {
                        // Re-posts itself until isPrinting turns false, with no limit on the wait.
                        handler.postDelayed(this, 100);
                    } else {
                        writePdf(destination, written, callback);
                    }
                }
            });
        }

        private void writePdf(ParcelFileDescriptor destination, PageRange written, WriteResultCallback callback) {
            String dir = mFragment.getDocInfo().getPrintPath();
            // Only files ending in .pdf count; a missing or unreadable folder gives null.
            File[] printed = dir == null ? null : new File(dir).listFiles((folder, name) -> name.endsWith(".pdf"));
            // An empty or absent folder ends the job as failed.
            if (printed == null || printed.length == 0) {
                callback.onWriteFailed("No printed pages");
                return;
            }
            // With several PDFs, the first in listing order is sent; both streams close when the
            // block ends.
            try (FileInputStream in = new FileInputStream(printed[0]);
                 FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1 or 0.
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
                // Reports the requested span as written, in 0-based pages.
                callback.onWriteFinished(new PageRange[]{written});
            } catch (IOException e) {
                // A read or write error fails the job with the exception's message.
                callback.onWriteFailed(e.getMessage());
            }
        }
    }
}
