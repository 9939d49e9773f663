package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.base.CMLog;
import com.privenex.common.event.BTKeypadEventController;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.engine.api.APIDef;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 *
 * PPTMainFragment
 *
 * PPT Slide Document 최상위 파일.
 *
 */
public class PPTMainFragment extends EvBaseEditorFragment
                             implements PhCommonEditActionBar.onChangeEditListener,
                                        EvListener.PptEditorListener,
                                        AbsListView.OnScrollListener,
                                        E.EV_SCREENMODE_TYPE,
                                        E.EV_SLIDE_TEMPLATE_TYPE,
                                        E.EV_MOVE_TYPE,
                                        APIDef.VIDEO_STATUS, BTKeypadEventController.onBTKeyListener, View.OnLongClickListener, PPTMainFunction, View.OnClickListener {

    /**
     * Quality factor passed to ISlideObjStartEx for every slide thumbnail.
     */
    public static float THUMBNAIL_QUALITY = 0.4f;

    private boolean mbSmartGuides;              //스마트 가이드 설정 .
    private ExEditText mSlideNoteEditText;      // SlideNote Edit
    private boolean mIsSlideMasterMode = false;
    private SlideDragNDropAdapter				mSlideDragNDropAdapter;	//	PPT Slide List
    private ThumbnailHandler mThumbnailRequester;

    private int mSlideImageWidth;
    private int mSlideImageHeight;

    protected void setOnHover() {}
    private boolean isHoveringOn() { return true; }

    /**
     * Landscape and portrait layouts have separate button ids that share one action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slide_manage_open_close_btn)
        {
            onClickSlideManageOpenCloseBtn(v);
        }
        else if (id == R.id.slide_manage_add_btn_landscape || id == R.id.slide_manage_add_btn_portrait)
        {
            onClickAdd();
        }
        else if (id == R.id.slide_manage_slideshow_btn_landscape || id == R.id.slide_manage_slideshow_btn_portrait)
        {
            onClickSlideShow(v);
        }
    }

    /** Master Layout frame types **/
    public interface MASTER_LAYOUT_FRAME {
        int INSERT_CONTENTS = 0;
        int INSERT_CONTENTS_VERTICAL = 1;
        int INSERT_TEXT = 2;
        int INSERT_TEXT_VERTICAL = 3;
        int INSERT_IMAGE = 4;
        int INSERT_CHART = 5;
        int INSERT_TABLE = 6;
        int INSERT_MEDIA = 7;
        int INSERT_ONLINE_IMAGE = 8;
    }

    /**
     * Holds the fragment only weakly so queued messages don't keep it alive. Once it is collected,
     * messages are dropped silently.
     */
    private static class WeakRefPPTMainHandler extends Handler
    {
        private final WeakReference<PPTMainFragment> ref;
        WeakRefPPTMainHandler(PPTMainFragment frg) { ref = new WeakReference<PPTMainFragment>(frg); }
        @Override public void handleMessage(Message msg) {
            PPTMainFragment frg = ref.get();
            if(frg != null ) frg.pptMainHandleMessage(msg);
        };
    }

    private static class WeakRefDelayHandler extends Handler
    {
        private final WeakReference<PPTMainFragment> ref;
        WeakRefDelayHandler(PPTMainFragment frg) { ref = new WeakReference<PPTMainFragment>(frg); }
        @Override public void handleMessage(Message msg) {
            PPTMainFragment frg = ref.get();
            if(frg != null ) frg.pptDelayHandleMessage(msg);
        };
    }

    private static class WeakRefPPTDlgHandler extends Handler
    {
        private final WeakReference<PPTMainFragment> ref;
        private WeakRefPPTDlgHandler(PPTMainFragment frg) { ref = new WeakReference<PPTMainFragment>(frg); }
        @Override public void handleMessage(Message msg) {
            PPTMainFragment frg = ref.get();
            if(frg != null ) frg.pptDlgHandleMessage(msg);
        }
    }

    private static class WeakRefMasterHandler extends Handler
    {
        private final WeakReference<PPTMainFragment> ref;
        private WeakRefMasterHandler(PPTMainFragment frg) { ref = new WeakReference<PPTMainFragment>(frg); }
        @Override public void handleMessage(Message msg) {
            PPTMainFragment frg = ref.get();
            if(frg != null ) frg.pptMasterHandleMessage(msg);
        }
    }
    @Override
    public boolean isDrawSmartGuides() {
        return mbSmartGuides;
    }


    public class SlideNoteTextWatcher implements TextWatcher {
        public boolean isKeyboardInput = true;
        boolean showToastOnce=false;

        /**
         * This only warns. The text itself is cut in afterTextChanged.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 3000자 내외로 입력
            if (s.length() > 3000)
            {
                if (isViewMode() == false)
                {
                    ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(getString(R.string.fm_err_limit_filelength), 3000));
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }


        /**
         * Hard cap of 3000 characters for the slide note. Text set from code can turn
         * isKeyboardInput off and skip the cap.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if(!isKeyboardInput) return;
            // 3000자 내외로 입력
            String str = s.toString();

            if (str.length() > 3000)
            {
                if(isViewMode()==false)
                {
                    // setText calls this watcher again, but the new length is exactly 3000, which
                    // is not over the limit, so there is no loop.
                    mSlideNoteEditText.setText(str.substring(0, 3000));
                    // After truncation the length is 3000, so this index puts the cursor at the
                    // end.
                    mSlideNoteEditText.setSelection(3000); // set the cursor of edittext to end
                }
            }
        }
    }

    // 화면 모드 관련 리스너
    public void onChangeEditorMode() {
    }

    // 화면 모드 관련 리스너
    public void onChangeViewerMode() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public int GetPageListCount() {
        return 1;
    }

    @Override
    public int[] GetPageList() {
        // The adapter position is 0-based and the engine page list is 1-based, so position 0
        // becomes page 1. This single entry matches the count of 1 from GetPageListCount.
        int list[] = new int[] {mSlideDragNDropAdapter.getSelectedPosition() + 1};
        return list;
    }

    @Override
    public void OnReadEmbedChart(int type, int endType, int size, boolean bEmbed) {
        CMLog.e("LOG_CAT", "OnReadEmbedChart(" + type+ ", " + endType + ", " + size + ", " + bEmbed );
    }

    // 슬라이드 노트 스크립트 반환
    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nSlideIndex, int nShowType)
    {
        // 현재 사용하지 않는 이벤트
        return null;
    }

    @Override
    public void OnPptSlidenoteStart() {
        // 슬라이드 노트 시작
        return;
    }

    @Override
    public void OnPptSlideShowEffectEnd(int nSlideNum) {
        //슬라이드 쇼 나올때 페이지 위치에 다른 처리를 원할경우 사용.
        return;
    }

    //쉐프별 슬라이드 노트 스크립트 그리기

    @Override
    public void OnPptOnDrawSlidenote(int type) {

        return;

    }


    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nSlideNum, int nSlideStep) {
        // 슬라이드 쇼의 이전 슬라이드 이미지 반환
        return null;
    }

    @Override
    public void OnPptInsertchart(int chartType) {
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {}

    @Override
    public void OnPptSlideDelete() {}

    @Override
    public void OnPptSlideexInsert() {}

    @Override
    public void OnPPTSlideHideCheck(boolean bHide) {}

    @Override
    public void OnPptSlideAnimationPreview() {}

    @Override
    public void OnPptSlideMoveNext() {}

    @Override
    public void OnPptSlideMovePrev() {}

    @Override
    public void OnSpuitColor(int type, long color) {}

    /**************************************************
     * * Slide Image Adapter  ext class
     **************************************************/
    public class ImageAdapter extends BaseAdapter {
        private ArrayList<MasterPageItem> mList;
        private Context mContext;

        public ImageAdapter(Context c, ArrayList<MasterPageItem> list) {
            mContext = c;
            mList = list;
        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;

            // A new view gets the fixed item size and padding from dimension resources. A recycled
            // view keeps the ones it already has.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(getResources().getDimensionPixelSize(R.dimen.slidemaster_layout_item_width), getResources().getDimensionPixelSize(R.dimen.slidemaster_layout_item_height)));
                int padding = getResources().getDimensionPixelSize(R.dimen.slidemaster_layout_item_padding);
                imageView.setPadding(padding, padding, padding, padding);
            }
            else
            {
                imageView = (ImageView) convertView;
            }

            Bitmap bitmap =  mList.get(position).m_oThumbnail;
            imageView.setBackgroundResource(R.drawable.slide_layout_add_selector);
            if (bitmap != null)
            {
                imageView.setImageBitmap(bitmap);
            }

            imageView.setFocusable(false);
            // The tag holds the list position of the item this view currently shows.
            imageView.setTag(position);
            imageView.setFocusableInTouchMode(false);
            imageView.setClickable(false);
            return imageView;

        }
    }
    /** Master Layout Tab **/
    public static class MasterPageItem {
        public Bitmap m_oThumbnail;
        public int m_nIndex;
        public boolean m_bSelected;
        public boolean m_bIndicatorSelected = false;
        public boolean m_bMasterLayout = false;
        public int m_nSlideLayoutIndex;
        public int m_nSlideMasterIndex;

        public MasterPageItem(int Index, int nSlideMasterIndex, boolean bMasterLayout) {
            m_nIndex = Index;
            m_nSlideMasterIndex = nSlideMasterIndex;
            m_bMasterLayout = bMasterLayout;
        }

        public Bitmap getThumbnailBitmap() {
            return m_oThumbnail;
        }

        public void setThumbnailBitmap(Bitmap bitmap) {
            m_oThumbnail = bitmap;
        }
        public boolean getIndicatorSelected(){return m_bIndicatorSelected;}

        public void setIndicatorSelected(boolean bSelected){m_bIndicatorSelected = bSelected;}

        public boolean isMasterLayout(){return  m_bMasterLayout;}
        public  int  getMasterIndex(){return  m_nSlideMasterIndex;}
        public  int  getMasterLayoutIndex(){return m_nSlideLayoutIndex;}
    }

    /**
     * Request handler for master and layout thumbnails. It uses the same message types and lock
     * scheme as ThumbnailHandler.
     */
    public class MasterThumbnailHandler extends Handler {
        public static final int MSG_ADD_THUMBNAIL = 0;
        public static final int MSG_ADD_THUMBNAIL_DELAYED = 1;
        public static final int MSG_UPDATE_SLIDE_LIST = 2;
        public static final int mUpdateDelay = 100;

        // thumbnail draw 관련 flag
        private boolean mbDrawAllThumbnail = false;	// 모든 thumbnail이 그려지면 true
        public void setDrawAllThumbnail(boolean draw){this.mbDrawAllThumbnail = draw;}
        public boolean getDrawAllThumbnail(){return this.mbDrawAllThumbnail;}

        private boolean mbUpdateThumbnail = false;	// 모든 thumbnail이 그려져서 List업데이트가 필요하면 true
        public void setUpdateThumbnail(boolean update){this.mbUpdateThumbnail = update;}
        public boolean getUpdateThumbnail(){return this.mbUpdateThumbnail;}

        private boolean mbMakingThumbnail = false;	// 엔진에서 thumbnail을 만드는 동안 true
        public void setMakingThumbnail(boolean make){this.mbMakingThumbnail = make;}

        private int mCurrentPage = 0;
        public void setPage(int page)
        {
            mCurrentPage = page;
        }

        /**
         * Pending messages of all three types are cleared first, so at most one request chain is
         * queued at any time.
         */
        public void request()
        {
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessage(msg);
        }

        /**
         * Same as request(), but the first message is posted after delay milliseconds.
         */
        public void request(int delay)
        {
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessageDelayed(msg, delay);
        }

        public void removeAllMessage()
        {
            CMLog.d("MasterThumbnailRequester ", "cancel thumbnail request");
            removeMessages(MSG_UPDATE_SLIDE_LIST);
            removeMessages(MSG_ADD_THUMBNAIL);
            removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        }

        /**
         * Walks the master/layout items one per message, in order. mCurrentPage only moves
         * forward, and reaching getMaterThumnailCount() marks the whole set as drawn.
         */
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_ADD_THUMBNAIL || msg.what == MSG_UPDATE_SLIDE_LIST || msg.what == MSG_ADD_THUMBNAIL_DELAYED)
            { }
            else
            { return;	}

            if(isFinishing()) return;
            // A request already sent to the engine blocks new ones until setMakingThumbnail(false)
            // is called.
            if(mbMakingThumbnail) return;

            if( !canRequestThumbnail() )
            {
                Message msg2 = obtainMessage();
                msg2.what = msg.what;
                sendMessageDelayed(msg2, mUpdateDelay);
                return;
            }

            if(mCurrentPage >= getMaterThumnailCount())
            {
                mbDrawAllThumbnail = true;
                mbUpdateThumbnail = true;
                return;
            }

            mbMakingThumbnail = true;

            CMLog.d("MasterThumbnailRequester", "ISlideObjStartEx() Call, page num:"+mCurrentPage );
            CMLog.d("MasterThumbnailRequester", "ISlideObjStartEx() Call, Modified = "+mEvInterface.IPageModified_Editor(mCurrentPage));

            // A plain master item needs only the master page info. A layout item asks for its
            // master first.
            if(!isMasterLayout(mCurrentPage))
            {
                mEvInterface.IGetPPTMasterPageInfo(getMasterIndex(mCurrentPage), mSlideImageWidth, mSlideImageHeight);
            }
            else
            {
                // If the master request returns 0, the method returns before the layout request
                // and before mCurrentPage is advanced.
                if(mEvInterface.IGetPPTMasterPageInfo(getMasterIndex(mCurrentPage), mSlideImageWidth, mSlideImageHeight) == 0) return;

                mEvInterface.IGetPPTLayoutPageInfo(getMasterIndex(mCurrentPage),getMasterLayoutIndex(mCurrentPage), mSlideImageWidth, mSlideImageHeight);
            }
            mCurrentPage++;
        }
    }

    /**
     * thumbnail의 호출 요청을 담당하는 핸들러 클래스
     */
    public class ThumbnailHandler extends Handler {
        public static final int MSG_ADD_THUMBNAIL = 0;
        public static final int MSG_ADD_THUMBNAIL_DELAYED = 1; //더 느리게 == 현재 선택된 썸네일(보여지는 thumbnall) 외에는 느리게 그리자
        public static final int MSG_UPDATE_SLIDE_LIST = 2;
        public static final int mUpdateDelay = 100;

        // thumbnail draw 관련 flag
        private int mRequestPage = 0;
        private boolean mbDrawAllThumbnail = false;	// 모든 thumbnail이 그려지면 true
        public void setDrawAllThumbnail(boolean draw){mbDrawAllThumbnail = draw;}
        public boolean getDrawAllThumbnail(){return mbDrawAllThumbnail;}

        private boolean mbUpdateThumbnail = false;	// 모든 thumbnail이 그려져서 List업데이트가 필요하면 true
        public void setUpdateThumbnail(boolean update){mbUpdateThumbnail = update;}
        public boolean getUpdateThumbnail(){return mbUpdateThumbnail;}

        private boolean mbMakingThumbnail = false;	// 엔진에서 thumbnail을 만드는 동안 true
        private ThumbnailReqeustTimer mRequestTimer = new ThumbnailReqeustTimer();
        public void setMakingThumbnail(boolean make){
            mbMakingThumbnail = make;

        }
        public void onRestTimer(){
            mRequestTimer.onReset();
        }
        public void onFinalizeTimer(){mRequestTimer.onFinalize();}


        public void setThumbnailPage(int nPage)
        {
            mRequestPage = nPage;
        }

        public int getThumbnailPage()
        {
            return mRequestPage;
        }

        /**
         * Each message asks the engine for at most one thumbnail. While mbMakingThumbnail is set,
         * further messages are dropped rather than queued, so some later request has to restart
         * the chain.
         */
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_ADD_THUMBNAIL || msg.what == MSG_UPDATE_SLIDE_LIST || msg.what == MSG_ADD_THUMBNAIL_DELAYED)
            { }
            else
            { return;	}

            // Once the activity is finishing, no engine call is made and no retry is posted, so
            // the chain ends here.
            if(isFinishing()) return;
            if(mbMakingThumbnail) return;

            // When the engine can't take a request yet, the same message type is posted again
            // after mUpdateDelay (100 ms) and polling continues until it can.
            if( canRequestThumbnail() != true )
            {
                Message msg2 = obtainMessage();
                msg2.what = msg.what;
                sendMessageDelayed(msg2, mUpdateDelay);
                return;
            }

            // Page numbers from the engine helpers are treated as 1-based, and 0 means there is
            // nothing left to draw. An explicit mRequestPage takes priority over the visible
            // slides.
            int nPage = 0;
            if(mRequestPage != 0)
            {
                nPage = mRequestPage;
            }
            else if(msg.what == MSG_ADD_THUMBNAIL || msg.what == MSG_UPDATE_SLIDE_LIST)
            {
                nPage = getVisibleSlideImage();
            }

            // The delayed type always goes to the off-screen slides, even when mRequestPage is
            // set, because this check runs after the mRequestPage choice.
            if(msg.what == MSG_ADD_THUMBNAIL_DELAYED)
            {
                nPage = getInvisibleSlideImage();
            }

            // No page left means every thumbnail is done. The response timer is cancelled and both
            // flags are raised so the list can refresh once.
            if( nPage == 0 )
            {
                CMLog.d("ThumbnailRequester", "mbDrawAllThumbnail : true,  mbUpdateThumbnail : true" );
                mRequestTimer.onFinalize();
                mbDrawAllThumbnail = true;
                mbUpdateThumbnail = true;
                return;
            }

            if(nPage != 0)
            {
                // The lock is set before the engine call and is cleared through
                // setMakingThumbnail(false), either from outside or by the response timer.
                mbMakingThumbnail = true;

                CMLog.d("PPTMainFragment", "ISlideObjStartEx() Call, page num:"+nPage );
                CMLog.d("PPTMainFragment", "ISlideObjStartEx() Call, Modified = "+mEvInterface.IPageModified_Editor(nPage));
                if(mIsSlideMasterMode == false)
                {
                    // The timer is restarted before each engine call, so the lock is released
                    // after 5000 ms even if the engine never answers.
                    onRestTimer();
                    mEvInterface.ISlideObjStartEx(mSlideImageWidth, mSlideImageHeight, THUMBNAIL_QUALITY, nPage);
                }
            }
        }

        /**
         * Pending messages are cleared first, so repeated calls collapse into a single queued
         * request.
         */
        public void request()
        {
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessage(msg);
        }

        public void request(int delay)
        {
            removeAllMessage();
            Message msg = obtainMessage();
            msg.what = MSG_ADD_THUMBNAIL;
            sendMessageDelayed(msg, delay);
        }

        public void removeAllMessage()
        {
            removeMessages(MSG_UPDATE_SLIDE_LIST);
            removeMessages(MSG_ADD_THUMBNAIL);
            removeMessages(MSG_ADD_THUMBNAIL_DELAYED);
        }
    }

    /**
     * Watchdog for ThumbnailHandler. If the engine does not answer within
     * ENGINE_RESPONSE_WAITING_TIME, the making-thumbnail lock is cleared so new requests are not
     * blocked for good.
     */
    private class ThumbnailReqeustTimer
    {
        private final int ENGINE_RESPONSE_WAITING_TIME = 5000;
        /**
         * This Handler is bound to the looper of the thread that builds the timer, and the
         * runnable runs there.
         */
        private Handler mTimerHandler = new Handler();
        // releases the thumbnail request lock if the engine does not answer in time
        private Runnable mResponseDelayRunnable = new Runnable() {
            @Override
            public void run() {
                if(mThumbnailRequester != null)
                {
                    mThumbnailRequester.setMakingThumbnail(false);
                }
            }
        };
        /**
         * Only one timeout is ever pending: any earlier one is removed before the 5000 ms wait
         * starts again.
         */
        public void onReset()
        {
            mTimerHandler.removeCallbacks(mResponseDelayRunnable);
            mTimerHandler.postDelayed(mResponseDelayRunnable, ENGINE_RESPONSE_WAITING_TIME);
        }
        public void onFinalize(){
            mTimerHandler.removeCallbacks(mResponseDelayRunnable);
        }
    }

}
