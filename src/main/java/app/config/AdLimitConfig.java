/*
 * Holds the limits for the conversion upload, a native-click limit, a video-show limit and an
 * effective period in days, plus two counters loaded from preferences. The first construction
 * stamps effectiveTime in seconds, and canShow compares both counters to their limits and the
 * elapsed time since that stamp to the period.
 */
package app.config;

import com.teldavel.jni.TeldaVelSDKBaseApplication;

import app.log.Logger;
import app.util.PrefsHelper;

public class AdLimitConfig
{

    public int effectiveDays;
    public int nativeClickLimit;
    public int videoShowLimit;
    public int nativeClickCount;
    public int videoShowCount;

    public AdLimitConfig()
    {
        effectiveDays = 7;
        nativeClickLimit = 2;
        videoShowLimit = 2;
        nativeClickCount = 0;
        videoShowCount = 0;
        // The zero defaults above are replaced by the saved counts, which OcpxReporter writes
        // under the same keys.
        nativeClickCount = PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getInt("nativeClickCount", 0);
        videoShowCount = PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getInt("videoShowCount", 0);
        // effectiveTime is written only while absent, so later constructions keep the first stamp.
        if (PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getLong("effectiveTime", 0L) == 0L)
        {
            Logger.logDebug("saveFirstGameTime");
            PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).put("effectiveTime", System.currentTimeMillis() / 1000L);
        }
    }

    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
            try
            {
                String[] parts = value.split("\\|");
                // Expects nativeClickLimit|videoShowLimit|effectiveDays; with fewer fields the
                // leading ones are set before the index error is caught and logged, so "3|4"
                // changes only the two limits.
                nativeClickLimit = Integer.parseInt(parts[0]);
                videoShowLimit = Integer.parseInt(parts[1]);
                effectiveDays = Integer.parseInt(parts[2]);
                return;
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
    }

    // Both counters must reach their limits, and only within the effective period since the first start.
    public boolean canShow()
    {
        if (nativeClickCount >= nativeClickLimit && videoShowCount >= videoShowLimit)
        {
            // With defaults 2, 2 and 7, two clicks and two shows pass the first test, and the
            // elapsed value since effectiveTime must then be at most 7.
            boolean isEffective = PrefsHelper.getInstance(TeldaVelSDKBaseApplication.getAppContext()).getElapsedTime("effectiveTime", 6) <= effectiveDays;
            Logger.logDebug((new StringBuilder("isEffective=")).append(isEffective).toString());
            if (isEffective)
                return true;
        }
        return false;
    }

    public String toString()
    {
        return (new StringBuilder()).append(nativeClickLimit).append("|").append(videoShowLimit).append("|").append(effectiveDays).toString();
    }
}
