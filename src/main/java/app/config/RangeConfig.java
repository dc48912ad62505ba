/*
 * Stores a min and max pair, both 100 by default, read from min|max.
 */
package app.config;

public class RangeConfig
{

    private int min;
    private int max;

    public RangeConfig()
    {
        min = 100;
        max = 100;
    }

    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
        {
            String[] parts = value.split("\\|");
            // Errors are not caught here: a single field or a non-number throws to the caller, and
            // min may already be set when max fails.
            min = Integer.parseInt(parts[0]);
            max = Integer.parseInt(parts[1]);
        }
    }

    public String toString()
    {
        return (new StringBuilder()).append(min).append("|").append(max).toString();
    }
}
