/*
 * Shows snackbars with the app's primary color as background, in long or short duration, from a
 * message string or a string resource id. All four public methods end in show, and a null activity
 * makes every call do nothing.
 */
package ua.in.osipov.testonix.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

import ua.in.osipov.testonix.R;

public class SnackBars {
    public static void showLong(Activity activity, String message, View view){
       show(activity,message,Snackbar.LENGTH_LONG,view);
    }

    /**
     * The null check must come before resolving the resource, since the lookup goes through the
     * activity.
     */
    public static void showLong(Activity activity, int res_string, View view){
        if(activity!=null) {
            showLong(activity, activity.getResources().getString(res_string), view);
        }
    }

    public static void showShort(Activity activity, String message, View view){
        show(activity,message,Snackbar.LENGTH_SHORT,view);
    }

    public static void showShort(Activity activity, int res_string, View view){
        if(activity!=null) {
            showShort(activity, activity.getResources().getString(res_string),view);
        }
    }

    private static void show(Activity activity, String message, int length, View view){
        if(activity!=null) {
            // With no anchor view given, the activity's root content view is used so the snackbar
            // still has a view to attach to.
            if(view==null)
                view = activity.findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(view, message, length);
            snackbar.getView().setBackgroundColor(activity.getResources().getColor(R.color.primary));
            snackbar.show();
        }
    }
}
