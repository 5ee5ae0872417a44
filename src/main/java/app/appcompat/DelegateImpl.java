/*
 * Forwards content, title, feature and menu calls straight to the window of an Activity or a
 * Dialog. On each request it wraps the activity's framework action bar in a FrameworkActionBar,
 * and passes title, configuration, destroy and action-mode calls to it when one exists. Membership
 * in the shared delegate list follows onCreate and onDestroy. Most other lifecycle hooks do
 * nothing.
 */
package app.appcompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

/**
 * Delegate over an Activity or a Dialog and its window. onCreate registers it with
 * {@link Delegate#registerDelegate} and onDestroy unregisters it.
 */
public class DelegateImpl extends Delegate {

	/** Null for a dialog. */
	public final Activity activity;

	/**
	 * The activity itself, or the dialog's context; used only to build menu inflaters.
	 */
	public final Context context;

	/**
	 * Captured once at construction; every content, feature and panel call goes to this window.
	 */
	public final Window window;

	/**
	 * The callback is not stored.
	 */
	public DelegateImpl(Activity activity, Callback callback) {
		this.activity = activity;
		this.context = activity;
		this.window = activity.getWindow();
	}

	public DelegateImpl(Dialog dialog, Callback callback) {
		this.activity = null;
		this.context = dialog.getContext();
		this.window = dialog.getWindow();
	}

	/**
	 * The window's action bar; null for a dialog or a window without one.
	 */
	@Override
	public ActionBar getSupportActionBar() {
		// A new wrapper is made on every call, so two results should not be compared by identity;
		// the wrapper holds nothing but the framework bar.
		android.app.ActionBar actionBar = activity == null ? null : activity.getActionBar();
		return actionBar == null ? null : new FrameworkActionBar(actionBar);
	}

	@Override
	public <T extends View> T findViewById(int id) {
		return window.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// DelegateTest checks that a second onCreate does not add a second entry.
		registerDelegate(this);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Does nothing for a dialog or a window without an action bar.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPostResume() {
	}

	@Override
	public void setContentView(View v) {
		window.setContentView(v);
	}

	@Override
	public void setContentView(int resId) {
		window.setContentView(resId);
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams lp) {
		window.setContentView(v, lp);
	}

	@Override
	public void addContentView(View v, ViewGroup.LayoutParams lp) {
		window.addContentView(v, lp);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The window title is always set; the bar's title is set as well only when a bar exists.
		window.setTitle(title);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setWindowTitle(title);
		}
	}

	@Override
	public void onDestroy() {
		// The bar is told to clean up before the delegate leaves the registry.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.onDestroy();
		}
		unregisterDelegate(this);
	}

	@Override
	public boolean requestWindowFeature(int featureId) {
		// Android throws AndroidRuntimeException when a feature is requested after content has
		// been set, so this must come first.
		return window.requestFeature(featureId);
	}

	/**
	 * Makes the toolbar the activity's action bar; a dialog has none.
	 */
	@Override
	public void setSupportActionBar(Toolbar toolbar) {
		// Does nothing for a dialog.
		if (activity != null) {
			activity.setActionBar(toolbar);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public MenuInflater getMenuInflater() {
		// A new inflater on each call, bound to the stored context.
		return new MenuInflater(context);
	}

	@Override
	public ActionMode startSupportActionMode(ActionMode.Callback callback) {
		ActionBar actionBar = getSupportActionBar();
		// Null when there is no action bar, which is always the case for a dialog.
		return actionBar == null ? null : actionBar.startActionMode(callback);
	}

	@Override
	public void invalidateOptionsMenu() {
		window.invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
	}

	@Override
	public DrawerToggleDelegate getDrawerToggleDelegate() {
		// Always null; callers must handle a null delegate.
		return null;
	}

	@Override
	public void onNightModeChanged() {
	}
}
