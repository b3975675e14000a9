/*
 * Shows a splash video on a SurfaceView while a background thread refills the image and sound
 * caches, then opens the activity supplied through setBase. setBase must run before onCreate,
 * because onCreate and onResume call the purchase and ad helpers it stores. The screens are held
 * in step by CountDownLatches. mLatch covers the purchase helper's setup and is waited on for up
 * to 5 s. mSplashVideo covers the end or failure of the video and is waited on for up to 20 s.
 * mInterstitialAd tells the ad flow that loading is done. If mInterstitialAd is still null when
 * loading ends, the loader thread opens the next screen itself. Otherwise the ad callbacks or the
 * onResume thread do it.
 */
package com.cytano.kidapps.global.kidsgamecore.main;

import static com.cytano.kidapps.global.utils.LogUtils.LOGD;
import static com.cytano.kidapps.global.utils.manager.SettingsHelper.getId;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.cytano.kidapps.global.kidsgamecore.dialog.AlertMessageDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.SettingsDialog;
import com.cytano.kidapps.global.kidsgamecore.dialog.VoiceRecorderDialog;
import com.cytano.kidapps.global.kidsgamecore.game.GameLogic;
import com.cytano.kidapps.global.kidsgamecore.game.GameSettings;
import com.cytano.kidapps.global.kidsgamecore.mainmenu.MainScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.secondmenu.SecondMenuScreenActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivity;
import com.cytano.kidapps.global.kidsgamecore.smallslider.SmallSliderMenuActivity;
import com.cytano.kidapps.global.utils.AdvHelper;
import com.cytano.kidapps.global.utils.NotificationsUtils;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.interfaces.IAdvHelper;
import com.cytano.kidapps.global.utils.interfaces.IBaseActivity;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseDialog;
import com.cytano.kidapps.global.utils.interfaces.IPurchaseHelper;
import com.cytano.kidapps.global.utils.interfaces.PurchaseSKU;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.manager.SoundsGameHelper;
import com.cytano.kidapps.global.utils.manager.SoundsManager;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own player listener and surface callback, so playSplashVideo registers
 * `this` for every MediaPlayer event and the holder callback.
 */
public class SplashActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener {
    private MediaPlayer mMediaPlayer;
    private SurfaceView mPreview;
    private SurfaceHolder mHolder;
    /**
     * False while the loader runs. It is set true just before the loader waits on the video, and
     * from then on onCompletion and finishVideo no longer show the progress bar.
     */
    private Boolean hasFinished = false;
    /**
     * True only between surfaceCreated and surfaceDestroyed. playSplashVideo and the onPrepared
     * thread do nothing while it is false.
     */
    private Boolean mIsReadySurface = false;
    /**
     * Video size scaled to the screen width in onVideoSizeChanged, then applied to the holder in
     * startVideoPlayback.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    private ProgressBar mProgressBar;
    /**
     * Created with a count of 1 in prepareVideoHolder, before the loader starts. It is released by
     * onCompletion or finishVideo, and the loader waits on it for at most 20 s.
     */
    private CountDownLatch mSplashVideo;
    /**
     * Stays null unless an ad path or the paid-build thread in onResume creates it. When it is
     * non-null, the loader counts it down instead of opening the next screen.
     */
    private CountDownLatch mInterstitialAd;
    /**
     * Created only when purchase data must be refreshed (preparePurchase) or on Amazon free builds
     * (onResume). The helper callback releases it, and the loader waits on it for at most 5 s.
     */
    private CountDownLatch mLatch;
    /**
     * Released once, by the first onVideoSizeChanged with a non-zero size. The thread started in
     * onPrepared blocks on it so that playback starts only after the scaled size is known.
     */
    private CountDownLatch mMediaReady = new CountDownLatch(1);
    /**
     * Set when the cache cannot be initialised or its size cannot be saved. The loader then
     * returns without opening the next screen.
     */
    private Boolean isBlock = false;
    private IAdvHelper mAdMobHelper;
    private IPurchaseHelper mPurchaseHelper;
    private IBaseActivity baseActivity;
    private IPurchaseDialog mPurchaseDialog;
    private Boolean isLoadedInterstitial = false;
    /**
     * Ensures that onResume starts its ad or next-screen thread only on the first resume.
     */
    private Boolean isSetupedInterstitial = false;
    private Boolean isStartedVideo = false;
    /**
     * Written by the loader thread once loading and all waits are done, and polled by the ad
     * threads in 5 s steps. volatile makes the write visible to those threads.
     */
    private volatile boolean isEnd;
    private static Context context;
    /**
     * firstOpen forces this to true for the whole splash, so the ad flow waits for loading instead
     * of showing an ad. onDestroy then replaces it with the real first-launch result.
     */
    public static boolean isFirstOpening;
    /**
     * Holds whether the preferences showed a first launch.
     */
    public static boolean showDialog = false;
    private Class<?> mNextActivity;

