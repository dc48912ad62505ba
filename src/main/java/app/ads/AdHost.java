/*
 * Creates and drives full-screen overlay ads (a bottom banner, randomly chosen template inserts
 * and a native splash with a skip countdown), plus SDK interstitials, reward videos and an
 * age-rating badge, all picked by remotely loaded ConfigManager settings. initAds must run first:
 * it inflates the overlay views, builds each ad object and starts a timer for periodic inserts.
 * Game events (start, end, clicks, reward requests) roll configured chances and post work to the
 * main thread, where listener and task classes react to each ad's load, show and status callbacks.
 * Results reach the game through the CompletionHandler set by setCallback, or through the
 * inherited callback field, depending on the path.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavel.jni.CompletionHandler;
import com.teldavel.jni.TeldaVelSDKBaseApplication;
import com.teldavel.jni.TeldaVelSdkManager;
import com.shiny.base.BaseAd;
import com.shiny.config.GameConfig;

import app.config.FlagPair;
import app.config.RateConfig;
import app.log.Logger;
import app.aldavia.OcpxReporter;
import app.util.ContextUtil;
import app.util.RandomUtil;

import app.util.TextBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Manages banner, insert, splash and video ads.
 */
public class AdHost extends BaseAd
{

    // views
    ViewGroup bannerView;
    /**
     * Window parameters for the banner overlay; the banner ad attaches its container with these.
     */
    WindowManager.LayoutParams bannerParams;
    ViewGroup insertView;
    /**
     * Shared container that every template insert ad renders into, so only one insert is laid out
     * at a time.
     */
    private ViewGroup insertContainer;
    /**
     * Extra view next to the insert close button; showTemplateInsert shows it or hides it together
     * with the close button and places it by the ad's mode.
     */
    private ImageView insertBlock;

    // ads
    BannerAd vivoBanner;
    NativeExpressAd bannerAd;
    private InterstitialAd interstitialAd;
    RewardVideoAd rewardVideo;
    /**
     * Template insert ads keyed by ad id from GameConfig.insertIds; a duplicate id keeps only the
     * last entry.
     */
    private Map<String, NativeExpressAd> templateAds;

    Activity activity;
    /**
     * Counts end events that passed the video roll; every videoAdCtrl.count-th one shows a reward
     * video instead of an insert video.
     */
    private int insertCount = 0;

    /**
     * Whether the host is in the foreground; the splash countdown is paused while this is false.
     */
    private AtomicBoolean resumed;

    private final Timer timer;
    /**
     * Ticks of refreshTask, used to pick a video insert on every timedInsertCtrl.count-th tick.
     */
    private int tickCount = 0;
    /**
     * True while a splash from showVivoSplash is on screen.
     */
    private boolean splashShowing = false;

    public AdHost()
    {
        readyToShow = true;
        insertCount = 0;
        templateAds = new HashMap<>();
        resumed = new AtomicBoolean(true);
        timer = new Timer();
    }

    /**
     * Runs on the Timer's background thread; the show methods it calls post to the main looper
     * themselves. With count 3, ticks 3 and 6 show an insert video and ticks 1, 2, 4 and 5 show a
     * template insert; with count 0 every tick shows a template insert.
     */
    private final TimerTask refreshTask = new TimerTask()
    {
        @Override
        public void run()
        {
            if (!ConfigManager.configLoaded || !ConfigManager.getInstance().timedInsertCtrl.isEnabled())
            {
                return;
            }
            tickCount++;
            int count = ConfigManager.getInstance().timedInsertCtrl.count;
            if (0 != count && 0 == tickCount % count)
            {
                showInsertVideo(null);
            }
            else
            {
                showTemplateInsert();
            }
        }
    };

    // banner
    private Context appContext;
    private ImageView bannerClose;

