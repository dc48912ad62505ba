/*
 * Keeps three numbers, total, low and high, parsed from total|low|high and mirrored into weights
 * under keys 1, 2 and 3 as doubles.
 */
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

    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
            try
            {
                String[] parts = value.split("\\|");
                total = Integer.parseInt(parts[0]);
                low = Integer.parseInt(parts[1]);
                high = Integer.parseInt(parts[2]);
            }
            catch (Exception exception)
            {
                Logger.logLongMessage(exception.toString());
            }
        // The map is refreshed after each parse, even when value was null or parsing failed; with
        // a too-short value, the fields set before the error go in next to the older ones.
        weights.put(1, (double) total);
        weights.put(2, (double) low);
        weights.put(3, (double) high);
    }

    public String toString()
    {
        return (new StringBuilder()).append(total).append("|").append(low).append("|").append(high).toString();
    }
}
