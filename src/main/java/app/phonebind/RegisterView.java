/*
 * A title page with one bordered phone-number field; tapping close finishes the hosting activity.
 */
package app.phonebind;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The registration page: a phone-number row under the title.
 */
public class RegisterView extends PageTitleBar {
	public Activity activity;
	public EditText phoneInput;

	public RegisterView(Activity ctx) {
		super(ctx);
		// Assigned after super() returns, that is after initLayout has run; initView needs it, so
		// initView is called only here.
		activity = ctx;
		initView();
	}

	public final void initView() {
		setTitle_name("手机注册");
		FrameLayout phoneContainer = new FrameLayout(activity);
		// White fill, 4dp corners and a 1dp light grey stroke.
		phoneContainer.setBackgroundDrawable(ShapeDrawables.createStrokeRect(
				activity, Color.WHITE, 4, 0xffdfdfdf, 1));
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 36));
		// Side and top margins of twice rightPadding (20dp), with no bottom margin.
		rowParams.setMargins(rightPadding * 2, rightPadding * 2, rightPadding * 2, 0);
		rootLayout.addView(phoneContainer, rowParams);

		phoneInput = new EditText(activity);
		phoneInput.setPadding(rightPadding, 0, rightPadding, 0);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		phoneInput.setTextSize(14);
		phoneInput.setHint("请输入手机号");
		// Brings up the phone keypad; no length or format check is made on the number.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		phoneContainer.addView(phoneInput, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onClick(View v) {
		// The glyph and its larger container both count as close.
		if (v == closeIcon || v == closeContainer) {
			activity.finish();
		}
	}
}
