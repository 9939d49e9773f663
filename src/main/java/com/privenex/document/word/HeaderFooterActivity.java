package com.privenex.document.word;

import android.content.Intent;
import android.widget.RadioGroup;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * Header/footer: which one (HF_TYPE 0 header, 1 footer), what to do (HF_ACTION 0 remove it,
 * 1 insert the template) and the template (HF_TEMPLATE_NUM 0 blank, 1 page number, 2 date, 3 file
 * name).
 */
public class HeaderFooterActivity extends FormActivity {

    private RadioGroup mType;
    private RadioGroup mAction;
    private RadioGroup mTemplate;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_page_footer);
        mType = addRadios(0, texts(R.string.dm_header, R.string.dm_footer), 0);
        mAction = addRadios(0, texts(R.string.dm_hf_remove, R.string.dm_hf_insert), 1);
        mTemplate = addRadios(R.string.dm_hf_template, texts(R.string.dm_hf_blank, R.string.dm_page_number, R.string.dm_hf_date, R.string.file_name), 0);
    }

    @Override
    protected void onOk() {
        Intent result = new Intent();
        result.putExtra("HF_TYPE", checkedIndex(mType));
        result.putExtra("HF_ACTION", checkedIndex(mAction));
        result.putExtra("HF_TEMPLATE_NUM", checkedIndex(mTemplate));
        finishOk(result);
    }
}
