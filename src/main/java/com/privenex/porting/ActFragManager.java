package com.privenex.porting;

import android.app.Activity;
import android.app.Fragment;

import java.util.ArrayList;

/**
 * Keeps track of the SDK's open screens: the document viewer fragment, the text editor, the slide
 * show and the activities that registered themselves (and how many of them are in the foreground).
 */
public class ActFragManager {
	private static final ActFragManager sInstance = new ActFragManager();

	private final ArrayList<Activity> mActivities = new ArrayList<>();
	private int mResumedCount;
	private Fragment mCurrentViewer;
	private Fragment mTextEditor;
	private Activity mSlideShow;

	public static ActFragManager getInstance() {
		return sInstance;
	}

	public Fragment getCurrentViewer() {
		return mCurrentViewer;
	}

	public void setCurrentViewer(Fragment viewer) {
		mCurrentViewer = viewer;
	}

	public boolean isCurrentViewer() {
		return mCurrentViewer != null;
	}

	/** Closes the viewer's activity. */
	public void finishCurrentViewer() {
		if (mCurrentViewer != null && mCurrentViewer.getActivity() != null)
			mCurrentViewer.getActivity().finish();
	}

	public Fragment getTextEditor() {
		return mTextEditor;
	}

	public void setTextEditor(Fragment editor) {
		mTextEditor = editor;
	}

	public Activity getSlideShow() {
		return mSlideShow;
	}

	public void setSlideShow(Activity slideShow) {
		mSlideShow = slideShow;
	}

	public synchronized void setCurrentActivity(Activity activity) {
		if (!mActivities.contains(activity))
			mActivities.add(activity);
	}

	public synchronized void removeCurrentActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/** Called by the SDK's activities on resume (true) and pause (false). */
	public synchronized void onActivityResumed(boolean resumed) {
		mResumedCount = Math.max(0, mResumedCount + (resumed ? 1 : -1));
	}

	/** The SDK's activities in the foreground. */
	public synchronized int getOfficeActivityCount() {
		return mResumedCount;
	}

	/** Finishes every registered activity, the viewer's and the slide show's included. */
	public void finishAllActivity() {
		ArrayList<Activity> all;
		synchronized (this) {
			all = new ArrayList<>(mActivities);
		}
		finishCurrentViewer();
		if (mSlideShow != null)
			mSlideShow.finish();
		if (mTextEditor != null && mTextEditor.getActivity() != null)
			mTextEditor.getActivity().finish();
		for (Activity activity : all)
			activity.finish();
	}

	/** Closes everything and forgets it. */
	public void removeAllActivity() {
		finishAllActivity();
		synchronized (this) {
			mActivities.clear();
		}
		mCurrentViewer = null;
		mTextEditor = null;
		mSlideShow = null;
	}
}
