/*
 * Content provider over the two DataStore tables, backed by an SQLiteOpenHelper built from
 * TestOnixSchema. Every CRUD method resolves the URI through one shared UriMatcher to a table
 * name; item URIs of the form table/# also get a filter on that row's _id. Write methods notify
 * observers afterwards, unless the URI carries the no-notify fragment. Options such as limit,
 * group-by and the insert conflict modes travel as URI query parameters: the nested UriBuilder
 * writes them and its static getters read them back.
 */
package ua.in.osipov.testonix.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;

import ua.in.osipov.testonix.data.DataStore.Octocats;
import ua.in.osipov.testonix.data.DataStore.UserTable;

/** 
 * Class for getting content provider uri, 
 * also it contains built-in SQLOpenHelper class.
 */
public class TestOnixProvider extends ContentProvider {

    public static final String AUTHORITY = "ua.in.osipov.testonix.provider";
    public static final String TAG = TestOnixProvider.class.getSimpleName();

    /**
     * The content URI base for a top level authority.
     * All other paths in the authority are
     * constructed relative to this.
     */
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Set in onCreate and used for change notifications by insert, bulkInsert, update and delete.
     */
    protected ContentResolver contentResolver;
    protected SQLiteOpenHelper dbHelper;
    /**
     * The low four bits of a match code hold its type (item, dir or custom); the higher bits tell
     * the URIs apart. getType reads only the masked type.
     */
    protected static final int MATCH_TYPE_MASK = 0xf;
    protected static final int MATCH_TYPE_ITEM = 1;
    protected static final int MATCH_TYPE_DIR = 2;
    protected static final int MATCH_TYPE_CUSTOM = 3;
    /**
     * Used whenever the URI has no icMode or biMode parameter.
     */
    protected int defaultInsertConflictMode = SQLiteDatabase.CONFLICT_REPLACE;
    protected BulkInsertConflictMode defaultBulkInsertConflictMode = BulkInsertConflictMode.REPLACE;

