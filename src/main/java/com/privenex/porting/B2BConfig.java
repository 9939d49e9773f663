/*
 * Answers the office app's feature questions. Each static method combines three inputs: the fixed
 * COMPANY constant, the isLibraryMode flag, and the IUserConfig fields and callback objects held
 * on the SdkInterface singleton from InterfaceManager. From these it returns whether a menu,
 * format or behaviour is on, or a path or limit to use. setConfig installs a fresh IUserConfig
 * there and hands the COMPANY ordinal to the engine. Methods that read IUserConfig fields do so
 * without a null check, so that config must already be installed. The notify methods forward
 * events to host callbacks when registered, and the last group reads and writes keyed values
 * through helpers inherited from EnterpriseConfig using the CONFIG_TYPE keys.
 */
package com.privenex.porting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.sdk.INotification;
import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SClipData;
import com.privenex.sdk.SdkInterface;
import com.wang.avi.R;

import java.util.Locale;

public class B2BConfig extends EnterpriseConfig {

	/** Polaris Office를 SDK용으로 넘겨주는 경우(KOFFICE_EDITOR) Define 하는 곳 */
	public static boolean isLibraryMode =true;
	/** == ALL CUSTOMER DEFINED SETTING TAG == */
	/*************************************************************************/
	/** 엔터프라이즈 고객사의 업무 리스트를 정의 */
	public static final COMPANY_LIST COMPANY = COMPANY_LIST.BLACKBERRY; 

	/**
	 *  1. 사용자가 정의하는 부분
	 *  2. 잘 확인하시고 선언해 주십시요
	 *  3. 파일 뷰어만 사용할 경우 기능 미지원
	 */
	private enum APP_TYPE_LIST {
		EDITOR,		// EDITOR  APPLICATION
		VIEWER		// VIEWER	APPLICATION
	}
	/**
	 * Evaluated once during class initialisation from setAppType, which returns EDITOR, so
	 * isViewerApp returns false.
	 */
	private static final APP_TYPE_LIST APP_TYPE = setAppType();					// 사용, 적용할 APP TYPE 리스트

	private static APP_TYPE_LIST setAppType(){
		return APP_TYPE_LIST.EDITOR;
	}

	public static boolean isViewerApp() {
		return (APP_TYPE_LIST.VIEWER == APP_TYPE);
	}

	/**
	 * Builds a new IUserConfig and stores it in the shared SdkInterface before the engine is
	 * touched. Any IUserConfig previously stored there is replaced rather than merged, so host
	 * values must be written into mIUserConfig after this call. EvInterface is first obtained with
	 * the context, and only then used through the no-argument getInterface().
	 */
	public static void setConfig(Context context){
		IUserConfig mIUserConfig = new IUserConfig();

		SdkInterface mSdkInterface = InterfaceManager.getInstance().getSdkInterface();
		mSdkInterface.mIUserConfig = mIUserConfig;
		InterfaceManager.getInstance().setSdkInterface(mSdkInterface);
		EvInterface.getInterface(context);

		// COMPANY and END_OF_LIST go to the engine as raw ordinals. With the selected constant at
		// position 5 and END_OF_LIST at 33, the call sends 5 and 33. Inserting, removing or
		// reordering enum constants therefore changes these numbers.
		EvInterface.getInterface().ISetAppInfo(context, true, COMPANY.ordinal(), COMPANY_LIST.END_OF_LIST.ordinal());
	}

	public static void setLibraryMode() {
		isLibraryMode = true;
	}

	/**
	 * KOFFICE_EDITOR 라이센스 체크하는 부분에서 pacakge name을 사용할것인지 matain id를 사용할것인지에 대한 부분을 사용자가 정의 한다.
	 */
	public static boolean USE_PackageNameForLicense () {
		// The first case label falls through to the second. Every listed constant returns true
		// directly, and any other constant, the selected one included, reaches ret, which is never
		// changed from false.
		boolean ret = false;

		switch (COMPANY) {
			case CITRIX_SDK: 
			case FUJI: return true;
			case IBM: return true;
			case FASOO: return true;

			case MOBILITYLAB_OFFICE: return true;
			case E_JAN:	return true;
		}

		return ret;
	}

	/*
	 * B2B 기능을 사용하며, SD카드에 접근하지 않고 특정경로로 고정해서 사용할 경우
	 */
	public static boolean USE_SaveAsFolderSelect() {
		// Only four constants turn folder selection off; every other constant, the selected one
		// included, takes the default and returns true.
		switch (COMPANY) {
			case SYNCPLICITY:
			case CHECKPOINT:
			case GOLDMANSACHS:
			case MOBILEIRON_SDK:
				return false;

			default:
				return true;
		}
	}

	/**
	 * USE_HardLicenseKey lists a subset of these constants, so every company with a hard license
	 * key also gets the license-check activity, but not every company with the activity gets a
	 * hard key.
	 */
	public static boolean USE_LicenseCheckActivty () {
		switch (COMPANY) {
			case KB_VIEWER:
			case CITRIX:
			case ACOSTA:
			case MOBILEIRON:
			case MOBILEIRON_DT:
				return true;
			default:
				return false;
		}
	}

	public static boolean USE_HardLicenseKey () {
		switch (COMPANY) {
			case KB_VIEWER:
			case CITRIX:
			case ACOSTA:
				return true;
			default:
				return false;
		}
	}

	/*
	 * 문서 이메일 전송 기능 사용
	 * */
	public static boolean USE_SendDocument() {
		// Outside library mode the switch result is ignored and the answer is always true. In
		// library mode, two constants force false and one defers to the host's bUseEmail. Two more
		// force true, and the selected constant is one of them. Any other constant leaves ret
		// false.
		boolean ret = false;
		switch (COMPANY) {
			case KB_VIEWER:
				return false;
			case DOORAY:
				return false;
			case AIRWATCH_OFFICE:
				if (useSendDocument())
					ret = true;
				break;
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
				ret = true;
				break;
		}

		return isLibraryMode ? ret : true;
	}

