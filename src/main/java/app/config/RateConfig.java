package app.config;

import app.log.Logger;
import app.util.RandomUtil;

public class RateConfig
{

    public int start;
    public int interval;
    public int rate;
    public int chance;

    public RateConfig()
    {
        start = 1;
        interval = 1;
        rate = 100;
        chance = 100;
    }

    /**
     * Trailing fields are optional: "1|5" sets start and interval and keeps rate 100 and chance 100. A
     * bad number stops at that field and is logged.
     */
    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
            try
            {
                String[] parts = value.split("\\|");
                int size = parts.length;
                if (size > 0)
                    start = Integer.parseInt(parts[0]);
                if (size > 1)
                    interval = Integer.parseInt(parts[1]);
                if (size > 2)
                    rate = Integer.parseInt(parts[2]);
                if (size > 3)
                    chance = Integer.parseInt(parts[3]);
                return;
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
    }

    public boolean isEnabled()
    {
        return RandomUtil.rollChance(rate);
    }

    /**
     * Writes three fields only; chance is not included.
     */
    public String toString()
    {
        return (new StringBuilder()).append(start).append("|").append(interval).append("|").append(rate).toString();
    }
}
