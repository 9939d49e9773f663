/*
 * Template screen contract: the presenter loads templates by category id, and the view shows them,
 * a progress state or an error.
 */
package com.tallator.contract;

import com.tallator.model.Template;

import java.util.List;

public interface TemplateContract {
    interface TemplateIView{
        void loadData (List<Template> data);
        void setVisibleProgress(int visibleProgress);
        void showError();
    }

    interface TemplateIPresenter{
        void loadData(int id);
    }
}
