/*
 * Two counters, both starting at 0, written by toString as first|second, for example "0|0".
 */
package app.config;

public class CountPair
{

    public int first;
    public int second;

    public CountPair()
    {
        first = 0;
        second = 0;
    }

    public String toString()
    {
        return (new StringBuilder()).append(first).append("|").append(second).toString();
    }
}