    @Override
    protected void onStart() {
        super.onStart();
        FlurryHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryHelper.onStop(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stores the purchase helper, purchase dialog, ad helper and target activity that every later
     * lifecycle step uses. Nothing else in this class assigns those fields.
     */
    public void setBase(IBaseActivity base) {
        baseActivity = base;
        mPurchaseHelper = base.getPurchaseHelper();
        mPurchaseDialog = base.getPurchaseDialog();
        mAdMobHelper = base.getAdvHelper();
        mNextActivity = base.getNextActivity();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Notifications and analytics mode are set up before super.onCreate. Caches are emptied
        // before the loader starts refilling them.
        NotificationsUtils.getInstance(this);
        FlurryHelper.setMode();
        super.onCreate(savedInstanceState);
        clearResources();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getAttributes().format = PixelFormat.RGBA_8888;
        // The layout and the views are looked up by resource name through getId rather than
        // through generated constants.
        setContentView(getId("R.layout.activity_splash", this));
        // Registers the surface callback and creates mSplashVideo before the loader thread starts,
        // so the loader's non-null check at the video wait passes.
        prepareVideoHolder();

        mProgressBar = (ProgressBar) findViewById(getId("R.id.progressbar", this));
        mProgressBar.bringToFront();
        // The bar's maximum is 353 or 553 depending on SUB_SPLASH. Each cache loader advances it,
        // and the loader's final step sets it to 350 or 550.
        mProgressBar.setMax(ConfigurationAPP.SUB_SPLASH() ? 353 : 553);
        // Runs before the loader starts, so that a needed mLatch already exists when the loader
        // reaches its 5 s wait.
        preparePurchase();

        getHashKey();
        // The return value is discarded.
        ConfigurationAPP.IS_AMAZON();
        FlurryHelper.startLoadingImages();
        IntentLauncher launcher = new IntentLauncher();
        launcher.start();

        FlurryHelper.addLog("Splash", "Showed");
        // Must run before the ad request below, because it sets isFirstOpening, which the ad
        // callbacks read.
        firstOpen();
        // True only for a free, non-Amazon build where the ad-removal SKU has not been bought.
        Boolean besplatnaya = !ConfigurationAPP.IS_AMAZON() && ConfigurationAPP.IS_FREE_APP() && !mPurchaseHelper
                .isBoughtSku(PurchaseSKU.getSkuAdRemoval());
        // For such builds, and in China mode, the latch is created and an interstitial is
        // requested. The loader will then count the latch down rather than open the next screen
        // itself.
        if (besplatnaya  || ConfigurationAPP.IS_CHINA_MODE()) {
            mInterstitialAd = new CountDownLatch(1);
            Log.d("splash", "load 1");

            loadInterstitial(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Restores the real first-launch flag for later screens, undoing the forced true set in
        // firstOpen.
        isFirstOpening = showDialog;
        PurchaseActivity activity = new PurchaseActivity();
        activity.destroyAllImages(getId("R.id.splashScreen", this), this);
        super.onDestroy();
        // Frees the purchase helper and the player after super.onDestroy, then records that the
        // splash ended.
        mPurchaseHelper.OnDestroy();
        releaseMediaPlayer();
        FlurryHelper.setUnnormalTerminatedSplashScreen();
    }

//////////// VIDEO
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Starts building the player as soon as a surface exists, because setDisplay needs a valid
     * holder.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsReadySurface = true;
        playSplashVideo();
    }

    /**
     * Clearing the flag stops a pending onPrepared thread from starting playback. notifyAll wakes
     * any thread waiting on this activity's monitor.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsReadySurface = false;
        synchronized (this) {
            notifyAll();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d("splash", "onVideoSizeChanged");
        LOGD("MediaPlayer", "onVideoSizeChanged VIDEO SIZE: width:" + width + " height:" + height);
        // The scale factor k is the screen width divided by the video width. For example, a
        // 1080-wide screen and a 540x360 video give k = 2.0, so the size becomes 1080x720. A zero
        // dimension is ignored, so the latch stays closed.
        if (width != 0 && height != 0) {
            Point screenSize = BitmapHelper.getScreenSize(this);
            float k = screenSize.x / (float) width;
            mVideoWidth = (int) (width * k);
            mVideoHeight = (int) (height * k);
            Log.d("splash", "mMediaReady.countDown()");
            mMediaReady.countDown();
        }
    }

    // Called when the media file is ready for playback.
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The wait runs on its own thread because await blocks. If the surface is gone when this
        // callback fires, playback is never started here.
        new Thread(new Runnable() {
            public void run() {
                if (mIsReadySurface) {
                    Log.d("splash", "211");
                    try {
                        mMediaReady.await();
                        Log.d("splash", "215");
                    } catch (Exception e) {
                        Log.d("splash", "217");
                        e.printStackTrace();
                    }
                    Log.d("splash", "221");

                    // Playback and the holder resize are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            startVideoPlayback();
                        }
                    });
                }
            }
        }).start();
    }

    public void showProgressBar() {
        LOGD("showProgressBar", "showProgressBar 3");
        // bringToFront keeps the bar drawn above the video surface.
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.bringToFront();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // Holds the last frame for 2 s before the loader is allowed past its video wait.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            FlurryHelper.addError(SplashActivity.class.getName() + " ::onCompletion()", e.getMessage(), e);
        }
        // Releasing the latch lets the loader continue. The bar is shown only while loading is
        // still in progress.
        mSplashVideo.countDown();
        if (!hasFinished) {
            LOGD("Video", "onCompletion 3");
            showProgressBar();
        }
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    //////////// END VIDEO
    private void preparePurchase() {
        // Only free or China builds, and only when the helper reports that an update is needed.
        // The loader caps its wait for the helper callback at 5 s.
        if (ConfigurationAPP.IS_FREE_APP() || ConfigurationAPP.IS_CHINA_MODE()) {
            boolean isNeedUpdate = mPurchaseHelper.isNeedUpdate();
            if (isNeedUpdate) {
                mLatch = new CountDownLatch(1);
                mPurchaseHelper.onCreate(this, new Runnable() {
                    @Override
                    public void run() {
                        mLatch.countDown();
                    }
                }, true);
            }

        }
    }

    private void prepareVideoHolder() {
        mPreview = (SurfaceView) findViewById(getId("R.id.surface", this));
        mHolder = mPreview.getHolder();
        mHolder.addCallback(this);
        // Push-buffer type is what a MediaPlayer surface needed on older Android versions. Newer
        // versions ignore setType.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSplashVideo = new CountDownLatch(1);
    }

    /**
     * Fallback when the video cannot play. It shows the static splash view, frees the player, and
     * releases mSplashVideo so that the loader does not sit out the full 20 s.
     */
    private void finishVideo() {
        findViewById(getId("R.id.splashscreen", this)).setVisibility(View.VISIBLE);
        isStartedVideo = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mSplashVideo.countDown();
        if (!hasFinished) {
            showProgressBar();
        }
    }

    private void playSplashVideo() {
        try {
            if (mIsReadySurface) {
                // A player left from an earlier surface is reset and released before a new one is
                // built.
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }

                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnInfoListener(this);
                mMediaPlayer.setOnErrorListener(this);

                // The video is an uncompressed asset inside the APK, so it is addressed by
                // descriptor, start offset and length.
                AssetFileDescriptor d = getAssets().openFd("splash.3gp");
                try {
                    mMediaPlayer.setDataSource(d.getFileDescriptor(), d.getStartOffset(), d.getLength());
                } finally {
                    // The player keeps its own copy of the descriptor.
                    d.close();
                }

                mMediaPlayer.setDisplay(mHolder);

                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                mMediaPlayer.setOnVideoSizeChangedListener(this);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() is synchronous. Any exception on the way, such as a missing asset,
                // goes to finishVideo.
                mMediaPlayer.prepare();
            }
        } catch (Exception e) {
            finishVideo();
        }
    }

    @SuppressWarnings("unused")
    private void getHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, and Base64.DEFAULT appends a line break.
                // The hash of each signing certificate is only logged.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("Game", "MY KEY HASH: " + sign + " Package:" + getPackageName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            FlurryHelper.addError(SplashActivity.class.getName() + " ::getHashKey()", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            FlurryHelper.addError(SplashActivity.class.getName() + " ::getHashKey()", e.getMessage(), e);
        }
    }

