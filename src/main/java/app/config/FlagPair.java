/*
 * Two int values defaulting to 0 and 1, written by toString as first|second, so a new one reads
 * "0|1".
 */
package app.config;

public class FlagPair
{

    public int first;
    public int second;

    public FlagPair()
    {
        first = 0;
        second = 1;
    }

    public String toString()
    {
        return (new StringBuilder()).append(first).append("|").append(second).toString();
    }
}