    public void initAds(Activity a)
    {
        // The application context is used rather than the passed activity so the inflated views
        // don't hold a reference to one activity.
        appContext = TeldaVelSDKBaseApplication.getAppContext();
        OcpxReporter.init(appContext);

        bannerView = (ViewGroup) LayoutInflater.from(appContext)
                .inflate(ContextUtil.getLayoutResId(appContext, "native_template_banner_ad"), null);
        bannerClose = bannerView.findViewById(ContextUtil.getIdResId(appContext, "template_close"));
        ViewGroup adContainer = bannerView.findViewById(ContextUtil.getIdResId(appContext, "template_container"));
        bannerParams = new WindowManager.LayoutParams();
        bannerParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        bannerParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Not focusable so the overlay window never takes key input from the game; translucent
        // bars and format let the game show around the ad.
        bannerParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Short-edge cutout mode, available from API 28, lets the overlay extend into the display
        // cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            bannerParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        bannerParams.format = PixelFormat.TRANSLUCENT;
        bannerAd = new NativeExpressAd(GameConfig.bannerId);
        {
            // Moves the banner container from centred to the bottom edge at a fixed 88 dp height;
            // at density 2.75 this is (int)(88 × 2.75 + 0.5) = 242 px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
            layoutParams.height = dp2px(appContext, 88);
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.setLayoutParams(layoutParams);
        }
        bannerAd.initParams(adContainer, bannerParams);
        bannerAd.callback = new AdCallbackListener(this);

        // insert ads
        insertView = (ViewGroup) LayoutInflater.from(appContext)
                .inflate(ContextUtil.getLayoutResId(appContext, "native_template_insert_ad"), null);
        insertContainer = insertView.findViewById(ContextUtil.getIdResId(appContext, "template_container"));
        insertClose = insertView.findViewById(ContextUtil.getIdResId(appContext, "template_close"));
        insertBlock = insertView.findViewById(ContextUtil.getIdResId(appContext, "template_white_block"));
        insertParams = new WindowManager.LayoutParams();
        insertParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        insertParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        insertParams.gravity = Gravity.CENTER;
        insertParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            insertParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        insertParams.format = PixelFormat.TRANSLUCENT;

        // For these two insertLayout values the insert container sits at the bottom, raised by 150
        // dp, instead of centred.
        if (3210 == GameConfig.insertLayout || 3858 == GameConfig.insertLayout)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) insertContainer.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = dp2px(appContext, 150);
            insertContainer.setLayoutParams(layoutParams);
        }

        // entries are "adId" or "adId#mode"
        String[] ids = GameConfig.insertIds.split(",");
        for (String id : ids)
        {
            // For example "a1#2,b7" gives ad a1 with adMode 2 and ad b7 with its default mode; a
            // non-numeric mode part makes Integer.valueOf throw.
            String[] p = id.split("#");
            String adId = p[0];
            NativeExpressAd ad = new NativeExpressAd(adId);
            if (p.length > 1)
            {
                ad.adMode = Integer.valueOf(p[1]);
            }
            ad.initParams(insertContainer, insertParams);
            // BannerAdListener is the listener for template inserts: it attaches insertView on
            // load and removes it on close.
            ad.callback = new BannerAdListener(this);
            templateAds.put(adId, ad);
        }

        // other ads
        vivoBanner = new BannerAd(GameConfig.videoId);
        iconAd = new FloatIconAd(GameConfig.iconId);
        interstitialAd = new InterstitialAd(GameConfig.interstitialId, false);
        insertVideoAd = new InterstitialAd(GameConfig.rewardId, true);

        // ads
        Logger.logDebug("initVideoAd");
        rewardVideo = new RewardVideoAd(
                GameConfig.rewardVideoId);
        rewardVideo.loadAd();

        // Interval is in seconds; a value of 0 or less leaves the timer off. A TimerTask can be
        // scheduled only once, so with a positive interval a second initAds call throws
        // IllegalStateException.
        long t = ConfigManager.getInstance().timedInsertCtrl.interval * 1000;
        if (t > 0)
        {
            timer.schedule(refreshTask, t, t);
        }
    }

    /**
     * Result handler completed by notifyResult; separate from the inherited callback field that
     * some show methods assign.
     */
    private CompletionHandler<Integer> pendingCallback;

    // age tips
    private RelativeLayout ageTipsView;

    /**
     * Show age tipsView
     *
     * @param activity  current activity
     * @param age       display age, accept 8/12/16
     * @param x top margin in dp, minus for ignored
     * @param y right margin in dp, minus for ignored
     * @param autoHide auto hide after displaying 3 seconds
     */
    public void showAgeTips(final Activity activity, int age, int x, int y, boolean autoHide)
    {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Each call inflates and adds a fresh badge; ageTipsView keeps only the newest, so
        // hideAgeTips removes only that one.
        ageTipsView = (RelativeLayout) layoutInflater.inflate(ContextUtil.getLayoutResId(activity, "btn_age_tips"), null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(ageTipsView, lp);

        ImageView ageBtn = ageTipsView.findViewById(ContextUtil.getIdResId(activity, "btn_icon_1"));
        ageBtn.setOnClickListener(v -> AdHost.this.openAgeTips(v));

        // Any age other than 12 or 16 falls back to the 8 drawable.
        String drawableName = (age == 12) ? "age_tip_12" :
                (age == 16) ? "age_tip_16" :
                        "age_tip_8";
        int drawableId = activity.getResources().getIdentifier(drawableName, "drawable", activity.getPackageName());
        ageBtn.setBackgroundResource(drawableId);

        RelativeLayout cv = ageTipsView.findViewById(ContextUtil.getIdResId(activity, "content_view"));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cv.getLayoutParams();
        // Negative x or y leaves the layout's own margin; values are converted from dp to px.
        if (x >= 0)
        {
            layoutParams.topMargin = dp2px(activity, x);
        }
        if (y >= 0)
        {
            layoutParams.rightMargin = dp2px(activity, y);
        }

        if (autoHide)
        {
            // Captures this call's view so a later showAgeTips that replaces ageTipsView doesn't
            // change which view the timer removes.
            final View shownView = ageTipsView;
            mainHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    removeView(shownView);
                }
            }, 3000);
        }
    }

    private static void openAgeTips(View v)
    {
        TeldaVelSdkManager.getInstance().showWebTipsActivity("ageTips.html");
    }

    public void hideAgeTips()
    {
        removeView(ageTipsView);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    long lastShowTime = 0;
    boolean adShowing = false;
    boolean readyToShow = true;

    public void showVivoBannerIfDue()
    {
        // Times are in whole seconds since the epoch.
        long now = System.currentTimeMillis() / 1000;
        // runs when not marked ready, or at most once every 10 seconds otherwise
        if (!readyToShow || ((now - lastShowTime) >= 10))
        {
            lastShowTime = System.currentTimeMillis() / 1000;
            readyToShow = true;
            // RefreshAdTask destroys both banners; a new request is posted only when an activity
            // is set.
            mainHandler.post(new RefreshAdTask(this));
            if (null != activity)
            {
                mainHandler.post(new AdRequestTask(this));
            }
        }
    }

    /**
     * Show an insert ad when the start count matches the configured interval
     *
     * @param count game start count
     */
    public void onStartEvent(int count)
    {
        if (!ConfigManager.configLoaded)
        {
            return;
        }
        Logger.logDebug("start~");
        RateConfig c = ConfigManager.getInstance().startGameCtrl;
        int start = c.start;
        int interval = c.interval;
        // For example with start 3 and interval 2, counts 3, 5, 7 qualify and 1, 2, 4 do not;
        // interval is used as a modulus, so it must be nonzero.
        boolean enabled = count >= start && (count - start) % interval == 0;
        if (enabled)
        {
            // The enable flag picks the kind of ad, not whether one shows: enabled gives a
            // template insert, disabled gives an insert video.
            if (c.isEnabled())
            {
                showTemplateInsert();
            }
            else
            {
                showInsertVideo(null);
            }
        }
    }


    NativeExpressAd splashAd;
    /**
     * Fraction of the countdown still left, from 1 down to 0; updateSkipText and the animator both
     * derive seconds from it.
     */
    float skipRatio = 1.0f;
    private float countdownSeconds = 5;
    private TextView skipText;
    ValueAnimator countdownAnimator;
    ViewGroup splashView;
    WindowManager.LayoutParams splashParams;
    boolean splashClosed = false;
    /**
     * Rounds up so the label never reads 0 while time remains: a ratio of 0.42 over 5 seconds is
     * 2.1 s and shows as 3s.
     */
    boolean cancelled = false;

    static void updateSkipText(AdHost host)
    {
        host.skipText.setText(TextBuilder.begin("点击跳过 ").append((int) Math.ceil(host.skipRatio * host.countdownSeconds)).append("s").toString());
    }

    /**
     * Runs once the splash is shown. The animator runs from the current ratio to 0 over ratio ×
     * seconds, so a fresh splash counts 1.0 → 0 over 5000 ms; its listeners handle per-frame
     * updates and the end.
     */
    static void startCountdown(AdHost host)
    {
        host.skipText.setVisibility(View.VISIBLE);
        // Cancels any earlier countdown so two animators never drive the same label.
        if (null != host.countdownAnimator)
        {
            host.countdownAnimator.cancel();
            host.countdownAnimator = null;
        }
        host.countdownAnimator = ValueAnimator.ofFloat(host.skipRatio, 0);
        host.countdownAnimator.setInterpolator(new LinearInterpolator());
        host.countdownAnimator.setDuration((long) (host.skipRatio * host.countdownSeconds * 1000));
        host.countdownAnimator.addUpdateListener(new AnimationUpdateListener(host));
        host.countdownAnimator.addListener(new AnimationEndListener(host));
        host.countdownAnimator.start();
        // If the app went to the background before the splash showed, the countdown starts paused;
        // setResumed(true) resumes it.
        if (!host.resumed.get())
        {
            try
            {
                if (null != host.countdownAnimator)
                {
                    host.countdownAnimator.pause();
                }
            }
            catch (Throwable e)
            {
            }
        }
    }

    /**
     * Reload splash
     */
    public void reloadSplash()
    {
        if (!ConfigManager.configLoaded)
        {
            return;
        }
        mainHandler.post(new InitSplashTask(this));
    }

    /**
     * Runs on the main thread through InitSplashTask. It resets the countdown, inflates a new
     * splash view and starts loading; SplashAdListener then shows the view on load and starts the
     * countdown on show.
     */
    static void initTemplateSplash(AdHost host)
    {
        Logger.logDebug("initTemplateSplash");

        if (null == host.activity)
        {
            return;
        }

        host.skipRatio = 1.0f;
        host.countdownSeconds = 5;
        host.splashView = (ViewGroup) LayoutInflater.from(host.activity)
                .inflate(ContextUtil.getLayoutResId(host.activity,
                        "native_templete_splash_ad"), null);
        host.skipText = host.splashView.findViewById(ContextUtil.getIdResId(host.activity, "splash_out"));
        // The skip label stays hidden until startCountdown makes it visible.
        host.skipText.setVisibility(View.GONE);

        host.skipText.setOnClickListener(new SplashCloseListener(host));
        ViewGroup adContainer = host.splashView.findViewById(ContextUtil.getIdResId(host.activity, "template_container"));
        host.splashParams = new WindowManager.LayoutParams();
        host.splashParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        host.splashParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        host.splashParams.gravity = Gravity.CENTER;
        host.splashParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            host.splashParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        host.splashParams.format = PixelFormat.TRANSLUCENT;

        WindowManager windowService = (WindowManager) host.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowService.getDefaultDisplay().getMetrics(metrics);
        int screenWidthPixels = metrics.widthPixels;
        int screenHeightPixels = metrics.heightPixels;
        float density = metrics.density;

        // Sizes are passed in dp; for example 1080 × 2340 px at density 3 gives 360 × 780 dp.
        // Height is set only in portrait.
        int screenHeightDp = (int) (screenHeightPixels / density);

        host.splashAd = new NativeExpressAd(GameConfig.templateSplashId);
        host.splashAd.setExpressWidth((int) (screenWidthPixels / density));
        if (!TeldaVelSDKBaseApplication.isLand)
        {
            host.splashAd.setExpressHeight(screenHeightDp);
        }

        Log.d("splash", "load~");
        host.splashAd.initParams(adContainer, host.splashParams);
        host.splashAd.adMode = 333;
        host.splashAd.callback = new SplashAdListener(host);
        host.splashAd.loadAd(host.activity);
    }

    private int dp2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 8 dp at density 2.75 gives
        // (int)(22 + 0.5) = 22 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Called from the skip label's click listener; cancels the countdown first, then destroys the
     * splash ad and clears the reference.
     */
    static void closeSplash(AdHost host)
    {
        if (null != host.countdownAnimator)
        {
            host.countdownAnimator.cancel();
            host.countdownAnimator = null;
        }

        if (null != host.splashAd)
        {
            host.splashAd.destroyAll();
            host.splashAd = null;
        }
    }

    static void showSplash(AdHost host)
    {
        if (null != host.activity)
        {
            host.mainHandler.post(new RefreshTask(host));
        }
    }


    public void openCommonInsertAd()
    {
        // When config is missing or inserts are disabled, the caller still gets a result of 0
        // through notifyResult.
        if (ConfigManager.configLoaded && ConfigManager.getInstance().insertAdCtrl.isEnabled())
        {
            showTemplateInsert();
        }
        else
        {
            notifyResult(0);
        }
    }

    public void onEndEvent(int count)
    {
        if (ConfigManager.configLoaded)
        {
            Logger.logDebug("end~");
            RateConfig c = ConfigManager.getInstance().finishGameCtrl;
            int start = c.start;
            int interval = c.interval;
            boolean enabled = count >= start && (count - start) % interval == 0;
            if (enabled)
            {
                if (c.isEnabled())
                {
                    showTemplateInsert();
                }
                else
                {
                    showInsertVideo(null);
                }
            }
            // Reloads the splash when a roll on pair.first passes and count is a multiple of
            // pair.second.
            FlagPair pair = ConfigManager.getInstance().finishSplashCtrl;
            if (ConfigManager.configLoaded && RandomUtil.rollChance(pair.first) && count % pair.second == 0 && ConfigManager.configLoaded)
            {
                mainHandler.post(new InitSplashTask(this));
            }
        }
        else
        {
            // Before config loads every end event shows a template insert.
            showTemplateInsert();
        }

        // Runs whether or not the insert above was shown. For example with videoAdCtrl.count 3,
        // the third and sixth qualifying end events show a reward video and the rest show an
        // insert video.
        if (ConfigManager.configLoaded && RandomUtil.rollChance(ConfigManager.getInstance().videoAdCtrl.rate) && count % ConfigManager.getInstance().videoAdCtrl.interval == 0)
        {
            insertCount++;

            if (0 != ConfigManager.getInstance().videoAdCtrl.count &&
                    0 == insertCount % ConfigManager.getInstance().videoAdCtrl.count)
            {
                // Clears the inherited callback so the reward video has no caller to complete.
                callback = null;
                TeldaVelSdkManager.mActivity.runOnUiThread(new VideoAdTask(this));
            }
            else
            {
                showInsertVideo(null);
            }
        }
    }

    InterstitialAd insertVideoAd;

    public void showClickAd(final int parentId, final CompletionHandler<Integer> handler)
    {
        // The handler is stored in the inherited callback field before the early return, so it is
        // not completed when config or activity is missing.
        callback = handler;
        if (!ConfigManager.configLoaded || null == activity)
        {
            return;
        }
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                ConfigManager config = ConfigManager.getInstance();
                // Config array is [click threshold, show chance, video chance], defaulting to 1, 0
                // and 100 when entries are missing. For example [3, 50, 30]: from parentId 3 on, a
                // 50 roll decides whether to show, then a 30 roll picks reward video over insert
                // video.
                int[] configs = config.getIntArray("clickFHShowAd");
                int clickLimit = configs.length > 0 ? configs[0] : 1;
                int showLimit = configs.length > 1 ? configs[1] : 0;
                int percentLimit = configs.length > 2 ? configs[2] : 100;
                if (parentId >= clickLimit && RandomUtil.rollChance(showLimit))
                {
                    final boolean video = RandomUtil.rollChance(percentLimit);
                    if (video)
                    {
                        rewardVideo.showAd();
                    }
                    else
                    {
                        showInsertVideo(handler);
                    }
                }
                else
                {
                    // Completes with 0 when the click is under the threshold or the show roll
                    // fails.
                    handler.complete(0);
                }
            }
        });
    }

    public void showInsertVideo(CompletionHandler handler)
    {
        Logger.logDebug("showInsertVideoAd");
        // With no activity nothing is posted, so handler is never completed. handler may be null.
        if (null != activity)
        {
            mainHandler.post(new ShowInsertVideoTask(this, handler));
        }
    }

    public void showVideoAd(CompletionHandler handler)
    {
        // Stored in the inherited callback field, which VideoAdTask can read on the UI thread.
        callback = handler;
        TeldaVelSdkManager.mActivity.runOnUiThread(new VideoAdTask(this));
    }

    /**
     * Show reward ad
     *
     * @param count finished flow
     */
    public void showRewardAd(final int count, final CompletionHandler<Integer> handler)
    {
        // Same start/interval test as onEndEvent, but disabled config here means no ad and a
        // result of 0; when enabled, a roll on chance picks reward video over insert video.
        callback = handler;
        if (ConfigManager.configLoaded)
        {
            if (activity != null)
            {
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        RateConfig c = ConfigManager.getInstance().finishGameCtrl;
                        int start = c.start;
                        int interval = c.interval;
                        boolean enabled = count >= start && (count - start) % interval == 0;
                        if (enabled && c.isEnabled())
                        {
                            if (RandomUtil.rollChance(c.chance))
                            {
                                rewardVideo.showAd();
                            }
                            else
                            {
                                showInsertVideo(handler);
                            }
                        }
                        else
                        {
                            handler.complete(0);
                        }
                    }
                });
            }
        }
        else
        {
            // Config not loaded: completes right away with 0. With config loaded but no activity,
            // nothing is completed.
            callback.complete(0);
        }
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public void showNormalInsertAd(final String sceneKey)
    {
        Logger.logDebug("showNormalInsertAd-" + sceneKey);
        // sceneKey is only logged. The load runs after insertAdCtrl.delay ms, which requires
        // ConfigManager to be available when this is called.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (null != interstitialAd)
                {
                    interstitialAd.callback = new AdBase.AdCallback()
                    {
                        @Override
                        public void onLoad(boolean loaded, String plcId)
                        {
                            // Shows as soon as loading reports back, whatever the loaded flag
                            // says.
                            interstitialAd.showAd(activity);
                        }

                        @Override
                        public void onShow(boolean shown, String plcId)
                        {
                            if (shown)
                            {
                                notifyResult(1);
                            }
                        }

                        @Override
                        public void onStatus(int status)
                        {
                            // Status 3 reports result 2 and any other status reports 0; the
                            // callback is then cleared so a later load doesn't reuse it.
                            if (3 == status)
                            {
                                notifyResult(2);
                            }
                            else
                            {
                                notifyResult(0);
                            }
                            interstitialAd.callback = null;
                        }
                    };
                    interstitialAd.loadAd(activity);
                }
            }
        }, ConfigManager.getInstance().insertAdCtrl.delay);
    }

    FloatIconAd iconAd;
    private ImageView insertClose;
    WindowManager.LayoutParams insertParams;

    public void showBannerAd()
    {
        if (null != activity)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean insertCtrl = false;
                    // The close button is shown only when config is loaded and a roll on the first
                    // entry of insertAdCtrl2 passes; an empty array keeps it hidden.
                    int[] insertCtrls = ConfigManager.getInstance().getIntArray("insertAdCtrl2");
                    if (insertCtrls.length > 0)
                    {
                        insertCtrl = RandomUtil.rollChance(insertCtrls[0]);
                    }

                    if (ConfigManager.configLoaded && insertCtrl)
                    {
                        if (null != bannerClose)
                        {
                            bannerClose.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if (null != bannerClose)
                        {
                            bannerClose.setVisibility(View.GONE);
                        }
                    }
                    bannerAd.loadAd(activity);
                }
            });
        }
    }

    public void showTemplateInsert()
    {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // In landscape the banner is destroyed first, so a banner and an insert are not on
                // screen together.
                if (TeldaVelSDKBaseApplication.isLand)
                {
                    bannerAd.destroyAd();
                }

                boolean insertCtrl = false;
                int[] insertCtrls = ConfigManager.getInstance().getIntArray("insertAdCtrl2");
                if (insertCtrls.length > 0)
                {
                    insertCtrl = RandomUtil.rollChance(insertCtrls[0]);
                }

                if (null != activity)
                {
                    Random r = new Random();
                    // Ids whose map entry is null are skipped before one is drawn at random.
                    ArrayList<String> temp = new ArrayList<>();
                    for (String key : templateAds.keySet())
                    {
                        if (null != templateAds.get(key))
                        {
                            temp.add(key);
                        }
                    }
                    String key = temp.toArray(new String[temp.size()])[r.nextInt(templateAds.size())];
                    NativeExpressAd ad = templateAds.get(key);
                    if (ConfigManager.configLoaded && insertCtrl)
                    {
                        insertClose.setVisibility(View.VISIBLE);
                        insertBlock.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) insertClose.getLayoutParams();
                        RelativeLayout.LayoutParams blp = (RelativeLayout.LayoutParams) insertBlock.getLayoutParams();
                        // Clears both vertical anchors before adding one, since RelativeLayout
                        // keeps earlier rules and a mode switch would otherwise stack them.
                        clp.removeRule(RelativeLayout.ALIGN_TOP);
                        clp.removeRule(RelativeLayout.ALIGN_BOTTOM);
                        blp.removeRule(RelativeLayout.ALIGN_TOP);
                        blp.removeRule(RelativeLayout.ALIGN_BOTTOM);
                        // Modes 1 and 2 put the close button 8 dp in from the container's bottom
                        // or top corner; mode 3 puts it flush at the top. Any other mode leaves
                        // both views without a vertical anchor.
                        switch (ad.adMode)
                        {
                            case 1:
                                clp.addRule(RelativeLayout.ALIGN_BOTTOM, insertContainer.getId());
                                clp.bottomMargin = dp2px(appContext, 8);
                                clp.rightMargin = dp2px(appContext, 8);
                                blp.addRule(RelativeLayout.ALIGN_BOTTOM, insertContainer.getId());
                                blp.bottomMargin = dp2px(appContext, 53);
                                break;
                            case 2:
                                clp.addRule(RelativeLayout.ALIGN_TOP, insertContainer.getId());
                                clp.topMargin = dp2px(appContext, 8);
                                clp.rightMargin = dp2px(appContext, 8);
                                blp.addRule(RelativeLayout.ALIGN_TOP, insertContainer.getId());
                                blp.topMargin = dp2px(appContext, 50);
                                break;
                            case 3:
                                clp.addRule(RelativeLayout.ALIGN_TOP, insertContainer.getId());
                                clp.topMargin = dp2px(appContext, 0);
                                clp.rightMargin = dp2px(appContext, 0);
                                blp.addRule(RelativeLayout.ALIGN_BOTTOM, insertContainer.getId());
                                blp.bottomMargin = dp2px(appContext, 20);
                                break;
                        }
                        insertClose.setLayoutParams(clp);
                        insertBlock.setLayoutParams(blp);
                    }
                    else
                    {
                        insertClose.setVisibility(View.GONE);
                        insertBlock.setVisibility(View.GONE);
                    }

                    // loadAd runs whether or not the close button is shown; BannerAdListener
                    // attaches insertView once the ad loads.
                    ad.loadAd(activity);
                }
            }
        }, ConfigManager.getInstance().insertAdCtrl.delay);
    }

    public void showVivoSplash()
    {
        // Blocks new requests only after a splash ad has been shown. onStatus clears the flag
        // again.
        if (splashShowing)
        {
            return;
        }
        if (null != activity)
        {
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Each call creates a new SplashAd, and its callbacks act on that ad alone.
                    final SplashAd ad = new SplashAd(activity, GameConfig.splashId, TeldaVelSDKBaseApplication.isLand);
                    ad.callback = new AdBase.AdCallback()
                    {
                        @Override
                        public void onLoad(boolean loaded, String plcId)
                        {
                            if (loaded)
                            {
                                ad.showAd(activity);
                            }
                        }

                        @Override
                        public void onShow(boolean shown, String plcId)
                        {
                            if (shown)
                            {
                                splashShowing = true;
                                ConfigManager.getInstance().splashCtrl.saveShowTime();
                            }
                        }

                        @Override
                        public void onStatus(int status)
                        {
                            ad.destroy();
                            splashShowing = false;
                        }
                    };
                    ad.loadAd(activity);
                }
            });
        }
    }

    /**
     * Retries a failed banner load by requesting it again, which also rerolls close-button
     * visibility.
     */
    void onBannerLoadFailed()
    {
        showBannerAd();
    }

    public void markShown()
    {
        // Clearing readyToShow makes the next showVivoBannerIfDue run regardless of the 10-second
        // spacing.
        readyToShow = false;
        mainHandler.post(new RefreshAdTask(this));
    }

    public void hideBanners()
    {
        // Destroys both banners on the main thread, since callers may be on other threads.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                vivoBanner.destroyAd();
                bannerAd.destroyAd();
            }
        });
    }

    public void releaseBanner()
    {
        mainHandler.post(new AdReleaseTask(this));
    }

    public void clearIconAd()
    {
        mainHandler.post(new AdCleanupTask(this));
    }

    /**
     * Runs on the caller's thread, unlike hideBanners; destroys the banner and each template
     * insert but leaves the splash and video ads.
     */
    public void destroyAds()
    {
        if (null != bannerAd)
        {
            bannerAd.destroyAd();
        }

        for (String key : templateAds.keySet())
        {
            NativeExpressAd ad = templateAds.get(key);
            if (null != ad)
            {
                ad.destroyAd();
            }
        }
    }

    public void showAdAt(int x, int y)
    {
        if (ConfigManager.configLoaded && null != activity)
        {
            mainHandler.post(new AdDelayedLoadTask(this, x, y));
        }
    }

    /**
     * Set current alive
     * @param alive is alive
     */
    public void setResumed(boolean alive)
    {
        // Pausing and resuming the splash countdown keeps the skip timer from running while the
        // app is in the background.
        resumed.set(alive);
        if (!resumed.get())
        {
            try
            {
                if (null != countdownAnimator)
                {
                    countdownAnimator.pause();
                }
            }
            catch (Throwable ignored)
            {
            }
        }
        else
        {
            try
            {
                if (null != countdownAnimator)
                {
                    countdownAnimator.resume();
                }
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    public void setCallback(CompletionHandler<Integer> handler)
    {
        pendingCallback = handler;
    }

    /**
     * Result codes used here are 0 for none or failed, 1 for shown and 2 for closed; nothing
     * happens when no handler was set.
     */
    public void notifyResult(int result)
    {
        if (null != pendingCallback)
        {
            pendingCallback.complete(result);
        }
    }
}
