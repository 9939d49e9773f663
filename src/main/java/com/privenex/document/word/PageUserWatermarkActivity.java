/*
 * Builds one form with a kind selector, an image page hosted as a fragment, and a text page
 * prefilled from the engine's WaterMarkInfo. showKind shows the image container only for kind 1
 * and the text page only for kind 2. On OK, kind 1 lets the image fragment fill the result, kind 2
 * writes the text fields here, and kind 0 writes only the selector.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.document.word.fragment.PageBackgroundImageWatermark;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * User watermark: none, a picture (the image watermark page) or a text. The result holds
 * "watermark_selector" (0 none, 1 image, 2 text) and the watermark_image_* or watermark_text_*
 * values. "WATER_MARK_SELECTOR" (a WATERMARK_TYPE ordinal) picks the page shown first.
 */
public class PageUserWatermarkActivity extends FormActivity {

    /** The picture page writes its choices into the result. */
    public interface OnFinishDataListener {
        /**
         * For kind 1 this activity writes nothing else, so the page must also set
         * watermark_selector.
         */
        void onFinishData(Intent result);
    }

    /**
     * ARGB colours in radio order: silver, red, blue, black. The radio position indexes this table
     * both when prefilling and on OK.
     */
    private static final int[] COLORS = { 0xffc0c0c0, 0xffff0000, 0xff0000ff, 0xff000000 };

    private RadioGroup mKind;
    private PageBackgroundImageWatermark mImagePage;
    private FrameLayout mImageContainer;
    private LinearLayout mTextPage;
    private EditText mText, mFont, mSize;
    private RadioGroup mColor, mLayout;
    private CheckBox mTranslucent;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_word_page_background_user_watermark);
        int selector = getIntent().getIntExtra("WATER_MARK_SELECTOR", 0);
        // Any selector other than the IMAGE or TEXT ordinal starts the form on none.
        int kind = selector == PageBackgroundAPI.WATERMARK_TYPE.IMAGE.ordinal() ? 1
                : selector == PageBackgroundAPI.WATERMARK_TYPE.TEXT.ordinal() ? 2 : 0;
        mKind = addRadios(0, texts(R.string.dm_none, R.string.dm_insert_image, R.string.dm_text), kind);
        mKind.setOrientation(LinearLayout.HORIZONTAL);

        mImageContainer = new FrameLayout(this);
        mImageContainer.setId(View.generateViewId());
        mForm.addView(mImageContainer);
        mImagePage = new PageBackgroundImageWatermark();
        // The image page is added whatever the starting kind, so choosing a picture later only
        // changes visibility.
        getFragmentManager().beginTransaction().add(mImageContainer.getId(), mImagePage).commit();

        PageBackgroundAPI.WaterMarkInfo info = PageBackgroundAPI.getInstance().getWaterMarkInfo();
        // mForm is pointed at the text page while its fields are built, then restored, and the
        // finished page is added after the image container.
        LinearLayout form = mForm;
        mTextPage = new LinearLayout(this);
        mTextPage.setOrientation(LinearLayout.VERTICAL);
        mForm = mTextPage;
        mText = addEdit(R.string.dm_text, info.szText, false);
        mFont = addEdit(R.string.dm_font, info.szFont, false);
        mSize = addEdit(R.string.dm_font_size, String.valueOf(info.nTextSize), true);
        int color = 0;
        // nColor is compared after an int cast, so 0xffff0000 selects red at index 1. A colour not
        // in COLORS leaves index 0, silver.
        for (int i = 0; i < COLORS.length; i++) if (COLORS[i] == (int) info.nColor) color = i;
        mColor = addRadios(R.string.dm_color, texts(R.string.dm_color_silver, R.string.dm_color_red, R.string.dm_color_blue, R.string.dm_color_black), color);
        mTranslucent = addCheck(R.string.dm_translucent, info.bSemitransparent);
        // Diagonal is position 0, and onOk maps position 0 back to true.
        mLayout = addRadios(R.string.dm_layout, texts(R.string.dm_diagonal, R.string.dm_horizontal), info.bLayoutDiagonal ? 0 : 1);
        mForm = form;
        mForm.addView(mTextPage);

        mKind.setOnCheckedChangeListener((group, id) -> showKind());
        // Called once to apply the starting kind, since the listener reacts only to later changes.
        showKind();
    }

    private void showKind() {
        int kind = checkedIndex(mKind);
        mImageContainer.setVisibility(kind == 1 ? View.VISIBLE : View.GONE);
        mTextPage.setVisibility(kind == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onOk() {
        Intent result = new Intent();
        int kind = checkedIndex(mKind);
        if (kind == 1) {
            mImagePage.onFinishData(result);
        } else if (kind == 2) {
            result.putExtra("watermark_selector", 2);
            result.putExtra("watermark_text_string", mText.getText().toString());
            result.putExtra("watermark_text_font", mFont.getText().toString());
            // 0 is passed to intOf as the second argument for the size.
            result.putExtra("watermark_text_size", intOf(mSize, 0));
            result.putExtra("watermark_text_color", COLORS[checkedIndex(mColor)]);
            result.putExtra("watermark_text_translucent", mTranslucent.isChecked());
            result.putExtra("watermark_text_layout", checkedIndex(mLayout) == 0);
        } else {
            result.putExtra("watermark_selector", 0);
        }
        finishOk(result);
    }
}
