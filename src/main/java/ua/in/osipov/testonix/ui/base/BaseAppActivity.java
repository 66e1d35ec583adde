/*
 * Gives each activity its own AppSpiceManager, started in onStart and told to stop in onStop.
 * Activities and their fragments reach it through getAppSpiceManager to run network requests.
 */
package ua.in.osipov.testonix.ui.base;

import android.support.v7.app.AppCompatActivity;

import ua.in.osipov.testonix.network.AppSpiceManager;
import ua.in.osipov.testonix.network.AppSpiceService;

public class BaseAppActivity extends AppCompatActivity {

    private AppSpiceManager appSpiceManager = new AppSpiceManager(AppSpiceService.class);

    @Override
    protected void onStart() {
        // start runs before super.onStart, so the manager is started before the rest of onStart
        // runs.
        appSpiceManager.start(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        appSpiceManager.shouldStop();
        super.onStop();
    }

    public AppSpiceManager getAppSpiceManager() {
        return appSpiceManager;
    }
}
