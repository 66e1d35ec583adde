/*
 * Defines the SQLite schema for the local store: the database file name and version, and the
 * create statements for the user and octocats tables. onCreate runs both creates and onDrop
 * removes both tables.
 */
package ua.in.osipov.testonix.data;

import android.database.sqlite.SQLiteDatabase;

import ua.in.osipov.testonix.data.DataStore.Octocats;
import ua.in.osipov.testonix.data.DataStore.UserTable;

public class TestOnixSchema {
	public static final String DB_NAME = "database.db";

    public static final int DB_VERSION = 1;

    public static final String SQL_CREATE_USER_TABLE = "create table "
            + UserTable.TABLE_NAME
            + "( _id INTEGER PRIMARY KEY, "
            + UserTable.LOGIN + " TEXT, "
            + UserTable.AVATAR + " TEXT, "
            + UserTable.TOKEN + " TEXT, "
            + UserTable.REMEMBER_ME + " INTEGER DEFAULT (0))";

    public static final String SQL_CREATE_OCTOCATS_TABLE = "create table "
            + Octocats.TABLE_NAME
            + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Octocats.NUMBER + " TEXT, "
            + Octocats.NAME + " TEXT, "
            + Octocats.URL_IMAGE + " TEXT, "
            + Octocats.TOKEN + " TEXT)";

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_USER_TABLE);
        db.execSQL(SQL_CREATE_OCTOCATS_TABLE);
    }

    /**
     * "if exists" lets this run even when one or both tables are absent.
     */
    public static void onDrop(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + UserTable.TABLE_NAME);
        db.execSQL("drop table if exists " + Octocats.TABLE_NAME);
    }
}
