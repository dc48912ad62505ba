/*
 * Decides whether a splash ad may show: nothing shows until ConfigManager.configLoaded is set,
 * every check passes while no show time is saved, and after that a check passes only once
 * intervalSeconds have gone by. shouldShow never records a time itself, so callers must call
 * saveShowTime after showing.
 */
package app.config;

import app.ads.ConfigManager;
import app.log.Logger;

public class SplashConfig
{

    /**
     * Static, so the last show time is shared by every instance and resets only with the process;
     * -1 means none saved yet.
     */
    private static long lastShowTime = -1L;
    private int intervalSeconds;
    private int threshold;

    public SplashConfig()
    {
        intervalSeconds = 30;
        threshold = 0;
    }

    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
            try
            {
                String[] parts = value.split("\\|");
                intervalSeconds = Integer.parseInt(parts[0]);
                // With a single field, intervalSeconds is set before the missing second field
                // throws; the error is caught and logged.
                threshold = Integer.parseInt(parts[1]);
                return;
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
    }

    // Shows on first call, afterwards only once the interval in seconds has passed.
    public boolean shouldShow()
    {
        if (!ConfigManager.configLoaded)
        {
            return false;
        } else
        {
            if (lastShowTime == -1L)
                return true;
            Logger.logDebug((new StringBuilder("splashCondition:")).append(intervalSeconds).toString());
            // Example: saved at 1000 s with interval 30, a check at 1029 s fails and one at 1030 s
            // passes.
            if (System.currentTimeMillis() / 1000L - lastShowTime >= intervalSeconds)
            {
                Logger.logDebug("splashCondition:time is show");
                return true;
            } else
            {
                Logger.logDebug("splashCondition:time not show");
                return false;
            }

        }
    }

    public void saveShowTime()
    {
        Logger.logDebug("splashCondition:saveTimeShowSplashAd");
        lastShowTime = System.currentTimeMillis() / 1000L;
    }

    public String toString()
    {
        return (new StringBuilder()).append(intervalSeconds).append("|").append(threshold).toString();
    }
}
