package com.teldavel.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.agent.lib.R;
import com.shiny.base.TeldaVelBaseActivity;
import com.shiny.config.GameConfig;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.ads.ConfigManager;
import app.util.AnalyticsHelper;
import app.util.ContextUtil;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Launch-time consent screen. The first launch shows the consent dialog. Once isPrivacyOk is
 * stored, it goes straight to the tips overlay, SDK setup, permissions and then the game activity.
 */
public class PrivacyActivity extends TeldaVelBaseActivity {
    /**
     * Collects only the permissions not yet granted. It is filled by checkPermissions and is never
     * cleared.
     */
    private List<String> permissionList = new ArrayList<>();
    AlertDialog dialog;
    ImageButton closeButton;
    WebView webView;


    /**
     * Back is swallowed, so the user can leave only through the dialog buttons or the game start.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        closeButton = findViewById(R.id.close_btn);
        // Set to true by both acceptPrivacy and the loaded-config branch of exitOrProceed, so
        // later launches skip the dialog.
        boolean isPrivacyOK = PrefsHelper.getInstance(this).getBoolean("isPrivacyOk", false);
        webView = findViewById(R.id.privacyWebView);
        // The document view and its close button stay hidden until a link in the dialog is tapped.
        webView.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        if (!isPrivacyOK) {
            // show() must run before window.setContentView. AlertDialog installs its own content
            // on first show, which would replace the custom layout.
            dialog = new AlertDialog.Builder(this).create();
            dialog.show();
            // Not cancelable, so touching outside or pressing back cannot dismiss it without a
            // choice.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();

            if (window != null) {
                window.setContentView(R.layout.privacy_dialog);
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone.
                params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.5f;

                window.setAttributes(params);

                TextView tv_dialog = window.findViewById(R.id.tv_1);
                TextView tv_cancel = window.findViewById(R.id.tv_cancel);
                TextView tv_agree = window.findViewById(R.id.tv_agree);
                tv_agree.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                tv_cancel.setOnClickListener(new CancelClickListener(this));

                tv_agree.setOnClickListener(new AgreeClickListener(this));

                tv_dialog.setText("欢迎使用本游戏，在使用本游戏前，请您充分阅读并理解《用户协议》和《隐私权政策》各条款,如您已详细阅读并同意隐私政策，请点击【同意并继续】开始我们的服务");

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("欢迎使用本游戏，在使用本游戏前，请您充分阅读并理解《用户协议》和《隐私权政策》各条款,如您已详细阅读并同意隐私政策，请点击【同意并继续】开始我们的服务");
                // Offsets are char indices into the text above, with the end exclusive. For
                // example, 25..31 covers the six chars of 《用户协议》. Changing the text means
                // recounting both ranges.
                ssb.setSpan(new UserAgreementSpan(this), 25, 31, 0);
                ssb.setSpan(new PrivacyPolicySpan(this), 32, 39, 0);
                // Without LinkMovementMethod the ClickableSpans never receive taps.
                tv_dialog.setMovementMethod(LinkMovementMethod.getInstance());
                tv_dialog.setText(ssb, TextView.BufferType.SPANNABLE);
            }
            closeButton.setVisibility(View.INVISIBLE);

        } else {
            this.showGameTips();
        }
        // Returns from a document view to the consent dialog, which the spans only hid.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.show();
                webView.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissing here avoids a leaked-window error when the activity is destroyed with the
        // dialog showing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs only after consent. It lays the tips screen over the activity, starts the vivo union
     * SDK and analytics, and logs in. Three seconds later it moves to permissions.
     */
    private void showGameTips() {
        Log.d("PrivacyActivity", "showGameTips");
        LayoutInflater layoutInflater =  getLayoutInflater();
        RelativeLayout layout = (RelativeLayout) layoutInflater.inflate(R.layout.activity_splash_tips,null);
        // addContentView stacks this layout above activity_privacy instead of replacing it.
        addContentView(layout ,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        {
            TextView tips5 = layout.findViewById(ContextUtil.getIdResId(this, "game_tips_5"));
            TextView tips6 = layout.findViewById(ContextUtil.getIdResId(this, "game_tips_6"));
            TextView sdkVersion = layout.findViewById(ContextUtil.getIdResId(this, "sdk_version_tip"));
            ImageView ageBtn = layout.findViewById(ContextUtil.getIdResId(this, "age_btn"));
            WebView ageTipWebView = layout.findViewById(ContextUtil.getIdResId(this, "age_tip_webview"));
            ageTipWebView.setVisibility(View.INVISIBLE);
            ImageView ageCloseBtn = layout.findViewById(ContextUtil.getIdResId(this, "age_close_btn"));
            if (ageCloseBtn != null) {
                ageCloseBtn.setVisibility(View.INVISIBLE);
                ageCloseBtn.setOnClickListener(new HideTipsClickListener(this, ageTipWebView, ageCloseBtn));
            }
            if (ageBtn != null)
            {
                // For example, ageLevel 12 gives drawable "age_tip_12". A missing drawable yields
                // id 0, which clears the background.
                ageBtn.setBackgroundResource(getResources().getIdentifier("age_tip_" + GameConfig.ageLevel, "drawable", getPackageName()));
                ageBtn.setOnClickListener(new AgeTipsClickListener(this, ageTipWebView, ageCloseBtn));
            }
            if (tips5 != null)
            {
                tips5.setText(GameConfig.gameTips5);
            }
            if (tips6 != null)
            {
                tips6.setText(GameConfig.gameTips6);
            }
            if (sdkVersion != null)
            {
                // Stays "" if the package lookup fails, so the label then reads just "v".
                String version = "";
                try {
                    ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    version = applicationInfo.metaData.getString("TELDAVEL_VERSION");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                sdkVersion.setText("v" + version);
            }


        }

        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
        // Consent was already collected by this screen, so the SDK is told to skip its own privacy
        // step.
        vivoConfigInfo.setPassPrivacy(true);
        VivoUnionSDK.initSdk(PrivacyActivity.this.getApplicationContext(), GameConfig.appId, false, vivoConfigInfo);

        VivoUnionSDK.onPrivacyAgreed(this);

        AnalyticsHelper.init(this);

        ConfigManager.getInstance().login(this);

        // Keeps the tips screen visible for 3000 ms before permissions or the game start replace
        // it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermissions(PrivacyActivity.this);
            }
        }, 3000);
    }

    /**
     * Starts vivo ads, then launches the game activity named in the manifest meta-data and closes
     * this screen.
     */
    private void startGame() {
        VAdConfig vAdConfig = new VAdConfig.Builder()
                .setMediaId(GameConfig.mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {
                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        //允许读取手机状态
                        return true;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        //允许使用wifi列表
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        //允许进行读写操作
                        return true;
                    }

                    @Override
                    public boolean isCanPersonalRecommend() {
                        // 开启个性化推荐和个性化广告展示
                        return true;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        // 允许获取地址
                        return true;
                    }
                })
                .build();

        // Init is asynchronous, and both callbacks only log. The game starts whatever the outcome.
        VivoAdManager.getInstance().init(this.getApplication(), vAdConfig, new VInitCallback() {
            @Override
            public void failed(VivoAdError adError) {
                Log.e("AdSDKInit", "vivo-SDKInit failed: " + adError.toString());
            }

            @Override
            public void suceess() {
                Log.d("AdSDKInit", "vivo-SDKInit suceess");
            }
        });

        Intent localIntent = new Intent();
        PackageManager pm = this.getPackageManager();
        Object gameActivityClsName = null;
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                if (metaData != null) {
                    // Read with get() rather than getString, so a non-String value still works
                    // through toString().
                    gameActivityClsName = metaData.get("game.activity");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        if(gameActivityClsName == null){
            gameActivityClsName = "";
        }

        String activityClsName = gameActivityClsName.toString();

        if(TextUtils.isEmpty(activityClsName)){
            Log.e("game", "Error: <meta-data> name=game.activity not found");
            // Used when the meta-data is missing or empty.
            activityClsName = "com.teldavel.main.MainActivity";
        }

        Log.d("game", ":"+activityClsName);
        localIntent.setClassName(this, activityClsName);
        this.startActivity(localIntent);
        // Finishing removes this screen from the back stack, so back from the game cannot return
        // here.
        finish();
    }

    /**
     * Runtime permissions exist only above API 22. Permissions are requested only when
     * ConfigManager.configLoaded is already true at this point.
     */
    static void checkPermissions(PrivacyActivity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ConfigManager.configLoaded && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED)) {
                activity.permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (ConfigManager.configLoaded && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {
                activity.permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ConfigManager.configLoaded && (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED)) {
                activity.permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // Nothing missing, or config not loaded, means starting directly with no prompt.
            if (activity.permissionList.size() == 0) {
                activity.startGame();
            } else {
                String[] permissions = new String[activity.permissionList.size()];
                activity.permissionList.toArray(permissions);
                // Request code 100 must match the check in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, permissions, 100);
            }
        } else {
            activity.startGame();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The game starts whether or not any permission was granted.
        if (requestCode == 100) {
            startGame();
        }
    }

    /**
     * Shows a bundled asset page with JavaScript off. The activity argument is not used.
     */
    static void loadWebPage(final PrivacyActivity activity, String url, WebView webView) {
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        //设置适应移动屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        //禁用javascript
        webSettings.setJavaScriptEnabled(false);
    }

    /**
     * The "cancel" choice. Without loaded config it ends the process. Otherwise it closes the
     * dialog and stores consent like agree.
     */
    static void exitOrProceed(PrivacyActivity activity) {
        if (!ConfigManager.configLoaded) {
            activity.finish();
            Process.killProcess(Process.myPid());
            System.exit(0);
        } else {
            activity.dialog.cancel();
            PrefsHelper.getInstance(activity).put("isPrivacyOk", Boolean.TRUE);
            activity.showGameTips();
        }
    }

    /**
     * Agree: stores the flag so later launches skip the dialog, then continues to the tips screen.
     */
    static void acceptPrivacy(PrivacyActivity activity) {
        activity.dialog.cancel();
        PrefsHelper.getInstance(activity).put("isPrivacyOk", Boolean.TRUE);
        activity.showGameTips();
    }
}
