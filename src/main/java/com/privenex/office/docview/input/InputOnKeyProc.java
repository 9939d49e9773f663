/*
 * Translates hardware key events on the document view into document-engine editing commands, then
 * brings the soft keyboard's view of the selection back in line with the engine. onKeyDown sorts
 * each press by its modifiers. Ctrl shortcuts go to the host callback or to the fragment's
 * font-style, alignment and size events. Plain and Shift keys become character inserts or caret
 * moves in EvInterface. Any key that no branch claims returns false so the system can handle it.
 * Most handled keys end with updateCaretPos, which clears the IME editable and reports the
 * selection to InputMethodManager, while onKeyUp ends Shift/Ctrl multi-selection and drives format
 * copy and paste.
 */
package com.privenex.office.docview.input;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.privenex.base.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PolarisOfficeOpenInfoInterface;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.view.EvGestureCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.polarisoffice6.R;

public class InputOnKeyProc implements E.EV_DOCTYPE , E.EV_GUI_EVENT, APIDef.PDF_SMOOTH_DEBUG, E.EV_STATUS, EvGestureCallback.msg, E.EV_CHAR_INPUT, E.EV_VKEYS , E.EV_EDIT_OBJECT_TYPE {
	
	private final String LOG_CAT = "InputOnKeyProc";

	/**
	 * Target of the style, alignment, size and paste events; getDocInfo().getDocType() on it picks
	 * which engine API a shortcut reads its current state from.
	 */
	protected PolarisOfficeOpenInfoInterface.OpenInfoInterface	mFragment = null;
	protected Activity					mActivity = null;
	
	protected EvEditGestureProcFunction	mEvEditGestureProc = null;
	protected EvInterface				mEvInterface = null;

	/**
	 * Not kept between calls: it is fetched again from the base view on every onKeyDown and
	 * updateCaretPos, so it follows whichever IME handler the view currently exposes.
	 */
	private InputIMEProc								mInputProc = null ;
	protected EvGestureCallback 		mCallbackListener = null;
	protected View 						mBaseView = null;


	/**
	 * The base view's context is cast to Activity, so this only works for views hosted directly in
	 * an Activity; the view must also implement IInputProc, which the key and caret paths cast it
	 * to.
	 */
	public InputOnKeyProc(EvEditGestureProcFunction GestureProc ,
								PolarisOfficeOpenInfoInterface.OpenInfoInterface vmFragment,
								View basevView,
								EvGestureCallback vmGestureCallback) {
		mEvEditGestureProc = GestureProc;
		mFragment = vmFragment;
		mCallbackListener = vmGestureCallback;
		mActivity = (Activity)basevView.getContext();
		mBaseView = basevView;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// The engine interface is looked up lazily on the first key press and reused afterwards.
		if(mEvInterface == null) mEvInterface = EvInterface.getInterface();
		
		mInputProc = ((IInputProc)mBaseView).getIMEProc();
		
		if( event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// nState starts from the Android meta state and gains 0x1000 when Ctrl is held and
			// 0x0001 when Shift is held; it is passed to ICaretMove and some inserts so the engine
			// sees the modifiers, for example Shift+Right extending a selection.
			int nState = 0;
			
			nState |= event.getMetaState();
			if(event.isCtrlPressed()) {
				nState |= 0x1000;
			}
			if(event.isShiftPressed()) {
				nState |= 0x0001;
			}

			//ctrl pressed
			if(event.isCtrlPressed() && !event.isShiftPressed()) {
				switch(keyCode)
				{
				case KeyEvent.KEYCODE_X:
				case KeyEvent.KEYCODE_C:
				case KeyEvent.KEYCODE_V:
				case KeyEvent.KEYCODE_Z:
				case KeyEvent.KEYCODE_Y:
				case KeyEvent.KEYCODE_A:
				case KeyEvent.KEYCODE_D:
				case KeyEvent.KEYCODE_H:
				case KeyEvent.KEYCODE_K:
				case KeyEvent.KEYCODE_M:
				case KeyEvent.KEYCODE_P:
				case KeyEvent.KEYCODE_S:
				case KeyEvent.KEYCODE_F:
					// These shortcuts are not handled here; the raw event is forwarded to the
					// gesture callback with message 48, and the caret is still resynchronized
					// afterwards.
					mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, event);
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_I:
					if(!event.isCtrlPressed()) break;
				
					{
						int nMode;
						// Toggle: for doc type 2 the state comes from the sheet cell format's
						// bItalic, otherwise from bit 0x200 of the text font attributes. nMode is
						// 512 to turn the style on and 0 to turn it off, and it is sent with mask
						// 64.
						if(mFragment.getDocInfo().getDocType() != 2){
							nMode = (TextAPI.getInstance().getFontInfo().nFontAtt & 0x200) == 0 ? 512 : 0;
						} else {
							SheetCellAPI.SheetFormatInfo CellFormat = SheetCellAPI.getInstance().getSheetFormatInfo();
							nMode = CellFormat.bItalic > 0 ? 0 : 512;
						}
						mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontStyleEditPanel, 64, nMode, 0, 0, 0);
					}
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_E:
					if(!event.isCtrlPressed()) break;
				
					mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel, 2, 0, 0, 0, 0);
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_R:
					if(!event.isCtrlPressed()) break;
				
					mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel, 1, 0, 0, 0, 0);
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_J:
					if(!event.isCtrlPressed()) break;
				
					mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel, 3, 0, 0, 0, 0);
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_L:
					if(!event.isCtrlPressed()) break;
					
					mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetPAlignEditPanel, 0, 0, 0, 0, 0);
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_U:
					if(!event.isCtrlPressed()) break;
					
					// Outside doc type 2 this is the same toggle pattern with bit 0x100 and mask
					// 128. In doc type 2 the font info is edited and applied directly through
					// setFontAtt: underline is set (256) only when neither the font nor the cell
					// has any underline or double underline, otherwise bit 0x100 is cleared.
					if(mFragment.getDocInfo().getDocType() != 2){
						int nMode = (TextAPI.getInstance().getFontInfo().nFontAtt & 0x100) == 0 ? 256 : 0;
						mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontStyleEditPanel, 128, nMode, 0, 0, 0);
					} else {
						SheetCellAPI.SheetFormatInfo sUndo = SheetCellAPI.getInstance().getSheetFormatInfo();
												
						TextAPI.DocFontInfo fontInfo = TextAPI.getInstance().getFontInfo();	
						if( fontInfo.nUNum == 0 && sUndo.bUnderLine == 0 && sUndo.bDoubleUnderLine == 0){
							fontInfo.nUNum = 1;
							fontInfo.nMaskFontAtt = 128;
							fontInfo.nFontAtt = 256;
							fontInfo.bUndo = 1;
						}else{
							fontInfo.nUNum = 1;
							fontInfo.nMaskFontAtt = 128;
							fontInfo.nFontAtt = (fontInfo.nFontAtt & ~0x100);
							fontInfo.bUndo = 1;
						}
						TextAPI.getInstance().setFontAtt(fontInfo);
					}
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_B:
					if(!event.isCtrlPressed()) break;
					
					{
						int nMode;
						if(mFragment.getDocInfo().getDocType() != 2){
							// Same toggle as italic, using bit 0x400 and value 1024 for text, the
							// cell's bBold flag for doc type 2, and mask 32.
							nMode = (TextAPI.getInstance().getFontInfo().nFontAtt & 0x400) == 0 ? 1024 : 0;
						} else {
							SheetCellAPI.SheetFormatInfo cellFormat = SheetCellAPI.getInstance().getSheetFormatInfo();
							nMode = cellFormat.bBold > 0 ? 0 : 1024;
						}
						mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontStyleEditPanel, 32, nMode, 0, 0, 0);
					}
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_RIGHT_BRACKET:
					if(!event.isCtrlPressed()) break;
				
					{
						TextAPI.DocFontInfo fontInfo = TextAPI.getInstance().getFontInfo();						
						
						int viewSize = 0;
						// Ctrl+] grows the size by one point with a ceiling of 127; the float size
						// is truncated first, so 10.5 becomes 11.
						viewSize = (int)fontInfo.fFSize == 127 ? (int) fontInfo.fFSize : (int)fontInfo.fFSize+1 ;
						mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel, viewSize, 0, 0, 0, 0);
					}
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_LEFT_BRACKET:
					if(!event.isCtrlPressed()) break;

					{
						TextAPI.DocFontInfo fontInfo = TextAPI.getInstance().getFontInfo();
						
						int viewSize = 0;
						// Ctrl+[ shrinks the size by one point with a floor of 1, for example 11
						// becomes 10 and 1 stays 1.
						viewSize = (int)fontInfo.fFSize == 1 ? (int) fontInfo.fFSize : (int)fontInfo.fFSize-1 ;
						
						mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel, viewSize, 0, 0, 0, 0);
					}
					updateCaretPos( true, true );
					return true;
				default:
					break;
				}	
			}
			//shift + ctrl pressed
			else if(event.isCtrlPressed() && event.isShiftPressed()) {
				switch(keyCode)
				{
				case KeyEvent.KEYCODE_G:
				case KeyEvent.KEYCODE_H:
					// This case breaks instead of returning, so control goes on to the shared key
					// checks below; G and H match none of them, so the method returns false after
					// forwarding.
					mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, event);
					break;
				case KeyEvent.KEYCODE_COMMA:
					if(!event.isCtrlPressed() || !event.isShiftPressed()) break;
					
					{
						TextAPI.DocFontInfo fontInfo = TextAPI.getInstance().getFontInfo();

						int nSize;
						// Ctrl+Shift+, steps down a size ladder: single points from 12 down to 1,
						// even sizes up to 28 (15 snaps to 14, 20 to 18), then 36, 48, 72 and 80
						// drop to the previous rung (28, 36, 48, 72), and sizes above 120 drop to
						// 120.
						if( (int)fontInfo.fFSize<=12 && (int)fontInfo.fFSize > 1 )
						{
							nSize = ((int)fontInfo.fFSize - 1);

						}else if( (int)fontInfo.fFSize <= 28 && fontInfo.fFSize > 12 )
						{
							nSize = ((int)fontInfo.fFSize - 2) + ((int)fontInfo.fFSize%2);

						}else if( (int)fontInfo.fFSize > 28 && (int)fontInfo.fFSize <= 36 )
						{
							nSize = (int)28;
						}else if( (int)fontInfo.fFSize > 36 && (int)fontInfo.fFSize <= 48)
						{
							nSize = (int)36;
						}else if( (int)fontInfo.fFSize > 48 && (int)fontInfo.fFSize <= 72)
						{
							nSize = (int)48;
						}else if( (int)fontInfo.fFSize > 72 && (int)fontInfo.fFSize <= 80)
						{
							nSize = (int)72;
						}else if( (int)fontInfo.fFSize > 120)
						{
							nSize = (int)120;
						}else if( (int)fontInfo.fFSize == 1)
						{
							nSize = (int)1;
						}
						else
						{
							// step down to the previous multiple of 10
							nSize = ((int)fontInfo.fFSize%10 == 0) ? ((int)fontInfo.fFSize - 10) : ((int)fontInfo.fFSize - ((int)fontInfo.fFSize%10));
						}
						
						mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel, nSize, 0, 0, 0, 0);
					}
					updateCaretPos( true, true );
					return true;
				case KeyEvent.KEYCODE_PERIOD:
					if(!event.isCtrlPressed() || !event.isShiftPressed()) break;

					{
						TextAPI.DocFontInfo fontInfo = TextAPI.getInstance().getFontInfo();

						int nSize;
						// Ctrl+Shift+. mirrors the ladder upward: +1 below 12, then the next even
						// size below 28 (13 goes to 14, 14 to 16), then 36, 48, 72 and 80, and
						// anything at 120 or above jumps to 127.
						if( (int)fontInfo.fFSize < 12 )
						{
							nSize = ((int)fontInfo.fFSize + 1);
						}else if( (int)fontInfo.fFSize < 28 )
						{
							nSize = ((int)fontInfo.fFSize + 2) - ((int)fontInfo.fFSize%2);

						}else if( (int)fontInfo.fFSize >= 28 && (int)fontInfo.fFSize < 36)
						{
							nSize = (int)36;
						}else if( (int)fontInfo.fFSize >= 36 && (int)fontInfo.fFSize < 48)
						{
							nSize = (int)48;
						}else if( (int)fontInfo.fFSize >= 48 && (int)fontInfo.fFSize < 72)
						{
							nSize = (int)72;
						}else if( (int)fontInfo.fFSize >= 72 && (int)fontInfo.fFSize < 80)
						{
							nSize = (int)80;
						}else if( (int)fontInfo.fFSize >= 120 )
						{
							nSize = (int)127;
						}
						else
						{
							// Reached for sizes from 80 to 119: 85 becomes 90 and 110 becomes 120.
							nSize = ((int)fontInfo.fFSize + 10) - ((int)fontInfo.fFSize%10);
						}
						
						mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnSetFontSizeEditPanel, nSize, 0, 0, 0, 0);
					}
					updateCaretPos( true, true );
					return true;
				default:
					break;
				}	
			}
			//shift pressed
			else if(!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()) {
				// Shift+Tab inserts code 0x09 carrying nState. Other Shift keys fall through to
				// the shared checks below, where Shift+arrow moves keep the Shift bit in nState.
				if(keyCode == KeyEvent.KEYCODE_TAB)
				{
					mEvInterface.ICharInsert(0, 0x09, nState, 1);
					updateCaretPos( true, true );
					return true;
				}
			}
			//no modifier, or alt + shift pressed
			else if(event.isAltPressed() == event.isShiftPressed()) {
				if(keyCode == KeyEvent.KEYCODE_SHIFT_LEFT ||
						keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
					mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, event);
					return true;
				}
				
				if (keyCode == KeyEvent.KEYCODE_DEL) {						
					// While an IME composition is in progress, the key returns false so the IME
					// can edit its composing text. Otherwise backspace (0x08) is sent to the
					// engine with insert type 2. Neither path calls updateCaretPos.
					if(!mEvEditGestureProc.isPrevComposing())
					{
						mEvInterface.ICharInsert(2, 0x08, 0, 0);
						return true;
					}
					return false;
				}
				else if(keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
					if(!mEvEditGestureProc.isPrevComposing())
					{
						// Forward delete uses the same composing guard and sends code 0x2e with
						// insert type 2.
						EvInterface.getInterface().ICharInsert(2, 0x2e, 0, 0);		
						return true;
					}
					return false;
				}
				else if(keyCode == KeyEvent.KEYCODE_F12) {
					mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, event);
					updateCaretPos( true, true );
					return true;
				}
				else if (keyCode == 221 || keyCode == 231) {
					mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_PASTE, 0, 0, 0, 0);
					return true;
				}
				else if(keyCode == KeyEvent.KEYCODE_F1 ||
						keyCode == KeyEvent.KEYCODE_F2) {
					mCallbackListener.onActivityMsgProc(48, 0, 0, 0, 0, event);
					updateCaretPos( true, true );
					return true;
				}
				else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					// For doc type 3 with no caret and no selected object (type 0), Down is left
					// to the system. This guard exists only here; a Down that reaches the shared
					// checks below always moves the caret.
					if( mFragment.getDocInfo().getDocType() == 3 &&
						mEvInterface.IGetCaretInfo_Editor().bCaret == 0 &&
						mEvInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 )
						return false;

					mEvInterface.ICaretMove(1, nState);
					updateCaretPos( true, true );
					return true;
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					mEvInterface.ICaretMove(2, nState);
					updateCaretPos( true, true );
					return true;
				} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { 
					mEvInterface.ICaretMove(3, nState);
					updateCaretPos( true, true );
					return true;
				}
			}

			// Shared checks reached by unclaimed keys from every modifier path. The Tab here
			// passes nState as the last argument, not the third as Shift+Tab does.
			if(keyCode == KeyEvent.KEYCODE_TAB)
			{
				mEvInterface.ICharInsert(0, 0x09, 0, nState);
				updateCaretPos( true, true );
				return true;
			}
			else if(keyCode == KeyEvent.KEYCODE_ENTER)
			{
				// Enter inserts a line feed (0x0A) with no modifier state.
				mEvInterface.ICharInsert(0, 0x0A, 0, 0);
				updateCaretPos( true, true );
				return true;
			}
			
			if (keyCode == 221 || keyCode == 231) {
				mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_PASTE, 0, 0, 0, 0);
				return true;
			}
			
			// Page keys return false in doc type 3, and Home/End return false in doc type 1 while
			// editor mode is 0, so the system or view can scroll instead. ICaretMove codes: 0 up,
			// 1 down, 2 left, 3 right, 4 home, 5 end, 6 page up, 7 page down.
			if(keyCode == KeyEvent.KEYCODE_PAGE_UP ) {
				if( mFragment.getDocInfo().getDocType() == 3 )
					return false;
				
				mEvInterface.ICaretMove(6, nState);
				updateCaretPos( true, true );
				return true;
			}	else if(keyCode == KeyEvent.KEYCODE_PAGE_DOWN ) {
				if( mFragment.getDocInfo().getDocType() == 3 )
					return false;
				
				mEvInterface.ICaretMove(7, nState);
				updateCaretPos( true, true );
				return true;
			}	else if(keyCode == KeyEvent.KEYCODE_MOVE_HOME ) {
				if( mFragment.getDocInfo().getDocType() == 1 && EvInterface.getInterface().IGetEditorMode() == 0)
					return false;

				mEvInterface.ICaretMove(4, nState);
				updateCaretPos( true, true );
				return true;
			}	else if(keyCode == KeyEvent.KEYCODE_MOVE_END ) {
				if( mFragment.getDocInfo().getDocType() == 1 && EvInterface.getInterface().IGetEditorMode() == 0)
					return false;

				mEvInterface.ICaretMove(5, nState);
				updateCaretPos( true, true );
				return true;
			}	else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				mEvInterface.ICaretMove(0, nState); 
				updateCaretPos( true, true );	
				return true;
			} else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				mEvInterface.ICaretMove(1, nState);
				updateCaretPos( true, true );
				return true;
			} else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				mEvInterface.ICaretMove(2, nState);
				updateCaretPos( true, true );
				return true;
			} else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { 
				mEvInterface.ICaretMove(3, nState);
				updateCaretPos( true, true );
				return true;
			}
		}
		
		return false;				
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = false;
		
		// Runs before the action check: once neither Shift nor Ctrl is held, the multi-selection
		// started by those modifiers is turned off in both ShapeAPI and the gesture state.
		if (mEvEditGestureProc.ismIsMultiSelectionModebyShiftOrCtrl()) {
			if (event.isShiftPressed() != true
					&& event.isCtrlPressed() != true) {
				ShapeAPI.getInstance().setMultiSelection(false);
				mEvEditGestureProc.setmIsMultiSelectionModebyShiftOrCtrl(false);
			}
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			// ctrl+shift+v
			case KeyEvent.KEYCODE_V:
				if (event.isCtrlPressed() && event.isShiftPressed()) {
					// Ctrl+Shift+V pastes a format only when getFormCheck reports one was copied.
					// ISetFormCopyPaste(1) pastes and (0) copies.
					if (mEvEditGestureProc.getFormCheck()) {
						mEvInterface.ISetFormCopyPaste(1);
						ToastManager.INSTANCE.onMessage(mActivity,
								R.string.paste_has_done);

						return true;
					}
				}
				// no format copied yet: falls through to the format copy
			// ctrl+shift+c
			case KeyEvent.KEYCODE_C:
				// A copy sets the form check flag, which enables later Ctrl+Shift+V pastes; the
				// same path runs when V arrives with no copied format, so that first V copies
				// instead.
				if (event.isCtrlPressed() && event.isShiftPressed()) {
					mEvInterface.ISetFormCopyPaste(0);
					ToastManager.INSTANCE.onMessage(mActivity,
							R.string.copy_has_done);
					mEvEditGestureProc.setFormCheck(true);
					return true;

				}
				return false;

			default:
				return false;
			}
		}
		return bRet;
	}

	
	/**
	 * bSoftCommit with bHardCommit ends any IME composition; bHardCommit alone clears the editable
	 * and sends an empty commit; bSoftCommit false reports the current composing span to the IME
	 * instead of -1.
	 */
	public void updateCaretPos(boolean bSoftCommit, boolean bHardCommit)
	{		
		if(mBaseView != null)
			mInputProc = ((IInputProc)mBaseView).getIMEProc();
		
		// Nothing is reported if the view has no IME handler or no gesture processor, or if the
		// IME is not active for this view.
		if( mInputProc == null)
			return;
		
		if(mEvInterface == null)
			mEvInterface = EvInterface.getInterface();
		
		if(mEvEditGestureProc == null)
			return;
		
		if(mBaseView == null)
			return;
		
		InputMethodManager imm = EvUtil.getInputMethodManager(mBaseView.getContext());
		if(imm  != null && imm.isActive(mBaseView ) )
		{
			int batchEdit = mInputProc.getBatchEditNesting();
			
			CMLog.i(LOG_CAT, "=============================================");
			CMLog.e(LOG_CAT, "updateCaretPos bSoftCommit="+bSoftCommit + " bHardCommit="+ bHardCommit + " batchEdit="+batchEdit);
		
			// While the IME holds a batch edit (nesting above 0), updates are skipped so the
			// selection is not reported in the middle of a batch.
			if(batchEdit != 0 ) 
				return;
			
			if(bSoftCommit && bHardCommit ) {
				// The composing highlight is reset only when no gesture is in progress.
				if(mEvEditGestureProc.getGestureEvent() == CommonGesture.GestureEvent.NONE)
					mEvInterface.ISetCompBackColor(0, 0, 0, 0, -1L, -1L, 0, 1, -1);
								
				if(mEvEditGestureProc.isPrevComposing()) {
					CMLog.v(LOG_CAT, "updateCaretPos restartInput");
					
					// The composing region is cleared (-1, -1) before restartInput so the IME
					// drops any earlier composing state.
					imm.updateSelection(mBaseView, 0, 0, -1, -1);
					// end composition by restartInput to guarantee that it doesn't contain previous composing processes
					imm.restartInput(mBaseView);
				}
			}
			
			if(bHardCommit) {
				mInputProc.clearEditable();
				
				// Clearing the editable first means the selection read below comes from the
				// emptied buffer after a hard commit.
				mEvEditGestureProc.sendEmptyCommit(true);
			}
			Editable textEdit = mInputProc.getEditableText();
			
			int selStart = Selection.getSelectionStart(textEdit);
			int selEnd = Selection.getSelectionEnd(textEdit);
			int start = -1;
			int end = -1;

			// The composing span is reported only for a soft update over non-empty text; otherwise
			// -1 tells InputMethodManager there is no composing region.
			if(textEdit.length() > 0 && !bSoftCommit)
			{
				start = EvInputConnection.getComposingSpanStart( textEdit );
				end = EvInputConnection.getComposingSpanEnd( textEdit );	
			}
			
			// The selection end is stored as the caret position that the gesture processor keeps.
			mEvEditGestureProc.setSavedCaretPos(selEnd);
			
			CMLog.v(LOG_CAT, "updateCaretPos selStart="+selStart+" sedEnd=" +selEnd + " candStart="+ start + " candEnd="+end);
			
			imm.updateSelection(mBaseView, selStart, selEnd, start, end);
		}
	}
	
	/**
	 * Passes straight through to updateCaretPos with the same flags.
	 */
	public void onEditUpdateCaretPos(boolean bSoftCommit, boolean bHardCommit)
	{
		updateCaretPos(bSoftCommit, bHardCommit);
	}

}
