/*
 * Parses a "|"-separated list whose first number is kept as initial and the rest queued in values;
 * next hands the queue out in order, so "0|10|20" gives 10, then 20 on every later call.
 */
package app.config;

import java.util.ArrayList;

public class ListConfig
{

    public ArrayList<Integer> values;
    private int initial;
    private int current;

    public ListConfig()
    {
        values = new ArrayList<>();
        initial = 0;
        // Returned by next while values is still empty.
        current = 30;
    }

    // Takes the head of the list; the last entry is kept and repeated once reached.
    public int next()
    {
        if (values.size() > 0)
        {
            current = values.get(0);
            if (values.size() >= 2)
                values.remove(0);
        }
        return current;
    }

    public void parse(String value)
    {
        if (value != null && value.split("\\|").length != 0)
        {
            String[] parts = value.split("\\|");
            // A non-number throws NumberFormatException to the caller, leaving any values added
            // before it in the list; parsing again appends rather than replacing.
            initial = Integer.parseInt(parts[0]);
            for (int i = 1; i < parts.length; i++)
                values.add(Integer.parseInt(parts[i]));

        }
    }

    public String toString()
    {
        return (new StringBuilder()).append(initial).append("|").append(current).toString();
    }
}
