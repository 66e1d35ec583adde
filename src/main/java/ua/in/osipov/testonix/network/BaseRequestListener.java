/*
 * Supplies default error handling that shows a long snackbar on the given view, and leaves success
 * handling to subclasses. The activity is held through a WeakReference, so a pending request does
 * not keep it alive; once it has been collected, both error callbacks do nothing.
 */
package ua.in.osipov.testonix.network;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.entity.ErrorResponse;
import ua.in.osipov.testonix.util.SnackBars;

public abstract class BaseRequestListener<T> implements AppSpiceManager.ErrorRequestListener<T>{

    private WeakReference<Activity> activityWeakReference;

    private View view;

    public BaseRequestListener(Activity activity, View view) {
        this.view = view;
        activityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void noNetwork() {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            SnackBars.showLong(activity, R.string.error_network, view);
        }
    }

    @Override
    public void onRequestFailure(ErrorResponse errorResponse) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            SnackBars.showLong(activity, errorResponse.getError(), view);
        }
    }
}
