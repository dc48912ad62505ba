package app.config;

import java.util.HashMap;
import java.util.Map;

import app.log.Logger;

public class ProbabilityConfig
{

    public int total;
    public int low;
    public int high;
    Map<Integer, Double> weights;

    public ProbabilityConfig()
    {
        total = 100;
        low = 0;
        high = 0;
        weights = new HashMap<>();
    }

    /**
     * The map is rewritten every time, even for null input or a parse error, using whatever the
     * fields hold. Keys 1, 2, 3 map to total, low, high; "100|20|5" gives 100.0, 20.0, 5.0.
     */
    public void parse(String s)
    {
        if (s != null && s.split("\\|").length != 0)
            try
            {
                String as[] = s.split("\\|");
                total = Integer.parseInt(as[0]);
                low = Integer.parseInt(as[1]);
                high = Integer.parseInt(as[2]);
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
        weights.put(Integer.valueOf(1), Double.valueOf(total));
        weights.put(Integer.valueOf(2), Double.valueOf(low));
        weights.put(Integer.valueOf(3), Double.valueOf(high));
    }

    public String toString()
    {
        return (new StringBuilder()).append(total).append("|").append(low).append("|").append(high).toString();
    }
}
