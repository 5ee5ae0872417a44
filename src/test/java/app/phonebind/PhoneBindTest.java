/*
 * Robolectric tests for the phone-binding screens that MaxMixActivity stacks over its content
 * view. Each test builds the activity through create() and reads the newest page with top(), the
 * last child of android.R.id.content. They check the bind web page set up on creation, that later
 * pages are added on top rather than replacing it, the BindPhoneView callbacks and titles per bind
 * type, and the web view's link, Back-key and Enter-key handling.
 */
package app.phonebind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.pellevex.jytt.ghil.guo.MaxMixActivity;

import phonebind.ToastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    /** Launched as Android launches an activity. */
    private static MaxMixActivity create() {
        // setup() drives create, start, post-create, resume and visible, so the views exist before
        // any findViewById call.
        return Robolectric.buildActivity(MaxMixActivity.class).setup().get();
    }

    private static View top(MaxMixActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Pages are appended to the content view, so the visible one is the last child; an empty
        // content view would give getChildAt(-1), which returns null.
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void createShowsTheBindWebPage() {
        MaxMixActivity activity = create();
        BindWebPage page = (BindWebPage) top(activity);
        assertEquals("绑定手机", page.titleView.getText().toString());
        // An identity check: the child at index 1 must be the very instance getProgressbar()
        // returns, not just an equal view.
        assertTrue(page.contentLayout.getChildAt(1) == page.getProgressbar());
        // The shadow web view records the page's first load without any network access.
        assertEquals("?", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pagesGoOverTheContent() {
        MaxMixActivity activity = create();
        activity.bindPhoneResetUname("ann");
        // Each call must leave its own view on top, so this order shows that each new page is
        // stacked over the previous one.
        assertTrue(top(activity) instanceof NextStepView);
        // createRegisterView both returns the view and adds it to the screen, as the next identity
        // check shows.
        RegisterView register = activity.createRegisterView(activity);
        assertTrue(top(activity) == register);
        activity.resetPassword("a", "b", "c");
        assertTrue(top(activity) instanceof LogoView);
    }

    @Test
    public void bindPhoneConfirmPassesTheCodeAndCloseFinishes() {
        MaxMixActivity activity = create();
        final StringBuilder changed = new StringBuilder();
        BindPhoneView view = new BindPhoneView(activity, "13800000000", 1, "extra");
        view.setOnChangePhoneListener((phone, code, type, extra) ->
                changed.append(phone).append('|').append(code).append('|').append(type).append('|').append(extra));
        // The padded input checks trimming: the listener must receive 2468 without the spaces.
        view.codeInput.setText(" 2468 ");
        view.confirmButton.performClick();
        assertEquals("13800000000|2468|1|extra", changed.toString());
        // Confirm alone must not finish the activity; only the close icon does.
        assertFalse(activity.isFinishing());

        view.closeIcon.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneRegisterLoginShowsBindPhoneWhoseConfirmReachesTheActivity() {
        MaxMixActivity activity = create();
        activity.onPhoneRegisterLogin("13800000000", "extra");
        BindPhoneView view = (BindPhoneView) top(activity);
        // Resetting the style to 0 shows that the later values were set by this confirm click and
        // not by earlier work.
        ToastHelper.setStyle(0);
        view.codeInput.setText("2468");
        view.confirmButton.performClick();
        assertEquals(12, ToastHelper.style);
        assertEquals(25, ToastHelper.position);
    }

    @Test
    public void bindPhoneTitleFollowsTheBindType() {
        MaxMixActivity activity = create();
        // The title depends only on the bind type argument; the phone and extra values play no
        // part here.
        assertEquals("绑定新手机", new BindPhoneView(activity, "1", 2, "").titleView.getText().toString());
        assertEquals("解绑手机", new BindPhoneView(activity, "1", 4, "").titleView.getText().toString());
    }

    @Test
    public void webPageKeepsLinksStepsBackAndDropsEnter() {
        MaxMixActivity activity = create();
        WebView webView = ((BindWebPage) top(activity)).getWebView();
        ShadowWebView shadow = shadowOf(webView);
        // Returning true means the client handled the URL itself, here by loading it in the same
        // web view, as the last loaded URL shows.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next"));
        assertEquals("https://example.org/next", shadow.getLastLoadedUrl());

        // The key listener is kept in View's private ListenerInfo, so it is read by reflection
        // using the framework's field names.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history Back is not consumed and falls through; once canGoBack is true the
        // listener consumes it and calls goBack exactly once.
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        shadow.setCanGoBack(true);
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());

        InputConnection connection = webView.onCreateInputConnection(new EditorInfo());
        // The web view's input connection swallows Enter by returning true, while other keys such
        // as A give false.
        assertTrue(connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertFalse(connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }
}
