// Stand-in for androidx's styleable arrays (renamed c.Styleable): the attributes ActionBarLayoutParams reads.
package c;

public final class Styleable {
    public static final int[] ActionBarLayout = {android.R.attr.layout_gravity};
    public static final int ActionBarLayout_layout_gravity = 0;
}
