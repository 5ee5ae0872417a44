package app.appcompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArraySet;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Delegate that provides AppCompat behavior to an {@link Activity} or {@link Dialog}.
 */
public abstract class Delegate {

	/**
	 * Entries are weak, so registration never keeps an Activity or Dialog alive. Cleared entries
	 * stay until the next removeDelegate sweeps them. The methods here touch the set only while
	 * holding lock.
	 */
	public static final ArraySet<WeakReference<Delegate>> activeDelegates = new ArraySet<>();

	public static final Object lock = new Object();

	/**
	 * Static default shared by all delegates. getLocalNightMode returns the same -100 unless a
	 * subclass overrides it.
	 */
	public static int defaultNightMode = -100;

	/**
	 * @param activity the activity that will use support features
	 * @param callback Support callback for delegating select window features
	 * @return The delegate associated with the given activity
	 */
	public static Delegate create(Activity activity, Callback callback) {
		// Always a new DelegateImpl. It is not added to activeDelegates here; registerDelegate
		// does that.
		return new DelegateImpl(activity, callback);
	}

	/**
	 * @param dialog   the Dialog that will use support features
	 * @param callback Support callback for delegating select window features
	 * @return The delegate associated with the given dialog
	 */
	public static Delegate create(Dialog dialog, Callback callback) {
		return new DelegateImpl(dialog, callback);
	}

	/** Register a delegate */
	public static void registerDelegate(Delegate delegate) {
		// WeakReference compares by identity, so the set cannot spot a second reference to the
		// same delegate. Removing first keeps at most one entry per delegate. Taking lock again
		// inside removeDelegate is fine because Java monitors are reentrant.
		synchronized (lock) {
			// Remove any existing entry for this delegate first
			removeDelegate(delegate);

			// Add the new entry
			activeDelegates.add(new WeakReference<>(delegate));
		}
	}

	/** Removes a delegate, and any cleared references, from the active delegates set */
	public static void removeDelegate(Delegate toRemove) {
		synchronized (lock) {
			// Removing through the iterator keeps the loop valid while entries are deleted. A null
			// from get() means the referent was collected.
			for (Iterator<WeakReference<Delegate>> i = activeDelegates.iterator(); i.hasNext(); ) {
				final Delegate delegate = i.next().get();
				if (delegate == toRemove || delegate == null) {
					i.remove();
				}
			}
		}
	}

	/** Unregister a delegate */
	public static void unregisterDelegate(Delegate delegate) {
		// Same effect as removeDelegate; the outer lock only adds a reentrant acquire.
		synchronized (lock) {
			removeDelegate(delegate);
		}
	}

	// Methods that subclasses must implement
	public abstract ActionBar getSupportActionBar();

	/**
	 * T is inferred at the call site and not checked here. A wrong type fails with
	 * ClassCastException where the result is used.
	 */
	public abstract <T extends View> T findViewById(int id);

	/**
	 * @param savedInstanceState saved state, may be null
	 */
	public abstract void onCreate(Bundle savedInstanceState);

	/**
	 * @param savedInstanceState saved state, may be null
	 */
	public abstract void onPostCreate(Bundle savedInstanceState);

	/**
	 * @param newConfig the new configuration
	 */
	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onPostResume();


	public abstract void setContentView(View v);

	/**
	 * @see #setContentView(View)
	 */
	public abstract void setContentView(int resId);

	public abstract void setContentView(View v, ViewGroup.LayoutParams lp);

	/**
	 * @see #setContentView(View, ViewGroup.LayoutParams)
	 */
	public abstract void addContentView(View v, ViewGroup.LayoutParams lp);

	/**
	 * @param title the new title for the resulting window
	 */
	public abstract void setTitle(CharSequence title);

	public abstract void onDestroy();

	public abstract boolean requestWindowFeature(int featureId);

	public abstract void setSupportActionBar(Toolbar toolbar);

	/**
	 * @return the current night mode; -100 by default.
	 */
	public int getLocalNightMode() {
		return -100;
	}

	/**
	 * @param outState New state being created
	 */
	public abstract void onSaveInstanceState(Bundle outState);

	/**
	 * @return A {@link MenuInflater} for inflating menus.
	 */
	public abstract MenuInflater getMenuInflater();

	/**
	 * Starts an action mode.
	 *
	 * @param callback Callback that will manage lifecycle events for the action mode
	 * @return The ActionMode that was started, or null if it was canceled
	 * @see ActionMode
	 */
	public abstract ActionMode startSupportActionMode(ActionMode.Callback callback);

	public abstract void invalidateOptionsMenu();

	/**
	 * Hook for the base context; does nothing by default.
	 *
	 * @param baseContext the base context
	 */
	public void attachBaseContext(Context baseContext) {
	}

	/**
	 * Hook for theme changes; does nothing by default.
	 *
	 * @param themeResId The style resource describing the theme
	 */
	public void setTheme(int themeResId) {
	}

	public abstract DrawerToggleDelegate getDrawerToggleDelegate();

	public abstract void onNightModeChanged();

	public static int getDefaultNightMode() {
		return defaultNightMode;
	}
}
