/*
 * Builds filled rectangles, optionally stroked and sized, each method adding one step to the one
 * before.
 */
package app.phonebind;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * Rectangles drawn in code. Radius and stroke width are in dp, width and height in pixels.
 */
public class ShapeDrawables {

	public static GradientDrawable createRoundRect(Context context, int color, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// The radius is rounded to whole pixels: 4dp at density 1.5 gives 6.
		drawable.setCornerRadius(DensityUtils.dp2px(context, radius));
		return drawable;
	}

	public static GradientDrawable createStrokeRect(Context context, int fill, float radius,
			int strokeColor, float strokeWidth) {
		GradientDrawable drawable = createRoundRect(context, fill, radius);
		// The stroke width is rounded too: 1dp at density 1.5 gives 1.5 + 0.5 = 2 pixels.
		drawable.setStroke(DensityUtils.dp2px(context, strokeWidth), strokeColor);
		return drawable;
	}

	public static GradientDrawable createSizedStrokeRect(Context context, int fill, float radius,
			int strokeColor, float strokeWidth, int width, int height) {
		GradientDrawable drawable = createStrokeRect(context, fill, radius, strokeColor, strokeWidth);
		// width and height are used without conversion, so callers pass pixel values such as dp2px
		// results.
		drawable.setSize(width, height);
		return drawable;
	}
}
