package app.config;

import app.log.Logger;

public class IntervalConfig
{

    public int rate;
    public int interval;
    public int count;

    public IntervalConfig(int rate, int interval, int count)
    {
        this.rate = 100;
        this.interval = 1;
        this.count = 1;
        this.rate = rate;
        this.interval = interval;
        this.count = count;
    }

    /**
     * Fields fill in order rate, interval, count, and missing trailing ones keep their values. A bad
     * number stops parsing there, keeping fields already set; "200|x" sets only rate to 200.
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
                    rate = Integer.parseInt(as[0]);
                if (i > 1)
                    interval = Integer.parseInt(as[1]);
                if (i > 2)
                    count = Integer.parseInt(as[2]);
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
        return (new StringBuilder()).append(rate).append("|").append(interval).append("|").append(count).toString();
    }
}
