package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.slide.dualview.ExternalDisplayManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

/**
 * The slide editor fragment. It dispatches activity results, maps engine string ids to localized
 * text, wires engine listeners and handles editor events.
 */
public class PPTMainFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener
{
    private boolean mIsSlideMasterMode;
    protected int mbeforeSlideShowForScreenMode;

    protected ExternalDisplayManager mExternalDisplayManager;
    private boolean mIsSlideShowAllocatePage;

    protected int mPointerColor;
    protected int mMarkerType;
    protected int mMarkerThickness;
    protected int mMarkerColor;

    private int mPencilThickness;
    private int mHighlighterThickness;
    private int mRulerThickness;
    private SlideDragNDropAdapter mSlideDragNDropAdapter;

    private ImageView mSlideShowBtn_portrait;
    private ImageView mAddSlideBtn_portrait;
    private ImageView mSlideShowBtn_landscape;
    private ImageView mAddSlideBtn_landscape;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        CMLog.d("PPTMainFragment", "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

        // For any result that is not RESULT_OK, nothing is applied. Only request 11 may close the
        // fragment, and only when data carries need_terminate set to true.
        if (resultCode != Activity.RESULT_OK)
        {
            if (requestCode == 11)
            {
                if(data != null && data.getBooleanExtra("need_terminate", false))
                {
                    // Leaves the fragment without applying any slide-show settings.
                    finish();
                }
            }
            return;
        }

        switch (requestCode)
        {
        case 11:
            // Registers this fragment again as the view listener, with the same call used in
            // setEngineListener, before the screen mode is changed.
            mEvInterface.ISetListener(null, this, null);

            if (data != null)
            {
                Bundle extras = data.getExtras();
                // The pointer colour and the marker colour both fall back to this resource colour.
                // The thickness defaults are 10, 10, 31 and 5.
                int nDefPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
                mPointerColor = extras.getInt("POINTER_COLOR", nDefPointerColor);
                mMarkerType = extras.getInt("MARKER_TYPE", 0);
                mMarkerThickness = extras.getInt("MARKER_THICKNESS", 10);
                mMarkerColor = extras.getInt("MARKER_COLOR", nDefPointerColor);
                mPencilThickness = extras.getInt("PEN_THICKNESS", 10);
                mHighlighterThickness = extras.getInt("HIGHLIGHT_THICKNESS", 31);
                mRulerThickness = extras.getInt("RULER_THICKNESS", 5);
            }
            CMLog.d("PPTMainFragment", "PPTMaintActivity  mView.getWidth() =" + mView.getWidth() + "mView.getHeight() = " + mView.getHeight());

            // A nonzero saved mode switches to 292 only when the editor is not in continuous page
            // view and the orientation is 1. A zero saved mode switches to 293 only when
            // continuous view is on. In every other combination the screen mode is left as it is.
            if (mbeforeSlideShowForScreenMode != 0)
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1)
                    mEvInterface.ISetScreenMode(292);
            }
            else
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(293);
            }

            mEvInterface.ISetViewMode(4);
            // Cleared so that a later result does not apply the same saved screen mode again.
            mbeforeSlideShowForScreenMode = 0;
            onUpdateSlideListForMovePage();

            // Hides the action bar's child view once the slide-show state has been restored.
            mActionBar.hideChild();
            break;
        case 21:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);

            // Both values default to -1, so a null intent or a missing extra never matches 101 and
            // leaves the background untouched. mDocFunction still receives the result first.
            int color_value = -1;
            int color_type = -1;
            if (data != null)
            {
                color_value = data.getIntExtra("color_value", -1);
                color_type = data.getIntExtra("color_type", -1);
            }
            // Only colour type 101 is applied here, as the slide background.
            if (color_type == 101)
            {
                mEvInterface.ISetSlideBackgroundColor(color_value);
            }
            break;
        case 40:
            // Request 40 resets the video status to 0, whatever the intent contains.
            mVideoFrameLayout.setVideoStatus(0);
            break;
        case 23:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case 37:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case 38:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case 26:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case 41:
            mEvInterface.ISetListener(null, this, null);

            if (mbeforeSlideShowForScreenMode != 0)
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1)
                    mEvInterface.ISetScreenMode(292);
            }
            else
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(293);
            }

            if (data != null)
            {
                // When data is present, the zoom ratio defaults to 0 if the extra is missing, and
                // view mode 4 is not set. When data is null, view mode 4 is set instead of a zoom.
                int ZOOM_RATIO = data.getIntExtra("ZOOM_RATIO", 0);
                EvInterface.getInterface().ISetZoom(0, ZOOM_RATIO, 0, 0, 0, 0, 0, 0, 0, 0, 0);
            }
            else
            {
                mEvInterface.ISetViewMode(4);
            }

            mbeforeSlideShowForScreenMode = 0;
            onUpdateSlideListForMovePage();
            // Refreshes the slide list adapter after the page update above.
            mSlideDragNDropAdapter.notifyDataSetChanged();
            break;
        case 63:
        case 17:
        case 18:
        case 5:
        case 29:
            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
            break;
        case 66:
            // Both page numbers default to 0 when the extras are absent. They are final so the
            // delayed Runnable below can capture them.
            final int nStartPage = data.getIntExtra("START_PAGE_NUM", 0);
            final int nEndPage = data.getIntExtra("LAST_PAGE_NUM", 0);

            // With an external display, the range is set at once and the settings dialog opens on
            // the start page. Without one, the range is set and the show starts 300 ms later
            // through the view's message queue.
            if (mExternalDisplayManager.hasExternalDisplay())
            {
                // Set only on the external-display path. The delayed path leaves it unchanged.
                mIsSlideShowAllocatePage = true;
                setSlideShowRange(nStartPage, nEndPage); // range 설정해 줌.
                showSlideShowSettingsDialog(nStartPage);
            }
            else
            {
                getView().postDelayed(new Runnable(){
                    @Override
                    public void run()
                    {
                        setSlideShowRange(nStartPage, nEndPage); // range 설정해 줌.
                        onSlideShowStart(nStartPage);
                    }
                }, 300);
            }
            break;
        case 65:
            insertOnlineVideoToSlide(data.getStringExtra("hyperlink_string_url"));
            break;
        case 42:
            mEvInterface.ISetListener(null, this, null);
            if (mbeforeSlideShowForScreenMode != 0)
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1)
                    mEvInterface.ISetScreenMode(292);
            }
            else
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(293);
            }

            mEvInterface.ISetViewMode(4);
            mbeforeSlideShowForScreenMode = 0;

            // The first call passes the current size and the second passes it swapped. A 1080x1920
            // view gives (0, 1080, 1920) and then (1, 1920, 1080).
            mEvInterface.IChangeScreen(0, mView.getWidth(), mView.getHeight(), 0);
            mEvInterface.IChangeScreen(1, mView.getHeight(), mView.getWidth(), 0);

            onUpdateSlideListForMovePage();

            break;
        case 43:
            mEvInterface.ISetListener(null, this, null);

            // The array layout depends on the build flag. With the animation component it needs
            // exactly 12 values; without it, exactly 15. A null array or any other length adds no
            // animation, but the screen-mode restore below still runs.
            int[] effectArray = data.getIntArrayExtra("animation_effect");

            if (CMModelDefine.B.USE_ANIMATION_COMPONENT())
            {
                // 확장 애니메이션 정보 (12개 값)
                if (effectArray != null && effectArray.length == 12)
                {
                    // The info is fetched for page 0, and nPage is then overwritten with
                    // effectArray[0]. The stored page therefore comes from the array, not from
                    // cur_page.
                    int cur_page = 0;

                    SlideAPI.AnimationInfo aInfo = SlideAPI.getInstance().getAnimationInfo(cur_page);
                    aInfo.nPage = effectArray[0];
                    // Each enum slot is used as an ordinal into values(). A value outside
                    // 0..length-1 throws ArrayIndexOutOfBoundsException and aborts the rest of
                    // this result.
                    aInfo.oPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[effectArray[1]];
                    aInfo.oPresetIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[effectArray[2]];
                    aInfo.oPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[effectArray[3]];
                    aInfo.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[effectArray[4]];
                    aInfo.nDuration = effectArray[5];
                    aInfo.nDelay = effectArray[6];
                    aInfo.nColor = effectArray[7];
                    aInfo.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[effectArray[8]];
                    aInfo.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[effectArray[9]];
                    aInfo.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[effectArray[10]];
                    aInfo.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[effectArray[11]];

                    SlideAPI.getInstance().addAnimationInfo(aInfo, true);
                }
            }
            else
            {
                // 기본 애니메이션 정보 (15개 값)
                if (effectArray != null && effectArray.length == 15)
                {
                    int cur_page = 0;

                    SlideAPI.AnimationInfo aInfo = SlideAPI.getInstance().getAnimationInfo(cur_page);
                    aInfo.nPage = effectArray[0];
                    aInfo.oAnimationType = SlideAPI.ANIMATION_TYPE.values()[effectArray[1]];
                    aInfo.oDirection = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[effectArray[2]];
                    aInfo.oShapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[effectArray[3]];
                    aInfo.oSpokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[effectArray[4]];
                    aInfo.oPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[effectArray[5]];
                    aInfo.oPreset = SlideAPI.ANIMATION_PRESET_TYPE.values()[effectArray[6]];
                    aInfo.oTriggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[effectArray[7]];
                    aInfo.nDuration = effectArray[8];
                    aInfo.nDelay = effectArray[9];
                    aInfo.nColor = effectArray[10];
                    aInfo.oTranparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[effectArray[11]];
                    aInfo.oScaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[effectArray[12]];
                    aInfo.oScaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[effectArray[13]];
                    aInfo.oAngle = SlideAPI.ANIMATION_ROTATE_TYPE.values()[effectArray[14]];

                    SlideAPI.getInstance().addAnimationInfo(aInfo, true);
                }
            }

            // Unlike requests 11 and 42, this path does not set view mode 4 or call
            // onUpdateSlideListForMovePage. It only restores the screen mode and refreshes the
            // adapter.
            if (mbeforeSlideShowForScreenMode != 0)
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1)
                    mEvInterface.ISetScreenMode(292);
            }
            else
            {
                if (mEvInterface.IIsContinuePageView_Editor() == 1)
                    mEvInterface.ISetScreenMode(293);
            }

            mbeforeSlideShowForScreenMode = 0;

            mSlideDragNDropAdapter.notifyDataSetChanged();

            break;
        default:
            break;
        }
    }

    /**
     * Maps engine ids to localized strings. Ids not listed here fall through to the base class.
     */
    @Override
    public String onGetResId(int id)
    {
        switch (id)
        {
        case 1:
            return getResources().getString(R.string.po_new_ppt_add_title);

        case 2:
            return getResources().getString(R.string.po_new_ppt_add_subtitle);

        case 3:
            return getResources().getString(R.string.po_new_ppt_add_text);


        case 21:
            return getResources().getString(R.string.string_slide_master_type_master_title);
        case 22:
            return getResources().getString(R.string.string_slide_master_type_master_subtitle);
        case 23:
            return getResources().getString(R.string.dm_chart);
        case 24:
            return getResources().getString(R.string.dm_table);
        case 25:
            return getResources().getString(R.string.string_slide_master_type_media);
        case 26:
            return getResources().getString(R.string.slide_ani_frame_picture);
        case 27:
            return getResources().getString(R.string.string_slide_master_type_camera);
        case 28:
            return getResources().getString(R.string.dm_page_footer);

        case 29:
            return getResources().getString(R.string.string_slide_master_name_office_theme);
        case 30:
            return getResources().getString(R.string.string_slide_master_name_title);
        case 31:
            return getResources().getString(R.string.string_slide_master_name_obj);
        case 32:
            return getResources().getString(R.string.string_slide_master_name_sechead);
        case 33:
            return getResources().getString(R.string.string_slide_master_name_twoobj);
        case 34:
            return getResources().getString(R.string.string_slide_master_name_twotext_twoobj);
        case 35:
            return getResources().getString(R.string.string_slide_master_name_titleonly);

        case 42:
            return getResources().getString(R.string.string_slide_master_object_1_depth);
        case 43:
            return getResources().getString(R.string.string_slide_master_object_2_depth);
        case 44:
            return getResources().getString(R.string.string_slide_master_object_3_depth);
        case 45:
            return getResources().getString(R.string.string_slide_master_object_4_depth);
        case 46:
            return getResources().getString(R.string.string_slide_master_object_5_depth);

        case 47:
            return getResources().getString(R.string.string_slide_master_name_user_design);

        case 36:
            return getResources().getString(R.string.fm_msg_blank);
        case 37:
            return getResources().getString(R.string.string_slide_master_name_objtx);
        case 38:
            return getResources().getString(R.string.string_slide_master_name_pictx);
        case 39:
            return getResources().getString(R.string.string_slide_master_name_vertx);
        case 40:
            return getResources().getString(R.string.string_slide_master_name_vertitle_and_tx);

        case 16:
            return getResources().getString(R.string.string_slide_type_chart);
        case 17:
            return getResources().getString(R.string.string_slide_type_table);
        case 18:
            return getResources().getString(R.string.string_slide_type_media);
        case 19:
            return getResources().getString(R.string.string_slide_type_picture);
        case 20:
            return getResources().getString(R.string.string_slide_type_camera);

        case 350:
            return getResources().getString(R.string.dm_chart_layout_title);
        case 351:
            return getResources().getString(R.string.dm_chart_layout_axis_title);
        case 352:
            return getResources().getString(R.string.string_chart_data_ver_column);

        case 353:
            return getResources().getString(R.string.dm_etc);
        }
        return super.onGetResId(id);
    }

    @Override
    protected void onCreateBase()
    {
        // mSurfaceView and mView refer to the same EvBaseView. onCreateBaseExt runs after both are
        // set.
        mSurfaceView = (EvBaseView)findViewById(R.id.EvBaseView);
        mView = (EvBaseView)mSurfaceView;

        onCreateBaseExt();

        // 메뉴 이벤트 및 기능..
        mDocFunction = new PhDocEditFunction(this);
        mGestureCtrl = new PhGestureEditCtrl(this);

        mPrintHelper = new PrintHelper(this);
    }

    @Override
    protected void onCreateExtension()
    {
        // Relies on mDocFunction from onCreateBase to provide the main edit panel.
        mActionBar = new PhEditActionBar(this, mDocInfo.getOpenPath());
        mPanelEditMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
    }

    @Override
    public void setEngineListener()
    {
        // 엔진이벤트 핸들러를 설정한다.
        EvInterface.getInterface().ISetEngineListener(this, this, mDocFunction);
        // 뷰 이벤트 핸들러를 설정한다.
        EvInterface.getInterface().ISetListener(null, this, null);
    }

    /**
     * Only the engine listener is cleared. The view listener set in setEngineListener is not reset
     * here.
     */
    @Override
    protected void setEngineClearListener()
    {
        // 엔진이벤트 핸들러를 삭제한다.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    /**
     * In slide master mode every blank-object insert event is dropped before dispatch. All other
     * messages go through the switch.
     */
    @Override
    public void onActivityEvent(PhBaseDefine.ActivityMsg msg, final int nValue1, int nValue2, int nValue3, int nValue4, final Object... objects)
    {
        // 슬라이드 마스터 모드에서는 개체 삽입 이벤트를 무시한다.
        if (mIsSlideMasterMode && (msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE || //
                msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA || //
                msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE || //
                msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO))
        {
            return;
        }

        switch (msg)
        {
        case ON_INITIALIZED:
            break;
        // 새 문서 로드 완료
        case ON_NEW_DOCUMENT:
            onLoadComplete(nValue1);
            break;
        // 문서 로드 완료
        case ON_LOAD_COMPLETE:
            onLoadComplete(nValue1);
            // Only a loaded document reads and applies the view preferences. A new document stops
            // after onLoadComplete.
            getViewSettingPreference();
            setViewSettingPreferenceToEngine();
            break;
        // 여기부터는 에디터 전용
        case ON_INSERT_BLANK_IMAGE:
            // objects[0] is expected to be a Boolean. If it is missing, null or of another type,
            // the cast or unboxing throws, the empty catch swallows it, and insert stays false.
            // The other insert cases below follow the same rule.
            boolean insert = false;
            try
            {
                insert = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert);
            break;
        case ON_INSERT_BLANK_MOVIE:
            boolean insert2 = false;
            try
            {
                insert2 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            // The movie insert is forwarded only when the document extension type is 6. Other
            // types ignore the event.
            if (mDocInfo.getDocExtType() == 6)
                ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert2, false);
            break;
        case ON_INSERT_BLANK_GALLERY:
            boolean insert3 = false;
            try
            {
                insert3 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert3, false);
            break;
        case ON_INSERT_BLANK_CAMERA:
            boolean insert4 = false;
            try
            {
                insert4 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert4);
            break;
        case ON_INSERT_BLANK_CHART:
            boolean insert5 = false;
            try
            {
                insert5 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert5);
            break;
        case ON_INSERT_BLANK_TABLE:
            boolean insert6 = false;
            try
            {
                insert6 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert6);
            break;
        case ON_INSERT_BLANK_VIDEO:
            boolean insert7 = false;
            try
            {
                insert7 = (Boolean)objects[0];
            }
            catch (Exception e)
            {
            }

            ((PhDocEditFunction)mDocFunction).onCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, insert7, true);
            break;
        case eOnTemplateDocument:
        case eOnNewDocument:
            // Template and new-document events both reset the device resolution.
            setDeviceResolution();
            break;
        case eOnInfraPenDrawing:
            // Both branches only enable buttons and never disable any. A value of 1 enables just
            // the slide-show buttons, and any other value also enables the add-slide buttons.
            if (nValue1 == 1)
            {
                mSlideShowBtn_portrait.setEnabled(true);
                mSlideShowBtn_landscape.setEnabled(true);
            }
            else
            {
                mSlideShowBtn_portrait.setEnabled(true);
                mAddSlideBtn_portrait.setEnabled(true);
                mSlideShowBtn_landscape.setEnabled(true);
                mAddSlideBtn_landscape.setEnabled(true);
            }
            break;
        case eOnHideEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, nValue1);
            break;
        case eOnHideComponentEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, nValue1);
            break;
        case eOnShowEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, nValue1);
            break;
        case eOnLocaleChangedEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
            break;
        case eOnSetFontStyleEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, nValue1, nValue2);
            break;
        case eOnSetFontSizeEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, nValue1);
            break;
        case eOnSetPAlignEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, nValue1);
            break;

        case eOnHidePPTCheckEditPanel:
            mDocFunction.onCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK, nValue1);
            break;
        default:
            // Unhandled messages are passed to the base editor.
            super.onActivityEvent(msg, nValue1, nValue2, nValue3, nValue4, objects);
            break;
        }
    }
}
