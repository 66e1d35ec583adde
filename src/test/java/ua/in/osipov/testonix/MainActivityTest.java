/*
 * Robolectric tests of the splash screen, which waits 2.5 seconds on the main looper and then
 * opens the login screen unless a remembered user is stored. Time moves forward by idling the main
 * looper, so the delay is checked without real waiting.
 */
package ua.in.osipov.testonix;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ua.in.osipov.testonix.data.TestOnixProvider;
import ua.in.osipov.testonix.ui.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOnEmptyDatabaseOpensLoginAfterTwoAndAHalfSeconds() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At 2400 ms nothing has started yet, so the delay can be no shorter than 2.5 s. The
        // further 100 ms then crosses it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedUserWithoutRememberMeIsNotRestored() {
        ContentValues row = new ContentValues();
        // The row has no remember_me value, so the splash must not restore it as a signed-in user.
        row.put("_id", 7);
        row.put("login", "demo@testonix.local");
        row.put("token", "token");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(TestOnixProvider.contentUri("user_table"), row);
        assertEquals(LoginActivity.class.getName(), Host.splashOpens());
    }
}
