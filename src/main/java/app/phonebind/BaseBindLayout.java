/*
 * Abstract RelativeLayout base whose constructor calls the subclass's initLayout hook, before any
 * subclass constructor body runs.
 */
package app.phonebind;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseBindLayout extends RelativeLayout {

	public BaseBindLayout(Context context) {
		super(context);
		initLayout(context);
	}
	
	public abstract void initLayout(Context context);

}
