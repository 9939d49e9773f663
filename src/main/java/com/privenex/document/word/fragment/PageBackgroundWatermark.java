/*
 * Lets the user pick a page watermark for a word document in one of three ways: from twelve preset
 * text styles shown as checkboxes, from a separate custom watermark screen, or by deleting it. On
 * first view creation it reads the current watermark from PageBackgroundAPI into mWaterMarkData,
 * and if that matches a preset it checks the corresponding box. Checkbox changes and custom
 * results only edit mWaterMarkData, while onSettingData writes it back, and the delete button
 * calls onSettingData at once. The parallel arrays share one index, so position i names one
 * checkbox together with its label, its image and its preset style. The nested WaterMarkData class
 * carries an engine watermark across a Parcel.
 */
package com.privenex.document.word.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.functions.CheckBoxGroupManager;
import com.privenex.document.word.functions.LanguageChangeManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.util.Utils;

public class PageBackgroundWatermark extends BaseFragment implements PageBackgroundActivity.OnGetDataInterface, EvBaseE.BaseActivityEventType, CheckBoxGroupManager.OnCheckedChangeListener, PageBackgroundInterface.EV_WATERMARK_TYPE, PageBackgroundInterface.PAGE_BG_WATERMARK_USER_RESULT {

    /**
     * Root view, inflated once and kept, so later onCreateView calls return it without repeating
     * any initialization or re-reading the watermark.
     */
    private View mView;
    private LinearLayout mButtonLayout;
    private Button mBtnUserWaterMark;
    private Button mBtnDeleteWaterMark;

    /**
     * Working copy of the watermark; every edit lands here and reaches the engine only through
     * onSettingData. It stays null until onCreateView runs, so the handlers that touch it assume
     * the view was created first.
     */
    private PageBackgroundAPI.WaterMarkInfo mWaterMarkData;

    /**
     * Groups the preset checkboxes; its positions follow mItemViewIdList because
     * initCheckBoxManager adds them in that order.
     */
    private CheckBoxGroupManager mCheckBoxGroupManager;

    /**
     * Font, color and semitransparency shared by every preset; checkDefaultWatermark requires all
     * three to match before it looks for a preset text.
     */
    private final String DEFAULT_FONT = "Times New Roman";
    private final int DEFAULT_COLOR = 0xffc0c0c0 ;


    /**
     * One preset: its text as a string resource id, and whether it is drawn diagonally or
     * horizontally.
     */
    public class WaterMarkStyle {
        public int nStringId;
        public boolean bLayoutDiagonal;

        public WaterMarkStyle(int nStringId, boolean bLayoutDiagonal) {
            this.nStringId = nStringId;
            this.bLayoutDiagonal = bLayoutDiagonal;
        }
    }

    /**
     * Preset styles by checkbox position. Each string appears twice, first diagonal and then
     * horizontal, so an even index is diagonal and the following odd index is the horizontal form
     * of the same text.
     */
    private WaterMarkStyle[] mStyleList = new WaterMarkStyle[] {
            new WaterMarkStyle(R.string.dm_word_watermark_style_01, true),
            new WaterMarkStyle(R.string.dm_word_watermark_style_01, false),
            new WaterMarkStyle(R.string.dm_word_pagebackground_urgency_title, true),
            new WaterMarkStyle(R.string.dm_word_pagebackground_urgency_title, false),
            new WaterMarkStyle(R.string.dm_word_pagebackground_restricted_title, true),
            new WaterMarkStyle(R.string.dm_word_pagebackground_restricted_title, false),
            new WaterMarkStyle(R.string.dm_word_watermark_style_04, true),
            new WaterMarkStyle(R.string.dm_word_watermark_style_04, false),
            new WaterMarkStyle(R.string.dm_word_watermark_style_05, true),
            new WaterMarkStyle(R.string.dm_word_watermark_style_05, false),
            new WaterMarkStyle(R.string.dm_word_watermark_style_06, true),
            new WaterMarkStyle(R.string.dm_word_watermark_style_06, false)
    };

    /**
     * Preset checkbox ids. This order defines the index shared with mItemTextIdList,
     * mItemImageResourceIdList and mStyleList, so all four arrays must keep the same length and
     * order.
     */
    private int[] mItemViewIdList = new int[] {
            R.id.water_mark_urgency_01,         // 긴급
            R.id.water_mark_urgency_02,         // 긴급
            R.id.water_mark_urgency_03,         // 긴급
            R.id.water_mark_urgency_04,         // 긴급
            R.id.water_mark_restricted_01,      // 대외비
            R.id.water_mark_restricted_02,      // 대외비
            R.id.water_mark_restricted_03,      // 대외비
            R.id.water_mark_restricted_04,      // 대외비
            R.id.water_mark_sample_01,
            R.id.water_mark_sample_02,
            R.id.water_mark_sample_03,
            R.id.water_mark_sample_04
    };

