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
    public void parse(String s)
    {
        if (s != null && s.split("\\|").length != 0)
            try
            {
                String as[] = s.split("\\|");
                int i = as.length;
                if (i > 0)
                    start = Integer.parseInt(as[0]);
                if (i > 1)
                    interval = Integer.parseInt(as[1]);
                if (i > 2)
                    rate = Integer.parseInt(as[2]);
                if (i > 3)
                    chance = Integer.parseInt(as[3]);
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
