/*
 * Shows the templates of one category in a two-column grid. categoryID comes from the arguments
 * set by newInstance. initView creates the adapter and a TemplatePresenter, initData asks the
 * presenter to load that category, and the presenter reports back through loadData, showError and
 * setVisibleProgress. Tapping a template opens its local copy if one exists; otherwise it starts
 * DownloadDocumentActivity for that template.
 */
package com.tallator.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.polarisoffice6.R;
import com.tallator.adapter.TemplateAdapter;
import com.tallator.base.BaseFragment;
import com.tallator.base.BaseRecycleAdapter;
import com.tallator.contract.TemplateContract;
import com.tallator.model.Template;
import com.tallator.pdftool.utility.Constants;
import com.tallator.presenter.TemplatePresenter;
import com.tallator.utils.DocumentUtils;
import com.tallator.view.activity.DownloadDocumentActivity;

import java.io.File;
import java.util.List;

public class TemplateFragment extends BaseFragment implements BaseRecycleAdapter.ItemClickListener, TemplateContract.TemplateIView {


    RecyclerView rcView;
    ProgressBar progressBar;
    private TemplateAdapter adapter;
    private TemplateContract.TemplateIPresenter presenter;
    private int categoryID;

    public static TemplateFragment newInstance(int categoryID) {
        Bundle args = new Bundle();
        args.putInt("categoryID", categoryID);
        TemplateFragment fragment = new TemplateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are present when the fragment came from newInstance. A missing key gives
        // categoryID 0.
        categoryID = getArguments().getInt("categoryID");
    }

    @Override
    protected void initView(View view) {
        rcView = view.findViewById(R.id.rc_view);
        progressBar = view.findViewById(R.id.progress);
        rcView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new TemplateAdapter(getActivity(), this);
        rcView.setAdapter(adapter);
        presenter = new TemplatePresenter(this);


    }

    @Override
    protected void initData() {
        // presenter is created in initView, so this call depends on initView having run first.
        presenter.loadData(categoryID);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_list;
    }

    @Override
    public void onItemClick(int position) {
        Template item = adapter.getItem(position);
        File documentFolder = new File(Constants.FOLDER_TEMPLATE);
        if (!documentFolder.exists()) {
            documentFolder.mkdirs();
        }
        // The local path is FOLDER_TEMPLATE with the title and the document type appended directly
        // and no separator added. Two templates with the same title and type therefore map to one
        // file.
        File fileVideo = new File(Constants.FOLDER_TEMPLATE + item.getTitle() + item.getDocumentType());
        if (fileVideo.exists()) {
            DocumentUtils.openDocument(getActivity(), fileVideo.getAbsolutePath());
        } else {
            DownloadDocumentActivity.startDocumentActivity(getActivity(), item);

        }
    }

    @Override
    public void loadData(List<Template> data) {
        adapter.loadData(data);
    }

    @Override
    public void showError() {
        // The presenter may report after the fragment is detached, when getActivity is null, so
        // the toast is skipped in that case.
        if (getActivity() != null) Toast.makeText(getActivity(), R.string.error_occurred, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setVisibleProgress(int visibility) {
        // visibility is one of View's visibility constants, such as VISIBLE or GONE.
        progressBar.setVisibility(visibility);
    }
}
