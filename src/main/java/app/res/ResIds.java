/*
 * Holds four consecutive fixed integer resource ids, resIdA through resIdD.
 */
package app.res;

public final class ResIds
{
    public static final int resIdA = 2130968618;
    public static final int resIdB = 2130968619;
    public static final int resIdC = 2130968620;
    public static final int resIdD = 2130968621;
}
