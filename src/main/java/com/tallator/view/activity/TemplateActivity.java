/*
 * Loads template categories from the remote template service and shows one TemplateFragment per
 * category in a ViewPager. initView sets up the toolbar and an empty pager adapter. initData then
 * requests the categories and, when the response arrives, fills the adapter with titles and
 * fragments. The progress bar is hidden on every outcome.
 */
package com.tallator.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.privenex.polarisoffice6.R;
import com.tallator.adapter.TemplatePagerAdapter;
import com.tallator.api.TemplateClient;
import com.tallator.base.BaseActivity;
import com.tallator.model.Category;
import com.tallator.view.fragment.TemplateFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateActivity extends BaseActivity {
    ViewPager viewPager;
    ProgressBar progressBar;
    private TemplatePagerAdapter adapter;
    /**
     * Fragments kept in the same order as the category titles given to the adapter; onResponse
     * appends to this list.
     */
    private List<Fragment> lstFragments;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_template;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        Toolbar toolbar = findViewById(com.tallator.pdfviewer.pdfeditor.R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar set just above, which is what makes this call
        // non-null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Template");
        lstFragments = new ArrayList<>();
        // The adapter starts empty; pages appear only once the callback in initData loads them.
        adapter = new TemplatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        progressBar.setVisibility(View.VISIBLE);
        // Retrofit delivers these callbacks on the Android main thread, so views are updated
        // directly inside them.
        TemplateClient.getApiTemplateService().getAllCategory().enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                progressBar.setVisibility(View.GONE);
                List<Category> categories = response.body();
                if (categories != null && categories.size() > 0) {
                    // Keeps every category page alive off-screen, so each fragment is created and
                    // loads only once; with 5 categories, all 5 stay in memory.
                    viewPager.setOffscreenPageLimit(categories.size());
                    adapter.setTitle(categories);
                    for (int i = 0; i < categories.size(); i++) {
                        lstFragments.add(TemplateFragment.newInstance(categories.get(i).getId()));
                    }
                    adapter.loadData(lstFragments);
                } else if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Network errors and HTTP failures both end here with the same toast.
                Toast.makeText(TemplateActivity.this, R.string.error_occurred, Toast.LENGTH_SHORT).show();
            }
        });

    }

   public static void startTemplate(Context context){
        context.startActivity(new Intent(context,TemplateActivity.class));
    }
}
