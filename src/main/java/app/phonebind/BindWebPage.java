/*
 * Shows a bind-phone web page under a title bar. The constructor first builds a column with a
 * divider and a thin horizontal progress bar. It then creates a WebView that loads url plus "?"
 * plus query with JavaScript enabled, and both go into the inherited rootLayout in that order.
 * Links load inside the same WebView, the back key walks its history, and the custom input
 * connection swallows Enter. Nothing here advances the progress bar; callers reach it and the
 * WebView through the getters.
 */
package app.phonebind;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BindWebPage extends PageTitleBar {
	public Activity activity;
	public String query;
	public String url;
	public ProgressBar progressBar;
	public WebView webView;
	
	public BindWebPage(Activity ctx, String query, String url) {
		super(ctx);
		activity = ctx;
		this.query = query;
		this.url = url;
		initView(ctx);
		setupWebView();
	}

	private TextView createDivider() {
		TextView lineView = new TextView(getContext());// 分隔线
		// The divider spans the full width and is rightPadding * 2 pixels tall.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rightPadding * 2);
		lineView.setBackgroundColor(0xffebebeb);
		lineView.setLayoutParams(lineParams);
		return lineView;
	}
	private ProgressBar createProgressBar()
	{
		// Also stores the bar in the progressBar field, which getProgressbar returns. The
		// ClipDrawable shows the green color clipped from the left in proportion to progress.
		progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
			ClipDrawable drawable = new ClipDrawable(new ColorDrawable(0xff91ff5c),
					Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(drawable);
		progressBar.setProgressDrawable(drawable);
		AbsoluteLayout.LayoutParams absParms = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(activity, 4), 0, 0);
		progressBar.setLayoutParams(absParms);
		return progressBar;
		
	}

	/**
	 * Static accessor the key listener uses to reach this page's WebView.
	 */
	public static WebView peekWebView(BindWebPage page) {
		return page.webView;
	}

	public LinearLayout contentLayout;

	/**
	 * This method is final, so a subclass cannot override a method the constructor calls.
	 */
	public final void initView(Context context) {
		setTitle_name("绑定手机");

		contentLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLayout.setPadding(0, 0, 0, 0);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(params);
		contentLayout.addView(createDivider());
		contentLayout.addView(createProgressBar());
		rootLayout.addView(contentLayout);
	}

	public final void setupWebView() {

		webView = new InputWebView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down is acted on. The back press is consumed only when history exists;
				// otherwise false lets other handlers take it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& BindWebPage.peekWebView(BindWebPage.this)
									.canGoBack()) {
						BindWebPage.peekWebView(BindWebPage.this).goBack();
						return true;
					}
				}
				return false;
			}
		});
		// The URL is plain concatenation: url P and query a=1&b=2 give P?a=1&b=2, and the query is
		// not encoded here.
		webView.loadUrl(url + "?" + query);
		webView.getSettings().setJavaScriptEnabled(true);
		rootLayout.addView(webView);

	}

	public ProgressBar getProgressbar()
	{
		return progressBar;
	}
	public WebView getWebView() {
		return webView;
	}

	@Override
	public void onClick(View v) {
		if (v == closeIcon || v == closeContainer) {
			if (activity != null)
				activity.finish();
		}
	}

	public class InputWebView extends WebView {
		public InputWebView(Context context) {
			super(context);
		}

		@Override
		public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
			return new EnterKeyInputConnection(this, false);
		}

		// 拦截回车键
		public class EnterKeyInputConnection extends BaseInputConnection {
			public EnterKeyInputConnection(View targetView, boolean fullEditor) {
				super(targetView, fullEditor);
			}

			@Override
			public boolean sendKeyEvent(KeyEvent event) {
				// Enter events are reported as handled and never reach the page. Every other key
				// goes to the base connection.
				int keyCode = event.getKeyCode();
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return super.sendKeyEvent(event);
			}
		}
	}
	
	
}
