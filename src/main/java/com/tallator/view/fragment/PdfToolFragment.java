/*
 * Shows the PDF tool menu: initView binds four conversion rows and a bouncing premium icon, and
 * each click is passed to a method that opens another activity, most of them through
 * ListPdfActivity.startListPdfActivity with a mode string. On creation the fragment may refresh
 * Firebase Remote Config through MainActivity's shared instance and copy the fetched strings into
 * static fields of Constants and Const, where other code reads them as service addresses. The
 * layout, view binding and data loading come in through the BaseFragment hooks getLayoutRes,
 * initView and initData.
 */
package com.tallator.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.privenex.polarisoffice6.R;
import com.tallator.base.BaseFragment;
import com.tallator.pdftool.activity.ListPdfActivity;
import com.tallator.pdftool.activity.ListPdfActivityMultiChoice;
import com.tallator.pdftool.utility.Constants;
import com.tallator.video.Const;
import com.tallator.view.activity.MainActivity;
import com.tallator.view.activity.MyPDFActivity;
import com.tallator.view.activity.PremiumActivity;

public class PdfToolFragment extends BaseFragment {



    ImageView imgPremium;
    LinearLayout wordToPDF;
    LinearLayout jpgToPDF;
    LinearLayout excelToPDF;
    LinearLayout pptToPDF;
    RelativeLayout rlEditPdf;



    /**
     * Each call returns a new fragment with an empty arguments Bundle; no instance is kept or
     * reused.
     */
    public static synchronized PdfToolFragment newInstance() {
        PdfToolFragment fragment = new PdfToolFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refresh runs only when urlBaseDownload already holds a non-empty value; when it is
        // null or "" this fragment makes no fetch.
        if (Constants.urlBaseDownload != null && !Constants.urlBaseDownload.equals("")) {
            fetchCallback(getActivity());
        }
    }

    @Override
    protected void initView(View view) {
        imgPremium = view.findViewById(R.id.imgPremium);
        wordToPDF = view.findViewById(R.id.wordToPDF);
        jpgToPDF = view.findViewById(R.id.jpgToPDF);
        excelToPDF = view.findViewById(R.id.excelToPDF);
        pptToPDF = view.findViewById(R.id.pptToPDF);


        // The bounce animation starts on the premium icon each time the view is built.
        Animation animZoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        imgPremium.startAnimation(animZoomIn);


        // Each row's listener only calls the matching on... method, so a row's target screen is
        // changed in that method, not here.
        wordToPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWordToPdf();
            }
        });

        jpgToPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJPGtoPDF();
            }
        });

        pptToPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPPTtoPdf();
            }
        });


        excelToPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onXLStoPdf();

            }
        });

        imgPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartPremium();
            }
        });


    }


    public void fetchCallback(Activity mActivity) {
        // fetch(3600) lets a cached config under an hour old be reused, and onSuccessTask chains
        // activate so the fetched values become the ones getString returns. If either step fails,
        // the final task is unsuccessful and no field is updated. The listener is tied to
        // mActivity, so it is removed when that activity stops.
        MainActivity.mFirebaseRemoteConfig.fetch(3600).onSuccessTask(fetched -> MainActivity.mFirebaseRemoteConfig.activate())
                .addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {

                            // getString returns an empty string for a key missing from the config,
                            // so a missing key overwrites the static field with "" instead of
                            // keeping its old value.
                            Constants.urlBaseDownload = MainActivity.mFirebaseRemoteConfig.getString("urlBaseDownload");
                            Constants.urlConvert = MainActivity.mFirebaseRemoteConfig.getString("urlConvert");
                            Constants.urlUpload = MainActivity.mFirebaseRemoteConfig.getString("urlUpload");
                            Constants.baseUrlPDFtoExcel = MainActivity.mFirebaseRemoteConfig.getString("baseUrlPDFtoExcel");
                            Constants.uploadURLpdfToExcel = MainActivity.mFirebaseRemoteConfig.getString("uploadURLpdfToExcel");
                            Constants.getStatusURL = MainActivity.mFirebaseRemoteConfig.getString("getStatusURL");
                            Const.LIVE_VIDEO_LASTEST = MainActivity.mFirebaseRemoteConfig.getString("video_latest");
                            Constants.urlUpload2 = MainActivity.mFirebaseRemoteConfig.getString("urlUpload2");
                            Constants.urlGetTaskResult2 = MainActivity.mFirebaseRemoteConfig.getString("urlGetTaskResult2");
                            Constants.urlConvert2 = MainActivity.mFirebaseRemoteConfig.getString("urlConvert2");
                            Constants.urlGetFileDownload = MainActivity.mFirebaseRemoteConfig.getString("urlGetFileDownload");
                            Constants.host2 = MainActivity.mFirebaseRemoteConfig.getString("host2");

                            Log.i("Convert", Constants.urlBaseDownload);
                        }
                    }
                });
    }


    @Override
    protected void initData() {

    }

    /**
     * These launchers differ only in the mode string they pass to ListPdfActivity, along with the
     * current activity.
     */
    void editPdf() {
        ListPdfActivity.startListPdfActivity("edit", getActivity());
    }

    void onCompress() {
        ListPdfActivity.startListPdfActivity("compress", getActivity());
    }


    /**
     * Merging opens the multi-select list activity directly instead of passing a mode string.
     */
    void onMerge() {
        startActivity(new Intent(getActivity(), ListPdfActivityMultiChoice.class));
    }


    void onSplit() {
        ListPdfActivity.startListPdfActivity("split", getActivity());
    }

    void onRotate() {
        ListPdfActivity.startListPdfActivity("rotate", getActivity());
    }

    void onUnLock() {
        ListPdfActivity.startListPdfActivity("removePassword", getActivity());
    }


    void onWordToPdf() {
        ListPdfActivity.startListPdfActivity("wordToPDF", getActivity());
    }

    /**
     * The JPG row goes straight to MyPDFActivity instead of going through the PDF list.
     */
    void onJPGtoPDF() {
        startActivity(new Intent(getActivity(), MyPDFActivity.class));
    }

    void onXLStoPdf() {
        ListPdfActivity.startListPdfActivity("excelToPDF", getActivity());
    }

    void onPPTtoPdf() {

        ListPdfActivity.startListPdfActivity("pptToPDF", getActivity());
    }

    /**
     * Reached by tapping the premium icon.
     */
    void onStartPremium() {
        PremiumActivity.startPremiumActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.a_fragment_pdf_tool;
    }
}
