/*
 * Holds an interval in seconds plus max and min counts, parsed from and written back as
 * intervalSeconds|maxCount|minCount.
 */
package app.config;

import app.log.Logger;

public class FrequencyConfig
{

    public int intervalSeconds;
    public int maxCount;
    public int minCount;

    public FrequencyConfig()
    {
        intervalSeconds = 30;
        maxCount = 0;
        minCount = 0;
    }

    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
            try
            {
                String[] parts = value.split("\\|");
                // Fields are set in order, so with "60|5" the missing third field throws after the
                // first two are set; the error is logged and minCount keeps its value.
                intervalSeconds = Integer.parseInt(parts[0]);
                maxCount = Integer.parseInt(parts[1]);
                minCount = Integer.parseInt(parts[2]);
                return;
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
    }

    public String toString()
    {
        return (new StringBuilder()).append(intervalSeconds).append("|").append(maxCount).append("|").append(minCount).toString();
    }
}
