package com.tallator;

import android.util.Log;

import com.privenex.sdk.ISecureFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * File access for the SDK, reading and writing documents through plain file streams.
 */
public class SampleISecureFileIMP implements ISecureFile {
    /**
     * One read and one write stream at most. prepareFileTransfer opens them, and endFileTransfer
     * closes and clears them.
     */
    FileInputStream mFI;
    FileOutputStream mFO;
    byte[] mBuffer = new byte[1024 * 64];

    @Override
    public void onError(String msg) {

    }

    /**
     * Called when file transfer ends; closes any open streams.
     *
     * @param mode The mode of file operation.
     * @param path The absolute path of the file.
     */
    @Override
    public void endFileTransfer(IFT_MODE mode, String path) {
        try {
            if (null != mFI) {
                mFI.close();
                mFI = null;
            }
            if (null != mFO) {
                mFO.close();
                mFO = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when opening or saving file begins.
     *
     * @param mode The mode of file operation.
     * @param path The absolute path of the file.
     * @return The size of the file when reading, otherwise 0.
     */
    @Override
    public int prepareFileTransfer(IFT_MODE mode, String path) {
        int result = 0;
        try {
            File f = new File(path);
            if (mode == IFT_MODE.READ) {
                mFI = new FileInputStream(f);
                // The long size is cast to int, so sizes above Integer.MAX_VALUE do not fit.
                result = (int) f.length();
            } else if (mode == IFT_MODE.SAVE) {
                mFO = new FileOutputStream(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Read data from file.
     *
     * @param path The absolute path of the file.
     * @return The byte array data.
     * @remark The largest data length is 64 * 1024
     */
    @Override
    public byte[] readFileData(String path) {
        Log.e("", "readFileData path:" + path);
        try {
            // path is ignored; bytes come from the stream opened in prepareFileTransfer.
            int r = mFI.read(mBuffer);
            if (r > 0) {
                // A full read returns the shared buffer, which the next read overwrites, so
                // callers must consume it first. A short read, say 100 bytes, is copied into a
                // 100-byte array.
                if (r == mBuffer.length) {
                    return mBuffer;
                } else {
                    byte[] bak = new byte[r];
                    System.arraycopy(mBuffer, 0, bak, 0, r);
                    return bak;
                }
            }
        } catch (Exception e) {
        }
        // null means end of file or a read error; callers cannot tell which.
        return null;
    }

    /**
     * Save data to the file.
     *
     * @param path    The absolute path of the file.
     * @param data    The byte array data to be saved.
     * @param isFinal The mark that indicates it is the last fragment of a file.
     */
    @Override
    public void saveFileData(String path, byte[] data, boolean isFinal) {
        try {
            Log.e("", "saveFileData path:" + path + " isFinal:" + isFinal);
            // isFinal does not close anything; the stream stays open until endFileTransfer.
            mFO.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the size of the file.
     *
     * @return the file size
     */
    @Override
    public long length(String filePath) {
        return new File(filePath).length();
    }

    @Override
    public void IsExportPdf(boolean isExport) {

    }
}
