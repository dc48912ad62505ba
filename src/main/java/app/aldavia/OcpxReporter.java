package app.aldavia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.teldavel.jni.TeldaVelSDKBaseApplication;
import com.teldavel.jni.TeldaVelSdkManager;
import com.shiny.config.GameConfig;
import com.shiny.config.SdkConfig;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import app.ads.ConfigManager;
import app.config.AdLimitConfig;
import app.log.Logger;
import app.net.HttpClient;
import app.net.ResultCallback;
import app.util.JsonUtil;
import app.util.PrefsHelper;
import app.util.TextBuilder;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Reports an activation and a one-time video conversion to the vivo marketing API. Each is tracked
 * by a stored flag set only on a code-0 reply, so unsent or rejected uploads are tried again
 * later.
 */
public class OcpxReporter
{

    private static Context appContext;
    private static String channelInfo;
    /**
     * Empty until loaded from the SDK custom config; while it is empty, no upload is sent.
     */
    private static String accessToken = "";
    private static String srcId;

    public OcpxReporter()
    {
    }

    static void loadAccessToken()
    {
        accessToken = TeldaVelSdkManager.getInstance().getCustomCfgString("accessToken", "");
    }

    /**
     * Uploads wait for channel info; an empty result loads no token and sends no activation.
     */
    public static void init(Context context)
    {
        appContext = context;
        srcId = GameConfig.srcId;
        Log.d("ocpx", (new StringBuilder("srcId=")).append(srcId).toString());
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {

            public void onReadResult(String s)
            {
                Log.d("ocpx", (new StringBuilder("ChannelInfo=")).append(s).toString());
                if (!TextUtils.isEmpty(s))
                {
                    channelInfo = s;
                    loadAccessToken();
                    uploadActivation();
                }
            }

        });
    }

    static void uploadActivation()
    {
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("srcType", "APP");
        jsonobject.addProperty("pkgName", appContext.getPackageName());
        jsonobject.addProperty("srcId", srcId);
        JsonObject jsonobject2 = new JsonObject();
        jsonobject2.addProperty("userIdType", "OAID");
        jsonobject2.addProperty("userId", TalkingDataSDK.getOAID(appContext));
        jsonobject2.addProperty("cvType", "ACTIVATION");
        // Milliseconds since the epoch.
        jsonobject2.addProperty("cvTime", Long.valueOf(System.currentTimeMillis()));
        jsonobject2.addProperty("dlrSrc", channelInfo);
        jsonobject.add("dataList", jsonobject2);
        String s = JsonUtil.toJson(jsonobject);
        TextBuilder.logMessage("active-bodyContent=", s, "ocpx");
        // Activation is reported only once per install.
        if (!TextUtils.isEmpty(accessToken) && !PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getBoolean("IsActiveUpload", false))
        {
            // Timestamp and nonce are both the current millisecond time, read separately, so they
            // can differ by one.
            String s1 = TextBuilder.concat(SdkConfig.MARKETING_HOST + "/openapi/v1/advertiser/behavior/upload", "?access_token=").append(accessToken).append("&timestamp=").append(System.currentTimeMillis()).append("&nonce=").append(System.currentTimeMillis()).toString();
            HttpClient.getInstance().postJson(s1, s, new ActivationUploadCallback());
        }
    }

    /**
     * Counts one native click and persists the total before trying the upload, so the count
     * survives a restart.
     */
    public static void onNativeAdClick()
    {
        AdLimitConfig adlimitconfig = ConfigManager.getInstance().ocpxCtrl;
        adlimitconfig.nativeClickCount = 1 + adlimitconfig.nativeClickCount;
        PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("nativeClickCount", adlimitconfig.nativeClickCount);
        uploadOcpx();
    }

    /**
     * Gate order is limits and effective period, then a token, then the stored once-only flag; any
     * failed check returns silently.
     */
    private static void uploadOcpx()
    {
        // canShow is evaluated again below and reads prefs each time.
        Log.d("ocpx", TextBuilder.begin("ocpx-ocpxNativeAd = ").append(ConfigManager.getInstance().ocpxCtrl.canShow()).toString());
        if (!ConfigManager.getInstance().ocpxCtrl.canShow())
            return;
        if (TextUtils.isEmpty(accessToken))
            return;
        Log.d("ocpx", TextBuilder.begin("ocpx-ocpxNativeAd = ").append(PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getBoolean("IsOcpxUpload", false)).toString());
        if (PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getBoolean("IsOcpxUpload", false))
            return;
        JsonObject jsonobject = new JsonObject();
        jsonobject.addProperty("srcType", "APP");
        jsonobject.addProperty("pkgName", appContext.getPackageName());
        jsonobject.addProperty("srcId", srcId);
        JsonObject jsonobject2 = new JsonObject();
        jsonobject2.addProperty("userIdType", "OAID");
        jsonobject2.addProperty("userId", TalkingDataSDK.getOAID(appContext));
        jsonobject2.addProperty("cvType", "OTHER");
        jsonobject2.addProperty("cvCustom", "Video");
        jsonobject2.addProperty("cvTime", Long.valueOf(System.currentTimeMillis()));
        jsonobject2.addProperty("dlrSrc", channelInfo);
        jsonobject.add("dataList", jsonobject2);
        String s = JsonUtil.toJson(jsonobject);
        Log.d("ocpx", (new StringBuilder("ocpx-bodyContent=")).append(s).toString());
        String s1 = (new StringBuilder(SdkConfig.MARKETING_HOST + "/openapi/v1/advertiser/behavior/upload?access_token=")).append(accessToken).append("&timestamp=").append(System.currentTimeMillis()).append("&nonce=").append(System.currentTimeMillis()).toString();
        // The flag is set only on code 0, so a failed or rejected upload is retried on the next
        // click or video show.
        HttpClient.getInstance().postJson(s1, s, new ResultCallback() {

            @Override
            public void onSuccess(Object obj)
            {
                String s2 = (String)obj;
                TextBuilder.logMessage("ocpx-onResponse = ", s2, "ocpx");
                try
                {
                    JSONObject jsonobject1 = new JSONObject(s2);
                    if (jsonobject1.getInt("code") == 0)
                        PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("IsOcpxUpload", Boolean.valueOf(true));
                    return;
                }
                catch (Exception exception)
                {
                    return;
                }
            }

            @Override
            public void onFailure(Call call, Exception exception)
            {
                Logger.logDebug(TextBuilder.begin("onError = ").append(call.toString()).toString());
            }
        });
    }

    /**
     * Mirrors onNativeAdClick for video shows; both counters feed the same upload gate.
     */
    public static void onVideoShow()
    {
        AdLimitConfig adlimitconfig = ConfigManager.getInstance().ocpxCtrl;
        adlimitconfig.videoShowCount = 1 + adlimitconfig.videoShowCount;
        PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("videoShowCount", adlimitconfig.videoShowCount);
        uploadOcpx();
    }
}
