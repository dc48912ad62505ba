package app.config;

import app.log.Logger;
import app.util.RandomUtil;

public class RateConfig
{

    public int hits;
    public int total;
    public int rate;
    public int limit;

    public RateConfig()
    {
        hits = 1;
        total = 1;
        rate = 100;
        limit = 100;
    }

    /**
     * Trailing fields are optional: "1|5" sets hits and total and keeps rate 100 and limit 100. A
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
                    hits = Integer.parseInt(as[0]);
                if (i > 1)
                    total = Integer.parseInt(as[1]);
                if (i > 2)
                    rate = Integer.parseInt(as[2]);
                if (i > 3)
                    limit = Integer.parseInt(as[3]);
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
     * Writes three fields only; limit is not included.
     */
    public String toString()
    {
        return (new StringBuilder()).append(hits).append("|").append(total).append("|").append(rate).toString();
    }
}
