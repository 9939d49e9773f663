/*
 * Plays one live wallpaper video muted and looped in full screen. On request it downloads the
 * video into the app's files folder and hands it to Utils.setWallpager. The item arrives as a
 * Serializable LiveWall extra under "live_wall", and its relative video path is joined to
 * API_Live.baseUrl() for both streaming and downloading. A locked item needs the "premium"
 * preference or a completed rewarded ad before beginSetWallpaper runs; the ad result comes back
 * through the RewardListener callbacks. The isDownloading flag blocks further requests while a
 * download runs.
 */
package com.tallator.video;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.privenex.polarisoffice6.R;
import com.renterix.config.AdsTask;
import com.renterix.config.RewardListener;
import com.tallator.view.activity.PremiumActivity;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;

/**
 * Implements RewardListener because it passes itself to the ad task, which reports the rewarded-ad
 * outcome back here.
 */
public class DetailLiveWallActivity extends AppCompatActivity implements RewardListener {
    private PlayerView playerView;
    private ImageView imgBack;
    private LinearLayout llSetLiveWall;
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * True from the start of initDownload until that download completes or fails; the
     * set-wallpaper button checks it first.
     */
    private boolean isDownloading = false;
    private SmoothProgressBar progressBar;
    private ProgressBar pbLoading;
    private TextView tvName;
    private LiveWall liveWall;
    private RelativeLayout rlAds;
    private AdsTask adsTask;
    private ImageView imgLock;
    /**
     * Read by initEXO: any value other than C.INDEX_UNSET makes it seek to this window and to
     * playbackPosition before preparing.
     */
    private int currentWindow;
    private int playbackPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detai_live_wall);
        // Hides the status bar while this screen is shown.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        playerView = findViewById(R.id.player_view);
        llSetLiveWall = findViewById(R.id.ll_set_live_wall);
        imgBack = findViewById(R.id.img_back);
        progressBar = findViewById(R.id.progress);
        pbLoading = findViewById(R.id.pb_loading);
        tvName = findViewById(R.id.tv_name);
        imgLock = findViewById(R.id.img_lock);

        // The ads layout id comes from another module's R class. The banner is loaded into it here
        // and removed in onRestart once premium is set.
        rlAds = findViewById(com.tallator.pdfviewer.pdfeditor.R.id.rl_ads);
        adsTask = AdsTask.getInstance(this);
        adsTask.loadBannerAdsFacebook(rlAds);

        // Runs on every onCreate, initializing the downloader with 30-second connect and read
        // timeouts before any download can start.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30000)
                .setConnectTimeout(30000)
                .build();
        PRDownloader.initialize(getApplicationContext(), config);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llSetLiveWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of checks: a running download blocks everything. Otherwise, a locked item
                // without the "premium" flag shows the choice dialog, and every other case goes
                // straight to beginSetWallpaper.
                if (!isDownloading) {
                    if (liveWall.isLock()) {
                        // The preferences file is named by the app_name string; onRestart reads
                        // the same file and key.
                        if (!getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE).getBoolean("premium", false)) {
                            askOptionUseTool();
                        } else {
                            beginSetWallpaper();
                        }
                    } else {
                        beginSetWallpaper();
                    }
                } else {
                    Toast.makeText(DetailLiveWallActivity.this, "Please wait, we are loading this item", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Read before any click can be handled, so liveWall is set when the button handler runs. A
        // missing extra makes getName throw NullPointerException.
        liveWall = (LiveWall) getIntent().getSerializableExtra("live_wall");
        tvName.setText(liveWall.getName());
        if (liveWall.isLock()) {
            imgLock.setVisibility(View.VISIBLE);
        } else
            imgLock.setVisibility(View.GONE);

        // Must come after the liveWall assignment, because initEXO builds the stream address from
        // it.
        initEXO();
    }

    /**
     * Creates the player, attaches it to playerView and starts streaming the wallpaper muted,
     * looping the single item and cropped to fill the view.
     */
    public void initEXO() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
        simpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Hides the spinner only once the player has data and is set to play. Buffering
                // again later does not bring it back.
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    pbLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Playback errors are only logged, so the spinner stays visible.
                Log.e("bvh", "error player: " + error.getMessage());
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        playerView.requestFocus();
        playerView.setPlayer(simpleExoPlayer);
        // Volume 0 keeps the preview silent.
        simpleExoPlayer.setVolume(0);

        //video
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        String applicationInfo = "applicationInfo.getAppName()";
        String userAgent = Util.getUserAgent(this, applicationInfo);
        // The last argument allows redirects between http and https. The null listener means no
        // transfer events are reported.
        DefaultHttpDataSourceFactory renderDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true);
        // Wraps the HTTP factory so that non-network URIs, such as files or assets, are handled as
        // well.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, null, renderDataSourceFactory);
        // For a video path "v/a.mp4", the stream URL is the base address followed directly by
        // "v/a.mp4", so the base must end with a slash.
        String videoUrl = API_Live.baseUrl() + liveWall.getVideo();
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), dataSourceFactory, extractorsFactory, null, null);
        // C.INDEX_UNSET is -1, so any other window index counts as a saved position.
        boolean haveResumePosition = currentWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            simpleExoPlayer.seekTo(currentWindow, playbackPosition);
        }
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // resetPosition is the inverse of haveResumePosition, so the earlier seekTo survives
        // preparation. resetState false keeps other player state.
        simpleExoPlayer.prepare(extractorMediaSource, !haveResumePosition, false);
        // REPEAT_MODE_ONE loops the single video the way a live wallpaper plays.
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * Downloads url into folder/name and, on success, passes fullPath to Utils.setWallpager.
     * fullPath must equal folder plus name, or the downloaded file is not the one set.
     */
    public void initDownload(String url, String folder, String name, String fullPath) {
        // Set before the request is queued, so a second tap shows the wait message instead of
        // starting another download.
        isDownloading = true;
        PRDownloader.download(url, folder, name)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // The bar only reacts to start and pause; progress events are ignored, so
                        // no percentage is shown.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        progressBar.setVisibility(View.GONE);
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        progressBar.setVisibility(View.GONE);
                        Utils.setWallpager(DetailLiveWallActivity.this, new File(fullPath), false);
                        // Clearing the flag lets the button work again. The file now exists, so
                        // the next tap skips the download.
                        isDownloading = false;
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(DetailLiveWallActivity.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
                        // Failure also clears the flag so the user can retry.
                        isDownloading = false;
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in initEXO, which onCreate always runs.
        simpleExoPlayer.release();
    }

    /**
     * Shows the locked-item dialog with three choices: cancel, watch a rewarded ad, or open
     * PremiumActivity. Only the ad choice leads back to setting the wallpaper, through
     * onRewardEarned.
     */
    public void askOptionUseTool() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_ask_option);
        dialog.show();
        RelativeLayout llSeeAds = dialog.findViewById(R.id.ll_see_ads);
        RelativeLayout llUS = dialog.findViewById(R.id.ll_premium);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        llSeeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(DetailLiveWallActivity.this, "please wait, loading ads", Toast.LENGTH_SHORT).show();
                // The dialog is dismissed before the ad is requested so it does not linger behind
                // the ad.
                dialog.dismiss();
                adsTask.showRewardFacebook(DetailLiveWallActivity.this);
            }
        });
        llUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailLiveWallActivity.this, PremiumActivity.class);
                // The dialog stays open. After returning, onRestart rechecks the premium flag for
                // the banner, and the next tap on the button rechecks it for this item.
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRewardEarned() {
        beginSetWallpaper();
    }

    @Override
    public void onRewardCancel() {
        Toast.makeText(this, "please do not cancel ads", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardError() {
        Toast.makeText(this, "Error load ads, try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the cached copy in files/live_wall when it exists and otherwise downloads it there;
     * either way the file ends up in Utils.setWallpager.
     */
    public void beginSetWallpaper() {
        // Rejects names whose file would resolve outside live_wall. For example, a name of "../x"
        // gives a canonical path above the folder, so the method returns without any message.
        if (!isInsideFolder(new File(getFilesDir(), "live_wall"), liveWall.getName() + ".mp4")) {
            return;
        }
        String path = getFilesDir().getAbsolutePath() + "/live_wall/" + liveWall.getName() + ".mp4";
        if (new File(path).exists()) {
            Utils.setWallpager(DetailLiveWallActivity.this, new File(path), false);
        } else {
            String folder = getFilesDir().getAbsolutePath() + "/live_wall/";
            String url = API_Live.baseUrl() + liveWall.getVideo();
            String name = liveWall.getName() + ".mp4";
            // folder now holds the full file path passed as fullPath, while the directory argument
            // is rebuilt for the download call.
            folder += name;
            initDownload(url, getFilesDir().getAbsolutePath() + "/live_wall/", name, folder);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops a sibling such as live_wall2 from matching live_wall. Any IOException from resolving
     * counts as outside.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Premium can be bought on PremiumActivity while this screen is stopped; once the flag is
        // set, the banner views are removed on return.
        if (getSharedPreferences(getString(com.wang.avi.R.string.app_name), MODE_PRIVATE).getBoolean("premium", false))
            rlAds.removeAllViews();
        // Resumes the loop that onStop paused.
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback while the screen is hidden. The player is kept for onRestart and
        // released only in onDestroy.
        simpleExoPlayer.setPlayWhenReady(false);
    }
}
