/*
 * Holds the parameters for opening a document: open type and path, OLE and new-document flags, a
 * PPT template number, an auto-save test value and sync details such as ids, paths, service type,
 * update time and size. Values are filled through the nested Builder, either one setter at a time
 * or all at once from an Activity's launch Intent by getIntentInformation. The fields are
 * package-private with no getters, so only code in this package can read them.
 */
package com.privenex.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DocumentOpenInfo {
	/**
	 * The context given to the Builder; getIntentInformation sets it to the activity.
	 */
	Context mContext;

	/**
	 * Stays 0 if never set; getIntentInformation puts -1 here when the INTCMD extra is missing.
	 */
	int mOpenType;
	String mStrOpenPath;
	int mAutoSaveTest;
	int mNewPptTemplate;
	boolean mIsOLE;
	/* Sync Feature */
	String mSyncFileId;
	String mSyncFileTargetId;
	String mSyncFileStorageId;
	String mSyncFilePath;
	String mSyncAbsolutePath;
	int mSyncFileServiceType;
	long mSyncFileUpdatTime;
	long mSyncFileSize;
	String mSyncFileContentSrc;

	String mStrRelativeOpenPath;
	boolean mIsNewDocument;

	/**
	 * Every setter writes into the single instance made in the constructor and returns the builder
	 * for chaining, so fields left unset keep Java defaults of 0, false or null.
	 */
	public static class Builder {
		private DocumentOpenInfo info;

		public Builder(Context context) {
			info = new DocumentOpenInfo();
			info.mContext = context;
		}

		public Builder setOpenType(final int openType) {
			info.mOpenType = openType;
			return this;
		}

		public Builder setOpenPath(final String openPath) {
			info.mStrOpenPath = openPath;
			return this;
		}

		public Builder setRelativeOpenPath(final String path) {
			info.mStrRelativeOpenPath = path;
			return this;
		}

		public Builder setAutoSaveTest(final int autoSaveTest) {
			info.mAutoSaveTest = autoSaveTest;
			return this;
		}

		public Builder setIsOLE(final boolean isOLE) {
			info.mIsOLE = isOLE;
			return this;
		}

		public Builder setSyncFileId(final String syncFileId) {
			info.mSyncFileId = syncFileId;
			return this;
		}

		public Builder setSyncFileStorageId(final String syncFileStorageId) {
			info.mSyncFileStorageId = syncFileStorageId;
			return this;
		}

		public Builder setSyncFileTargetId(final String syncFileTargetId) {
			info.mSyncFileTargetId = syncFileTargetId;
			return this;
		}

		public Builder setSyncFilePath(final String syncFilePath) {
			info.mSyncFilePath = syncFilePath;
			return this;
		}

		public Builder setSyncAbsolutePath(final String syncAbsolutePath) {
			info.mSyncAbsolutePath = syncAbsolutePath;
			return this;
		}

		public Builder setSyncFileServiceType(final int syncFileServiceType) {
			info.mSyncFileServiceType = syncFileServiceType;
			return this;
		}

		public Builder setSyncFileContentSrc(final String syncFileContentSrc) {
			info.mSyncFileContentSrc = syncFileContentSrc;
			return this;
		}

		public Builder setSyncFileUpdateTime(final long syncFileUpdateTime) {
			info.mSyncFileUpdatTime = syncFileUpdateTime;
			return this;
		}

		public Builder setSyncFileSize(final long syncFileSize) {
			info.mSyncFileSize = syncFileSize;
			return this;
		}

		public Builder setNewPptTemplate(final int newpptTemplate) {
			info.mNewPptTemplate = newpptTemplate;
			return this;
		}

		public Builder setIsNewDocument(final boolean NewDocument) {
			info.mIsNewDocument = NewDocument;
			return this;
		}

		/**
		 * Returns that same instance rather than a copy, so setters called afterwards still change
		 * the object already handed out.
		 */
		public DocumentOpenInfo get() {
			return info;
		}

		/**
		 * Ignores this builder's own instance and builds a fresh one with the activity as context.
		 * The intent must carry extras, since getExtras is dereferenced directly. Missing values
		 * fall back as follows: no INTCMD gives open type -1, no key_sync_size gives size 0, no
		 * key_filename gives a null path, and no key_is_ole gives false.
		 */
		public DocumentOpenInfo getIntentInformation(Activity activity) {
			final Intent intent = activity.getIntent();

			return new Builder(activity).setOpenPath(intent.getExtras().getString("key_filename"))
					.setAutoSaveTest(intent.getIntExtra("key_auto_save_test", -1))
					.setIsOLE(intent.getExtras().getBoolean("key_is_ole"))
					.setOpenType(intent.getExtras().getInt("INTCMD", -1))
					.setSyncAbsolutePath(intent.getExtras().getString("key_sync_current_file"))
					.setSyncFilePath(intent.getExtras().getString("key_sync_file_path"))
					.setSyncFileServiceType(intent.getExtras().getInt("key_sync_service_type", -1))
					.setSyncFileStorageId(intent.getExtras().getString("key_sync_storage_id"))
					.setSyncFileTargetId(intent.getExtras().getString("key_sync_target_id"))
					.setSyncFileId(intent.getExtras().getString("key_sync_file_id"))
					.setSyncFileUpdateTime(intent.getExtras().getLong("key_sync_updatetime", 0))
					.setSyncFileContentSrc(intent.getExtras().getString("key_contentsrc"))
					.setSyncFileSize(intent.getExtras().getLong("key_sync_size", 0))
					.setNewPptTemplate(intent.getIntExtra("key_ppt_template", -1))
					.setRelativeOpenPath(intent.getStringExtra("key_new_file")).get();
		}

	}

}
