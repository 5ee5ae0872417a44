package app.appcompat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.view.ActionMode;

/**
 * Abstract action bar; subclasses supply its state and display behaviour.
 */
abstract public class ActionBar {

	/**
	 * Set the window title.
	 *
	 * @param title Title to set
	 */
	public abstract void setWindowTitle(CharSequence title);

	/**
	 * @param showCustom true to show a custom title view, false otherwise
	 */
	public abstract void setDisplayShowCustomEnabled(boolean showCustom);

	/**
	 * Set whether home should be displayed as an "up" affordance.
	 *
	 * @param showHomeAsUp true to show home as "up"
	 */
	public abstract void setHomeAsUpEnabled(boolean showHomeAsUp);

	/**
	 * @return The current set of display options
	 */
	public abstract int getDisplayOptions();

	/**
	 * Returns the current ActionBar's theme-configured context.
	 *
	 * @return The ActionBar's themed context
	 */
	public abstract Context getThemedContext();

	/**
	 * Returns {@code true} if the title has been truncated; {@code false} by default.
	 */
	public boolean isTitleTruncated() {
		return false;
	}

	/**
	 * Enables or disables animation between show/hide states.
	 *
	 * @param enabled true to animate the transition between show/hide states
	 */
	public abstract void setShowHideAnimationEnabled(boolean enabled);

	/**
	 * Called when configuration changes.
	 *
	 * @param newConfig the new configuration
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * Called when the owning Activity/Dialog is destroyed.
	 */
	public void onDestroy() {
	}

	/**
	 * Start an action mode.
	 *
	 * @param callback Callback that will manage lifecycle events for this action mode
	 * @return null; no action mode is started by default
	 */
	@SuppressWarnings("unused")
	public ActionMode startActionMode(ActionMode.Callback callback) {
		return null;
	}

	/**
	 * Returns the current visibility of the ActionBar.
	 */
	public abstract boolean isShowing();

	/**
	 * Handle a key event as a possible shortcut.
	 *
	 * @param event Key event to handle
	 * @return true if the event was handled as a shortcut
	 */
	@SuppressWarnings("unused")
	public boolean onKeyShortcut(KeyEvent event) {
		// false means the event was not handled, so the caller keeps dispatching it.
		return false;
	}

	/**
	 * Handles a key event with its key code.
	 */
	public abstract boolean onMenuKeyEvent(int keyCode, KeyEvent ev);

	/**
	 * Check if this window has an icon set.
	 *
	 * @return true if this window has a valid icon
	 */
	public boolean hasIcon() {
		return false;
	}

	/**
	 * Defaults to false; subclasses that can expand override it.
	 */
	public boolean isExpanded() {
		return false;
	}

	/**
	 * Notified when the menu visibility changes.
	 */
	public interface OnMenuVisibilityListener {
		/**
		 * @param isVisible True if the menu is now visible, false otherwise.
		 */
		void onMenuVisibilityChanged(boolean isVisible);
	}

	/**
	 * Per-child layout information carrying a gravity.
	 */
	public static class ActionBarLayoutParams extends ViewGroup.MarginLayoutParams {
		/**
		 * NO_GRAVITY is also the default for the XML and ViewGroup.LayoutParams constructors. Only
		 * the width/height constructor picks another value.
		 */
		public int gravity = android.view.Gravity.NO_GRAVITY;

		public ActionBarLayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);

			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
			// Falls back to NO_GRAVITY when the attribute is absent. The TypedArray is recycled
			// right after and must not be read once recycled.
			gravity = array.getInt(R.styleable.ActionBarLayout_android_layout_gravity, android.view.Gravity.NO_GRAVITY);
			array.recycle();
		}

		public ActionBarLayoutParams(ActionBarLayoutParams other) {
			super(other);
			this.gravity = other.gravity;
		}

		public ActionBarLayoutParams(int width, int height) {
			super(width, height);
			// Params built in code with explicit sizes centre the child vertically at the start
			// edge, e.g. new ActionBarLayoutParams(-2, -2) gets CENTER_VERTICAL | START.
			this.gravity = android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.START;
		}

		/**
		 * Overloads are chosen by static type. An ActionBarLayoutParams passed as
		 * ViewGroup.LayoutParams lands here and its gravity stays NO_GRAVITY; pass it as
		 * ActionBarLayoutParams to keep the gravity.
		 */
		public ActionBarLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	/**
	 * A tab in the action bar.
	 */
	@Deprecated
	public static abstract class Tab {

		/**
		 * @return The tab's text
		 */
		public abstract CharSequence getText();

		/**
		 * @return The tab's custom view
		 */
		public abstract View getCustomView();

		/**
		 * @return The tab's icon
		 */
		public abstract Drawable getIcon();

		/**
		 * @return Description of this tab's content
		 */
		public abstract CharSequence getContentDescription();

		/**
		 * Select this tab.
		 */
		public abstract void select();
	}
}