    private void clearResources() {
        // Empties the sound helper and both cache levels so that the loader starts from nothing.
        SoundsGameHelper.getInstance().clearAll();
        CacheUtil.getInstance().clearMemCache();
        CacheUtil.clear();
    }

    /**
     * Called from both the loader thread and onDestroy. The null check turns a second call into a
     * no-op.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @SuppressWarnings("unused")
    @SuppressLint({"SourceLockedOrientationActivity", "NewApi"})
    @Override
    protected void onResume() {
        super.onResume();
        // Settings and the purchase helper's activity are refreshed on every resume.
        SettingsHelper.initConfig(this);
        NotificationsUtils.getInstance(this);


        mPurchaseHelper.setActivity(this);
        // Amazon free builds refresh purchases here, with a new mLatch. On the first resume only,
        // they also request an interstitial from a new thread.
        if (ConfigurationAPP.IS_FREE_APP()) {
            if (ConfigurationAPP.IS_AMAZON()) {
                mLatch = new CountDownLatch(1);
                mPurchaseHelper.onResume(new Runnable() {
                    @Override
                    public void run() {
                        mLatch.countDown();
                    }
                }, true);
                if (!isSetupedInterstitial) {
                    Runnable startInterstialad = new Runnable() {
                        @Override
                        public void run() {
                            mInterstitialAd = new CountDownLatch(1);
                            loadInterstitial(SplashActivity.this);
                        }
                    };
                    new Thread(startInterstialad).start();
                    isSetupedInterstitial = true;
                }
            }
        }
        if (!ConfigurationAPP.IS_FREE_APP() && !ConfigurationAPP.IS_CHINA_MODE() && !isSetupedInterstitial) {
            // Paid, non-China builds only. The thread creates its own latch and waits on it with
            // no timeout before opening the next screen. It is started on the first resume only.
            isSetupedInterstitial = true;
            Runnable startNextActivity = new Runnable() {
                @Override
                public void run() {

                    mInterstitialAd = new CountDownLatch(1);
                    try {
                        Log.d("123", "new CountDownLatch and await");

                        mInterstitialAd.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }


                    // Runs once the loader counts this latch down. The next screen is started from
                    // this background thread.
                    Intent intent = new Intent(SplashActivity.this, mNextActivity);
                    startActivity(intent);
                    finish();
                    System.gc();
                }
            };
            new Thread(startNextActivity).start();
        }
    }

    /**
     * Applies the scaled size to the surface. If the player has already been released, it builds a
     * new one instead of starting.
     */
    private void startVideoPlayback() {
        isStartedVideo = true;
        mHolder.setFixedSize(mVideoWidth, mVideoHeight);
        LOGD("MediaPlayer", "VIDEO SIZE: mVideoWidth:" + mVideoWidth + " mVideoHeight:" + mVideoHeight);
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        } else {
            playSplashVideo();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Maps a known info code to its constant name for the log. Unknown codes stay numeric.
        // Returning false marks the event as not handled.
        String message = what + "";
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                message = "MEDIA_INFO_BAD_INTERLEAVING";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                message = "MEDIA_INFO_VIDEO_RENDERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                message = "MEDIA_INFO_VIDEO_TRACK_LAGGING";
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                message = "MEDIA_INFO_NOT_SEEKABLE";
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                message = "MEDIA_INFO_METADATA_UPDATE";
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                message = "MEDIA_INFO_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                message = "MEDIA_INFO_BUFFERING_START";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                message = "MEDIA_INFO_BUFFERING_END";
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                message = "MEDIA_INFO_SUBTITLE_TIMED_OUT";
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                message = "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
                break;

            default:
                break;
        }

