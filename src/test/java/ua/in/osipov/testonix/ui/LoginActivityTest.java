/*
 * Robolectric tests of the login screen against the test server. Before each test the spice
 * service is bound and then the activity is built. Each test submits the form through Host and
 * pumps the main looper until a next screen or a snackbar appears. Success cases check where the
 * user ends up; failures check that the progress overlay is hidden again and that no screen
 * starts.
 */
package ua.in.osipov.testonix.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ua.in.osipov.testonix.Host;
import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.LoginManager;
import ua.in.osipov.testonix.data.TestOnixProvider;
import ua.in.osipov.testonix.data.entity.UserResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;
    private MaterialEditText login;
    private MaterialEditText password;

    @Before
    public void setUp() {
        // Registered before the activity is built, so that its binding gets the service's real
        // binder.
        Host.bindSpiceService();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login = (MaterialEditText) activity.findViewById(R.id.login);
        password = (MaterialEditText) activity.findViewById(R.id.password);
    }

    /**
     * Waits with peek so the started intent stays queued, then takes it and returns its class
     * name.
     */
    private String loginAndGetNextScreen(boolean remember) {
        Host.submit(activity, "demo@testonix.local", "secret1", remember);
        Host.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private Cursor userRows() {
        return activity.getContentResolver().query(TestOnixProvider.contentUri("user_table"), null, null, null, null);
    }

    @Test
    public void rememberedLoginStoresUserAndNextLaunchRestoresIt() {
        // With remember me, exactly one user_table row is stored. It has remember_me 1 and the
        // same token and avatar path as the user in memory.
        assertEquals(NavigationActivity.class.getName(), loginAndGetNextScreen(true));
        UserResponse signedIn = LoginManager.getUserResponse();
        assertEquals("demo@testonix.local", signedIn.getLogin());
        try (Cursor cursor = userRows()) {
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getCount());
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("remember_me")));
            assertEquals(signedIn.getToken(), cursor.getString(cursor.getColumnIndex("token")));
            assertEquals("avatars/1.png", cursor.getString(cursor.getColumnIndex("avatar")));
        }

        // A new splash rebuilds the user from the stored row: a different object with the same
        // token.
        assertEquals(NavigationActivity.class.getName(), Host.splashOpens());
        assertNotSame(signedIn, LoginManager.getUserResponse());
        assertEquals(signedIn.getToken(), LoginManager.getToken());
    }

    @Test
    public void loginWithoutRememberKeepsUserInMemoryOnly() {
        // Without remember me the user lives only in memory. user_table stays empty, so the next
        // splash opens login.
        assertEquals(NavigationActivity.class.getName(), loginAndGetNextScreen(false));
        assertTrue(LoginManager.isAuthorization());
        assertEquals("demo@testonix.local", LoginManager.getUserResponse().getLogin());
        try (Cursor cursor = userRows()) {
            assertEquals(0, cursor.getCount());
        }
        assertEquals(LoginActivity.class.getName(), Host.splashOpens());
    }

    @Test
    public void wrongPasswordHidesOverlayAndShowsServerError() {
        Host.submit(activity, "demo@testonix.local", "wrong", false);
        // The overlay shows as soon as the form is submitted, before the reply arrives. Once the
        // server's error text is in the snackbar, the overlay is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.progress).getVisibility());
        Host.waitUntil(() -> Host.snackbarText(activity) != null);
        assertEquals("Wrong email or password", Host.snackbarText(activity));
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkHidesOverlayAndShowsNetworkError() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app shows its own error_network string instead of a server
        // message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.submit(activity, "demo@testonix.local", "secret1", false);
        Host.waitUntil(() -> Host.snackbarText(activity) != null);
        assertEquals(activity.getString(R.string.error_network), Host.snackbarText(activity));
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
    }

    @Test
    public void unreachableServerHidesOverlayAndShowsFailure() {
        // The server is down only while submitting and waiting. Host restarts it on the same port
        // even if the wait times out.
        Host.whileServerDown(() -> {
            Host.submit(activity, "demo@testonix.local", "secret1", false);
            Host.waitUntil(() -> Host.snackbarText(activity) != null);
        });
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invalidFieldsShowErrorsAndSendNothing() {
        // Comparing request counts before and after proves that the invalid submits never reached
        // the server.
        int requests = Host.SERVER.requests().size();
        Host.submit(activity, "", "", false);
        assertEquals(activity.getString(R.string.error_validation_field_is_required), login.getError().toString());
        assertEquals(activity.getString(R.string.error_validation_field_is_required), password.getError().toString());

        // A login that is not an email fails only the email check, and the filled password's
        // earlier error is cleared.
        Host.submit(activity, "not-an-email", "secret1", false);
        assertEquals(activity.getString(R.string.error_validation_email), login.getError().toString());
        assertNull(password.getError());

        // A condition that is already true still idles the main looper once, so any posted work
        // runs before the counts are compared.
        Host.waitUntil(() -> true);
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
        assertEquals(requests, Host.SERVER.requests().size());
    }
}
