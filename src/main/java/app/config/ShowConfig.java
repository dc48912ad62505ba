/*
 * Holds a chance, an interval and a count, read and written back in the same chance|interval|count
 * order, so toString output can be parsed again. isEnabled leaves the decision to
 * RandomUtil.rollChance with the stored chance.
 */
package app.config;

import app.log.Logger;
import app.util.RandomUtil;
import app.util.TextBuilder;

public class ShowConfig
{

    private int chance;
    public int interval;
    public int count;

    public ShowConfig()
    {
        chance = 100;
        interval = 30;
        count = 0;
    }

    /**
     * Trailing fields are optional: "50" sets chance to 50 and keeps interval 30 and count 0. A bad
     * number stops at that field and is logged.
     */
    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
            try
            {
                String[] parts = value.split("\\|");
                int size = parts.length;
                if (size > 0)
                    chance = Integer.parseInt(parts[0]);
                if (size > 1)
                    interval = Integer.parseInt(parts[1]);
                if (size > 2)
                    count = Integer.parseInt(parts[2]);
                return;
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
    }

    /**
     * Each call asks RandomUtil again with the current chance, which a later parse may have
     * changed.
     */
    public boolean isEnabled()
    {
        return RandomUtil.rollChance(chance);
    }

    public String toString()
    {
        return TextBuilder.begin("").append(chance).append("|").append(interval).append("|").append(count).toString();
    }
}
