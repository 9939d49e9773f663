/*
 * Adapts the file-info panel for a document open in the editor. initFromExtra reads from the
 * intent whether the document is new and its storage type, and checks whether the file is plain
 * text; the overrides below then use these flags. setFileItem makes a bare item for unsaved
 * documents. setDocInfo fills placeholders and takes author, title and last editor from the engine
 * summary or the thumbnail database. updateInfo then shows or hides rows to match.
 */
package com.privenex.component;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.privenex.base.file.FileListItem;
import com.privenex.database.ThumbnailItem;
import com.privenex.database.ThumbnailManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

public class FileInfoEditFragment extends FileInfoViewFragment {
	
	private boolean mIsNewDoc;
	private boolean mIsTxt;
	private int mStorageType;
	private ThumbnailItem mThumbnailItem;
	private String mStrDocLastEditor;
	private FileInfoItem mModifiedBy;
	private int mRequestCode;
	
	public void onResume()
	{
		super.onResume();
		if(mIsNewDoc)
		{
			mModified.setText(this.getString(R.string.fm_property_no_save) + "\u00a0");
		}
	}
	/* (non-Javadoc)
	 * @see com.privenex.component.FileInfoViewFragment#initFromExtra()
	 */
	@Override
	public void initFromExtra()
	{
		Intent intent = null;
		
		// On phones the hosting activity's intent is used; otherwise the intent already kept in
		// mIntent is used.
		if(Utils.isPhone(getActivity()))
		{
			intent = getActivity().getIntent();
		}
		else
		{
			intent = mIntent;
		}
		
		int command = intent.getIntExtra("INTCMD",0);
		
		// Commands 1, 2 and 3 mark an unsaved new document. The default 0 leaves mIsNewDoc false.
		if(command == 2 || command == 1 || command == 3)
		{
			mIsNewDoc = true;
		}
		
		// Defaults to 1, which the checks below treat as local storage.
		mStorageType = intent.getIntExtra( "key_storage_type", 1 );
		
		super.initFromExtra();
		
		// Checked after the super call. The test allows a null mFileItem or ext and ignores case,
		// so "TXT" also sets mIsTxt.
		if( mFileItem != null && mFileItem.ext != null && mFileItem.ext.toLowerCase().equals("txt") )
			mIsTxt = true;
	}
	
	/* (non-Javadoc)
	 * @see com.privenex.component.FileInfoViewFragment#initView()
	 */
	@Override
	protected void initView()
	{
		super.initView();
		
		//신규 문서의 경우 Attributes를 가림
		if( true == mIsNewDoc )
		{
			mAttributes.setVisibility( View.GONE );
		}
		
		//로컬 문서가 아니면 Attributes를 가림
		if( 1 !=  mStorageType )
		{
			mAttributes.setVisibility( View.GONE );
		}
		
		//[Editor] 라인 추가
		mModifiedBy = new FileInfoItem( R.id.dv_info_modified_by, R.string.fm_property_item_modified_by );
		
		//로컬 문서가 아니면 Attributes를 가림
		if( 1 !=  mStorageType )
		{
			mAttributes.setVisibility( View.GONE );
		}
		
		//신규 문서의 경우 Attributes를 가림
		if( true == mIsNewDoc )
		{
			mAttributes.setVisibility( View.GONE );
		}
	}
	
