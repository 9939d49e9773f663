package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvInterface;

import java.io.File;

/**
 * Plays the selected video object of a document over the page, with playback controls.
 * Status: 0 no video, 1 ready, 2 playing, 3 stopped with its controls still shown.
 */
public class VideoFrameLayout extends FrameLayout {
	private static final int STATUS_NONE = 0, STATUS_PLAYING = 2, STATUS_STOPPED = 3;
	/** Past this size (document and video together) a video is linked instead of embedded. */
	private static final long MAX_EMBED_SIZE = 100L * 1024 * 1024;

	/** The document's modified flag before playing, since playing must not count as an edit. */
	public boolean m_bBackupDocModifiedFlag;
	private EvBaseEditorFragment mFragment;
	private VideoView mVideoView;
	private MediaController mController;
	private int mVideoStatus = STATUS_NONE;
	private boolean mbRepeat;

	public VideoFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean supportLinkedVideo(long docSize, String videoPath) {
		return videoPath != null && docSize + new File(videoPath).length() > MAX_EMBED_SIZE;
	}

	public void setFragment(EvBaseEditorFragment fragment) { mFragment = fragment; }

	public void setRepeatition(boolean bRepeat) { mbRepeat = bRepeat; }

	public int getVideoStatus() { return mVideoStatus; }

	public void setVideoStatus(int status) { mVideoStatus = status; }

	/** Plays the engine's selected video file; false when there is none to play. */
	public boolean onPlayVideo(int xPos, int yPos) {
		String path = EvInterface.getInterface().IGetVideoPath(false);
		if (path == null || !new File(path).isFile())
			return false;
		m_bBackupDocModifiedFlag = EvInterface.getInterface().IDocumentModified_Editor();
		removeVideo();
		mVideoView = new VideoView(getContext());
		mController = new MediaController(getContext());
		mController.setAnchorView(mVideoView);
		mVideoView.setMediaController(mController);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(mbRepeat);
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mFragment != null)
					mFragment.onStopVideo();
				else
					onStopVideo();
			}
		});
		addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setVisibility(VISIBLE);
		mVideoView.setVideoPath(path);
		mVideoView.start();
		mVideoStatus = STATUS_PLAYING;
		return true;
	}

	/** Stops playing and takes the video and its controls away. */
	public void onStopVideo() {
		removeVideo();
		mVideoStatus = STATUS_NONE;
		setVisibility(GONE);
	}

	/** Stops playing but leaves the video and its controls on screen. */
	public void onStopVideoWithOutRemoveCtrl() {
		if (mVideoView != null)
			mVideoView.pause();
		mVideoStatus = STATUS_STOPPED;
	}

	public void onDestroy() {
		onStopVideo();
		mFragment = null;
	}

	private void removeVideo() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mController.hide();
			removeView(mVideoView);
			mVideoView = null;
			mController = null;
		}
	}
}
