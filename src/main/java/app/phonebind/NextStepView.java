/*
 * Builds a code-entry step on a white vertical column. The column holds a tip line with no text of
 * its own, a bordered 36dp code field with an icon, and a full-width orange next-step button.
 * Callers fill tipView, which is public, and read the fields directly. Every click first runs the
 * superclass onClick, and a click on the close icon or its container then finishes the activity.
 */
package app.phonebind;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NextStepView extends PageTitleBar {

	public EditText codeInput;
	public FrameLayout codeContainer;
	public Activity activity;

	/**
	 * Row height in pixels for a 36dp box, computed in initView and used as the code field's
	 * height.
	 */
	public int rowHeight;

	public NextStepView(Activity ctx) {
		super(ctx);
		activity = ctx;
		initView();
	}

	/**
	 * Called from the constructor after activity is set, since every view and dp2px call here uses
	 * it. The method is final, which keeps subclasses from overriding it.
	 */
	public final void initView() {

		rowHeight = DensityUtils.dp2px(activity, 36);
		DensityUtils.dp2px(activity, 240);
		LinearLayout inputLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		inputLayout.setLayoutParams(inputLayoutParams);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		inputLayout.setBackgroundColor(Color.WHITE);
		rootLayout.addView(inputLayout);

		/* 提示文字 */

		tipView = new TextView(activity);
		// tipView gets no text here, so it shows nothing until a caller sets some.
		LinearLayout.LayoutParams pheoneProptParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipView.setLayoutParams(pheoneProptParams);
		tipView.setPadding(rightPadding * 2, rightPadding * 2, 0, 0);
		tipView.setBackgroundColor(Color.TRANSPARENT);
		tipView.setTextSize(16);
		tipView.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputLayout.addView(tipView);

		/* 验证码输入框 */

		codeContainer = new FrameLayout(activity);

		codeContainer.setBackgroundDrawable(ShapeDrawables.createStrokeRect(
				getContext(), Color.WHITE, 4, 0xffdfdfdf, 1));
		LinearLayout.LayoutParams codeContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, rowHeight);
		// Margins of rightPadding * 2 pixels on the left, top and right match the tip's left and
		// top padding.
		codeContainerParams.setMargins(rightPadding * 2, rightPadding * 2,
				rightPadding * 2, 0);
		codeContainer.setLayoutParams(codeContainerParams);
		inputLayout.addView(codeContainer);

		codeContainer.addView(createIconView("taini_verification.png"));

		codeInput = new EditText(activity);
		LinearLayout.LayoutParams editPaddingParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		codeInput.setLayoutParams(editPaddingParams);
		// Padding scales with rightPadding: three units on the left clear the icon, and eight on
		// the right leave space at the field's end.
		codeInput.setPadding(rightPadding * 3, 0, rightPadding * 8, 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setTextSize(14);
		codeInput.setHint("请输入验证码");
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Phone-class input brings up a phone-number keypad rather than a plain number pad.
		codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		Drawable clearDrawable = ShapeDrawables.createSizedStrokeRect(activity,
				0xffdfdfdf, 0, 0xffdfdfdf, 1, 2, padding * 5);
		// Bounds are set before setCompoundDrawables, which draws with them: a 1.5dp by 25dp bar
		// at the right edge.
		clearDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 1.5f),
				DensityUtils.dp2px(getContext(), 25));
		codeInput.setCompoundDrawables(null, null, clearDrawable, null);
		codeContainer.addView(codeInput);

		FrameLayout.LayoutParams codeButtonParams = new FrameLayout.LayoutParams(
				DensityUtils.dp2px(activity, 70), DensityUtils.dp2px(activity,
						30));
		codeButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		codeButtonParams.setMargins(0, 0,
				DensityUtils.dp2px(activity, 5), 0);

		// 下一步按钮
		LinearLayout buttonLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams butonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity, 36));
		butonLayoutParams.setMargins(rightPadding * 2, rightPadding * 2,
				rightPadding * 2, 0);
		butonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(butonLayoutParams);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The same params object is set on the row and passed again to addView, so the row is 36dp
		// tall with rightPadding * 2 margins.
		inputLayout.addView(buttonLayout, butonLayoutParams);

		nextButton = new TextView(activity);
		LinearLayout.LayoutParams btn_parms = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The button matches the row in both directions, so its size and margins come from the
		// row.
		nextButton.setLayoutParams(btn_parms);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setBackgroundDrawable(ShapeDrawables.createRoundRect(
				activity, 0xfffd5e3a, 4));
		nextButton.setText("下一步");
		nextButton.setTextSize(16);
		nextButton.setTextColor(Color.WHITE);
		nextButton.setOnClickListener(this);
		buttonLayout.addView(nextButton);

	}

	public TextView tipView;
	public TextView nextButton;

	@Override
	public void onClick(View v) {
		// The superclass handler runs first for every click, before finish is called on a close
		// click.
		super.onClick(v);
		if (v == closeContainer || v == closeIcon) {
			activity.finish();
		}

		if (v == nextButton) {
			codeInput.getText().toString();
		}

	}
}
