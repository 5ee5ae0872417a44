/*
 * Holds a single fixed integer drawable resource id, drawableId.
 */
package app.res;

public final class DrawableIds
{
    public static final int drawableId = 2130837579;
}