	/**
	 * Dereferences mIUserConfig directly, so calling this before a config is installed throws
	 * NullPointerException.
	 */
	private static boolean useSendDocument() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseEmail;
	}

	/**
	 * 외부 글꼴 사용
	 * return String[] {PATH} 포맷으로 데이터 작성
	 */
	public static String[] GET_ExtFontPath() {
		// Both case groups return the same host-supplied aExtFontPath array. Every other constant,
		// the selected one included, gets null, so callers must treat null as no external font
		// paths.
		switch (COMPANY) {
			case FUJI:
				return getExtFontPath();
			case FASOO:
			case SYNCPLICITY:
			case AIRWATCH_OFFICE:
			case VIRTUALSOLUTION:
			case MARKANY:
				return getExtFontPath();
			default:
				return null;
		}
	}

	private static String[] getExtFontPath() {
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.aExtFontPath;
	}

	/**
	 * 로딩 완료 시 모드 변경 여부
	 */
	public static boolean USE_ChangeModeInTotalLoadComplete () {
		switch( COMPANY ) {
			case VERADOCS:
				return true;

			default:
				return false;
		}
	}

	/*
	 * info 대화상자 사용여부
	 */
	public static boolean USE_InfoMenu () {
		// The two listed constants, the selected one among them, always show the info dialog. Any
		// other constant falls out of the switch and asks the host's bUseInfo flag.
		switch( COMPANY ) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
				return true;
		}

		return useInfoMenu();
	}

	private static boolean useInfoMenu() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseInfo;
	}

	/**
	 *사용자 Root 폴더 경로 만 필요합니다.
	 */
	public static String USE_UserRootFolderPath () {
		// Returns the host's strUserRootFolderPath for one constant and null for all others; the
		// host field itself can also be null.
		switch( COMPANY ) {
			case DELL:
				return useUserRootFolderPath();	

			default:
				return null;
		}
	}

	private static String useUserRootFolderPath() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserRootFolderPath;
	}

	public static boolean USE_XlsmViewSupport() {
		// In library mode the macro-enabled sheet view is limited to the listed constants, and the
		// selected constant is not among them. A standalone build always allows it, unlike
		// USE_PptmViewSupport and USE_DocmViewSupport, which return false outside library mode.
		if (isLibraryMode) {
			switch( COMPANY ) {
			case AIRWATCH_OFFICE:
			case GOLDMANSACHS:
			case IBM_MAAS360_OFFICE:
			case IONIC_OFFICE:
			case MARKANY:
			case MOBILEIRON_SDK:
			case SOPHOS:
			case SYNCPLICITY:
				return true;
			}

			return false;
		}

		return true;
	}

	public static boolean USE_PptmViewSupport() {
		// True only when library mode is on and COMPANY is one of the three listed constants; in
		// every other case, including a standalone build, this returns false.
		if (isLibraryMode) {
			switch( COMPANY ) {
			case IONIC_OFFICE:
			case SYNCPLICITY:
			case AIRWATCH_OFFICE:
				return true;
			}
		}

		return false;
	}

	public static boolean USE_DocmViewSupport() {
		if (isLibraryMode) {
			switch( COMPANY ) {
			case IONIC_OFFICE:
			case SYNCPLICITY:
			case AIRWATCH_OFFICE:
				return true;
			}
		}

		return false;
	}

	/**
	 * HWP 지원.
	 * @return 0 : 미지원
	 * @return 1 : 뷰어
	 * @return 2 : 에디터
	 */
	public static int USE_HWP_Support() {
		// The editor check runs first because every constant it accepts is also accepted by the
		// viewer check; testing the viewer first would turn an answer of 2 into 1. The selected
		// constant matches neither list, so this returns 0.
		if (USE_HWPEditor())
			return 2;

		if (USE_HWPViewer())
			return 1;

		return 0;
	}

	private static boolean USE_HWPEditor()
	{
		switch (COMPANY) {
			case DEFAULT:
			case POLARIS_Office_TRIAL:
				return true;

			default:
				return false;
		}
	}

	private static boolean USE_HWPViewer()
	{
		switch (COMPANY) {
			case KB_VIEWER:
			case CITRIX:
			case DEFAULT:
			case POLARIS_Office_TRIAL:
				return true;
			default:
				return false;
		}
	}
	/**
	 * ODT 지원.
	 * @return 0 : 미지원
	 * @return 1 : 에디터
	 */
	public static int USE_ODT_Support()
	{
		// Only 0 or 1 can come back here, with 1 whenever USE_ODTEditor says yes.
		if (USE_ODTEditor())
			return 1;

		return 0;
	}
	private static boolean USE_ODTEditor()
	{
		// The steps apply in override order. The result starts as the host's bUseODTEditor, is
		// cleared outside library mode, and is then forced on for two constants whatever the
		// earlier steps gave. For the selected constant in library mode, the result is exactly the
		// host flag. The config is read even in a standalone build, so it must already exist there
		// too.
		boolean isOdtEnable = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseODTEditor;
		if(!isLibraryMode){
			isOdtEnable = false;
		}
		if(COMPANY == COMPANY_LIST.DEFAULT ||
		   COMPANY == COMPANY_LIST.POLARIS_Office_TRIAL){
			isOdtEnable = true;
		}
		return isOdtEnable;
	}

	public static boolean USE_Clipboard_Notification()
	{
		// Needs both a listed constant and a registered INotification. The if has no else, so a
		// listed constant without a callback falls out of the switch to the final false.
		switch (B2BConfig.COMPANY)
		{
			case IBM:
			case FASOO:
			case CHECKPOINT:
			case GIGATRUST:
			case IBM_MAAS360_OFFICE:
				if (InterfaceManager.getInstance().getSdkInterface().mINotification != null) {
					return true;
				}
		}

		return false;
	}

	public static boolean notifyClipboardStatus(boolean bIsCut, int nAction, boolean bIsLeft, Object object)
	{
		// Returns false when no INotification is registered. Every constant but one sends the
		// generic CLIPBOARD notification with bIsCut and the raw object, and nAction and bIsLeft
		// are ignored on that path. The remaining constant builds an SClipData instead.
		INotification mINotification = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(mINotification != null){
			if( B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.FASOO ){
				return mINotification.onNotificationChange(INotification.NOTI_TYPE.CLIPBOARD, bIsCut, object);
			}else{
				SClipData data = new SClipData();
				// bIsLeft selects BEFORE and false selects AFTER; an object that is not a String
				// is sent as an empty string rather than null.
				data.time = bIsLeft ? INotification.CLIP_TIME.BEFORE : INotification.CLIP_TIME.AFTER;
				data.data = object instanceof String ? (String) object : "";
				// nAction 이 0, 1 인 경우에만 전달
				data = (nAction==0||
						nAction==1)? data: null;
				// Example: nAction 2 turns data into null, so the callback is skipped and false is
				// returned even though a notification is registered.
				if(data != null){
				  	return mINotification.onNotificationChange(bIsCut, data);
				}else{
					return false;
				}
			}
		}
		
		return false;
	}

	/**
	 * 에디트 모드 사이즈 처리 - ViewFrame->TextScale처리
	 */
	public static boolean USE_EditModeSize()
	{
		switch (B2BConfig.COMPANY)
		{
			case IBM:
			case GOLDMANSACHS:
			case AIRWATCH_OFFICE:
				return true;
		}
		
		return false;
	}

	/**
	 * 파일 썸네일 LOAD/SAVE 처리를 HOST 에서 처리하도록 적용 - TRUE 면 HOST 에서 SAVE/LOAD 하고, FALSE 일 경우 기존로직으로 처리하도록 한다.
	 */
	public static boolean USE_ThumbnailDB()
	{
		// Three constants defer to the host's bUseThumbnailDB and one forces false. Every other
		// constant, the selected one included, returns true, which per the Javadoc hands thumbnail
		// load and save to the host.
		switch (B2BConfig.COMPANY)
		{	
			case GOLDMANSACHS:
			case VIRTUALSOLUTION:
			case IONIC_OFFICE:
				return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseThumbnailDB;
			case JISU:
				return false;
		}
		return true;
	}

	public static boolean USE_ShowTxtSetting()
	{

		// The switch has no cases, so this returns true for every constant.
		switch (B2BConfig.COMPANY)
		{
		}
		return true;
	}

	public static boolean USE_SaveAsDialogInDisable()
	{

		switch (B2BConfig.COMPANY)
		{
			case MOBILITYLAB_OFFICE:
				return false;

		}
		return true;
	}

	public static boolean USE_ViewCopyCutPaste()
	{
		switch (B2BConfig.COMPANY)
		{
			case FASOO:
				return false;
		}
		return true;
	}

	public static boolean USE_ReadModeGuideHand()
	{
		// In the default branch the answer is just USE_Switcher, the host's bUseSwitcher. One
		// constant instead shows the guide only when bReadOnly is clear, and another never shows
		// it.
		switch (B2BConfig.COMPANY)
		{
			case FASOO:
				return !useReadOnly();
			case JISU:
				return false;
			default:
				return USE_Switcher() ? true : false;
		}
	}

	public static boolean USE_ReadModeFreedraw()
	{
		// Only one constant can turn free draw off, and only while the host's bReadOnly is set.
		// The if has no else, so that constant without read-only falls through to true.
		switch (B2BConfig.COMPANY)
		{
			case FASOO:
				if(useReadOnly()){
					return false;
				}
		}
		return true;
	}
    public static boolean USE_ReadModeSwitcher()
    {
        // Same rule as USE_ReadModeFreedraw: the switcher is disabled only for one constant while
        // bReadOnly is set.
        switch (B2BConfig.COMPANY)
        {
            case FASOO:
                if (useReadOnly()) {
                    return false;
                }

        }
        return true;
    }
	/**
	 * The read-mode checks, USE_ReadOnlyPopup and USE_ReadOnly all go through this helper, so they
	 * follow the same host flag.
	 */
	private static boolean useReadOnly() {
		boolean isRead = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bReadOnly;
		return isRead;
	}

	public static boolean USE_ThumbnailPageListView()
	{
		switch (B2BConfig.COMPANY)
		{
			case FASOO:
				return true;
		}
		return false;
	}

	public static boolean USE_ShowTxtMenu()
	{
		switch (B2BConfig.COMPANY)
		{
			case FASOO:
				return false;
		}
		return true;
	}

	public static boolean USE_LoadFail()
	{
		switch (B2BConfig.COMPANY)
		{
			case FASOO:
				return true;
		}
		return false;
	}

	public static boolean USE_DeleteClipboard()
	{
		// Two constants follow the host's bDeleteClipboardData and one always deletes; all others,
		// the selected one included, return false.
		switch (B2BConfig.COMPANY)
		{
			case GOLDMANSACHS:
			case VIRTUALSOLUTION:
				return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bDeleteClipboardData;
			case FASOO:
				return true;
		}
		return false;
	}

	/**
	 * 뷰어 문서 설정시 기본 STRING 위치가 변경됌.
	 * true : 문서 설정시 기본 성질대로 설정
	 * false: VIEW_MODE 에서 기본 위치가 변경됌.
	 */
	public static boolean USE_SystemStrExternalCopy()
	{
		switch (B2BConfig.COMPANY)
		{
			case FASOO:
				return false;
		}
		return true;
	}

	public static boolean USE_ReadOnlyPopup( )
	{
		// Suppressed only for one constant while bReadOnly is set; every other combination of
		// constant and flag shows the popup.
		switch (B2BConfig.COMPANY)
		{
		case FUJI:
			if(useReadOnly()){
				return false;
			}
		}
		return true;
	}

	public static boolean USE_SendDocumentCallBack()
	{
		// Two constants can use the send-document callback, and only when the host has registered
		// mISendDocument; every other constant returns false.
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE:
			case JISU: return InterfaceManager.getInstance().getSdkInterface().mISendDocument != null;
		}
		return false;
	}

	public static boolean USE_DrawingInfraPen(){
		// One constant follows the host's bUseDrawing; all others return true without reading the
		// config.
		switch (B2BConfig.COMPANY){
			case AIRWATCH_OFFICE: return useDrawingInfraPen();
		}
		return true;
	}
	
	private static boolean useDrawingInfraPen(){
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseDrawing;
	}

	public static boolean USE_Drawing2003Format(){
		switch (B2BConfig.COMPANY){
			case AIRWATCH_OFFICE: 
				return false;
		}
		return true;
	}
	public static boolean USE_CustomMoreMenu()
	{
		// Does not look at COMPANY: registering mIUserCustomMenu alone turns the custom menu on,
		// and USE_CustomMoreMenuLeft does the same for the left menu.
		return (InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenu != null);
	}

	public static boolean USE_CustomMoreMenuLeft()
	{
		return (InterfaceManager.getInstance().getSdkInterface().mIUserCustomMenuLeft != null);
	}

	public static boolean USE_CustomSaveMenu()
	{
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return true;
		}
		return false;
	}

	public static boolean USE_ClipboardCallBack()
	{
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return InterfaceManager.getInstance().getSdkInterface().mICopyPaste != null;
		}
		return false;
	}

	public static boolean USE_ISecureCallBack()
	{
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return InterfaceManager.getInstance().getSdkInterface().mISecureCallBack != null;
		}
		return false;
	}

	public static boolean USE_WaterMarkTab() {
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return useWaterMarkTab();
		}
		return true;
	}

	private static boolean useWaterMarkTab() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseWaterMarkTab;
	}
	
	public static boolean USE_SaveCSV() {
		switch (B2BConfig.COMPANY)
		{
		case AIRWATCH_OFFICE: return true;
		}
		return false;
	}
	
	public static boolean USE_SaveRTF() {
		switch (B2BConfig.COMPANY)
		{
		case AIRWATCH_OFFICE: return true;
		}
		return false;
	}
	
	public static boolean USE_SaveMacroDocument(){
		switch (B2BConfig.COMPANY){
			case AIRWATCH_OFFICE: 
				return true;
		}
		return false;		
	}

	public static boolean Delete_TempFolder() {
		// Two constants keep the temporary folder; every other constant, the selected one
		// included, returns true.
		switch (B2BConfig.COMPANY)
		{
		case AIRWATCH_OFFICE:
		case IBM_MAAS360_OFFICE: return false;
		}
		return true;
	}

	public static boolean USE_TrackChange() {
		// Reads bUseTrackChange for every company and build mode; as elsewhere, a missing
		// IUserConfig throws NullPointerException.
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.bUseTrackChange;
	}
	public static boolean USE_PdfThumbnailView() {
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return usePdfThumbnailView();
		}
		return true;
	}

	private static boolean usePdfThumbnailView() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUsePdfThumbnailView;
	}

	public static boolean USE_OneClickRunHyperlink() {
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return true;
		}
		return false;
	}

	public static boolean USE_CustomPermission() {
		switch (B2BConfig.COMPANY)
		{
		case AIRWATCH_OFFICE: return InterfaceManager.getInstance().getSdkInterface().mIPermissionCheck != null;
		}
		return false;
	}

	public static boolean USE_ChangeDocAuthor()
	{
		// Needs library mode and a non-null strDocAuthor. The && short-circuits, so outside
		// library mode the config is not read at all.
		return (isLibraryMode && InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strDocAuthor != null);
	}

	public static boolean USE_EditPassWordDoc()
	{
		switch (B2BConfig.COMPANY)
		{
		case AIRWATCH_OFFICE: return useEditPassWordDoc();
		}
		return true;
	}

	private static boolean useEditPassWordDoc() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseEditPassWordDoc;
	}

	public static boolean USE_PDFWidget() {
		switch (B2BConfig.COMPANY)
		{
		case AIRWATCH_OFFICE : return usePDFWidget();
		}
		return true;
	}

	private static boolean usePDFWidget() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUsePDFWidget;
	}

	public static boolean USE_SheetOutLine()
	{
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE : return true;
		}
		return false;
	}

	public static boolean USE_ProtectedDocCallback() {
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE : return InterfaceManager.getInstance().getSdkInterface().mISecureFile != null;
		}
		return false;
	}

	public static boolean USE_VideoPlayInMemoryOpen() {
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bMemoryPlay;
		}
		return false;
	}

	public static boolean USE_AllMarkUpInTrackChange() {
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return true;
		}
		return false;
	}

	public static boolean USE_CustomScheme() {
		switch (B2BConfig.COMPANY)
		{
			case AIRWATCH_OFFICE: return true;
		}
		return false;
	}

	public static boolean USE_TemplateDocument()
	{
		// Three constants turn templates off and all others keep them; the three separate returns
		// behave like one shared case group.
		switch (B2BConfig.COMPANY)
		{
		case SYNCPLICITY: return false;
		case IBM: return false;
		case AIRWATCH_OFFICE: return false;
		}
		
		return true;
	}

	// Zoom 옵션 사용 여부
	public static boolean USE_ZoomOption()
	{
		switch (B2BConfig.COMPANY)
		{
		case IBM: return true;
		}
		
		return false;
	}
	
	/**
	 * BackKey Notification 사용 설정
	 * @return COMPANY 가 IBM 이고, Notification 인터페이스 선언한 경우 return true
	 *		   나머지, return false
	 */
	public static boolean USE_BackKey_Notification()
	{
		// Only one constant can enable the back-key notification, and it also needs a registered
		// INotification; both branches of the inner if return, so that case never reaches the
		// final false.
		switch (B2BConfig.COMPANY)
		{
			case IBM:
				if (InterfaceManager.getInstance().getSdkInterface().mINotification != null) {
					return true;
				} else {
					return false;
				}
		}
		
		return false;
	}

	/**
	 * BackKey 가 눌러졌을 때 호출 
	 * 사용자 정의 Notification 이 설정되어 있어야 Notification 이 전달됨
	 * @return Notification 설정에 따른 return 값
	 */
	public static boolean notifyBackKeyStatus()
	{
		// COMPANY is not checked here, so USE_BackKey_Notification is what gates the call. Without
		// a callback this returns false, the same value a callback may return, so false alone does
		// not show whether a callback ran.
		boolean bRet = false;
		INotification mINotification = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(mINotification != null)
			bRet = mINotification.onNotificationChange(INotification.NOTI_TYPE.BACKKEY, true, null);
		return bRet;
	}
	
	/**
	 * 인쇄 선택 시 사용자 정의 Notification 으로 전달
	 */
	public static void notifyPrintSelected()
	{
		// The callback's return value is dropped, and the call happens for any COMPANY whenever
		// mINotification is registered.
		INotification mINotification = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(mINotification != null) {
			mINotification.onNotificationChange(INotification.NOTI_TYPE.PRINT, true, null);
		}
	}

	/**
	 * SDK 파일 저장후 View 모드로 전환시 History 정보 재구성
	 * History 정보 재 구성을 통한 Undo/Rndo 동작 활성화 제어
	 * @return true : Undo/Redo 기능 활성화
	 *         false : Undo/Redo 기능 비활성화, 기본값으로 적용
	 */
	public static boolean USE_UndoRedoAfterSave()
	{
		switch(B2BConfig.COMPANY)
		{
			case IBM: return true;
		}
		
		return false;
	}

	public static boolean USE_PolarisAuthorOfMemo()
	{
		switch (B2BConfig.COMPANY)
		{
			case IBM: return false;
		}
		
		return true;
	}
	

	public static boolean USE_LeftMenu()
	{
		switch (B2BConfig.COMPANY)
		{
			case IBM: return false;
		}
		
		return true;
	}

	public static boolean USE_RightMenu()
	{
		// The listed case and the fall-through both return true, so the answer never depends on
		// COMPANY.
		switch (B2BConfig.COMPANY)
		{
			case IBM: return true;
		}

		return true;
	}
	
	public static String USE_SetMemoAuthor()
	{
		// Passes the host's strMemoAuthor through unchanged, null included, for every COMPANY.
		return useSetMemoAuthor();
	}

	private static String useSetMemoAuthor() {
		String authorValue = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strMemoAuthor;
		return authorValue;
	}
	
	/**
	 * 파일의 저장 Progress 가 표시되야하면, true;
	 */
	public static boolean USE_SaveProgress()
	{
		switch (B2BConfig.COMPANY)
		{
		case IBM: return false;
		}
		
		return true;
	}
	public static String GET_UserFileProviderPath()
	{
		return getUserFileProviderPath();
	}

	private static String getUserFileProviderPath() {
		String providerPath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strFileProviderPath;
		return providerPath;
	}
	
	/**
	 * Work Profile 내 Google Gallery 사용 처리
	 * @return true : Work Profile 내 Gallery 사용 정책을 사용하는 경우, 현재는 IBM 만 해당 (IBM ONLY)
	 *		   false : 기본값으로 처리되는 경우
	 */
	public static boolean USE_GalleryInWorkProfile()
	{
		switch (B2BConfig.COMPANY)
		{
			case IBM: return true;
		}
		
		return false;
	}
	
	public static boolean USE_CheckSaveAsPath()
	{
		switch (B2BConfig.COMPANY)
		{
			case CHECKPOINT: return false;
		}
		return true;
	}
	
	public static boolean USE_CheckTxtFontSize()
	{
		switch (B2BConfig.COMPANY)
		{
			case CHECKPOINT: return true;
		}
		return false;
	}
	public static boolean USE_PrintSDK()
	{
		// The default is the inverse of library mode: false in library mode and true in a
		// standalone build. Six constants replace that with the host's bPrint, and one forces
		// false. The selected constant keeps the default, which is false while isLibraryMode is
		// true.
		boolean ret = !isLibraryMode;
		
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY:
			case CHECKPOINT:
			case DOORAY:
			case GIGATRUST:
			case IBM_MAAS360_OFFICE:
			case JISU:				ret = usePrintSDK(); break; 
			case KB_VIEWER:			ret = false;break;
		}
		
		return ret;
	}
	
	private static boolean usePrintSDK() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bPrint;
	}
	
	/**
	 * 파일 저장시, 입력한 path에 저장하는 것이 아니라 메모리에 저장하도록 처리해야하는 경우.
	 */
	public static boolean USE_MemorySave()
	{
		switch (B2BConfig.COMPANY)
		{
			// Memory saving needs one specific constant plus a registered mISaveFile; every other
			// constant returns false.
			case CHECKPOINT: return InterfaceManager.getInstance().getSdkInterface().mISaveFile != null;
		}
		
		return false;
	}
	
	public static String USE_ExtLibPath() {
		// ret stays null unless COMPANY is one of two constants, and even then it is null when the
		// host left strLoadLibPath unset.
		String ret = null;
		
		switch (B2BConfig.COMPANY)
		{
			case CHECKPOINT: 
			case AIRWATCH_OFFICE:
				ret = useLoadLibPath();
			break;
		}
		
		return ret;
	}
	private static String useLoadLibPath() {
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.strLoadLibPath;
	}
	
	public static boolean USE_UserCustomSave()
	{
		// The provider is checked before it is asked for the SAVE activity, so a missing provider
		// yields false instead of an exception. USE_UserCustomSaveAs, USE_UserCustomExportPDF and
		// USE_UserCustomBackActivity follow the same pattern with other types.
		return (InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity != null 
				&& InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVE) != null);
	}
	
	public static boolean USE_UserCustomGallery() {
		switch (B2BConfig.COMPANY)
		{
		case DELL: return true;
		}
		
		return false;
	}
	public static boolean USE_CustomSaveAs() {
		switch (B2BConfig.COMPANY)
		{
			case DELL: return true;
		}
		
		return false;
	}
	
	public static boolean USE_PdfBookMark() {
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.bUsePdfBookMark;
	}

	public static boolean USE_Annotation(){
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.bUseAnnotation;
	}

	public static boolean USE_OpenEditMode(){
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.bOpenEditMode;
	}
	
	public static boolean USE_MemoMenu()
	{
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY: return useMemoMenu();
			case KB_VIEWER: return false; 
		}

		return true;
	}
	
	private static boolean useMemoMenu() {
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.bUseMemo;
	}
	
	public static int USE_TxtSizeLimit()
	{
		// Every constant but one returns -1. That constant returns the host's nTxtSizeLimit
		// unchanged, so callers must tell -1 apart from a real host value.
		int result = -1;
		
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY: result = getTxtSizeLimit(); break;
		}

		return result;
	}
	private static int getTxtSizeLimit() {
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.nTxtSizeLimit;
	}
	
	public static boolean USE_CRMark()
	{
		// Lists three constants where USE_CropMark lists two, so one constant keeps crop marks but
		// loses CR marks.
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY: return false;
			case IONIC_OFFICE: return false;
			case IBM_MAAS360_OFFICE: return false;
		}
		
		return true;
	}

	public static boolean USE_CropMark()
	{
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY: return false;
			case IONIC_OFFICE: return false;
		}
		
		return true;
	}

	public static boolean USE_SlideMemoIconSize()
	{
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY: return true;
		}
		
		return false;
	}

	public static boolean USE_CustomRangePrecheck()
	{
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY: return false;
		}
		
		return true;
	}

	public static boolean USE_SlideShowProgress()
	{
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY: return true;
		}
		
		return false;
	}
	
	public static boolean USE_CustomClipboard()
	{
		switch (B2BConfig.COMPANY)
		{
			case IBM: 
			case IBM_MAAS360_OFFICE: 
				return InterfaceManager.getInstance().getSdkInterface().mICustomService != null;
		}
		
		return false;
	}
	
	public static String USE_UserPrintPath() {
		String ret = null;
		
		switch (B2BConfig.COMPANY)
		{
			// The single case has no break, but it is the last statement in the switch, so nothing
			// else runs after the assignment.
			case IBM_MAAS360_OFFICE: ret = useUserPrintPath();
		}
		
		return ret;
	}
	
	private static String useUserPrintPath() {
		IUserConfig mIUserConfig = InterfaceManager.getInstance().getSdkInterface().mIUserConfig;
		return mIUserConfig.strPrintPath;
	}
	
	public static boolean USE_UserPrintDialog() {
		switch (B2BConfig.COMPANY)
		{
		case IBM_MAAS360_OFFICE: return InterfaceManager.getInstance().getSdkInterface().mIUserCustomDialog != null;
		}
		return false;
	}
	
	/**
	 * 하이퍼링크 실행 가능 여부 반환
	 * @return true : 하이퍼링크 실행 가능
	 * 		   false : 하이퍼링크 실행 불가
	 */
	public static boolean USE_RunHyperlink()
	{
		switch (B2BConfig.COMPANY)
		{
			case KB_VIEWER: return false;
		}

		return true;
	}
	/**
	 * TTS 실행 가능 여부 반환
	 * @return true : TTS 실행 가능
	 *		   false : TTS 실행 불가
	 */
	public static boolean USE_TTSMenu() {
		// One constant always refuses. For the others, library mode reads bUseTTS, and a
		// standalone build returns true.
		switch (B2BConfig.COMPANY)
		{
			case KB_VIEWER: return false;
		}
		if (isLibraryMode) return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseTTS; 
		return true;
	}
	
	public static boolean USE_UserStoreData()
	{
		switch (B2BConfig.COMPANY)
		{
			case GOLDMANSACHS:
			// Needs one of two constants plus a registered mIUserStoreData; the same two constants
			// gate USE_MemoryClipboardImage on bUseMemoryClipImage.
			case VIRTUALSOLUTION: return InterfaceManager.getInstance().getSdkInterface().mIUserStoreData != null;
		}

		return false;
	}
	public static boolean USE_MemoryClipboardImage()
	{
		
		switch (B2BConfig.COMPANY)
		{
			case GOLDMANSACHS:
			case VIRTUALSOLUTION: return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMemoryClipImage;
		}

		return false;
	}
	public static boolean USE_KeyInputTypeInEditText()
	{
		switch (B2BConfig.COMPANY)
		{
			case GOLDMANSACHS:
				return InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue != null;
		}
		return false;
	}
	
	public static boolean USE_MIServerLicenseKey()
	{
		switch (B2BConfig.COMPANY)
		{
			case MOBILEIRON:
			case MOBILEIRON_DT: return true;
		}
		return false;
	}
	
	public static boolean USE_PasswordTypeForLicenseKey()
	{
		switch (B2BConfig.COMPANY)
		{
			case ACOSTA: return true;
			case MOBILEIRON_DT: return true;
		}
		return false;
	}
	
	public static boolean USE_ViewerFreedraw()
	{
		// bUse starts true and only one constant clears it; the selected constant keeps free draw
		// in the viewer.
		boolean bUse = true;
		
		switch (B2BConfig.COMPANY) 
		{
		case MOBILEIRON_SDK:
			bUse = false;
			break;
		}
		
		return bUse;
	}
	
	public static boolean USE_EditCheck_Notification()
	{
		// Uses the same gate as USE_ModeChange_Notification: one constant with a registered
		// INotification. A listed constant without a callback falls out of the switch to false.
		switch (B2BConfig.COMPANY)
		{
			case MOBILEIRON_SDK: 
				if (InterfaceManager.getInstance().getSdkInterface().mINotification != null)
					return true;
		}
		
		return false;
	}
	
	/**
	 * 편집모드 여부를 외부 어플리케이션에 알리는 callback 함수.
	 * 외부 어플리케이션은 알림을 통해 전달받은 편집모드 설정에 따라 보안에 대한 control이 가능
	 * @param bIsDocEdited true:편집모드, false:뷰모드
	 */
	public static void notifyDocEditStatus(boolean bIsDocEdited)
	{
		
		// Sends EDIT_CHECK with the mode in the boolean slot and no payload. The return value is
		// dropped and COMPANY is not checked here.
		INotification mINotification = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(mINotification != null) {
			mINotification.onNotificationChange(INotification.NOTI_TYPE.EDIT_CHECK, bIsDocEdited, null);
		}
	}

	public static boolean USE_ModeChange_Notification(){
		switch (B2BConfig.COMPANY)
		{
			case MOBILEIRON_SDK:
				if (InterfaceManager.getInstance().getSdkInterface().mINotification != null)
					return true;
				break;
		}

		return false;
	}

	public static void notifyModeChange(boolean bIsDocEdited)
	{
		// Same shape as notifyDocEditStatus but with VIEWMODE_CHANGE; USE_ModeChange_Notification
		// decides whether callers send it.
		INotification mINotification = InterfaceManager.getInstance().getSdkInterface().mINotification;
		if(mINotification != null) {
			mINotification.onNotificationChange(INotification.NOTI_TYPE.VIEWMODE_CHANGE, bIsDocEdited, null);
		}
	}

	public static boolean USE_AnnotationlistMenu() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseAnnotationlist;
	}

	//SDK에서 파일 열기/저장시 실제 파일이 위치한 경로를 구분, Sub 폴더를 사용할 지 여부를 결정
	public static boolean USE_DataDirectory() {
		switch (B2BConfig.COMPANY)
		{
			case SYNCPLICITY: return true;
			case MOBILEIRON_SDK: return true;
		}

		return false;
	}

	public static boolean USE_ViewModeOnly()
	{
		switch (B2BConfig.COMPANY)
		{
		}
		return false;
	}

	public static boolean USE_UserOptionMenu() {
		switch (B2BConfig.COMPANY) {
			case DEFAULT:
				// Only the DEFAULT constant can turn the user option menu on, and only with a
				// registered mIUserOptionMemu.
				return InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu != null;
		}
		return false;
	}
	
	public static void setUserTitleImage(View v) {
		// Ignores COMPANY: when mIUserOptionMemu is registered, v's background is set to the
		// host's icon resource and v must then be non-null. With no menu, v is left unchanged.
		if (InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu != null)
			v.setBackgroundResource(InterfaceManager.getInstance().getSdkInterface().mIUserOptionMemu.getIconResId());
		
	}

	
	public static boolean USE_NotNetworkLicense() {
		switch (B2BConfig.COMPANY) {
			case SOFTCAMP:return true;
		}
		return false;
	}
	
	public static boolean USE_CopyCutPaste() {
		// Three constants forbid copy, cut and paste, and one follows the host's bCopyCutPaste;
		// every other constant allows them.
		switch (B2BConfig.COMPANY) {
			case KB_VIEWER: return  false;
			case VIRTUALSOLUTION: return  false;
			case GIGATRUST: return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyCutPaste;
			case SOFTCAMP: return  false;
		}
		return true;
	}

	public static boolean USE_ViewEditModePopup()
	{
		switch (B2BConfig.COMPANY)
		{
		}

		return true;
	}

	public static boolean USE_UserLog() {
		boolean isUserLog = false;
		
		// The DEFAULT case has no break but is last, so isUserLog is true only for that constant
		// with a registered mIUserLogger.
		switch (B2BConfig.COMPANY) {
			case DEFAULT:
				isUserLog = InterfaceManager.getInstance().getSdkInterface().mIUserLogger != null;
		}
		return isUserLog;
	}
	
	public static boolean USE_UserThumnailDBPath()
	{
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserThumbnailDBPath != null;
	}

	public static boolean USE_UserOfficeRootPath() {
		switch (B2BConfig.COMPANY) {
			case E_JAN:
				return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserOfficeRootPath != null;
		}
		return false;
	}
	
	public static boolean USE_AutoSaveInExit()
	{
		boolean isAutoSave = false;
		switch (B2BConfig.COMPANY) {
		// isAutoSave is never reassigned; one constant returns true directly and every other
		// constant returns false.
		case NTT:return true;
		}
		return isAutoSave;
	}

	public static boolean USE_UserPasteEnable()
	{
		switch (B2BConfig.COMPANY) {
		case E_JAN:
			return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard != null;
		}
		return false;
	}

	public static boolean USE_SecureClipboard() {
		boolean bRet = false;
		// Three constants use the secure clipboard, but only one of them also applies it to edit
		// text and to paste, through USE_SecureClipboardForEditText and USE_UserPasteEnable. All
		// three methods need mISecureClipboard registered.
		switch (B2BConfig.COMPANY) {
			case E_JAN:
			case IONIC_OFFICE:
			case GOLDMANSACHS:
				bRet = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard != null;
				break;
		}
		return bRet;
	}

	public static boolean USE_SecureClipboardForEditText() {
		boolean bRet = false;
		switch (B2BConfig.COMPANY) {
			case E_JAN:
				bRet = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard != null;
				break;
		}
		return bRet;
	}

	public static boolean USE_Switcher() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseSwitcher;
	}

	public static boolean USE_RecentFileDB() {
		return !isLibraryMode;
	}

	public static boolean USE_ShareMenu() {
		boolean retVal = true;
		// In library mode every constant takes the host's bShare. Only a standalone build consults
		// COMPANY, where three constants hide the share menu.
		if( isLibraryMode ) {
			retVal = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bShare;
		}else{
			switch (B2BConfig.COMPANY) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:	retVal = false; break;
			case KB_VIEWER: retVal = false; break;
			}
		}
		return retVal;
	}

	public static boolean USE_WebSearchMenu() {
		boolean retVal = true;
		// Same shape as USE_ShareMenu, with the host's bWebSearch in library mode and the same
		// three constants hidden in a standalone build.
		if( isLibraryMode ) {
			retVal = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bWebSearch;
		}else{
			switch (B2BConfig.COMPANY) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:	retVal = false; break;
			case KB_VIEWER: retVal = false; break;
			}
		}
		return retVal;
	}

	public static boolean USE_AssistMenu() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bAssist;
	}

	public static boolean USE_SaveMenu() {
		// Two constants, the selected one among them, always show Save whatever bSave says; others
		// follow bSave.
		switch (B2BConfig.COMPANY) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:	return true;
		}
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSave;
	}

	public static boolean USE_ReadOnly() {
		// The only case is empty and falls out of the switch, so every constant reaches
		// useReadOnly and the result is just bReadOnly.
		switch (B2BConfig.COMPANY) {
		case DEFAULT:
		}
		return useReadOnly();
	}

	public static boolean USE_SaveAsMenu() {
		switch (B2BConfig.COMPANY) {
		case DOORAY: return false;
		}
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bSaveAs;
	}

	public static boolean USE_ExportPdfMenu() {
		// Forced on for two constants, the selected one included, and off for one before the
		// host's bExportToPdf is consulted.
		switch (B2BConfig.COMPANY) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:	return true;
			case DOORAY: return false;
		}
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bExportToPdf;
	}

	public static boolean USE_Camera() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseCamera;
	}

	public static boolean USE_Gallery() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseGallery;
	}

	public static boolean USE_Media() {
		switch (B2BConfig.COMPANY) {
			case IBM: return false;
		}
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMedia;
	}

	public static boolean USE_MediaGallery() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseMediaGallery;
	}
	
	public static boolean USE_ExternalCopyPaste() {
		boolean retVal = true;
		// The app check called first always returns false, so the result currently comes from
		// bCopyPasteToExternal; the other branch reads the keyed config store.
		// USE_InternalCopyPaste mirrors this with bCopyPasteToInternal.
		if( isBlackBerryApp() )
			retVal = isAllowCopyFromInToOut();
		else
			retVal = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPasteToExternal;
		return retVal;
	}

	public static boolean USE_InternalCopyPaste() {
		boolean retVal = true;
		if(isBlackBerryApp())
			retVal = isAllowCopyFromOutToIn();
		else
			retVal = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bCopyPasteToInternal;
		return retVal;
	}

	public static boolean USE_CID() {
		// TextUtils.isEmpty treats a null and a zero-length strCID alike, so both mean no CID.
		return !TextUtils.isEmpty(InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCID);
	}

	public static boolean USE_OfficeResume() {
		return InterfaceManager.getInstance().getSdkInterface().mIOfficeResume != null;
	}

	public static boolean USE_MemoryOpen() {
		return InterfaceManager.getInstance().getSdkInterface().mISecureFile != null;
	}
	
	public static boolean USE_KoreanParagragh() {
		// In library mode the answer comes only from USE_KoreanParagraghSDK, which is true for one
		// constant. A standalone build enables it except for three constants.
		boolean retVal = true;
		if( !isLibraryMode ) {
			switch (B2BConfig.COMPANY) {
			case BLACKBERRY:
			case BLACKBERRY_VIEWER: retVal = false; break;
			case JISU: retVal = false; break;
			}	
		}else{
			retVal = USE_KoreanParagraghSDK();
		}
		return retVal;
	}

	public static boolean USE_KoreanParagraghSDK() {
		switch (B2BConfig.COMPANY) {
			case SOFTCAMP: return true;
		}
		return false;
	}

	public static boolean USE_CloudFolder()
	{
		switch (B2BConfig.COMPANY) {
		case DEFAULT:
			return true;
		}
		return false;
	}

	public static boolean USE_NotifyPermissions() {
		// For the listed constants the if has no else, so a default locale outside Korea falls
		// through into default and returns false. Example: for a listed constant, a device whose
		// country is KR returns true, and one whose country is US returns false.
		switch (B2BConfig.COMPANY) {
			case CITRIX:
			case MOBILEIRON:
			case MOBILEIRON_DT:
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
			case DOORAY:
				if(TextUtils.equals(Locale.getDefault().getCountry(), Locale.KOREA.getCountry()))
					return true;
			default: return false;
		}
	}

	public static boolean USE_UserInteraction_Notification() {
		// The switch has only a default branch, so COMPANY does not matter: the result is true
		// exactly when mIUserInteraction is registered.
		switch (B2BConfig.COMPANY){
			default:
				if (InterfaceManager.getInstance().getSdkInterface().mIUserInteraction != null)
					return true;
		}

		return false;
	}

	public static void notifyUserInteraction() {
		// The callback field is read twice. Nothing is returned, so a caller cannot tell whether a
		// callback ran.
		if (InterfaceManager.getInstance().getSdkInterface().mIUserInteraction != null)
			InterfaceManager.getInstance().getSdkInterface().mIUserInteraction.onUserInteraction();
	}

	public static boolean USE_ExternalBrowser() {
		return  InterfaceManager.getInstance().getSdkInterface().mIUserHyperLink != null;
	}

	public static boolean USE_UserCustomSaveAs() {
		return  InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity != null
				&& InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.SAVEAS) != null;
	}

	public static boolean USE_UserCustomExportPDF() {
		return  InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity != null
				&& InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT) != null;
	}

	public static boolean USE_UserCustomBackActivity() {
		return  InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity != null
				&& InterfaceManager.getInstance().getSdkInterface().mIUserCustomActivity.getCustomActivity(IUserCustomActivity.CUSTOM_TYPE.BACK) != null;
	}

	public static boolean USE_LicenseCheck() {
		// Only a default branch exists, so the license check is off for every constant.
		switch (B2BConfig.COMPANY){
			default:
				return false;
		}
	}

	public static boolean USE_SaveCallBack() {
		return InterfaceManager.getInstance().getSdkInterface().mISaveCallBack != null;
	}

	public static boolean USE_UserClipboardPath() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strCopyPasteTempPath != null;
	}
	
	public static boolean USE_EditModeInCustomXml() {
		return true;
	}

	public static boolean USE_ScreenCapture() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bScreenCapture;
	}
	
	public static boolean USE_UserSaveFolderPath() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strUserSaveFolderPath != null;
	}

	public static boolean USE_CustomizingUI() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserCustomizingAPI != null;
	}

	public static boolean USE_ShowAnnotation() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseShowAnnotation;
	}
	
	public static boolean USE_StartShowAnnotation(){

		// One constant always starts with annotations shown; every other constant follows the
		// host's bUseStartShowAnnotation.
		switch (B2BConfig.COMPANY){
			case AIRWATCH_OFFICE:
				return true;
		}

		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseStartShowAnnotation;
	}

	public static boolean USE_ViewModeDrawing() {
		// Library mode follows bUseViewModeDrawing; a standalone build always allows drawing in
		// view mode.
		if(isLibraryMode)
			return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseViewModeDrawing;
		
		return true;
	}

	public static boolean USE_SmartArtCopyCut() {
		return false;
	}

	public static boolean USE_ProgressCallback() {
		return InterfaceManager.getInstance().getSdkInterface().mIProgressCallback != null;
	}

	public static boolean USE_MediaDBBroadCast() {
		// Four constants skip the media database broadcast; every other constant, the selected one
		// included, sends it.
		switch (B2BConfig.COMPANY) {
			case IBM:
			case SYNCPLICITY:
			case MOBILEIRON:
			case MOBILEIRON_DT:	return false;
		}
		return true;
	}

	public static boolean isWrappedByMI() {
		// Matches the same two constants as USE_MIServerLicenseKey and USE_NotDeleteTmpSlide, so
		// these three answers always agree.
		switch (B2BConfig.COMPANY) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
			return true;

		}
		return false;
	}

	public static boolean USE_BookMarklistMenu() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUseBookMarklist;
	}
	
	public static boolean USE_PdfBookMarklistMenu() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bUsePdfBookMarklist;
	}

	/*************************************************************************/
	/** == BB SETTING TAG == */
	/**
	 *	Function	: Gallery 사용
	 *					Camera 사용
	 * 					Hyperlink 사용
	 */
	public static boolean useGallery(){
		// The keyed GOOD_GALLERY read happens only when the app check returns true, which it never
		// does, so this returns USE_Gallery, the host's bUseGallery.
		boolean retVal = true;
		if( isBlackBerryApp() )
			retVal = getBooleanConfigData(CONFIG_TYPE.GOOD_GALLERY);
		else
			retVal = USE_Gallery();
		return retVal;
	}

	public static boolean useCamera(){
		boolean retVal = true;
		// Chooses by COMPANY rather than by the app check that useGallery uses. The selected
		// constant is one of the two listed, so it reads GOOD_CAMERA from the keyed store while
		// other constants use bUseCamera.
		switch( COMPANY ){
			case BLACKBERRY:
			case BLACKBERRY_VIEWER: retVal = getBooleanConfigData(CONFIG_TYPE.GOOD_CAMERA); break;
			default: retVal = USE_Camera(); break;
		}
		return retVal;
	}

	public static boolean useMedia(){
		boolean retVal = true;
		// Same split as useCamera, and the two listed constants read the same GOOD_CAMERA key;
		// other constants use USE_Media.
		switch( COMPANY ){
			case BLACKBERRY:
			case BLACKBERRY_VIEWER: retVal = getBooleanConfigData(CONFIG_TYPE.GOOD_CAMERA); break;
			default: retVal = USE_Media(); break;
		}
		return retVal;
	}

	public static boolean useHyperlink(){
		boolean retVal = true;
		// With the app check false, this resolves to USE_RunHyperlink, which refuses only for one
		// constant.
		if( isBlackBerryApp() )
			retVal = getBooleanConfigData(CONFIG_TYPE.GOOD_HYPERLINK);
		else
			retVal = USE_RunHyperlink();
		return retVal;
	}

	public static boolean usePrint(){
		boolean retVal = true;
		// Resolves to USE_PrintSDK while the app check is false; for the selected constant in
		// library mode that is false.
		if( isBlackBerryApp() ) 
			retVal = getBooleanConfigData(CONFIG_TYPE.GOOD_PRINT);
		else
			retVal = USE_PrintSDK();
		return retVal;
	}

	/**
	 *  isAllowCopyFromInToOut : 내부에서 외부로 Copy & Paste를 할 수 있는지 return 한다.
	 *  isAllowCopyFromOutToIn : 외부에서 내부로 Copy & Paste를 할 수 있는지 return 한다.
	*/
	private static boolean isAllowCopyFromInToOut(){
		// Reached only from USE_ExternalCopyPaste after the app check has already returned true,
		// so within this class the GOOD_ key branch is the one taken.
		boolean ret = true;
		if( isBlackBerryApp() )
			ret = getBooleanConfigData(CONFIG_TYPE.GOOD_COPY_PASTE_IN_TO_OUT);
		else
			ret = getBooleanConfigData(CONFIG_TYPE.ENT_COPY_PASTE);
		return ret;
	}

	private static boolean isAllowCopyFromOutToIn(){
		if( isBlackBerryApp() )
			return getBooleanConfigData(CONFIG_TYPE.GOOD_COPY_PASTE_OUT_TO_IN);
		else
			return getBooleanConfigData(CONFIG_TYPE.ENT_COPY_PASTE);
	}

	public static boolean isBlackBerryApp(){
		return false;
	}
	
	public static boolean isSaveBack() {
		// Reads the stored flag only when the app check passes and otherwise returns false, so a
		// value written by setSaveBack is not visible here while that check fails.
		return isBlackBerryApp() ? getBooleanConfigData(CONFIG_TYPE.GOOD_SAVEBACK) : false;
	}
	
	public static void setSaveBack(boolean bSet) {
		// Writes the flag unconditionally, unlike isSaveBack, which reads it only when the app
		// check passes.
		setConfigData(CONFIG_TYPE.GOOD_SAVEBACK, bSet);
	}
	
	public static void setICCEvent() {
		// Takes no argument and always stores false under its key.
		setConfigData(CONFIG_TYPE.GOOD_ICC_EVENT, false);
	}
	
	public static void setSendFileInfo(String fileName, String fileUUID) {
		// Stores the file name and UUID as a two-element array, name first, under one key.
		setConfigData(CONFIG_TYPE.GOOD_FILE_INFO, new String[]{fileName, fileUUID});
	}
	
	public static int getAppLabelRes() {
		// The switch is empty, so every constant gets R.string.app_name.
		int resLabel = R.string.app_name;
		switch( COMPANY ) {
		}

		return resLabel;
	}
	
	public static String getEditServiceId() {
		return getStringConfigData(CONFIG_TYPE.GOOD_EDIT_SERVICE_ID);
	}
	
	public static String getTransferServiceId() {
		return getStringConfigData(CONFIG_TYPE.GOOD_TRANSFER_SERVICE_ID);
	}
	
	public static void sendFile(Context context) {
		sendEvent(CONFIG_TYPE.GOOD_SEND_FILE, context);
	}
	
	public static int getServiceListCount(Context context) {
		return getServieListCount(CONFIG_TYPE.GOOD_SERVICE_COUNT, context);		
	}
	
	public static boolean USE_ExtraFont()
	{
		switch (B2BConfig.COMPANY)
		{
			case KB_VIEWER:
			case MOBILEIRON_DT:
				return true;
		}
		return false;
	}
	
	/**
	 * 윗부분의 리스트 작성 및 getBooleanConfigData ( ) 부분 참조 작성.
	 */
	public class CONFIG_TYPE{

		/**
		 * Each value is a key for the inherited get, set and event helpers. All eighteen values
		 * are distinct, and two constants sharing a value would read and write the same stored
		 * entry.
		 */
		static final int ENT_CAMERA = 2;
		static final int ENT_COPY_PASTE = 5;
		static final int ENT_GALLERY = 1;
		static final int ENT_HYPERLINK = 3;
		static final int ENT_PRINT = 4;
		static final int GOOD_CAMERA = 52;
		static final int GOOD_COPY_PASTE_IN_TO_OUT = 61;
		static final int GOOD_COPY_PASTE_OUT_TO_IN = 62;
		static final int GOOD_EDIT_SERVICE_ID = 58;
		static final int GOOD_FILE_INFO = 57;
		static final int GOOD_GALLERY = 51;
		static final int GOOD_HYPERLINK = 53;
		static final int GOOD_ICC_EVENT = 55;
		static final int GOOD_PRINT = 54;
		static final int GOOD_SAVEBACK = 56;
		static final int GOOD_SEND_FILE = 60;
		static final int GOOD_SERVICE_COUNT = 63;
		static final int GOOD_TRANSFER_SERVICE_ID = 59;
	}
	
	public static boolean USE_OLE(){
		switch (COMPANY)
		{
		}
		// The switch is empty, so the answer is only the inverse of library mode: OLE is off
		// whenever isLibraryMode is true.
		return !isLibraryMode;
	}

	public static boolean USE_LeftMenuAsExit()
	{
		switch (B2BConfig.COMPANY)
		{
			case JISU:
				return true;
		}
		return false;
	}

	public static boolean USE_ViewModeChangeOnActionBarButton(){
		switch (B2BConfig.COMPANY){
			case JISU:
				return true;
		}
		return false;
	}
	
	public static boolean USE_SystemFontList(){
		switch (B2BConfig.COMPANY){
			case JISU:
				return true;
		}
		return false;
	}

	public static boolean USE_NoReFlowText(){
		switch (B2BConfig.COMPANY)	{
			case KB_VIEWER:
				return true;
		}
		return false;
	}

	public static boolean USE_NotDeleteTmpSlide()
	{
		switch (B2BConfig.COMPANY)
		{
			case MOBILEIRON:
			case MOBILEIRON_DT:
				return true;
		}
		return false;
	}

	public static boolean USE_DisableHyperLinkMenu()	{
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bIsDisableHyperlink;
	}
	
	public static boolean USE_HighlightAllSearchResult()	{
		switch (B2BConfig.COMPANY)	{
			case JISU:
				return true;
		}
		return false;
	}

	public static boolean USE_1ClickZoom()	{
		switch (B2BConfig.COMPANY) {
			case JISU:	return true;
		}
		return false;
	}

	public static boolean USE_SheetHighlight()	{
		switch (B2BConfig.COMPANY) {
			case JISU:	return true;
		}
		return false;
	}

	public static boolean USE_DisableGoogleVoice() {
		return InterfaceManager.getInstance().getSdkInterface().mIUserConfig.bDisableGoogleVoice;
	}

	public static boolean USE_BackKey_UserCustomSave(){
		return false;
	}

	public static boolean USE_CloudFileType()
	{
		return false;
	}

	public static boolean useAutoRecovery(){
		return true;
	}

	/**
	 * Position matters because setConfig sends ordinals to the engine. END_OF_LIST must stay last:
	 * its ordinal, 33 here, equals the number of constants before it, and inserting one anywhere
	 * shifts every later ordinal by one.
	 */
	public enum COMPANY_LIST {
		DEFAULT,
		DEFAULT_SDK,
		POLARIS_Office_TRIAL,
		ACOSTA,
		AIRWATCH_OFFICE,
		BLACKBERRY,
		BLACKBERRY_VIEWER,
		CHECKPOINT,
		CITRIX,
		CITRIX_SDK,
		DELL,
		DOORAY,
		E_JAN,
		FASOO,
		FUJI,
		GIGATRUST,
		GOLDMANSACHS,
		IBM,
		IBM_MAAS360_OFFICE,
		IONIC_OFFICE,
		JISU,
		KB_VIEWER,
		MARKANY,
		MOBILEIRON,
		MOBILEIRON_DT,
		MOBILEIRON_SDK,
		MOBILITYLAB_OFFICE,
		NTT,
		SOFTCAMP,
		SOPHOS,
		SYNCPLICITY,
		VERADOCS,
		VIRTUALSOLUTION,
		END_OF_LIST
	}
}
