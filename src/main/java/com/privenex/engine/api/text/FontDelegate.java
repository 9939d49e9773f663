/*
 * Applies character formatting in the editor by reading the current FONT_INFO from mEvInterface,
 * changing value fields, nFontAtt flag bits and nMaskFontAtt mask bits, then writing it back with
 * ISetFontAttribute. Every FONT_INFO setter sets bUndo to 1, except setFontAtt, which copies it
 * from its argument. Some setters assign the mask outright so that only one attribute is sent;
 * others OR bits into the mask that was read back. Toggle setters read the current bit and flip
 * it, while the boolean overloads set it directly.
 */
package com.privenex.engine.api.text;

import com.privenex.engine.api.BaseEngineAPI;
import com.privenex.office.evengine.EV;

/**
 * FontAPI Delegate Class
 *
 *
 * @brief Font API Impl class
 */
class FontDelegate extends BaseEngineAPI {

	/**
	 * getFontInfo overwrites the fields of this object and returns this same object, so a result
	 * obtained earlier changes on the next call.
	 */
	protected TextAPI.DocFontInfo mDocFontInfo;

	public FontDelegate(TextAPI.DocFontInfo oDocFontInfo) {
		mDocFontInfo = oDocFontInfo;
	}


	/**
	 * The mask is replaced with 4 so that only the size is applied, and bit 0x40 is cleared from
	 * the extended mask before sending.
	 */
	void setFontSize(float fFSize)				{
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		fontAttInfo.fFSize = fFSize;
		fontAttInfo.nMaskFontAtt = 4;
		fontAttInfo.bUndo = 1;
		fontAttInfo.nMaskFontAttEx &= ~0x40;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	/**
	 * The mask is ORed rather than replaced, keeping the fetched bits, with 0x4000 added and
	 * 0x4000000 removed. The option-0 branch of setFontEffectEmboss does the reverse with these
	 * same two bits.
	 */
	void setFontColor(int nFColor) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		fontAttInfo.nFColor = nFColor;
		fontAttInfo.nMaskFontAtt |= 0x4000;
		fontAttInfo.nMaskFontAtt &= ~0x4000000;
		fontAttInfo.nMaskFontAttEx &= ~0x40;
		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	/**
	 * One name goes into both the English and the Hangul font fields under mask 3, so both change
	 * together.
	 */
	void setFontFace(String szEngFontName)		{
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		fontAttInfo.szEngFontName = szEngFontName;
		fontAttInfo.szHanFontName = szEngFontName;
		fontAttInfo.nMaskFontAtt = 3;
		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	void setFontBGColor(int nBColor) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		fontAttInfo.nBColor = nBColor;
		fontAttInfo.nMaskFontAtt = 0x8000;
		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

    /**
     * Options 1 and 2 OR in mask bits 0x200, 0x10000 and 0x20000 and clear nFontAtt bit 0x20.
     * Option 1 drives bit 8 and clears bit 4, and option 2 does the reverse, each setting its bit
     * only when bEmboss is exactly 1. Option 0 clears both bits 8 and 4. Any other option writes
     * the fetched info back unchanged apart from bUndo.
     */
    void setFontEffectEmboss(int option, int bEmboss) {
        EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();

        switch ( option ) {
        // nonemboss
        case 0:
            fontAttInfo.nMaskFontAtt |= 0x10000;
            fontAttInfo.nMaskFontAtt |= 0x20000;
            fontAttInfo.nFontAtt &= ~8;
            fontAttInfo.nFontAtt &= ~4;
            fontAttInfo.nMaskFontAtt &= ~0x4000;
            fontAttInfo.nMaskFontAtt |= 0x4000000;
    
            break;
        // emboss
        case 1:
            fontAttInfo.nMaskFontAtt |= 0x200;
            fontAttInfo.nFontAtt &= ~0x20;
            fontAttInfo.nMaskFontAtt |= 0x10000;
            fontAttInfo.nMaskFontAtt |= 0x20000;
            fontAttInfo.nFontAtt &= ~4;
            if( 1 == bEmboss )
                fontAttInfo.nFontAtt |= 8;
            else
                fontAttInfo.nFontAtt &= ~8;
        	break;
        // engrave, last
        case 2:
            fontAttInfo.nMaskFontAtt |= 0x200;
            fontAttInfo.nFontAtt &= ~0x20;
            fontAttInfo.nMaskFontAtt |= 0x10000;
            fontAttInfo.nMaskFontAtt |= 0x20000;
            fontAttInfo.nFontAtt &= ~8;
            if( 1 == bEmboss )
                fontAttInfo.nFontAtt |= 4;
            else
                fontAttInfo.nFontAtt &= ~4;
            break;
        }
    
        fontAttInfo.bUndo = 1;
        mEvInterface.ISetFontAttribute(fontAttInfo);
    }

	void setFontUnderLine(TextAPI.FontUnderlineType eType, boolean bUnderLine) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();

		// Each style maps to an engine code, for example DOUBLE to 3 and WAVYHEAVY to 17. The
		// switch has no default, so nUNum keeps its fetched value for any unlisted constant.
		switch (eType)
		{
	        case SINGLE		: fontAttInfo.nUNum = 1;		break;
	        case DOUBLE		: fontAttInfo.nUNum = 3;		break;
	        case THICK		: fontAttInfo.nUNum = 11;		break;
	        case DOTTED		: fontAttInfo.nUNum = 4;		break;
	        case DASH		: fontAttInfo.nUNum = 5;		break;
	        case DOTDASH	: fontAttInfo.nUNum = 7;		break;
	        case WAVY		: fontAttInfo.nUNum = 9;		break;
	        case WAVYHEAVY	: fontAttInfo.nUNum = 17;		break;
	        case WAVYDOUBLE	: fontAttInfo.nUNum = 10;		break;
		}

		fontAttInfo.nMaskFontAtt = 0x80;

		// For doc type 2, bit 0x100 is always set and removal is expressed by nUNum 0. Other doc
		// types keep nUNum and add or clear bit 0x100.
		if (getDocType() == 2) {
 			fontAttInfo.nFontAtt |= 0x100;
 			if (!bUnderLine) {
 				fontAttInfo.nUNum = 0;
			}
		}
		else {
			if (bUnderLine)
				fontAttInfo.nFontAtt |= 0x100;
			else
				fontAttInfo.nFontAtt &= ~0x100;
		}

		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	void setFontUnderLineColor(int nUnderLineColor) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		// Setting an underline color also turns on nFontAtt bit 0x100, the same bit that
		// setFontUnderLine drives.
		fontAttInfo.nMaskFontAtt = 0x400000;
		fontAttInfo.nFontAtt |= 0x100;
		fontAttInfo.nUColor = nUnderLineColor;
		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	void setFontBold() {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();

        int nFontAtt;
        // For doc type 2, the current state comes from IGetFormatInfo().bBold mapped onto bit
        // 0x400, not from the fetched FONT_INFO. For example, bBold 1 gives 0x400, so the bit is
        // cleared.
        if ( getDocType() == 2 ) {
			nFontAtt = mEvInterface.IGetFormatInfo().bBold == 1 ? 0x400 : 0;
        }
        else
            nFontAtt = fontAttInfo.nFontAtt;

		fontAttInfo.nMaskFontAtt = 0x20;

		if ((nFontAtt & 0x400)==0){			
			fontAttInfo.nFontAtt |= 0x400;
		}
		else{ //취소하기 위해 
			fontAttInfo.nFontAtt &= ~0x400;
		}		

		fontAttInfo.bUndo = 1;	
		
		mEvInterface.ISetFontAttribute(fontAttInfo);		
	}

	void setFontItalic(){
        EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();

        int nFontAtt;
        // This is the same toggle as setFontBold, using bItalic, bit 0x200 and mask 0x40.
        if ( getDocType() == 2 ) {
			nFontAtt = mEvInterface.IGetFormatInfo().bItalic == 1? 0x200 : 0;
        }
        else
            nFontAtt = fontAttInfo.nFontAtt;

		fontAttInfo.nMaskFontAtt = 0x40;

		if ((nFontAtt & 0x200)==0){		
			fontAttInfo.nFontAtt |= 0x200;
		}else{ //취소하기 위해 				
			fontAttInfo.nFontAtt &= ~0x200;
		}
		fontAttInfo.bUndo = 1;			

		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	void setFontStrike(){
        EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();

        int nFontAtt;
        if ( getDocType() == 2 ) {
			nFontAtt = mEvInterface.IGetFormatInfo().bStrikeout == 1 ? 0x080 : 0;
        }
        else
            nFontAtt = fontAttInfo.nFontAtt;

		fontAttInfo.nMaskFontAtt = 0x100;

		// Bits 0x80 and 0x4000 are kept exclusive: a present 0x4000 is cleared under mask 0x200000
		// before 0x80 toggles. For doc type 2, nFontAtt only holds 0x80 or 0, so this branch runs
		// only for other doc types.
		if( (nFontAtt & 0x4000) != 0 )
		{// 속성이 있으면 지우춰함. //둘중 하나의 속성만 있어함 
			fontAttInfo.nMaskFontAtt |= 0x200000;
			fontAttInfo.nFontAtt &= ~0x4000;
		}

		if ((nFontAtt & 0x80)==0){		
			fontAttInfo.nFontAtt |= 0x80;
		} else { // 취소하기 위해 				
			fontAttInfo.nFontAtt &= ~0x80;
		}
		fontAttInfo.bUndo = 1;	

		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	/**
	 * The boolean overloads write the requested state without reading the current bit, so calling
	 * one twice with true leaves the attribute on.
	 */
	void setFontBold(boolean bBold) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
        fontAttInfo.nMaskFontAtt = 0x20;
		if (bBold) {
			fontAttInfo.nFontAtt |= 0x400;
		} else {
			fontAttInfo.nFontAtt &= ~0x400;
		}

		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	void setFontItalic(boolean bItalic) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
        fontAttInfo.nMaskFontAtt = 0x40;
		if (bItalic) {			
			fontAttInfo.nFontAtt |= 0x200;
		} else{		
			fontAttInfo.nFontAtt &= ~0x200;
		}
		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	void setFontStrike(boolean bStrike) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
        fontAttInfo.nMaskFontAtt = 0x100;
		if (bStrike) {			
			fontAttInfo.nFontAtt |= 0x80;
		} else{		
			fontAttInfo.nFontAtt &= ~0x80;
		}
		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	/**
	 * This mirrors setFontStrike: an existing 0x80 is cleared under mask 0x100, then 0x4000
	 * toggles under mask 0x200000. The state is always read from the fetched FONT_INFO, whatever
	 * the doc type.
	 */
	void setFontDStrike() {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		fontAttInfo.nMaskFontAtt = 0x200000;

		if( (fontAttInfo.nFontAtt & 0x80) != 0 ){
			//속성이 있으면 지워줘야함.
			//둘중 하나의 속성만 있어야함
			fontAttInfo.nMaskFontAtt |= 0x100;
			fontAttInfo.nFontAtt &= ~0x80;
		}

		if( (fontAttInfo.nFontAtt & 0x4000) == 0 ){		
			fontAttInfo.nFontAtt |= 0x4000;	
		}
		else{ //취소하기 위해 				
			fontAttInfo.nFontAtt &= ~0x4000;	
		}
		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	void setFontOutline() {		
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();

		// Before the outline bit is toggled, bit 8 is cleared (mask 0x10000) when it is set, and
		// bit 4 is cleared (mask 0x20000) when it is set.
		if( (fontAttInfo.nFontAtt & 8) != 0 ){		
			fontAttInfo.nMaskFontAtt |= 0x10000;
			fontAttInfo.nFontAtt &= ~8;
		}
		if( (fontAttInfo.nFontAtt & 4) != 0 ){		
			fontAttInfo.nMaskFontAtt |= 0x20000;
			fontAttInfo.nFontAtt &= ~4;
        }

		// Mask 0x200 is ORed after any clearing masks, so a single write carries both the removals
		// and the toggle of bit 0x20.
		fontAttInfo.nMaskFontAtt |= 0x200;		

		if( (fontAttInfo.nFontAtt & 0x20) == 0 )
			fontAttInfo.nFontAtt |= 0x20;
		 else  //취소하기 위해 
			fontAttInfo.nFontAtt &= ~0x20;

		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	/**
	 * Bits 1 and 2 are cleared first, so at most one ends up set: SUBSCRIPT leaves 1, SUPERSCRIPT
	 * leaves 2 and NORMAL neither. Any other type sends the fetched mask with both bits cleared.
	 */
	void setFontScript(int nScriptType) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		fontAttInfo.nFontAtt &= ~1;
		fontAttInfo.nFontAtt &= ~2;

		switch (nScriptType) {
		case 1: // NORMAL
			fontAttInfo.nMaskFontAtt |= 0x2000;
			fontAttInfo.nMaskFontAtt |= 0x1000;
			fontAttInfo.nMaskFontAtt &= ~0x4000;
			fontAttInfo.nMaskFontAtt &= ~0x8000;
			fontAttInfo.nFontAtt &= ~1;
			fontAttInfo.nFontAtt &= ~2;
			break;
		case 2: // SUBSCRIPT
			fontAttInfo.nMaskFontAtt |= 0x2000;
			fontAttInfo.nMaskFontAtt &= ~0x4000;
			fontAttInfo.nMaskFontAtt &= ~0x8000;

			fontAttInfo.nFontAtt |= 1;
			fontAttInfo.nFontAtt &= ~2;
			break;
		case 3: // SUPERSCRIPT
			fontAttInfo.nMaskFontAtt &= ~0x2000;
			fontAttInfo.nMaskFontAtt |= 0x1000;
			fontAttInfo.nMaskFontAtt &= ~0x4000;
			fontAttInfo.nMaskFontAtt &= ~0x8000;

			fontAttInfo.nFontAtt &= ~1;
			fontAttInfo.nFontAtt |= 2;
			break;
		}

		fontAttInfo.bUndo = 1;
		mEvInterface.ISetFontAttribute(fontAttInfo);
	}

	void setFontCase(boolean bUpper) {

		if (bUpper) {
			mEvInterface.IChangeCase(2);
		} else {
			mEvInterface.IChangeCase(3);
		}

	}

	/**
	 * szHanFontName, nWidth, nHeight and bUndo are not copied, so those fields of the returned
	 * object keep whatever they held before.
	 */
	TextAPI.DocFontInfo getFontInfo() {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		mDocFontInfo.szEngFontName 		= fontAttInfo.szEngFontName;
		mDocFontInfo.fFSize				= fontAttInfo.fFSize;
		mDocFontInfo.nUNum 				= fontAttInfo.nUNum;
		mDocFontInfo.nFColor			= fontAttInfo.nFColor;
		mDocFontInfo.nBColor			= fontAttInfo.nBColor;
		mDocFontInfo.nUColor			= fontAttInfo.nUColor;
		mDocFontInfo.nFontAtt			= fontAttInfo.nFontAtt;
		mDocFontInfo.nMaskFontAtt		= fontAttInfo.nMaskFontAtt;
				
		return mDocFontInfo;
	}


	String[] getUseFontNames() {
		return mEvInterface.IGetUseFontNames();
	}

	/**
	 * The mask and bUndo are taken from docFontInfo as well, so the caller decides which
	 * attributes are applied and whether the change is undoable.
	 */
	void setFontAtt(TextAPI.DocFontInfo docFontInfo) {
		EV.FONT_INFO fontAttInfo = mEvInterface.IGetFontAttInfo_Editor();
		fontAttInfo.szEngFontName 	=  docFontInfo.szEngFontName;			// 영어 문자의 폰트 이름
		fontAttInfo.szHanFontName 	=  docFontInfo.szHanFontName;			// 한글 문자의 폰트 이름
		fontAttInfo.fFSize  		= docFontInfo.fFSize;
		fontAttInfo.nUNum	  		= docFontInfo.nUNum;
		fontAttInfo.nMaskFontAtt	= docFontInfo.nMaskFontAtt;
		fontAttInfo.nFontAtt 		= docFontInfo.nFontAtt;
		fontAttInfo.nFColor			= docFontInfo.nFColor;					// 폰트 색상
		fontAttInfo.nBColor			= docFontInfo.nBColor;					// 폰트 배경색
		fontAttInfo.nUColor			= docFontInfo.nUColor;					// 밑줄 색상
		fontAttInfo.nWidth			= docFontInfo.nWidth;
		fontAttInfo.nHeight			= docFontInfo.nHeight;
		fontAttInfo.bUndo			= docFontInfo.bUndo;

		mEvInterface.ISetFontAttribute(fontAttInfo);
	}



	/**
	 * The shading info is fetched with argument 0, and only nApplyTo and the fill color are
	 * replaced before it is written back.
	 */
	void setWordFontShadow(int nApplyTo, int nShadowColor) {
		EV.WORD_SHADING_INFO wordShadingInfo = mEvInterface.IGetWordShadingInfo(0);
		wordShadingInfo.nApplyTo = nApplyTo;
		wordShadingInfo.lShadingFillColor = nShadowColor;

		mEvInterface.ISetWordShadingInfo(wordShadingInfo);
	}

	int getUseFontCount() {
		return mEvInterface.IGetUseFontCount();
	}
}
