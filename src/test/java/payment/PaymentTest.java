/*
 * Robolectric tests of the login and payment flows behind MainActivity.LoginSDK and RequestPay.
 * Each test launches a fresh MainActivity after clearing SdkUtils.loadingDialog. Tests that need
 * the backend start a GameServer on the port of the service host and check which paths it
 * received. tearDown clears the BillingClient paid flag and stops the server. Results reach the
 * test as game messages through awaitMessage, or as intents and dialog state polled with await
 * while the main looper runs.
 */
package payment;

import static com.pellevex.jytt.ghil.guo.Game.await;
import static com.pellevex.jytt.ghil.guo.Game.awaitMessage;
import static com.pellevex.jytt.ghil.guo.Game.idle;
import static com.pellevex.jytt.ghil.guo.Game.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pellevex.jytt.ghil.guo.MainActivity;

import gameserver.GameServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.io.Closeables;
import app.social.FacebookLoginHandler;
import app.social.LoginCallback;
import app.social.LoginRequest;
import app.social.PayCallback;
import app.social.PayRequest;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private static final String PROFILE =
            "{\"id\":\"4711\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"https://example.org/ann.png\"}}}";

    private MainActivity activity;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // Cleared so that a dialog left by an earlier test cannot satisfy loadingDismissed or the
        // null check in requestWithoutPayWayStartsNoPayment.
        SdkUtils.loadingDialog = null;
        activity = launch(new Intent());
    }

    @After
    public void tearDown() {
        // The paid flag is static and would carry into the next test if left on.
        BillingClient.setPaid(false);
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws IOException {
        server = GameServer.start(new URL(SdkUtils.getServiceHost()).getPort());
    }

    private void login(int resultCode, Intent data) throws Exception {
        // The call must start the Facebook login activity, and the test then feeds that activity's
        // result back.
        MainActivity.LoginSDK("{\"param\":{\"url\":\"" + SdkUtils.getServiceHost() + "/user/login?\",\"ver\":\"3\"}}");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        shadowOf(activity).receiveResult(login.intent, resultCode, data);
    }

    @Test
    public void facebookLoginReachesTheGameServer() throws Exception {
        startServer();
        login(Activity.RESULT_OK, new Intent().putExtra("token", "fb-token").putExtra("profile", PROFILE));
        // The uid comes from the profile's id, 4711, and ret 0 marks success.
        assertEquals("4711", awaitMessage("LoginSDK").getString("uid"));
        assertEquals(0, awaitMessage("LoginSDK").getInt("ret"));
        assertTrue(server.received.contains("/user/login"));
    }

    @Test
    public void loginCancelAnswersRetTwo() throws Exception {
        login(Activity.RESULT_CANCELED, null);
        assertEquals(2, awaitMessage("LoginSDK").getInt("ret"));
    }

    @Test
    public void facebookErrorAnswersRetMinusOne() throws Exception {
        startServer();
        // RESULT_FIRST_USER is handled as a Facebook error: ret is -1 and no request reaches the
        // server.
        login(Activity.RESULT_FIRST_USER, null);
        assertEquals(-1, awaitMessage("LoginSDK").getInt("ret"));
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void serverDownAnswersRetMinusOne() throws Exception {
        // No server is started here, so the backend request fails and the answer is ret -1.
        login(Activity.RESULT_OK, new Intent().putExtra("token", "fb-token").putExtra("profile", PROFILE));
        assertEquals(-1, awaitMessage("LoginSDK").getInt("ret"));
    }

    @Test
    public void failedProfileRequestAnswersFailure() throws Exception {
        final StringBuilder outcome = new StringBuilder();
        LoginRequest request = new LoginRequest();
        request.setActivity(activity);
        new FacebookLoginHandler(request, new LoginCallback() {
            public void onSuccess(String data) {
                outcome.append("success;");
            }

            public void onCancel() {
                outcome.append("cancel;");
            }

            public void onFailure(String message) {
                outcome.append(message).append(';');
            }
        }).fetchUserInfo(new LoginResult(null));
        // The callback runs only after idle delivers the work posted to the main looper.
        idle(0);
        assertEquals("Failed to login;", outcome.toString());
    }

    private static void pay(String spType, String channelId) {
        MainActivity.RequestPay("{\"param\":{\"spType\":\"" + spType + "\",\"payWay\":\"1\",\"extInfo\":\"e\","
                + "\"url\":\"u\",\"uid\":\"77\",\"payMode\":\"m\",\"channelId\":\"" + channelId + "\",\"rmb\":\"6\","
                + "\"mode\":\"1\",\"trade_name\":\"Gold\"}}");
    }

    private boolean loadingDismissed() {
        // True only once a dialog was created and then hidden; a null dialog means no payment
        // started, so it does not count as dismissed.
        return SdkUtils.loadingDialog != null && !SdkUtils.loadingDialog.isShowing();
    }

    private boolean notified() {
        return server.received.contains("/service/notify/GP/googleplay");
    }

    @Test
    public void urlPaymentOpensTheOrderPage() throws Exception {
        startServer();
        pay("2", "web");
        // The loading dialog shows as soon as the call returns, before the order page is opened.
        assertTrue(SdkUtils.loadingDialog.isShowing());
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith(SdkUtils.getServiceHost() + "/pay/"));
        assertTrue(loadingDismissed());

        // After a second launch the dialog must belong to the new activity: its base context must
        // be next, not the first activity.
        MainActivity next = launch(new Intent());
        pay("2", "web");
        assertSame(next, ((ContextWrapper) SdkUtils.loadingDialog.getContext()).getBaseContext());
    }

    @Test
    public void unpaidGooglePlayIsNotVerified() throws Exception {
        startServer();
        pay("1", "gp");
        assertTrue(await(this::loadingDismissed));
        // The extra idle gives a late notify time to arrive, so its absence means something.
        idle(100);
        assertTrue(server.received.contains("/service/fastProcess/googleplay"));
        assertFalse(notified());
    }

    @Test
    public void paidGooglePlayIsVerifiedAndConsumed() throws Exception {
        startServer();
        BillingClient.setPaid(true);
        pay("1", "gp");
        // Both must hold: the server got the notify request and the purchase was consumed, leaving
        // nothing owned.
        assertTrue(await(() -> notified() && BillingClient.ownedPurchases().isEmpty()));
        assertTrue(await(this::loadingDismissed));
    }

    @Test
    public void ownedPurchaseIsVerifiedBeforeTheNextOne() throws Exception {
        startServer();
        BillingClient.setPaid(true);
        pay("1", "gp");
        // The main looper is not run here, so the purchase waits while the server goes down.
        for (int i = 0; i < 500 && server.received.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Gives the first request time to finish before the server stops, so the later check fails
        // and the purchase stays owned.
        Thread.sleep(300);
        server.stop();
        assertTrue(await(this::loadingDismissed));
        assertEquals(1, BillingClient.ownedPurchases().size());

        startServer();
        // The next payment must first verify and consume the leftover purchase, ending with
        // nothing owned.
        pay("1", "gp");
        assertTrue(await(() -> notified() && BillingClient.ownedPurchases().isEmpty()));
    }

    @Test
    public void lianYunOrderGoesToThePartnerSdk() throws Exception {
        startServer();
        BillingClient.setPaid(true);
        // Even with paid on, a LianYun order sends no notify and leaves no Google Play purchase
        // owned.
        pay("1", "LianYun");
        assertTrue(await(this::loadingDismissed));
        idle(100);
        assertFalse(notified());
        assertTrue(BillingClient.ownedPurchases().isEmpty());
    }

    @Test
    public void requestWithoutPayWayStartsNoPayment() throws Exception {
        startServer();
        // Without payWay no loading dialog is created and no request is sent.
        MainActivity.RequestPay("{\"param\":{\"spType\":\"2\",\"uid\":\"77\"}}");
        idle(100);
        assertNull(SdkUtils.loadingDialog);
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void urlPaymentRejectsMissingAndMalformedUrls() {
        final StringBuilder failures = new StringBuilder();
        PayCallback callback = new PayCallback() {
            public void onSuccess() {
            }

            public void onFailure(String errMsg) {
                failures.append(errMsg).append(';');
            }

            public void onPending() {
            }

            public void onCancel() {
            }

            public void onVerify() {
                failures.append("verified;");
            }
        };
        PayRequest request = new PayRequest();
        request.setActivity(activity);
        // A missing url and a url with a space fail with different messages; the same calls with a
        // null callback must not throw, and no page is opened.
        new UrlPayment(request, "{}", callback).pay();
        new UrlPayment(request, "{\"url\":\"pay here\"}", callback).pay();
        new UrlPayment(request, "{}", null).pay();
        new UrlPayment(request, "{\"url\":\"pay here\"}", null).pay();
        assertEquals("address does not exist;address format invalid;", failures.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closeWithSuppressedKeepsTheFirstException() throws Exception {
        final IOException closeFailure = new IOException("close");
        Closeable failing = () -> {
            throw closeFailure;
        };
        IOException first = new IOException("first");
        // With a primary exception the close failure is attached to it as suppressed rather than
        // thrown; with null it is thrown itself.
        Closeables.closeWithSuppressed(failing, first);
        assertEquals(closeFailure, first.getSuppressed()[0]);
        try {
            Closeables.closeWithSuppressed(failing, null);
        } catch (IOException e) {
            assertEquals(closeFailure, e);
            return;
        }
        // Reached only when the second call threw nothing.
        throw new AssertionError("close failure not thrown");
    }
}