        LOGD("MediaPlayer", "onInfo, " + "what:" + message + " extra:" + extra);
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Error and extra codes are named for the log the same way. Every error, known or not,
        // ends the video through finishVideo.
        String message = what + "";
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                message = "MEDIA_ERROR_SERVER_DIED";
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                message = "MEDIA_ERROR_UNKNOWN";
                break;
        }

        String extraMessage = extra + "";
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                extraMessage = "MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                extraMessage = "MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                extraMessage = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                extraMessage = "MEDIA_ERROR_TIMED_OUT";
                break;
        }
        finishVideo();

        LOGD("MediaPlayer", "onError, " + "what:" + message + " extra:" + extraMessage);
        return false;
    }

    /**
     * Fills every cache in a fixed order and passes the progress bar to each loader so it can
     * advance it. It then waits on the purchase and video latches and decides who opens the next
     * screen.
     */
    private class IntentLauncher extends Thread {
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        public void run() {
            Activity activity = SplashActivity.this;
            try {
                // Reset here so that the video callbacks show the bar while loading runs.
                hasFinished = false;

                // If the cache cannot be initialised, the thread stops here. isEnd is never set
                // and the next screen is not opened.
                if (!CacheUtil.getInstance()
                        .init(activity)) {
                    isBlock = true;
                    return;
                }

                GameSettings.loadSettings(activity);
                MainScreenActivity.setImageToCache(activity, mProgressBar);
                System.gc();
                SecondMenuScreenActivity.setImageToCache(activity, mProgressBar);
                SecondMenuScreenActivity.setImageToMemory(mProgressBar, activity);
                SmallSliderMenuActivity.setImageToCache(activity, mProgressBar);

                if (ConfigurationAPP.IS_HAVE_RECORDER()) {
                    VoiceRecorderDialog.setImageToCache(activity, mProgressBar);
                }
                mPurchaseDialog.setImageToCache(activity, mProgressBar);
                SettingsDialog.setImageToCache(activity, mProgressBar);
                SliderMenuActivity.setImageToCache(activity, mProgressBar);
                GameLogic.setImageToCache(activity, mProgressBar, 1, ConfigurationAPP.SUB_SPLASH() ? 5 : 20);
                AlertMessageDialog.setImageToCache(activity, mProgressBar);

                SoundsManager soundManager = new SoundsManager(SplashActivity.this);
                soundManager.loadMainSounds(mProgressBar);

                LOGD("Game", "Amount of elements:" + CacheUtil.getInstance().getImageCount());
                // A failed save of the cache size also blocks the splash, with the same early
                // return.
                boolean completedImagesCashe = CacheUtil.getInstance().saveCurrentCacheSize(activity);
                if (!completedImagesCashe) {
                    isBlock = true;
                    return;
                }
                System.gc();
                FlurryHelper.endLoadingImages();

                // mLatch is non-null only if preparePurchase or onResume created it. The wait
                // gives up after 5 s.
                if (mLatch != null) {
                    Log.d("MAP_GAME", "mLatch.await(5, TimeUnit.SECONDS)");
                    mLatch.await(5, TimeUnit.SECONDS);
                    Log.d("MAP_GAME", " GO mLatch.await(5, TimeUnit.SECONDS)");
                }
                if (mSplashVideo != null) {
                    // Set before the wait, so a video that ends now does not bring the bar back.
                    hasFinished = true;
                    Log.d("MAP_GAME", "mSplashVideo.await(20, TimeUnit.SECONDS);");
                    mSplashVideo.await(20, TimeUnit.SECONDS);
                    Log.d("MAP_GAME", "GO mSplashVideo.await(20, TimeUnit.SECONDS);");
                }
                releaseMediaPlayer();
                System.gc();
            } catch (Exception e) {
                FlurryHelper.addError(SplashActivity.class.getName() + " ::IntentLauncher::run()", e.getMessage(), e);

                CacheUtil.getInstance().terminalAlertMsg(SplashActivity.this.getParent());
                if (activity != null) {
                    CacheUtil.getInstance().terminalAlertMsg(activity);
                }
                return;
            }
            // From here on, the polling loops in loadInterstitial and the onResume thread see
            // loading as done within one 5 s step.
            isEnd = true;
            FlurryHelper.setFinishSplashScreen();
            Log.d("splash", " mInterstitialAd.countDown();");
            // When an ad flow exists, the UI thread fills the bar to 350 or 550 and releases the
            // latch. Opening the next screen is left to the thread waiting on that latch.
            if (mInterstitialAd != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressBar();
                        mProgressBar.setProgress(ConfigurationAPP.SUB_SPLASH() ? 350 : 550);
                        mInterstitialAd.countDown();
                    }
                });
            } else if (mInterstitialAd == null) {

                // With no ad flow, the next screen is opened directly from this thread.
                Log.d("intent", "mInterstitialAd == null ");
                // Go to the selected activity.
                Intent intent = new Intent(SplashActivity.this, mNextActivity);
                activity.startActivity(intent);
                activity.finish();
                System.gc();
                return;
            }
            if (!isFirstOpening && mInterstitialAd == null) {

                Log.d("intent", "!isFirstOpening && mInterstitialAd == null");
                // Go to the selected activity.
                Intent intent = new Intent(SplashActivity.this, mNextActivity);
                activity.startActivity(intent);
                activity.finish();
                System.gc();
            }
            System.gc();
        }
    }

    /**
     * Left empty so that the back key cannot leave the splash.
     */
    @Override
    public void onBackPressed() {

    }

    private void firstOpen() {
        SharedPreferences sharedPref;
        // The preferences file is named after the package. An empty default means the key has
        // never been written.
        sharedPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        String name = sharedPref.getString("firstOpening", "");

        if (name.equals("")) {
            // On a real first launch the ad view is hidden and the marker is written with commit,
            // so it is saved before the call returns.
            mAdMobHelper.hideAdView();
            isFirstOpening = true;
            AdvHelper.firstOpening = true;
            SharedPreferences.Editor ed = sharedPref.edit();
            ed.putString("firstOpening", "not first");
            ed.commit();
        } else {
            isFirstOpening = false;
            AdvHelper.firstOpening = false;
        }
        Log.d("myLogs","isFirstOpening " + isFirstOpening);
        // showDialog keeps the real result. isFirstOpening is then forced true for the splash, and
        // onDestroy restores it.
        showDialog = isFirstOpening;
        isFirstOpening = true;
    }


    /**
     * Requests an interstitial with two callbacks. On load, a thread waits for loading to end,
     * then on the UI thread either shows the ad or opens the next screen. On close, a thread polls
     * isEnd and then opens the next screen.
     */
    public  void  loadInterstitial(final  Activity activity) {
        Runnable loadedCompleted = new Runnable() {
            @Override
            public void run() {
                Log.d("splash", "loadedCompleted");

                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Log.d("splash", "await");
                            // Gives the loader up to 5 s to release the latch before the UI step
                            // below runs. When that step would wait for the loader, the wait is
                            // made here instead, in steps of up to 5 s, off the UI thread.
                            mInterstitialAd.await(5, TimeUnit.SECONDS);
                            while (isFirstOpening && !isEnd) {
                                mInterstitialAd.await(5, TimeUnit.SECONDS);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The ad is shown only when isFirstOpening is false. Otherwise the
                                // next screen opens once isEnd is true.
                                if (!isFirstOpening) {
                                    mAdMobHelper.showInterstitialAd();
                                } else {
                                    if (isEnd) {
                                        // Go to the selected activity.
                                        Intent intent = new Intent(SplashActivity.this, mNextActivity);
                                        activity.startActivity(intent);
                                        activity.finish();
                                        System.gc();
                                    } else {
                                        try {
                                            Log.d("MAP_GAME", " closedTheAdvs mInterstitialAd.await()");
                                            // The thread above has waited for the loader, so
                                            // this loop does not hold the UI thread.
                                            while (!isEnd) {
                                                Log.d("intent", "wait 5 sek");
                                                mInterstitialAd.await(5, TimeUnit.SECONDS);
                                            }
                                            // Go to the selected activity.
                                            Intent intent = new Intent(SplashActivity.this, mNextActivity);
                                            activity.startActivity(intent);
                                            activity.finish();
                                            System.gc();
                                            Log.d("MAP_GAME", "GO closedTheAdvs mInterstitialAd.await()");
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            }
                        });

                    }
                }).start();



            }
        };
        // After the ad is closed, this thread polls isEnd every 5 s until loading is done, then
        // opens the target activity and finishes the splash.
        Runnable closedTheAdvs = new Runnable() {
            @Override
            public void run() {
                Log.d("splash", "closedTheAdvs");
                new Thread(new Runnable() {
                    public void run() {
                        if (!isEnd) {
                            try {
                                Log.d("MAP_GAME", " closedTheAdvs mInterstitialAd.await()");
                                while (!isEnd) {
                                    Log.d("intent", "wait 5 sek");
                                    mInterstitialAd.await(5, TimeUnit.SECONDS);
                                }
                                Log.d("MAP_GAME", "GO closedTheAdvs mInterstitialAd.await()");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent intent = new Intent(SplashActivity.this, mNextActivity);
                        activity.startActivity(intent);
                        activity.finish();
                        System.gc();
                    }
                }).start();
            }
        };
        // The helper invokes the first callback when the ad has loaded and the second when it has
        // been closed.
        mAdMobHelper.loadInterstitialAd(loadedCompleted, closedTheAdvs);
    }
}