    public static final String SUBTYPE_DIR = ".dir";
    public static final String SUBTYPE_ITEM = ".item";

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // Building the helper does not open the database. It opens on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new AnnotationSql(context);
        contentResolver = context.getContentResolver();
        return true;
    }

    /**
     * Worked values: 0x1000|2 = 0x1002 is the user directory, and 0x1010|1 = 0x1011 is a single
     * user row. Masking with 0xf gives 2 and 1 respectively.
     */
    protected static final int MATCH_USERTABLE_CONTENT_URI = 0x1000 | MATCH_TYPE_DIR;
    protected static final int MATCH_USERTABLE_CONTENT_URI_ITEM = 0x1010 | MATCH_TYPE_ITEM;
    protected static final int MATCH_OCTOCATS_CONTENT_URI = 0x1020 | MATCH_TYPE_DIR;
    protected static final int MATCH_OCTOCATS_CONTENT_URI_ITEM = 0x1030 | MATCH_TYPE_ITEM;

    protected static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * getType looks entries up by the full match code, for codes whose type bits are 3.
     */
    protected static final SparseArray<String> customTypes = new SparseArray<>();

    static {
        // "#" matches only a numeric segment. user_table/5 matches the item code, while
        // user_table/abc matches nothing.
        matcher.addURI(AUTHORITY, UserTable.CONTENT_URI, MATCH_USERTABLE_CONTENT_URI);
        matcher.addURI(AUTHORITY, UserTable.CONTENT_URI + "/#", MATCH_USERTABLE_CONTENT_URI_ITEM);
        matcher.addURI(AUTHORITY, Octocats.CONTENT_URI, MATCH_OCTOCATS_CONTENT_URI);
        matcher.addURI(AUTHORITY, Octocats.CONTENT_URI + "/#", MATCH_OCTOCATS_CONTENT_URI_ITEM);
    }

    @Override
    public String getType(Uri uri) {
        // NO_MATCH is -1, and -1 & 0xf is 15, which no case handles. An unknown URI therefore
        // falls through to the exception.
        int res = matcher.match(uri);

        switch (res & MATCH_TYPE_MASK) {
            case MATCH_TYPE_ITEM:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + SUBTYPE_ITEM;
            case MATCH_TYPE_DIR:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + SUBTYPE_DIR;
            case MATCH_TYPE_CUSTOM:
                return customTypes.get(res);
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (matcher.match(uri)) {
            case MATCH_USERTABLE_CONTENT_URI:
                builder.setTables(UserTable.TABLE_NAME);
                break;
            case MATCH_USERTABLE_CONTENT_URI_ITEM:
                builder.setTables(UserTable.TABLE_NAME);
                // The caller's selection is wrapped in parentheses before the id filter, for
                // example "(login=?) AND (_id = ?)". The id is appended after the caller's
                // arguments, so the placeholders line up in order.
                selection = concatenateWhere(selection, UserTable.USER_ID + " = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                break;
            case MATCH_OCTOCATS_CONTENT_URI:
                builder.setTables(Octocats.TABLE_NAME);
                break;
            case MATCH_OCTOCATS_CONTENT_URI_ITEM:
                builder.setTables(Octocats.TABLE_NAME);
                selection = concatenateWhere(selection, Octocats.ID + " = ?");
                selectionArgs = appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
        // Group-by and limit come from query parameters and are null when absent, which leaves
        // those clauses out. HAVING is never set.
        Cursor ret = builder.query(dbHelper.getReadableDatabase(), projection, selection,
                selectionArgs,
                UriBuilder.getGroupBy(uri),
                null,
                sortOrder,
                UriBuilder.getLimit(uri)
        );

        // Ties the cursor to this URI, so a later notifyUri on it tells observers of the cursor
        // that the data changed.
        ret.setNotificationUri(getContext().getContentResolver(), uri);
        return ret;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        // super.applyBatch calls this provider's insert, update and delete, which use the same
        // helper's database. Each operation therefore joins this transaction. If one throws,
        // setTransactionSuccessful is skipped, and endTransaction rolls the whole batch back.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentProviderResult[] res;
        db.beginTransaction();
        try {
            res = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return res;
    }

    /**
     * Carried in the biMode query parameter as the constant's name(), and read back with valueOf.
     */
    public enum BulkInsertConflictMode {
        INSERT, REPLACE
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String tableName;

        // Only directory URIs are accepted here; an item URI such as user_table/5 throws.
        switch (matcher.match(uri)) {
            case MATCH_USERTABLE_CONTENT_URI:
                tableName = UserTable.TABLE_NAME;
                break;
            case MATCH_OCTOCATS_CONTENT_URI:
                tableName = Octocats.TABLE_NAME;
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }

        // An unknown biMode value makes valueOf throw IllegalArgumentException before anything is
        // written.
        BulkInsertConflictMode conflictMode = UriBuilder
                .getBulkInsertConflictMode(uri, defaultBulkInsertConflictMode);

        int ret = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Every row is written inside a single transaction. INSERT skips a conflicting row
            // with CONFLICT_IGNORE: InsertHelper.insert would fail its own nested transaction on
            // the conflict, and that rolls back the whole batch.
            DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, tableName);
            // Rows whose write returns -1 are not counted. For example, three values with one
            // ignored conflict return 2.
            for (ContentValues cv : values) {
                long ie;
                if (conflictMode == BulkInsertConflictMode.REPLACE) {
                    ie = ih.replace(cv);
                } else {
                    ie = db.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
                }
                if (ie != -1) {
                    ++ret;
                }
            }
            // The helper is closed before the commit, inside the try block.
            ih.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // One notification is sent for the whole batch, not one per row.
        if (!ignoreNotify(uri)) {
            notifyUri(contentResolver, uri);
        }

        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        String tableName;

        switch (matcher.match(uri)) {
            case MATCH_USERTABLE_CONTENT_URI:
                tableName = UserTable.TABLE_NAME;
                break;
            case MATCH_OCTOCATS_CONTENT_URI:
                tableName = Octocats.TABLE_NAME;
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }

        // A non-numeric icMode is logged and replaced by the default, CONFLICT_REPLACE.
        int conflictMode = UriBuilder.getInsertConflictMode(uri, defaultInsertConflictMode);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // insertWithOnConflict returns -1 on failure or on a conflict ignored under
        // CONFLICT_IGNORE. That -1 is still appended to the returned URI.
        long rowId = db.insertWithOnConflict(tableName, null, cv, conflictMode);

        if (!ignoreNotify(uri)) {
            notifyUri(contentResolver, uri);
        }

        // For example, row id 7 on .../user_table gives .../user_table/7, which the matcher treats
        // as an item URI.
        return Uri.withAppendedPath(uri, String.valueOf(rowId));
    }

    @Override
    public int update(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {
        String tableName;

        switch (matcher.match(uri)) {
            case MATCH_USERTABLE_CONTENT_URI:
                tableName = UserTable.TABLE_NAME;
                break;
            case MATCH_USERTABLE_CONTENT_URI_ITEM:
                tableName = UserTable.TABLE_NAME;
                // The id is written into the SQL text instead of being bound as an argument. The
                // "#" pattern limits it to digits, and selectionArgs stay unchanged because no
                // placeholder is added.
                selection = composeIdSelection(selection,
                        uri.getLastPathSegment(), UserTable.USER_ID);
                break;
            case MATCH_OCTOCATS_CONTENT_URI:
                tableName = Octocats.TABLE_NAME;
                break;
            case MATCH_OCTOCATS_CONTENT_URI_ITEM:
                tableName = Octocats.TABLE_NAME;
                selection = composeIdSelection(selection,
                        uri.getLastPathSegment(), Octocats.ID);
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }

        int updated = dbHelper.getWritableDatabase().update(tableName, cv, selection,
                selectionArgs);

        if (!ignoreNotify(uri)) {
            notifyUri(contentResolver, uri);
        }
        return updated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName;

        switch (matcher.match(uri)) {
            case MATCH_USERTABLE_CONTENT_URI:
                tableName = UserTable.TABLE_NAME;
                break;
            case MATCH_USERTABLE_CONTENT_URI_ITEM:
                tableName = UserTable.TABLE_NAME;
                selection = composeIdSelection(selection,
                        uri.getLastPathSegment(), UserTable.USER_ID);
                break;
            case MATCH_OCTOCATS_CONTENT_URI:
                tableName = Octocats.TABLE_NAME;
                break;
            case MATCH_OCTOCATS_CONTENT_URI_ITEM:
                tableName = Octocats.TABLE_NAME;
                selection = composeIdSelection(selection,
                        uri.getLastPathSegment(), Octocats.ID);
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }

        // Any ids from item URIs are already merged into selection by composeIdSelection above.
        int deleted = dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);

        if (!ignoreNotify(uri)) {
            notifyUri(contentResolver, uri);
        }
        return deleted;
    }

    public static void notifyUri(ContentResolver cr, Uri uri) {
        // Passing null as the observer notifies every observer registered for this URI, including
        // cursors from query.
        cr.notifyChange(uri, null);

        matcher.match(uri);
    }

    @Deprecated
    public static final String FRAGMENT_NO_NOTIFY = "no-notify";

    @Deprecated
    protected static boolean ignoreNotify(Uri uri) {
        return UriBuilder.isIgnoreNotify(uri);
    }

    @Deprecated
    public static Uri getContentUri(String itemPath) {
        return getUriBuilder().append(itemPath).build();
    }

    public static Uri contentUri(String itemPath) {
        return getUriBuilder().append(itemPath).build();
    }

    @Deprecated
    public static Uri getContentUri(String itemPath, long itemId) {
        return getUriBuilder().append(itemPath).append(itemId).build();
    }

    public static Uri contentUri(String itemPath, long itemId) {
        // Example: contentUri("octocats_table", 3) gives .../octocats_table/3, which matches the
        // Octocats item code.
        return getUriBuilder().append(itemPath).append(itemId).build();
    }

    @Deprecated
    public static Uri getContentUri(String itemPath, String itemId) {
        return getUriBuilder().append(itemPath).append(itemId).build();
    }

    public static Uri contentUri(String itemPath, String itemId) {
        // An id that is not all digits builds a URI the matcher rejects, so provider calls with it
        // throw. An empty id is skipped, which yields the directory URI.
        return getUriBuilder().append(itemPath).append(itemId).build();
    }

    @Deprecated
    public static Uri getNoNotifyContentUri(String itemPath) {
        return getUriBuilder().append(itemPath).noNotify().build();
    }

    public static Uri contentUriNoNotify(String itemPath) {
        // The fragment makes insert, bulkInsert, update and delete skip notifyUri.
        return getUriBuilder().append(itemPath).noNotify().build();
    }

    @Deprecated
    public static Uri getNoNotifyContentUri(String itemPath, long itemId) {
        return getUriBuilder().append(itemPath).append(itemId).noNotify().build();
    }

    public static Uri contentUriNoNotify(String itemPath, long itemId) {
        return getUriBuilder().append(itemPath).append(itemId).noNotify().build();
    }

    public static Uri contentUriNoNotify(String itemPath, String itemId) {
        return getUriBuilder().append(itemPath).append(itemId).noNotify().build();
    }

    @Deprecated
    public static final String QUERY_GROUP_BY = "groupBy";
    @Deprecated
    public static final String QUERY_LIMIT = "limit";

    @Deprecated
    public static Uri getContentUriGroupBy(String itemPath, String columnName) {
        return getUriBuilder().append(itemPath).groupBy(columnName).build();
    }

    public static Uri contentUriGroupBy(String itemPath, String columnName) {
        // query reads the column back through UriBuilder.getGroupBy.
        return getUriBuilder().append(itemPath).groupBy(columnName).build();
    }

    @Deprecated
    public static Uri getContentWithLimitUri(String itemPath, int count) {
        return getUriBuilder().append(itemPath).limit(count).build();
    }

    public static Uri contentUriWithLimit(String itemPath, int count) {
        // The count travels as text and is passed unchanged to the query's LIMIT.
        return getUriBuilder().append(itemPath).limit(count).build();
    }

    public static Uri contentUriInsertNoNotify(String itemPath, int cMode) {
        // cMode should be one of the SQLiteDatabase CONFLICT_* constants; only insert reads it.
        return getUriBuilder().append(itemPath).noNotify().insertConflictMode(cMode).build();
    }

    public static Uri contentUriInsert(String itemPath, int cMode) {
        return getUriBuilder().append(itemPath).insertConflictMode(cMode).build();
    }

    public static Uri contentUriBulkInsertNoNotify(String itemPath, BulkInsertConflictMode cMode) {
        // Only bulkInsert reads this mode.
        return getUriBuilder().append(itemPath).noNotify().bulkInsertMode(cMode).build();
    }

    public static Uri contentUriBulkInsert(String itemPath, BulkInsertConflictMode cMode) {
        return getUriBuilder().append(itemPath).bulkInsertMode(cMode).build();
    }

    public static UriBuilder getUriBuilder() {
        // Returns a new builder each time, because Uri.Builder is mutable and chained calls change
        // it in place.
        return new UriBuilder(BASE_URI);
    }

    public static String composeIdSelection(String selection, String id, String colName) {
        // Example: ("login=?", "5", "_id") gives "_id=5 AND (login=?)". An empty selection gives
        // just "_id=5".
        StringBuffer buf = new StringBuffer();
        buf.append(colName).append('=').append(id);
        if (!TextUtils.isEmpty(selection)) {
            buf.append(" AND (").append(selection).append(')');
        }
        return buf.toString();
    }

    /**
     * Joins two selections with AND.
     *
     * @return merged selection
     */
    public static String concatenateWhere(String a, String b) {
        // An empty a returns b as given, which may be null or empty. An empty b returns a.
        // Otherwise both are wrapped, so a="x=1" and b="_id = ?" give "(x=1) AND (_id = ?)".
        if (!TextUtils.isEmpty(a)) {
            if (TextUtils.isEmpty(b)) {
                b = a;
            } else {
                b = "(" + a + ") AND (" + b + ")";
            }
        }
        return b;
    }

    /**
     * Appends new selection args to the original ones.
     *
     * @return merged selection args
     */
    public static String[] appendSelectionArgs(String[] originalValues, String[] newValues) {
        // When one side is empty, the other array is returned as it is, not copied. If both are
        // null, the result is null.
        if (originalValues == null || originalValues.length == 0) {
            return newValues;
        }
        if (newValues == null || newValues.length == 0) {
            return originalValues;
        }
        // The original values come first because their placeholders come first in the merged
        // selection.
        String[] result = new String[originalValues.length + newValues.length];
        System.arraycopy(originalValues, 0, result, 0, originalValues.length);
        System.arraycopy(newValues, 0, result, originalValues.length, newValues.length);
        return result;
    }

    protected class AnnotationSql extends SQLiteOpenHelper {

        public AnnotationSql(Context context) {
            // Name and version come from the TestOnixSchema class named in DataStore's @Schema; no
            // cursor factory is passed.
            super(context, TestOnixSchema.DB_NAME, null, TestOnixSchema.DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            TestOnixSchema.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops every table and recreates it, so stored rows do not survive
            // an upgrade.
            TestOnixSchema.onDrop(db);
            onCreate(db);
        }
    }

    /**
     * Wraps one mutable Uri.Builder. Each method changes it and returns this, so calls chain and
     * end with build.
     */
    public static class UriBuilder {
        public static final String FRAGMENT_NO_NOTIFY = "no-notify";

        public static final String QUERY_INSERT_CONFLICT_MODE = "icMode";
        public static final String QUERY_BULK_INSERT_CONFLICT_MODE = "biMode";
        public static final String QUERY_GROUP_BY = "groupBy";
        public static final String QUERY_LIMIT = "limit";

        private Uri.Builder uri;

        public UriBuilder(Uri uri) {
            // buildUpon keeps the path, query and fragment of the given URI, and further segments
            // are appended after them.
            this.uri = uri.buildUpon();
        }

        public UriBuilder(String uri) {
            this.uri = Uri.parse(uri).buildUpon();
        }

        public UriBuilder append(String itemPath) {
            // A null or empty path adds no segment.
            if (!TextUtils.isEmpty(itemPath)) {
                uri.appendPath(itemPath);
            }
            return this;
        }

        public UriBuilder append(long itemId) {
            uri.appendPath(String.valueOf(itemId));
            return this;
        }

        public UriBuilder noNotify() {
            // Setting the fragment replaces any fragment already on the URI.
            uri.fragment(FRAGMENT_NO_NOTIFY);
            return this;
        }

        public UriBuilder limit(int limit) {
            // Parameters are appended, not replaced. If limit is set twice, getQueryParameter
            // reads only the first value.
            uri.appendQueryParameter(QUERY_LIMIT, String.valueOf(limit));
            return this;
        }

        public UriBuilder insertConflictMode(int mode) {
            uri.appendQueryParameter(QUERY_INSERT_CONFLICT_MODE, String.valueOf(mode));
            return this;
        }

        public UriBuilder bulkInsertMode(BulkInsertConflictMode mode) {
            uri.appendQueryParameter(QUERY_BULK_INSERT_CONFLICT_MODE, mode.name());
            return this;
        }

        public UriBuilder groupBy(String groupByColumn) {
            uri.appendQueryParameter(QUERY_GROUP_BY, groupByColumn);
            return this;
        }

        public Uri build() {
            return uri.build();
        }

        public Uri.Builder raw() {
            // Changes made through the returned builder also show up in this object's later build
            // calls.
            return uri;
        }

        public static boolean isIgnoreNotify(Uri uri) {
            // Calling equals on the constant returns false when the URI has no fragment.
            return FRAGMENT_NO_NOTIFY.equals(uri.getFragment());
        }

        public static BulkInsertConflictMode getBulkInsertConflictMode(
                Uri uri, BulkInsertConflictMode defValue) {

            BulkInsertConflictMode ret = defValue;
            String sMode = uri.getQueryParameter(QUERY_BULK_INSERT_CONFLICT_MODE);
            if (!TextUtils.isEmpty(sMode)) {
                // valueOf is case-sensitive: "REPLACE" works, but "replace" throws
                // IllegalArgumentException.
                ret = BulkInsertConflictMode.valueOf(sMode);
            }
            return ret;
        }

        public static int getInsertConflictMode(Uri uri, int defValue) {
            int ret = defValue;
            String sMode = uri.getQueryParameter(QUERY_INSERT_CONFLICT_MODE);
            if (!TextUtils.isEmpty(sMode)) {
                try {
                    // A value such as "abc" is logged, and the default is kept.
                    ret = Integer.parseInt(sMode);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "getInsertConflict parse mode error", e);
                }
            }
            return ret;
        }

        public static String getLimit(Uri uri) {
            // Returns null when the parameter is absent, and query then applies no limit.
            return uri.getQueryParameter(QUERY_LIMIT);
        }

        public static String getGroupBy(Uri uri) {
            return uri.getQueryParameter(QUERY_GROUP_BY);
        }

        public static Uri contentUri(Uri rootUri, long id) {
            // These static helpers start from a given root instead of BASE_URI. For example,
            // contentUri(TestOnixProvider.contentUri("user_table"), 5) yields .../user_table/5.
            return new UriBuilder(rootUri).append(id).build();
        }

        public static Uri contentUri(Uri rootUri, String id) {
            return new UriBuilder(rootUri).append(id).build();
        }

        public static Uri contentUriNoNotify(Uri rootUri) {
            return new UriBuilder(rootUri).noNotify().build();
        }

        public static Uri contentUriNoNotify(Uri rootUri, long id) {
            return new UriBuilder(rootUri).append(id).noNotify().build();
        }

        public static Uri contentUriNoNotify(Uri rootUri, String id) {
            return new UriBuilder(rootUri).append(id).noNotify().build();
        }

        public static Uri contentUriWithLimit(Uri rootUri, int count) {
            return new UriBuilder(rootUri).limit(count).build();
        }

        public static Uri contentUriGroupBy(Uri rootUri, String columnName) {
            return new UriBuilder(rootUri).groupBy(columnName).build();
        }

        public static Uri contentUriInsertNoNotify(Uri rootUri, int cMode) {
            return new UriBuilder(rootUri).noNotify().insertConflictMode(cMode).build();
        }

        public static Uri contentUriInsert(Uri rootUri, int cMode) {
            return new UriBuilder(rootUri).insertConflictMode(cMode).build();
        }

        public static Uri contentUriBulkInsertNoNotify(Uri rootUri, BulkInsertConflictMode cMode) {
            return new UriBuilder(rootUri).noNotify().bulkInsertMode(cMode).build();
        }

        public static Uri contentUriBulkInsert(Uri rootUri, BulkInsertConflictMode cMode) {
            return new UriBuilder(rootUri).bulkInsertMode(cMode).build();
        }
    }
}
