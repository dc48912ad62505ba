/*
 * Reports marketing conversion events for this install to the behavior upload endpoint on
 * SdkConfig.MARKETING_HOST. init stores the context and srcId and asks VivoUnionSDK for the
 * channel; only a non-empty channel loads the access token and sends a one-time ACTIVATION event.
 * onNativeAdClick and onVideoShow raise persisted counters in ConfigManager's ocpxCtrl and then
 * try a one-time OTHER/Video event, sent only when both counters reach their limits within the
 * effective period. Both uploads stop while the token is empty, and each success is kept as a
 * preference flag.
 */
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

public class OcpxReporter
{

    /**
     * appContext, srcId and channelInfo are set by init and its channel callback; the upload
     * methods read them, and uploadOcpx reaches appContext only after the token check, which
     * passes only once that callback has run.
     */
    private static Context appContext;
    private static String channelInfo;
    /**
     * Starts empty, and both upload paths return without posting while it is empty, so nothing is
     * sent until the channel callback loads it.
     */
    private static String accessToken = "";
    private static String srcId;

    public OcpxReporter()
    {
    }

    static void loadAccessToken()
    {
        // Passes "" as the default, which keeps both uploads off when no accessToken is
        // configured.
        accessToken = TeldaVelSdkManager.getInstance().getCustomCfgString("accessToken", "");
    }

    public static void init(Context context)
    {
        appContext = context;
        srcId = GameConfig.srcId;
        Log.d("ocpx", (new StringBuilder("srcId=")).append(srcId).toString());
        // The callback can arrive later; channelInfo and the token are set only there, and only
        // for a non-empty channel.
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {

            public void onReadResult(String channel)
            {
                Log.d("ocpx", (new StringBuilder("ChannelInfo=")).append(channel).toString());
                if (!TextUtils.isEmpty(channel))
                {
                    channelInfo = channel;
                    loadAccessToken();
                    uploadActivation();
                }
            }

        });
    }

    static void uploadActivation()
    {
        // The body is built and logged on every call, even when the checks below stop the post.
        JsonObject body = new JsonObject();
        body.addProperty("srcType", "APP");
        body.addProperty("pkgName", appContext.getPackageName());
        body.addProperty("srcId", srcId);
        JsonObject data = new JsonObject();
        data.addProperty("userIdType", "OAID");
        data.addProperty("userId", TalkingDataSDK.getOAID(appContext));
        data.addProperty("cvType", "ACTIVATION");
        data.addProperty("cvTime", System.currentTimeMillis());
        data.addProperty("dlrSrc", channelInfo);
        body.add("dataList", data);
        String bodyContent = JsonUtil.toJson(body);
        TextBuilder.logMessage("active-bodyContent=", bodyContent, "ocpx");
        // Activation is reported only once per install.
        if (!TextUtils.isEmpty(accessToken) && !PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getBoolean("IsActiveUpload", false))
        {
            // timestamp and nonce each read System.currentTimeMillis() separately, so they can
            // differ by a millisecond.
            String url = TextBuilder.concat(SdkConfig.MARKETING_HOST + "/openapi/v1/advertiser/behavior/upload", "?access_token=").append(accessToken).append("&timestamp=").append(System.currentTimeMillis()).append("&nonce=").append(System.currentTimeMillis()).toString();
            // IsActiveUpload is set only by ActivationUploadCallback on a code 0 reply, so a
            // failed post leaves the next call free to retry.
            HttpClient.getInstance().postJson(url, bodyContent, new ActivationUploadCallback());
        }
    }

    public static void onNativeAdClick()
    {
        AdLimitConfig ocpxCtrl = ConfigManager.getInstance().ocpxCtrl;
        // Saved under nativeClickCount, the key AdLimitConfig reads back when constructed, so the
        // count carries across restarts.
        ocpxCtrl.nativeClickCount = 1 + ocpxCtrl.nativeClickCount;
        PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("nativeClickCount", ocpxCtrl.nativeClickCount);
        uploadOcpx();
    }

    private static void uploadOcpx()
    {
        Log.d("ocpx", TextBuilder.begin("ocpx-ocpxNativeAd = ").append(ConfigManager.getInstance().ocpxCtrl.canShow()).toString());
        // Three gates in order: the limits in ocpxCtrl, a loaded access token, and the
        // IsOcpxUpload flag; any one of them stops the upload.
        if (!ConfigManager.getInstance().ocpxCtrl.canShow())
            return;
        if (TextUtils.isEmpty(accessToken))
            return;
        Log.d("ocpx", TextBuilder.begin("ocpx-ocpxNativeAd = ").append(PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getBoolean("IsOcpxUpload", false)).toString());
        if (PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getBoolean("IsOcpxUpload", false))
            return;
        JsonObject body = new JsonObject();
        body.addProperty("srcType", "APP");
        body.addProperty("pkgName", appContext.getPackageName());
        body.addProperty("srcId", srcId);
        JsonObject data = new JsonObject();
        data.addProperty("userIdType", "OAID");
        data.addProperty("userId", TalkingDataSDK.getOAID(appContext));
        data.addProperty("cvType", "OTHER");
        data.addProperty("cvCustom", "Video");
        data.addProperty("cvTime", System.currentTimeMillis());
        data.addProperty("dlrSrc", channelInfo);
        body.add("dataList", data);
        String bodyContent = JsonUtil.toJson(body);
        Log.d("ocpx", (new StringBuilder("ocpx-bodyContent=")).append(bodyContent).toString());
        String url = (new StringBuilder(SdkConfig.MARKETING_HOST + "/openapi/v1/advertiser/behavior/upload?access_token=")).append(accessToken).append("&timestamp=").append(System.currentTimeMillis()).append("&nonce=").append(System.currentTimeMillis()).toString();
        HttpClient.getInstance().postJson(url, bodyContent, new ResultCallback() {

            @Override
            public void onSuccess(Object response)
            {
                String reply = (String)response;
                TextBuilder.logMessage("ocpx-onResponse = ", reply, "ocpx");
                try
                {
                    JSONObject json = new JSONObject(reply);
                    // Once this flag is set, every later call returns at the IsOcpxUpload check,
                    // so no further posts follow a code 0 reply.
                    if (json.getInt("code") == 0)
                        PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("IsOcpxUpload", true);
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

    public static void onVideoShow()
    {
        AdLimitConfig ocpxCtrl = ConfigManager.getInstance().ocpxCtrl;
        // Saved under videoShowCount, read back by AdLimitConfig when constructed.
        ocpxCtrl.videoShowCount = 1 + ocpxCtrl.videoShowCount;
        PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("videoShowCount", ocpxCtrl.videoShowCount);
        uploadOcpx();
    }
}
