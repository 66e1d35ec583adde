/*
 * Reports whether the device has a connected active network. When it does not, it shows a long
 * snackbar with the network error string, so callers only need to check the returned flag.
 */
package ua.in.osipov.testonix.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import ua.in.osipov.testonix.R;

public class CheckInternetConnection {

    public static boolean isConnect(Activity activity, View view) {
        boolean connected = false;
        ConnectivityManager myConnMgr = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = myConnMgr.getActiveNetworkInfo();

        // A null NetworkInfo means there is no active network, so it is checked before isConnected
        // is called on it.
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        } else {
            SnackBars.showLong(activity, R.string.error_network, view);
        }

        return connected;
    }
}
