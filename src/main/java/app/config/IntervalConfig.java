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
    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
        {
            try
            {
                String[] parts = value.split("\\|");
                int size = parts.length;
                if (size > 0)
                    rate = Integer.parseInt(parts[0]);
                if (size > 1)
                    interval = Integer.parseInt(parts[1]);
                if (size > 2)
                    count = Integer.parseInt(parts[2]);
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
