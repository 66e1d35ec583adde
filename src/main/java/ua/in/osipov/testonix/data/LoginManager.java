/*
 * Keeps the signed-in user in static fields and mirrors that user into user_table through
 * TestOnixProvider. saveUserInDB fills the in-memory state first and then inserts the row.
 * getUserInDB rebuilds the in-memory state from the stored row at startup. logout clears the
 * memory, deletes both tables in one batch and returns to the login screen.
 */
package ua.in.osipov.testonix.data;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.DataStore.Octocats;
import ua.in.osipov.testonix.data.DataStore.UserTable;
import ua.in.osipov.testonix.data.entity.UserResponse;
import ua.in.osipov.testonix.ui.LoginActivity;
import ua.in.osipov.testonix.util.CursorUtils;

public class LoginManager {

    /**
     * Process-wide state shared by every caller. saveUserInMemory sets it and logout resets it, so
     * getters return null or false until one of the save paths has run.
     */
    private static boolean authorization;
    private static String token;
    private static UserResponse userResponse;

    public static boolean isAuthorization() {
        return authorization;
    }

    public static String getToken() {
        return token;
    }

    public static UserResponse getUserResponse() {
        return userResponse;
    }

    private static void saveToken(UserResponse userResponse) {
        token = userResponse.getToken();
    }

    private static void saveUserResponse(UserResponse userResponse) {
        LoginManager.userResponse = userResponse;
    }

    public static void saveUserInMemory(UserResponse userResponse) {
        authorization = true;
        saveToken(userResponse);
        saveUserResponse(userResponse);
    }

    public static void saveUserInDB(Activity activity, UserResponse userResponse) {
        saveUserInMemory(userResponse);
        // The initial capacity of five matches the five columns written below.
        ContentValues contentValues = new ContentValues(5);
        contentValues.put(UserTable.USER_ID, userResponse.getUserId());
        contentValues.put(UserTable.LOGIN, userResponse.getLogin());
        contentValues.put(UserTable.AVATAR, userResponse.getAvatar());
        // Stored as 1 so that a later getUserInDB call accepts this row.
        contentValues.put(UserTable.REMEMBER_ME, 1);
        contentValues.put(UserTable.TOKEN, userResponse.getToken());
        // The provider's default conflict mode is CONFLICT_REPLACE. Saving the same user id again
        // therefore overwrites the old row instead of failing.
        activity.getContentResolver()
                .insert(TestOnixProvider.contentUri(UserTable.CONTENT_URI), contentValues);
    }

    public static boolean getUserInDB(Activity activity) {
        UserResponse response = null;
        Cursor cursor = activity.getContentResolver()
                .query(TestOnixProvider.contentUri(UserTable.CONTENT_URI), null, null, null, null);
        // Only the first row is checked. The conditions short-circuit, so REMEMBER_ME is read only
        // after moveToFirst succeeds. A row whose REMEMBER_ME is 0 leaves response null, and the
        // method returns false.
        if (cursor.getCount() > 0 && cursor.moveToFirst() && 1 == CursorUtils.getInt(cursor, UserTable.REMEMBER_ME)) {
            response = new UserResponse(cursor);
            saveUserInMemory(response);
        }
        // The cursor is closed on both paths, whether or not a user was restored.
        CursorUtils.closeQuietly(cursor);
        return response != null;
    }

    public static void logout(Activity activity) {
        authorization = false;
        token = null;
        userResponse = null;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(2);
        // Both deletes go into one batch. The provider's applyBatch runs them in a single
        // transaction, so either both tables are emptied or neither is.
        operations.add(ContentProviderOperation.newDelete(TestOnixProvider.contentUri(UserTable.CONTENT_URI)).build());
        operations.add(ContentProviderOperation.newDelete(TestOnixProvider.contentUri(Octocats.CONTENT_URI)).build());
        try {
            activity.getContentResolver().applyBatch(TestOnixProvider.AUTHORITY, operations);
        } catch (RemoteException | OperationApplicationException e) {
            // On failure only a log entry is written. The in-memory state is already cleared and
            // the login screen still opens.
            Log.e(LoginManager.class.getName(), activity.getString(R.string.error_with_removing_data));
        }
        LoginActivity.start(activity);
    }
}
