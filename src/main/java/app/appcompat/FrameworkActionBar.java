/*
 * Adapts the library's ActionBar to android.app.ActionBar. Most methods pass straight through to
 * the framework bar; the show/hide animation setting is ignored and menu keys are never consumed.
 */
package app.appcompat;

import android.content.Context;
import android.view.KeyEvent;

/**
 * {@link ActionBar} over the framework action bar of an activity.
 */
public class FrameworkActionBar extends ActionBar {

	public final android.app.ActionBar actionBar;

	public FrameworkActionBar(android.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void setWindowTitle(CharSequence title) {
		// Maps to the framework setTitle; with a Toolbar set as the action bar, this becomes the
		// toolbar's title.
		actionBar.setTitle(title);
	}

	@Override
	public void setDisplayShowCustomEnabled(boolean showCustom) {
		actionBar.setDisplayShowCustomEnabled(showCustom);
	}

	@Override
	public void setHomeAsUpEnabled(boolean showHomeAsUp) {
		// Sets or clears DISPLAY_HOME_AS_UP, which getDisplayOptions then reports.
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	@Override
	public int getDisplayOptions() {
		return actionBar.getDisplayOptions();
	}

	@Override
	public Context getThemedContext() {
		return actionBar.getThemedContext();
	}

	@Override
	public void setShowHideAnimationEnabled(boolean enabled) {
	}

	@Override
	public boolean isShowing() {
		return actionBar.isShowing();
	}

	@Override
	public boolean onMenuKeyEvent(int keyCode, KeyEvent ev) {
		// Always false, so menu key events are left to other handlers.
		return false;
	}
}
