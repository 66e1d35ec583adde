/*
 * Splash screen that waits for two things: a 2.5-second timer and a lookup of a remembered user in
 * the local database. When both are done, it opens the navigation screen if such a user exists, or
 * the login screen otherwise.
 */
package ua.in.osipov.testonix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import ua.in.osipov.testonix.data.LoginManager;
import ua.in.osipov.testonix.ui.LoginActivity;
import ua.in.osipov.testonix.ui.NavigationActivity;

public class MainActivity extends Activity {

    private boolean mStartTimer, mLoadUser, userExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        startTimer();
        loadUser();
    }

    private void loadUser(){
        userExist = LoginManager.getUserInDB(this);
        mLoadUser = true;
        loadActivity();
    }

    private void startTimer() {
        int SPLASH_SCREEN_TIMEOUT = 2500;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mStartTimer = true;
                loadActivity();
            }
        }, SPLASH_SCREEN_TIMEOUT);
    }

    private void loadActivity(){
        // Whichever of the two steps finishes second starts the next screen. loadUser runs
        // synchronously in onCreate, so in practice the timer callback is the one that triggers
        // it.
        if (mLoadUser && mStartTimer) {
            if (userExist) {
                NavigationActivity.start(this);
            } else {
                LoginActivity.start(this);
            }
        }
    }
}
