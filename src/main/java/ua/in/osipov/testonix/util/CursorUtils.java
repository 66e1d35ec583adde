/*
 * Static helpers that look up a column's index by name on each call and read it from the cursor's
 * current row, plus a close that accepts a null or already-closed cursor.
 */
package ua.in.osipov.testonix.util;

import android.database.Cursor;

/**
 * Reads the current row's values by column name.
 */
public class CursorUtils {

    public static int getInt(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent.
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
