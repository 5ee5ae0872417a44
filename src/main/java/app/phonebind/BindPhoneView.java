/*
 * Builds a phone verification screen and hands the typed code to a listener. The title depends on
 * bindType. A grey tip shows the phone number in color, and below it sit a bordered code field
 * with an icon and an orange confirm button. Pressing confirm reads and trims the field, then
 * passes phone, code, type and extra unchanged to the registered listener. The close icon or its
 * container finishes the activity. Layout members such as rootLayout, padding, rightPadding and
 * the close views are inherited, not declared here.
 */
package app.phonebind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BindPhoneView extends PageTitleBar {
	public EditText codeInput;
	public TextView confirmButton;
	public LinearLayout contentLayout;
	public FrameLayout codeContainer;
	public Activity activity;

	public OnChangePhoneListener listener;

	/**
	 * Single callback for the confirm button: phone, type and extra are the constructor values,
	 * and code is the trimmed field text, possibly empty.
	 */
	public static interface OnChangePhoneListener {
		public void onChangePhone(String phone, String code, int type,
				String extra);
	}

	public String extraData;
	public String phoneNumber;
	public int bindType;

	/**
	 * Fields are stored before initView runs, since the title and the tip read bindType and
	 * phoneNumber.
	 */
	public BindPhoneView(Activity ctx, String phoneNumber, int bindType,
			String extra) {
		super(ctx);
		activity = ctx;
		extraData = extra;
		this.phoneNumber = phoneNumber;
		this.bindType = bindType;
		initView(ctx);
	}

	public void initView(Context context) {
		// 换绑
		if (2 == bindType) {
			setTitle_name("绑定新手机");
		}
		// 解绑
		if (4 == bindType) {
			setTitle_name("解绑手机");
		}
		// Any bindType other than 2 or 4 leaves the inherited title untouched.
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		rootLayout.addView(contentLayout);
		TextView phoneTip = new TextView(context);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneTip.setTextColor(0xffa1a1a1);
		// The number goes through formatColoredText and then Html.fromHtml, so the text is parsed
		// as HTML rather than shown literally.
		String phoneNumberString = formatColoredText("即将验证手机号: ",
				phoneNumber, "");
		phoneTip.setText(Html.fromHtml(phoneNumberString));
		phoneTip.setTextSize(16);
		tipParams.setMargins(rightPadding * 2, rightPadding * 2,
				rightPadding * 2, 0);
		phoneTip.setLayoutParams(tipParams);

		contentLayout.addView(phoneTip);

		codeContainer = new FrameLayout(context);

		codeContainer.setBackgroundDrawable(ShapeDrawables.createStrokeRect(
				getContext(), Color.WHITE, 4, 0xffdfdfdf, 1));
		LinearLayout.LayoutParams flParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 36));
		flParams.setMargins(rightPadding * 2, padding * 2, rightPadding * 2, 0);
		codeContainer.setLayoutParams(flParams);
		contentLayout.addView(codeContainer);

		// The FrameLayout stacks its children, so the icon and the transparent EditText overlap in
		// the same 36dp box.
		codeContainer.addView(createIconView("taini_verification.png"));
		codeInput = new EditText(context);

		LinearLayout.LayoutParams editParms = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		codeInput.setLayoutParams(editParms);
		// 35dp of left padding keeps typed digits clear of the icon, and 80dp of right padding
		// leaves room at the field's right end.
		codeInput.setPadding(DensityUtils.dp2px(context, 35), 0,
				DensityUtils.dp2px(context, 80), 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setTextSize(14);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeInput.setHint("请输入验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		Drawable clearDrawable = ShapeDrawables.createSizedStrokeRect(context,
				0xffdfdfdf, 0, 0xffdfdfdf, 1, 2, padding * 5);
		// setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
		// first: a 1.5dp by 25dp bar at the field's right.
		clearDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 1.5f),
				DensityUtils.dp2px(getContext(), 25));
		codeInput.setCompoundDrawables(null, null, clearDrawable, null);
		codeContainer.addView(codeInput);


		confirmButton = new TextView(context);
		LinearLayout.LayoutParams btn_parms = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 36));

		btn_parms.setMargins(rightPadding * 2, rightPadding * 2,
				rightPadding * 2, padding);
		confirmButton.setLayoutParams(btn_parms);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setBackgroundDrawable(ShapeDrawables.createRoundRect(
				context, 0xfffd5e3a, 4));
		confirmButton.setText("确认");
		confirmButton.setTextSize(16);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(this);
		contentLayout.addView(confirmButton);
	}



	@Override
	public void onClick(View v) {
		// These are two separate checks, and a click matching neither does nothing.
		if (v == closeIcon || v == closeContainer) {
			activity.finish();
		}
		if (v == confirmButton) {

			String code = codeInput.getText().toString().trim();
			// Without a listener a confirm click is silently ignored. No validation of the code
			// happens here.
			if (listener != null) {
				listener.onChangePhone(phoneNumber, code, bindType, extraData);
			}
		}

	}

	/**
	 * Only one listener is kept. A later call replaces the earlier one, and null turns confirm
	 * off.
	 */
	public void setOnChangePhoneListener(OnChangePhoneListener listener) {
		this.listener = listener;
	}

}
