/*
 * Builds a dialog-like settings screen in code: onCreate lays out a scrolling vertical form above
 * a Cancel/OK button row, then calls the subclass's buildForm to fill the form through the add
 * helpers. Cancel only finishes and sets no result. OK calls onOk, where a subclass reads its
 * fields with intOf and checkedIndex and returns them through finishOk.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

/**
 * Plain settings screen: a scrolling column of fields built by buildForm, with Cancel and OK
 * buttons. OK calls onOk, which usually ends with finishOk(result).
 */
public abstract class FormActivity extends Activity {

    /**
     * Every add helper appends here, in call order; the field exists only from onCreate on, so the
     * helpers work from buildForm onward.
     */
    protected LinearLayout mForm;

    protected abstract void buildForm();

    protected abstract void onOk();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForm = new LinearLayout(this);
        mForm.setOrientation(LinearLayout.VERTICAL);
        mForm.setPadding(24, 24, 24, 24);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mForm);

        LinearLayout buttons = new LinearLayout(this);
        addButton(buttons, R.string.cm_btn_cancel, v -> finish());
        addButton(buttons, R.string.cm_btn_ok, v -> onOk());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 gives the scroll view whatever height the button row leaves,
        // so the buttons stay on screen however long the form is.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
        // Called last, once mForm exists and the content view is set.
        buildForm();
    }

    protected Button addButton(ViewGroup parent, int textId, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(textId);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    protected TextView addLabel(int textId) {
        TextView label = new TextView(this);
        label.setText(textId);
        mForm.addView(label);
        return label;
    }

    protected EditText addEdit(int labelId, String value, boolean numeric) {
        addLabel(labelId);
        EditText edit = new EditText(this);
        if (numeric) edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        edit.setText(value);
        mForm.addView(edit);
        return edit;
    }

    protected CheckBox addCheck(int textId, boolean checked) {
        CheckBox check = new CheckBox(this);
        check.setText(textId);
        check.setChecked(checked);
        mForm.addView(check);
        return check;
    }

    protected CharSequence[] texts(int... textIds) {
        CharSequence[] texts = new CharSequence[textIds.length];
        for (int i = 0; i < textIds.length; i++) texts[i] = getText(textIds[i]);
        return texts;
    }

    /** One radio button per text; the one at checkedIndex starts checked. */
    protected RadioGroup addRadios(int labelId, CharSequence[] texts, int checkedIndex) {
        if (labelId != 0) addLabel(labelId);
        RadioGroup group = new RadioGroup(this);
        for (CharSequence text : texts) {
            RadioButton radio = new RadioButton(this);
            // The ids are generated because RadioGroup.check and getCheckedRadioButtonId identify
            // buttons by view id.
            radio.setId(View.generateViewId());
            radio.setText(text);
            group.addView(radio);
        }
        // An index outside the range, such as -1, leaves all buttons unchecked.
        if (checkedIndex >= 0 && checkedIndex < texts.length) group.check(group.getChildAt(checkedIndex).getId());
        mForm.addView(group);
        return group;
    }

    protected static int checkedIndex(RadioGroup group) {
        // With nothing checked the id is View.NO_ID, no child is found, and the result is -1;
        // otherwise it is the button's position, e.g. 2 for the third text.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    protected static int intOf(EditText edit, int fallback) {
        try {
            // Spaces are trimmed, so " 12 " gives 12; empty text or a value beyond int range
            // yields fallback.
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    protected void finishOk(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }
}
