/*
 * Converts dp values to whole pixels using the display density.
 */
package app.phonebind;

import android.content.Context;

public class DensityUtils {

	/**
	 * Converts dp to whole pixels, rounded to the nearest.
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 2.75 gives
		// 13.75 + 0.5 = 14.25, which becomes 14.
		return (int) (dpValue * scale + 0.5f);
	}
}
