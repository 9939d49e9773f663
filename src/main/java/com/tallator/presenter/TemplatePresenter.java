/*
 * Fetches the documents of one category through the template API service and hands them to a view
 * that shows a progress indicator, a document list or an error. The constructor stores the view,
 * and loadData shows the indicator and enqueues the request. The Retrofit callback then hides the
 * indicator and passes the body's document list to the view.
 */
package com.tallator.presenter;

import android.view.View;

import com.tallator.api.TemplateClient;
import com.tallator.contract.TemplateContract;
import com.tallator.model.Documents;
import com.tallator.utils.UtilsApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplatePresenter implements TemplateContract.TemplateIPresenter {
    private TemplateContract.TemplateIView iView;

    public TemplatePresenter(TemplateContract.TemplateIView iView) {
        this.iView = iView;
    }

    @Override
    public void loadData(int categoryId) {
        iView.setVisibleProgress(View.VISIBLE);
        Call<Documents> call = TemplateClient.getApiTemplateService().getDocumentByCategory(categoryId);
        call.enqueue(new Callback<Documents>() {
            @Override
            public void onResponse(Call<Documents> call, Response<Documents> response) {
                iView.setVisibleProgress(View.GONE);
                UtilsApp.logView("onResponse"+"success");
                // A null body covers non-2xx responses, because Retrofit leaves body() null for
                // them and puts the payload in errorBody(); both cases end in showError.
                if (response.body() != null) {
                    iView.loadData(response.body().getDocuments());
                } else {
                    iView.showError();
                }
            }

            @Override
            public void onFailure(Call<Documents> call, Throwable t) {
                UtilsApp.logView("onFailure"+t.getMessage());
                // On failure the indicator is hidden and the view shows an error; it gets no loadData call.
                iView.setVisibleProgress(View.GONE);
                iView.showError();
            }
        });
    }
}
