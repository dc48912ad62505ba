/*
 * Fetches and holds the remote ad settings as one shared instance. login fills the static device
 * and header data, then sends three requests at once: a JSON login post and two GETs, one to the
 * version endpoint and one to the self-defined endpoint, whose query strings are built from the
 * same config header. Each response goes to its own callback object. loadRemoteConfig copies
 * values out of configMap into the public control objects, nativeIdList and randNativeId. getInt,
 * getString and getIntArray read configMap and fall back to the given default when a key is
 * absent.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.teldavel.data.ConfigHeader;
import com.teldavel.data.LoginBody;
import com.teldavel.data.LoginHeader;
import com.teldavel.data.UrlData;
import com.teldavel.data.UserData;
import com.shiny.config.SdkConfig;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.config.AdLimitConfig;
import app.config.CountPair;
import app.config.FlagPair;
import app.config.FrequencyConfig;
import app.config.IntervalConfig;
import app.config.ListConfig;
import app.config.ProbabilityConfig;
import app.config.RangeConfig;
import app.config.RateConfig;
import app.config.ShowConfig;
import app.config.SplashConfig;
import app.config.TimeoutConfig;
import app.log.Logger;
import app.net.HttpClient;
import app.util.JsonUtil;
import app.util.ConfigQuery;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    private static String versionUrl = "/gamecenter/cfg/version?";
    private static String selfDefUrl = "/gamecenter/cfg/selfdef?";
    /**
     * Static and shared by every caller; login overwrites brand and model on each call.
     */
    static UserData userData = new UserData();
    /**
     * Built once at class initialisation from SdkConfig constants, so later changes to those
     * constants do not reach it.
     */
    private static LoginHeader loginHeader = new LoginHeader(
            SdkConfig.APP_ID, SdkConfig.CHANNEL_ID, SdkConfig.APP_KEY
    );
    private static ConfigHeader configHeader = new ConfigHeader(
            SdkConfig.APP_ID, SdkConfig.CHANNEL_ID
    );
    /**
     * Both are overwritten by loadRemoteConfig from the keys nativeIdList and isRandGetNativeId.
     */
    public static String nativeIdList = "";
    public static int randNativeId = 0;
    /**
     * Read by ExitAdController: while false, the exit ad is always skipped.
     */
    public static boolean configLoaded = false;
    private String brand = Build.BRAND;
    private String model = Build.MODEL;


    /**
     * The starting values of these objects also serve as fallbacks: loadRemoteConfig passes each
     * object's own toString as the default, so a missing key re-parses the current value.
     */
    public RateConfig startGameCtrl = new RateConfig();
    public RateConfig finishGameCtrl = new RateConfig();
    public IntervalConfig videoAdCtrl = new IntervalConfig(100, 1, 1);
    public TimeoutConfig insertAdCtrl = new TimeoutConfig();
    public ShowConfig timedInsertCtrl = new ShowConfig();
    public ProbabilityConfig bannerCtrl = new ProbabilityConfig();
    public ProbabilityConfig insertShowCtrl = new ProbabilityConfig();
    public SplashConfig splashCtrl = new SplashConfig();
    public FrequencyConfig nativeAdCtrl = new FrequencyConfig();
    public CountPair exitAdCtrl = new CountPair();
    public ListConfig shakeCtrl = new ListConfig();
    public FlagPair finishSplashCtrl = new FlagPair();

    public RangeConfig splashShakeCtrl = new RangeConfig();
    public AdLimitConfig ocpxCtrl = new AdLimitConfig();


    /**
     * Holder is initialised on the first call, and JVM class initialisation creates INSTANCE
     * exactly once, even with concurrent callers.
     */
    public static ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        static final ConfigManager INSTANCE = new ConfigManager();
    }

    /**
     * Holds the values the getters read; a key that is absent or maps to null yields the caller's
     * default.
     */
    Map<String, Object> configMap = new HashMap<>();

    public void login(Context context) {
        // Only userData gets the quoted form; LoginBody below receives the raw brand and model.
        userData.brand = "'" + brand + "'";  // 字符串加引号
        userData.model = "'" + model + "'";  // 字符串加引号
        String appVersionName = "";
        try {
            // If the lookup throws, the version stays "" and both config requests carry an empty
            // version.
            appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        configHeader.version = appVersionName;

        // Must run before the login body is built, since LoginBody takes oaid as an argument.
        oaid = TalkingDataSDK.getOAID(context);
        Logger.logDebug("openId=" + oaid);
        {
            UrlData urlData = new UrlData();
            urlData.header = loginHeader;
            urlData.body = new LoginBody("aqman_login", oaid, brand, model);
            Logger.logDebug("teldavel login:" + JsonUtil.toJson(urlData));
            // The posted JSON has every backslash removed, while the debug log above prints it
            // unaltered.
            HttpClient.getInstance().postJsonWithParams(
                    SdkConfig.LOGIN_HOST + "/game/login",
                    JsonUtil.toJson(urlData).replace("\\", ""),
                    new LoginCallback(this),
                    null
            );
        }
        {
            String url = SdkConfig.CONFIG_HOST + versionUrl;
            try {
                // If the query cannot be built, the request still goes out to the bare endpoint
                // path.
                url += ConfigQuery.toQuery(configHeader);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClient.getInstance().get(url, new SwitchCallback(ConfigManager.this), null);
        }
        {
            String url = SdkConfig.CONFIG_HOST + selfDefUrl;
            try {
                url += ConfigQuery.toQuery(configHeader);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpClient.getInstance().get(url, new ConfigCallback(ConfigManager.this), null);
        }
    }

    private static String oaid;


    /**
     * Each block reads one key and parses it into its control object. The whole body sits in one
     * try, so an exception that escapes any block skips all later blocks, including nativeIdList
     * and randNativeId, without logging.
     */
    static void loadRemoteConfig(ConfigManager that) {
            try {
            {
                String config = that.getString("nativeAdCtrl", that.nativeAdCtrl.toString());
                that.nativeAdCtrl.parse(config);
            }
            {
                String config = that.getString("insertAdCtrl", that.insertAdCtrl.toString());
                that.insertAdCtrl.parse(config);
            }
            {
                String config = that.getString("startGameCtrl", that.startGameCtrl.toString());
                that.startGameCtrl.parse(config);
            }
            {
                // The remote key names differ from the field names here: finishGameCtrlRuleOne
                // feeds finishGameCtrl and finishGameVideoAdCtrl feeds videoAdCtrl.
                String config = that.getString("finishGameCtrlRuleOne", that.finishGameCtrl.toString());
                that.finishGameCtrl.parse(config);
            }
            {
                String config = that.getString("finishGameVideoAdCtrl", that.videoAdCtrl.toString());
                that.videoAdCtrl.parse(config);
            }
            {
                String config = that.getString("splashAdCtrl", that.splashCtrl.toString());
                that.splashCtrl.parse(config);
            }
            {
                String config = that.getString("bannerShowCtrl", that.bannerCtrl.toString());
                that.bannerCtrl.parse(config);
            }
            {
                String config = that.getString("insertShowCtrl", that.insertShowCtrl.toString());
                that.insertShowCtrl.parse(config);
            }
            {
                String config = that.getString("timedShowInsertCtrl", that.timedInsertCtrl.toString());
                that.timedInsertCtrl.parse(config);
            }
            {
                String config = that.getString("exitGameAdCtrl", that.exitAdCtrl.toString());
                CountPair exitConfig = that.exitAdCtrl;
                // Expects two integers split by a pipe, e.g. "30|50" gives first=30, second=50.
                // With only "30", first is set, then reading parts[1] throws, which is logged, and
                // second keeps its old value.
                if (config != null && config.split("\\|").length != 0) {
                    try {
                        String[] parts = config.split("\\|");
                        exitConfig.first = Integer.parseInt(parts[0]);
                        exitConfig.second = Integer.parseInt(parts[1]);
                    } catch (Exception e) {
                        Logger.logLongMessage(e.toString());
                    }
                }
            }
            {
                // Same pipe format and partial-update behaviour as the exit block above.
                String config = that.getString("finishGameSplashAdCtrl", that.finishSplashCtrl.toString());
                FlagPair splashConfig = that.finishSplashCtrl;
                if (config != null && config.split("\\|").length != 0) {
                    try {
                        String[] parts = config.split("\\|");
                        splashConfig.first = Integer.parseInt(parts[0]);
                        splashConfig.second = Integer.parseInt(parts[1]);
                    } catch (Exception e) {
                        Logger.logLongMessage(e.toString());
                    }
                }
            }
            {
                String config = that.getString("shakeAdCtrl", that.shakeCtrl.toString());
                that.shakeCtrl.parse(config);
            }
            {
                String config = that.getString("splashAdShakeCtrl", that.splashShakeCtrl.toString());
                that.splashShakeCtrl.parse(config);
            }
            {
                String config = that.getString("OcpxCtrl", that.ocpxCtrl.toString());
                that.ocpxCtrl.parse(config);
            }
            //广告id
            nativeIdList = that.getString("nativeIdList","");
            Logger.logDebug("nativeIdList-"+nativeIdList);
            if (nativeIdList != null && !nativeIdList.equals("")){
                String[] strIds= nativeIdList.split(",");
                if (strIds.length != 0){
                    SdkConfig.NATIVE_AD_ID = nativeIdList.split(",");
                    Logger.logDebug("SdkConfig.NATIVE_AD_ID-"+ Arrays.toString(SdkConfig.NATIVE_AD_ID));
                }
            }
            // A non-numeric value throws in getInt, which the outer catch swallows, leaving
            // randNativeId as it was.
            randNativeId = that.getInt("isRandGetNativeId",randNativeId);
            Logger.logDebug("isRandGetNativeId-"+randNativeId);
        }catch (Exception ignore) {

        }
    }

    /**
     * The stored value must be a String holding an integer; any other type throws
     * ClassCastException and non-numeric text throws NumberFormatException to the caller.
     */
    public int getInt(String key, int defaultInt) {
        if (configMap.get(key) != null) {
            return Integer.parseInt((String)configMap.get(key));
        }
        return defaultInt;
    }

    /**
     * String.valueOf lets values of any type through, unlike getInt.
     */
    public String getString(String key, String defaultStr) {
        if (configMap.get(key) != null) {
            return String.valueOf(configMap.get(key));
        }
        return defaultStr;
    }

    /**
     * Holds the first successful parse per key; later changes in configMap are not seen for that
     * key.
     */
    private Map<String, int[]> intArrayCache = new HashMap<>();

    /**
     * "3|5|10" gives [3, 5, 10] and is cached. An absent key yields "", whose single empty part
     * fails to parse, so the error is logged, an empty array is returned and nothing is cached.
     */
    public int[] getIntArray(String key) {
        int[] result = intArrayCache.get(key);
        if (result != null) return result;
        String value = getString(key, "");
        try {
            String[] arr = value.split("\\|");
            result = new int[arr.length];
            for (int i = 0; i < arr.length; i++) {
                result[i] = Integer.parseInt(arr[i]);
            }
            intArrayCache.put(key, result);
            return result;
        } catch (Exception e) {
            Logger.logLongMessage(e.toString());
        }
        return new int[0];
    }
}
