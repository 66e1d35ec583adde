/*
 * Holds a user's id, login, avatar and token, read from a Cursor row using the column names that
 * DataStore.UserTable provides. TestOnixApi also declares it as the authorization response type.
 */
package ua.in.osipov.testonix.data.entity;

import android.database.Cursor;

import ua.in.osipov.testonix.data.DataStore;
import ua.in.osipov.testonix.util.CursorUtils;

public class UserResponse implements DataStore.UserTable{

	private long userId;
    private String login;
    private String avatar;
    private String token;

    public long getUserId() {
        return userId;
    }

    public String getLogin() {
        return login;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reads the cursor's current row by column name, so the cursor must already be positioned on
     * the row wanted.
     */
    public UserResponse(Cursor cursor) {
        userId = CursorUtils.getLong(cursor, USER_ID);
        login = CursorUtils.getString(cursor, LOGIN);
        avatar = CursorUtils.getString(cursor, AVATAR);
        token = CursorUtils.getString(cursor, TOKEN);
    }
}
