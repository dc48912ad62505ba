package app.config;

import app.log.Logger;

public class IntervalConfig
{

    public int delay;
    public int limit;
    public int ratio;

    public IntervalConfig(int i, int j, int k)
    {
        delay = 100;
        limit = 1;
        ratio = 1;
        delay = i;
        limit = j;
        ratio = k;
    }

    /**
     * Fields fill in order delay, limit, ratio, and missing trailing ones keep their values. A bad
     * number stops parsing there, keeping fields already set; "200|x" sets only delay to 200.
     */
    public void parse(String s)
    {
        if (s != null && s.split("\\|").length != 0)
        {
            try
            {
                String as[] = s.split("\\|");
                int i = as.length;
                if (i > 0)
                    delay = Integer.parseInt(as[0]);
                if (i > 1)
                    limit = Integer.parseInt(as[1]);
                if (i > 2)
                    ratio = Integer.parseInt(as[2]);
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
            return;
        } else
        {
            return;
        }
    }

    public String toString()
    {
        return (new StringBuilder()).append(delay).append("|").append(limit).append("|").append(ratio).toString();
    }
}
