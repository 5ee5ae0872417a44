/*
 * Builds a white page with a 48dp title row above rootLayout, which subclasses fill. The row has a
 * centred title and, on the right, a 48dp tap area holding a × glyph. Both the glyph and its
 * container report clicks to onClick, which is empty here, so a subclass decides what closing
 * does. padding and rightPadding (5dp and 10dp in pixels) are kept for subclasses to space their
 * rows.
 */
package app.phonebind;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A page with a title row (title and a close icon) above rootLayout, the vertical layout the pages
 * add to. Fields have no initializers: BaseBindLayout calls initLayout before they would run.
 */
public class PageTitleBar extends BaseBindLayout implements View.OnClickListener {
	public LinearLayout rootLayout;
	public TextView titleView;
	public TextView closeIcon;
	public FrameLayout closeContainer;
	public int padding;
	public int rightPadding;

	public PageTitleBar(Context context) {
		super(context);
	}

	@Override
	public void initLayout(Context context) {
		// At density 2 these come to 10 and 20 pixels.
		padding = DensityUtils.dp2px(context, 5);
		rightPadding = DensityUtils.dp2px(context, 10);
		setBackgroundColor(Color.WHITE);

		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		// One vertical child fills the page; the title row and rootLayout stack inside it.
		addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		FrameLayout titleRow = new FrameLayout(context);
		page.addView(titleRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(context, 48)));
		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(0xff333333);
		titleRow.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		closeContainer = new FrameLayout(context);
		// The container and the glyph share this listener, so a tap anywhere in the 48dp square
		// reaches onClick; subclasses compare v against either one.
		closeContainer.setOnClickListener(this);
		titleRow.addView(closeContainer, new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 48),
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		closeIcon = new TextView(context);
		closeIcon.setText("×");
		closeIcon.setTextSize(24);
		closeIcon.setTextColor(0xff999999);
		closeIcon.setOnClickListener(this);
		closeContainer.addView(closeIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// MATCH_PARENT under a fixed 48dp row in a vertical layout leaves rootLayout the rest of
		// the height.
		page.addView(rootLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * Needs titleView, which initLayout creates during the super constructor.
	 */
	public void setTitle_name(String title) {
		titleView.setText(title);
	}

	/**
	 * HTML for Html.fromHtml, with the middle part coloured like the confirm button.
	 */
	public String formatColoredText(String before, String colored, String after) {
		// No escaping is done, so text holding < or & is read as markup. ("Pay ", "5", " now")
		// gives "Pay <font color=\"#fd5e3a\">5</font> now".
		return before + "<font color=\"#fd5e3a\">" + colored + "</font>" + after;
	}

	/**
	 * An icon from the named asset, 20dp square at the left of a 36dp row, clear of the 35dp text
	 * inset.
	 */
	public ImageView createIconView(String assetName) {
		// The icon gets FrameLayout params, so it belongs in a FrameLayout; a missing asset prints
		// the stack trace and leaves the icon empty.
		ImageView icon = new ImageView(getContext());
		try (InputStream in = getContext().getAssets().open(assetName)) {
			icon.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		int size = DensityUtils.dp2px(getContext(), 20);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// An 8dp left inset places the icon inside the row's left edge.
		params.leftMargin = DensityUtils.dp2px(getContext(), 8);
		icon.setLayoutParams(params);
		return icon;
	}

	@Override
	public void onClick(View v) {
	}
}
