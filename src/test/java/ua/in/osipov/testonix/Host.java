package ua.in.osipov.testonix;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.TestOnixServer;
import ua.in.osipov.testonix.network.AppSpiceService;
import ua.in.osipov.testonix.ui.LoginActivity;
import ua.in.osipov.testonix.ui.NavigationActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the phone's part for the tests: points the app at the server stand-in (started here on a
 * free loopback port unless testonix.server is given), binds AppSpiceService and pumps the main
 * looper while requests run.
 */
public final class Host {

    public static TestOnixServer SERVER = System.getProperty("testonix.server") != null ? null : startServer(0);

    private Host() {
    }

    private static TestOnixServer startServer(int port) {
        try {
            TestOnixServer server = new TestOnixServer(port, Paths.get("stubs/server/stub"));
            System.setProperty("testonix.server", "http://127.0.0.1:" + server.port() + "/");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the steps while the stand-in is down, as a server that can't be reached, then starts it again. */
    public static void whileServerDown(Runnable steps) {
        int port = SERVER.port();
        SERVER.stop();
        try {
            steps.run();
        } finally {
            SERVER = startServer(port);
        }
    }

    /** Robolectric hands out a null binder unless the service's own is registered. */
    public static void bindSpiceService() {
        Application app = RuntimeEnvironment.getApplication();
        AppSpiceService service = Robolectric.setupService(AppSpiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppSpiceService.class),
                service.onBind(new Intent(app, AppSpiceService.class)));
    }

    /** Types into the login screen and taps the button, as a user does. */
    public static void submit(LoginActivity activity, String email, String password, boolean remember) {
        ((MaterialEditText) activity.findViewById(R.id.login)).setText(email);
        ((MaterialEditText) activity.findViewById(R.id.password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.remember)).setChecked(remember);
        activity.findViewById(R.id.button).performClick();
    }

    /** Logs the demo user in through the login screen and opens the screen that it starts. */
    public static NavigationActivity signIn(boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "demo@testonix.local", "secret1", remember);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(NavigationActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
    }

    /** Launches the splash, lets its 2.5 s pass and returns the class name of the screen it opens. */
    public static String splashOpens() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The text of the snackbar that the activity shows, or null. */
    public static String snackbarText(Activity activity) {
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
