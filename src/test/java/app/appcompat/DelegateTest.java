/*
 * Robolectric checks of the Delegate made by Delegate.create. They cover content and title
 * forwarding, the registry across repeated onCreate and onDestroy, the pruning of cleared
 * references, a Toolbar as action bar, dialogs having no bar, and ActionBarLayoutParams gravity.
 * activity() builds a created activity themed without a framework action bar, so the toolbar check
 * starts with no bar.
 */
package app.appcompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DelegateTest {
    /**
     * Empty, since the delegate calls none of the callback's members.
     */
    private static final Callback CALLBACK = new Callback() {
    };

    private static Activity activity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before create, so the window is built without a framework action bar.
        controller.get().setTheme(android.R.style.Theme_Material_Light_NoActionBar);
        return controller.create().get();
    }

    /**
     * Counts matches by identity and requires exactly one, so a duplicate registration fails as
     * surely as a missing one.
     */
    private static boolean registered(Delegate delegate) {
        int found = 0;
        for (WeakReference<Delegate> reference : Delegate.activeDelegates) {
            found += reference.get() == delegate ? 1 : 0;
        }
        return found == 1;
    }

    @Test
    public void activityDelegateSetsContentAndTitle() {
        // The default theme here gives the activity a framework action bar for the title check.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Delegate delegate = Delegate.create(activity, CALLBACK);
        TextView text = new TextView(activity);
        text.setId(7);
        delegate.setContentView(text);
        delegate.setTitle("Bind");
        assertTrue(delegate.findViewById(7) == text);
        // Checks the window side of setTitle through the window's layout attributes.
        assertEquals("Bind", activity.getWindow().getAttributes().accessibilityTitle.toString());
        assertEquals("Bind", activity.getActionBar().getTitle().toString());
    }

    @Test
    public void registryTracksLiveDelegatesOnce() {
        Delegate delegate = Delegate.create(activity(), CALLBACK);
        delegate.onCreate(null);
        // The second onCreate must not add a second entry.
        delegate.onCreate(null);
        assertTrue(registered(delegate));

        delegate.onDestroy();
        assertFalse(registered(delegate));

        // A cleared reference is planted so the sweep can be seen to remove it.
        Delegate.activeDelegates.add(new WeakReference<Delegate>(null));
        // The delegate is already gone; the check is only that no cleared references remain
        // afterwards.
        Delegate.removeDelegate(delegate);
        for (WeakReference<Delegate> reference : Delegate.activeDelegates) {
            assertNotNull(reference.get());
        }
    }

    @Test
    public void toolbarBecomesTheActionBar() {
        Activity activity = activity();
        Delegate delegate = Delegate.create(activity, CALLBACK);
        Toolbar toolbar = new Toolbar(activity);
        // The toolbar becomes the activity's framework bar, which getSupportActionBar then wraps.
        delegate.setSupportActionBar(toolbar);
        ActionBar actionBar = delegate.getSupportActionBar();
        actionBar.setWindowTitle("Phone");
        assertEquals("Phone", toolbar.getTitle().toString());
        actionBar.setHomeAsUpEnabled(true);
        // The home-as-up bit is read back through the framework constant.
        assertTrue((actionBar.getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(toolbar.getNavigationIcon());
    }

    @Test
    public void dialogDelegateHasNoActionBar() {
        // A dialog delegate has a null activity, so it has no action bar.
        Delegate delegate = Delegate.create(new Dialog(activity()), CALLBACK);
        assertNull(delegate.getSupportActionBar());
        // A null callback is accepted because there is no bar to pass it to.
        assertNull(delegate.startSupportActionMode(null));
    }

    @Test
    public void layoutParamsTakeTheirGravity() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(android.R.attr.layout_gravity, "bottom")
                .build();
        assertEquals(Gravity.BOTTOM, new ActionBar.ActionBarLayoutParams(activity(), attrs).gravity);
        // -2 is WRAP_CONTENT; the size-only constructor defaults gravity to CENTER_VERTICAL |
        // START.
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, new ActionBar.ActionBarLayoutParams(-2, -2).gravity);
    }
}