    private int[] mItemTextIdList =  new int[] {
            R.string.dm_word_pagebackground_urgency_01,             // 긴급
            R.string.dm_word_pagebackground_urgency_02,             // 긴급
            R.string.dm_word_pagebackground_urgency_03,             // 긴급
            R.string.dm_word_pagebackground_urgency_04,             // 긴급
            R.string.dm_word_pagebackground_restricted_01,          // 대외비
            R.string.dm_word_pagebackground_restricted_02,          // 대외비
            R.string.dm_word_pagebackground_restricted_03,          // 대외비
            R.string.dm_word_pagebackground_restricted_04,          // 대외비
            R.string.dm_word_pagebackground_sample_01,
            R.string.dm_word_pagebackground_sample_02,
            R.string.dm_word_pagebackground_sample_03,
            R.string.dm_word_pagebackground_sample_04
    };

    private int[] mItemImageResourceIdList =  new int[] {
            R.drawable.pagebackground_watermark_urgency_01_selector,             // 긴급
            R.drawable.pagebackground_watermark_urgency_02_selector,             // 긴급
            R.drawable.pagebackground_watermark_urgency_03_selector,             // 긴급
            R.drawable.pagebackground_watermark_urgency_04_selector,             // 긴급
            R.drawable.pagebackground_watermark_restricted_01_selector,          // 대외비
            R.drawable.pagebackground_watermark_restricted_02_selector,          // 대외비
            R.drawable.pagebackground_watermark_restricted_03_selector,          // 대외비
            R.drawable.pagebackground_watermark_restricted_04_selector,          // 대외비
            R.drawable.pagebackground_watermark_sample_01_selector,
            R.drawable.pagebackground_watermark_sample_02_selector,
            R.drawable.pagebackground_watermark_sample_03_selector,
            R.drawable.pagebackground_watermark_sample_04_selector
    };

    /**
     * Section headings and the two buttons, labeled pairwise by position from mTextIdList through
     * setTextResource.
     */
    private int[] mViewIdList = new int[] {
            R.id.anchor_pagebackground_urgency,
            R.id.anchor_pagebackground_restricted,
            R.id.anchor_pagebackground_sample,
            R.id.user_watermark,
            R.id.delete_watermark
    };

    private int[] mTextIdList =  new int[] {
            R.string.dm_word_pagebackground_urgency_title,
            R.string.dm_word_pagebackground_restricted_title,
            R.string.dm_word_pagebackground_sample_title,
            R.string.dm_custom,
            R.string.dm_word_pagebackground_watermark_delete
    };


    private int[] mSpaceIdList = {
            R.id.space_01,
            R.id.space_02,
            R.id.space_03,
            R.id.space_04,
            R.id.space_05,
            R.id.space_06,
            R.id.space_07,
            R.id.space_08,
            R.id.space_09
    };

    /**
     * Filled in initResourceLayout and resized by updateButtonView on every orientation change, so
     * it must be populated before the first updateButtonView call.
     */
    private View[] mSpaceViewList = new View[mSpaceIdList.length];


    //*************************************************************************
    // Fragment Inherited
    //*************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if( mView == null ) {
            // xml to View..
            mView = LayoutInflater.from(getActivity()).inflate(R.layout.word_page_background_watermark, null);

            initResourceLayout();
            initButtonLayout();
            initCheckBoxManager();