	/* (non-Javadoc)
	 * @see com.privenex.component.FileInfoViewFragment#setDocInfo()
	 */
	@Override
	protected void setDocInfo()
	{
		super.setDocInfo();
		
		if(mIsNewDoc)
		{
			// An unsaved document has no real name or location, so both show the "not saved"
			// string.
			mStrFileName 	= this.getString(R.string.fm_property_no_save);
			mStrLocation   	= this.getString(R.string.fm_property_no_save);
			
			mAttributesId 	= 0;
		}
		
		//썸네일 DB를 사용하지 않으면 아래 값을 가져오지 않음
		if( false == B2BConfig.USE_ThumbnailDB() )
		{
			// Without the thumbnail database, author, title, editor and counts keep the values set
			// by the superclass.
			return;
		}
		
		if(mStorageType == 1)
		{
			if (mFileItem != null)
			{
				PLFile file = new PLFile(mFileItem.getAbsolutePath());
				mThumbnailItem	= ThumbnailManager.getInstance( getActivity().getApplicationContext() ).getThumbnailItem( getActivity().getApplicationContext(), file );
			}
		
		}
		else
		{
			// Non-local files are looked up by path together with their service type and account
			// id.
			mThumbnailItem	= ThumbnailManager.getInstance( getActivity().getApplicationContext() ).getThumbnailItem( getActivity().getApplicationContext(), mFileItem.getAbsolutePath(), mFileItem.serviceType, mFileItem.accountId );
		}

		if( mThumbnailItem != null )
		{
			EvInterface ev = EvInterface.getInterface();
			EV.SUMMARY_DATA summaryData = ev.IGetSummaryData();

			// Values from the live engine summary come before the ones stored in the thumbnail
			// item.
			if ( ! TextUtils.isEmpty(summaryData.szAuthor) )				
				mStrDocAuthor 	= summaryData.szAuthor;
			else if(mThumbnailItem.docAuthor != null && mThumbnailItem.docAuthor.length()!=0 )
			{
				mStrDocAuthor 	= mThumbnailItem.docAuthor;
			}
			
			if(mThumbnailItem.docTitle!= null && mThumbnailItem.docTitle.length()!=0 )
			{
				mStrDocTitle 	= mThumbnailItem.docTitle;
			}
			
			if ( ! TextUtils.isEmpty(summaryData.szModifiedBy) )
				mStrDocLastEditor	= summaryData.szModifiedBy;
			else if(mThumbnailItem.docLastEditor != null && mThumbnailItem.docLastEditor.length()!=0 )
			{
				mStrDocLastEditor 	= mThumbnailItem.docLastEditor;
			}
			
			Intent i = getActivity().getIntent();
			this.mDocType = i.getIntExtra( "key_current_file_doc_type", -1 );
			
			// For doc types 1, 2, 3 and 6, counts come from the intent. Page and word counts fall
			// back to the thumbnail item, and the other counts fall back to 0.
			if( mDocType == 1
					|| mDocType == 2
					|| mDocType == 3
					|| mDocType == 6 )
			{
				mDocPage = i.getIntExtra( "key_current_file_doc_page", mThumbnailItem.docPage );
				mDocWord = i.getIntExtra( "key_current_file_doc_words", mThumbnailItem.docWord );

				mDocCharNoSpace = i.getIntExtra( "key_current_file_doc_char_no_space", 0 );
				mDocCharspace = i.getIntExtra( "key_current_file_doc_char_space", 0 );
				mDocShort = i.getIntExtra( "key_current_file_doc_short", 0 );
				mDocLine = i.getIntExtra( "key_current_file_doc_line", 0 );
				mDocSelectWord = i.getIntExtra( "key_current_file_doc_select_word", 0 );
			}
			else
			{
				mDocPage 		= mThumbnailItem.docPage;
				mDocWord 		= mThumbnailItem.docWord;
			}

			
		}
	}
	/* (non-Javadoc)
	 * @see com.privenex.component.FileInfoViewFragment#setFileItem(java.lang.String)
	 */
	@Override
	protected void setFileItem(String strPath)
	{		
		if(false == mIsNewDoc)
		{
			super.setFileItem(strPath);
		}
		else
		{
			// When there is no '/', lastIndexOf gives -1 and substring(0) keeps the whole path;
			// "/sdcard/a.docx" gives "a.docx".
			int lastIndex 			= strPath.lastIndexOf( "/" );
			String strFileName 		= strPath.substring( lastIndex + 1 );
			
			FileListItem fileItem 	= new FileListItem();

			fileItem.isFolder 		= false;
			fileItem.type 			= 1;
			fileItem.setName(strFileName);
			fileItem.name 			= "";

			mFileItem 				= fileItem;
			
			mStrDocAuthor 			= getDefaultAuthor();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.privenex.component.FileInfoViewFragment#updateInfo()
	 */
	@Override
	protected void updateInfo()
	{		
		super.updateInfo();
		
		if(mIsNewDoc)
		{
			mModified.setText(this.getString(R.string.fm_property_no_save) + "\u00a0");
		}
		
		// The author row appears only when an author is known, and never for text files.
		if(mStrDocAuthor != null && mStrDocAuthor.length() != 0 && !mIsTxt)
		{
			//set author only when it has value
			mAuthor.setVisibility(View.VISIBLE);
			mAuthor.setText(mStrDocAuthor + "\u00a0");
			
			mArrTvTitle.add(mAuthor.getTitleView());
		}
		if( ! mIsTxt )
		{
			mTitle.setVisibility(View.VISIBLE);
			
			if(mStrDocTitle != null && mStrDocTitle.length() != 0 ){
				mTitle.setText(mStrDocTitle + "\u00a0");
			} else {
				mTitle.setText(getString(R.string.fm_property_empty) + "\u00a0");
			}
			
			mArrTvTitle.add(mTitle.getTitleView());
		}
		
		// When the last editor is unknown, the row shows the "not saved" string.
		if( ! mIsPdf && ! mIsTxt )
		{
			mModifiedBy.setVisibility(View.VISIBLE);
			
			if(mStrDocLastEditor != null && mStrDocLastEditor.length() != 0 ){
				mModifiedBy.setText(mStrDocLastEditor + "\u00a0");
			} else {
				mModifiedBy.setText(this.getString(R.string.fm_property_no_save) + "\u00a0");
			}
			
			mArrTvTitle.add(mModifiedBy.getTitleView());
		}
	}
	
	@Override
	protected void onChangeSize()
	{
		// Unsaved documents have no file on disk, so the size row shows the "not saved" string.
		if(false == mIsNewDoc)
			super.onChangeSize();
		else
			mSize.setText(this.getString(R.string.fm_property_no_save) + "\u00a0");
	}
	
	/**
	 * 신규 문서의 디폴트 Author값을 가져옴
	 */
	private String getDefaultAuthor()
	{
		return "User";
	}
	
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	public void setRequestCode(int requestCode)
	{
		mRequestCode = requestCode;
	}

	public int getRequestCode()
	{
		return mRequestCode;
	}
}
