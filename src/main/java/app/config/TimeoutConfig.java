/*
 * Holds mode, chance, retry count and a delay that defaults to 1500; only delay is public, and
 * isEnabled passes the chance to RandomUtil.rollChance. toString writes the four fields in the
 * order parse reads them.
 */
package app.config;

import app.log.Logger;
import app.util.RandomUtil;

public class TimeoutConfig
{

    public int delay;
    private int mode;
    private int chance;
    private int maxRetry;

    public TimeoutConfig()
    {
        mode = 1;
        chance = 100;
        maxRetry = 0;
        delay = 1500;
    }

    /**
     * Expects mode|chance|maxRetry|delay. With fewer fields, the leading ones are set before
     * the index error is caught and logged; "1|50" sets mode and chance only.
     */
    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
            try
            {
                String[] parts = value.split("\\|");
                mode = Integer.parseInt(parts[0]);
                chance = Integer.parseInt(parts[1]);
                maxRetry = Integer.parseInt(parts[2]);
                // delay comes last, so any shorter value keeps the current delay.
                delay = Integer.parseInt(parts[3]);
                return;
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
    }

    public boolean isEnabled()
    {
        // The chance changes only through parse, so the default 100 is passed until a config sets
        // another.
        return RandomUtil.rollChance(chance);
    }

    public String toString()
    {
        return (new StringBuilder()).append(mode).append("|").append(chance).append("|").append(maxRetry).append("|").append(delay).toString();
    }
}