            // Read only after the checkboxes exist, because checkDefaultWatermark may check one of
            // them.
            mWaterMarkData = PageBackgroundAPI.getInstance().getWaterMarkInfo();
            checkDefaultWatermark();
        }

        return mView;
    }

    private void initResourceLayout() {

        // For each preset, registers both its label and its image with the inherited language
        // manager, so a locale change refreshes the two together.
        for( int i = 0; i < mItemViewIdList.length; ++i ) {
            TextView itemView = (TextView) mView.findViewById(mItemViewIdList[i]);

            int textId = mItemTextIdList[i];
            int imageResourceId = mItemImageResourceIdList[i];

            // CheckBox의 텍스트, 이미지 정보를 나눠 저장하기위한 LanguageItem을 생성한다. (1: 텍스트, 2: 이미지)
            LanguageChangeManager.LanguageItem itemText = new LanguageChangeManager.LanguageItem(1, itemView, textId);
            LanguageChangeManager.LanguageItem itemImage = new LanguageChangeManager.LanguageItem(2, itemView, imageResourceId);
            mLanguageManager.add(itemText);
            mLanguageManager.add(itemImage);
        }

        // 공백 View 참조를 얻기위한 부분
        for( int i = 0; i < mSpaceIdList.length; ++i ) {
            mSpaceViewList[i] = mView.findViewById(mSpaceIdList[i]);
        }

        setTextResource(mView, mViewIdList, mTextIdList);

        // Applies the registered texts and images right away instead of waiting for a locale
        // change.
        mLanguageManager.onLocaleChanged();
    }

    private void initButtonLayout() {

        mButtonLayout = (LinearLayout) mView.findViewById(R.id.button_layout);
        mBtnUserWaterMark = (Button) mView.findViewById(R.id.user_watermark);
        mBtnDeleteWaterMark = (Button) mView.findViewById(R.id.delete_watermark);

        mBtnUserWaterMark.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartUserWatermarkActivity();
            }
        });

        // Delete clears the data and the checks and then pushes the now empty watermark to the
        // engine immediately, unlike the checkbox and custom paths, which only edit
        // mWaterMarkData.
        mBtnDeleteWaterMark.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearWaterMark();
                onSettingData();
            }
        });

        // 현재 화면 방향에 맞게 버튼 배치
        updateButtonView(getResources().getConfiguration().orientation);
    }

    private void initCheckBoxManager() {

        mCheckBoxGroupManager = new CheckBoxGroupManager();
        // Adds the checkboxes in mItemViewIdList order, so the manager's positions line up with
        // the preset indices used by setDefaultStyle and checkDefaultWatermark.
        for( int i : mItemViewIdList ) {
            mCheckBoxGroupManager.add((CheckBox) mView.findViewById(i));
        }
        mCheckBoxGroupManager.setOnCheckedChangeListener(this);
        mCheckBoxGroupManager.setCheckToggle(false);
    }

    private void clearWaterMark() {
        // Only the type changes; the previous text and image fields stay in mWaterMarkData.
        mWaterMarkData.oType = PageBackgroundAPI.WATERMARK_TYPE.NONE;

        if( mCheckBoxGroupManager != null ) {
            mCheckBoxGroupManager.clearCheck();
        }
    }

    //*************************************************************************
    // CheckBoxGroup Callback
    //*************************************************************************
    @Override
    public void onCheckedChanged( CheckBoxGroupManager manager, int viewResourceId, int isChecked ) {

        // Maps the reporting checkbox id back to its position; an id not in the list leaves
        // mWaterMarkData unchanged.
        for( int i = 0; i < mItemViewIdList.length; ++i ) {
            if( mItemViewIdList[i] == viewResourceId ) {
                setDefaultStyle(i);
                break;
            }
        }
    }

    private void setDefaultStyle( int index ) {

        if( index > mStyleList.length ) return;
        WaterMarkStyle style = mStyleList[index];

        // Overwrites every text field with preset values and leaves the image fields alone. For
        // example, position 3 yields the text of dm_word_pagebackground_urgency_title, laid out
        // horizontally, in the default font and color, semitransparent, with size 0.
        mWaterMarkData.oType = PageBackgroundAPI.WATERMARK_TYPE.TEXT;
        mWaterMarkData.szText = getResources().getString(style.nStringId);
        mWaterMarkData.nTextSize = 0;
        mWaterMarkData.szFont = DEFAULT_FONT;
        mWaterMarkData.nColor = DEFAULT_COLOR;
        mWaterMarkData.bSemitransparent = true;
        mWaterMarkData.bLayoutDiagonal = style.bLayoutDiagonal;
    }

    private void checkDefaultWatermark() {

        // Bails out unless the watermark is a text watermark with the preset font (compared
        // case-insensitively), the preset color and semitransparency; the text size is not
        // compared.
        if( mWaterMarkData.oType != PageBackgroundAPI.WATERMARK_TYPE.TEXT ) return;
        if( !mWaterMarkData.szFont.equalsIgnoreCase(DEFAULT_FONT) ) return;
        if( mWaterMarkData.nColor != DEFAULT_COLOR ) return;
        if( !mWaterMarkData.bSemitransparent ) return;

        // Example: a horizontal watermark whose text equals the current-locale string of
        // dm_word_pagebackground_restricted_title matches index 5, so checkbox 5 is checked.
        // Because the texts come from the current locale, preset text saved under another language
        // finds no match, and nothing is checked. The first match wins.
        for( int i = 0; i < mStyleList.length; ++i ) {

            if( mWaterMarkData.bLayoutDiagonal == mStyleList[i].bLayoutDiagonal &&
                    mWaterMarkData.szText.equalsIgnoreCase(getResources().getString(mStyleList[i].nStringId))) {
                // Passes the position rather than the view id, relying on the order in which the
                // checkboxes were added.
                mCheckBoxGroupManager.setCheck(i, true);
                break;
            }
        }
    }

    public void onStartUserWatermarkActivity() {
        Intent userWaterMarkIntent = new Intent(getActivity(), PageUserWatermarkActivity.class);
        // Forwards the host activity's INTCMD extra, or -1 if it is absent.
        userWaterMarkIntent.putExtra("INTCMD", getActivity().getIntent().getIntExtra("INTCMD", -1));
        // Sends the enum ordinal, so the receiver depends on the declaration order of
        // WATERMARK_TYPE.
        userWaterMarkIntent.putExtra("WATER_MARK_SELECTOR", mWaterMarkData.oType.ordinal());
        // 68 is the request code that onActivityResult matches; the two must change together.
        startActivityForResult(userWaterMarkIntent, 68);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results leave the watermark as it was.
        if( resultCode != getActivity().RESULT_OK ) {
            return;
        }

        switch ( requestCode ) {
            case 68:

                // 0: 없음, 1: 이미지, 2: 텍스트
                int type = data.getIntExtra("watermark_selector", 0);
                // A result without the selector extra reads as 0 and therefore clears the
                // watermark.
                switch (type) {
                    case 0:
                        // clearWaterMark resets the checks through the group manager, and
                        // clearCheck then unchecks each box directly as well.
                        clearWaterMark();
                        clearCheck();
                        break;
                    case 1:
                        parserImageWaterMark(data);
                        break;
                    case 2:
                        parserTextWaterMark(data);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unchecks every preset box by finding it in mView, so it needs the view to have been created.
     */
    public void clearCheck() {
        for( int i : mItemViewIdList ) {
            ((CheckBox) mView.findViewById(i)).setChecked(false);
        }
    }

    /**
     * Replaces the text fields with the custom result. Absent extras give null text and font, size
     * 0, color 0, no semitransparency and a diagonal layout.
     */
    private void parserTextWaterMark( Intent intent ) {

        mWaterMarkData.oType = PageBackgroundAPI.WATERMARK_TYPE.TEXT;
        mWaterMarkData.szText = intent.getStringExtra("watermark_text_string");
        mWaterMarkData.szFont = intent.getStringExtra("watermark_text_font");
        mWaterMarkData.nTextSize = intent.getIntExtra("watermark_text_size", 0);
        mWaterMarkData.bSemitransparent = intent.getBooleanExtra("watermark_text_translucent", false);
        mWaterMarkData.nColor = intent.getIntExtra("watermark_text_color", 0);
        mWaterMarkData.bLayoutDiagonal = intent.getBooleanExtra("watermark_text_layout", true);

        // Even a custom text identical to a preset leaves no box checked afterwards.
        clearCheckGroup();
    }

    /**
     * Sets the image fields only, and the text fields keep their previous values. Absent extras
     * give a null path, scale 0 and no washout.
     */
    private void parserImageWaterMark( Intent intent ) {
        mWaterMarkData.oType = PageBackgroundAPI.WATERMARK_TYPE.IMAGE;
        mWaterMarkData.szImgPath = intent.getStringExtra("watermark_image_path");
        mWaterMarkData.nScale = intent.getIntExtra("watermark_image_scale", 0);
        mWaterMarkData.bWashout = intent.getBooleanExtra("watermark_image_faintly", false);

        clearCheckGroup();
    }

    // 사용자 워터마크가 적용되면 기본 스타일 체크를 해제한다.
    private void clearCheckGroup() {
        mCheckBoxGroupManager.clearCheck();
    }

    //*************************************************************************
    //  화면 전환 대응.
    //*************************************************************************
    @Override
    protected void onScreenChanged(int orientation) {
        // Called through the inherited orientation hook, so the button layout follows each
        // rotation.
        updateButtonView(orientation);
    }

    /**
     * In multi-window mode on N or later it returns early, and the layout from the previous call
     * stays as it is.
     */
    private void updateButtonView(int orientation) {
        // 멀티윈도우가 아닌 경우만 수행 한다.
        if(Utils.isAboveN() && getActivity().isInMultiWindowMode()) {
            return;
        }

        LinearLayout.LayoutParams lParam;

        // Landscape puts the buttons side by side with zero width and shows land_space. Portrait
        // stacks them at full width and shows port_space instead; exactly one of the two spacers
        // is visible after each call.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //가로모드
            mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
            mButtonLayout.setGravity(Gravity.CENTER_VERTICAL);

            mBtnUserWaterMark.getLayoutParams().width = 0;
            mBtnDeleteWaterMark.getLayoutParams().width = 0;

            mButtonLayout.findViewById(R.id.port_space).setVisibility(View.GONE);
            mButtonLayout.findViewById(R.id.land_space).setVisibility(View.VISIBLE);

            // 9개의 공백 View 사이의 비율을 맞추는 부분
            for( View spaceView : mSpaceViewList ) {
                // Both orientations give every space view width 0 and weight 1, so the spaces
                // split the leftover room equally.
                lParam = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                lParam.width = 0;
                lParam.weight = 1;
                spaceView.setLayoutParams(lParam);
            }

        } else {
            //세로모드
            mButtonLayout.setOrientation(LinearLayout.VERTICAL);
            mButtonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            mBtnUserWaterMark.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            mBtnDeleteWaterMark.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

            mButtonLayout.findViewById(R.id.port_space).setVisibility(View.VISIBLE);
            mButtonLayout.findViewById(R.id.land_space).setVisibility(View.GONE);

            // 9개의 공백 View 사이의 비율을 맞추는 부분
            for( View spaceView : mSpaceViewList ) {
                lParam = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                lParam.width = 0;
                lParam.weight = 1;
                spaceView.setLayoutParams(lParam);
            }
        }
    }

    @Override
    public void onSettingData() {
        // Writes the working copy to PageBackgroundAPI; this is the only place in the fragment
        // where edits reach it.
        PageBackgroundAPI.getInstance().setWaterMark(mWaterMarkData);
    }

    // 워터 마크 설정 값을 Parcel로 주고받기 위한 클래스
    public static class WaterMarkData implements Parcelable {
        /**
         * Taken from the engine interface when the object is built, so readFromParcel overwrites
         * fields on this object instead of creating a new one.
         */
        public EV.WATERMARK mData = EvInterface.getInterface().IGetWatermark();

        /**
         * Standard Parcelable factory; createFromParcel builds through the Parcel constructor,
         * which reads every field.
         */
        public static final Creator<WaterMarkData> CREATOR = new Creator<WaterMarkData>() {
            @Override
            public WaterMarkData createFromParcel(Parcel source) {
                return new WaterMarkData(source);
            }

            @Override
            public WaterMarkData[] newArray(int size) {
                return new WaterMarkData[size];
            }
        };

        /**
         * Keeps mData exactly as obtained from the engine.
         */
        public WaterMarkData() {
        }

        public WaterMarkData(Parcel in) {
            readFromParcel(in);
        }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order: selector, image path, scale and washout, then text, font, size, color,
            // semitransparency and diagonal layout. readFromParcel must read in the same order, or
            // every later field shifts.
            dest.writeInt(mData.nSelector);
            dest.writeString(mData.strImagePath);
            dest.writeInt(mData.nScale);
            // Booleans travel as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (mData.bWashout ? 1 : 0));

            // TEXT
            dest.writeString(mData.strText);
            dest.writeString(mData.strFont);
            dest.writeInt(mData.nTextSize);
            // The color is written as an int through a cast and read back the same way.
            dest.writeInt((int)mData.nColor.nColor);
            dest.writeByte((byte) (mData.bSemitransparent ? 1 : 0));
            dest.writeByte((byte) (mData.bLayoutDiagonal ? 1 : 0));
        }

        public void readFromParcel(Parcel in) {
            // Mirrors writeToParcel field for field; a byte reads as true only when it equals 1.
            mData.nSelector = in.readInt();
            mData.strImagePath = in.readString();
            mData.nScale = in.readInt();
            mData.bWashout = in.readByte() == 1;

            // TEXT
            mData.strText = in.readString();
            mData.strFont = in.readString();
            mData.nTextSize = in.readInt();
            mData.nColor.nColor = in.readInt();
            mData.bSemitransparent = in.readByte() == 1;
            mData.bLayoutDiagonal = in.readByte() == 1;
        };
    }
}
