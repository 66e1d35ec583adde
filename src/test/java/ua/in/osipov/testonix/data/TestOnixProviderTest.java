/*
 * Drives TestOnixProvider through the ContentResolver across its URI forms: table and single-row
 * URIs, and URIs that carry an insert conflict mode, a bulk-insert mode, a limit, a group-by or a
 * no-notify flag. Each test relies on a fresh Robolectric application and so an empty database.
 * Results are read back as comma-joined column values, so one assertion checks both content and
 * order.
 */
package ua.in.osipov.testonix.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import ua.in.osipov.testonix.data.TestOnixProvider.BulkInsertConflictMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestOnixProviderTest {

    private static final String USERS = "user_table";
    private static final String OCTOCATS = "octocats_table";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Sets _id explicitly, so inserts can collide on purpose to test conflict handling.
     */
    private static ContentValues user(long id, String login) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("login", login);
        return values;
    }

    /**
     * The name comes from the number, so "2" gives "name 2". The token groups rows for the
     * selection and group-by tests.
     */
    private static ContentValues octocat(String number, String token) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", "name " + number);
        values.put("token", token);
        return values;
    }

    /** The column's values, row by row in _id order. */
    private String column(Uri uri, String column, String selection, String... args) {
        // Sorting by _id makes the joined string repeatable, and try-with-resources closes the
        // cursor once it has been read.
        try (Cursor cursor = resolver.query(uri, new String[]{column}, selection, args, "_id")) {
            StringBuilder values = new StringBuilder();
            while (cursor.moveToNext()) {
                // The comma goes before every value but the first, so no rows give "" and rows a
                // and b give "a,b".
                values.append(values.length() > 0 ? "," : "").append(cursor.getString(0));
            }
            return values.toString();
        }
    }

    @Test
    public void insertQueryUpdateDeleteThroughContentResolver() {
        // Inserting with _id 5 returns the item URI for id 5. The test then queries, types and
        // updates the row through that URI.
        Uri row = resolver.insert(TestOnixProvider.contentUri(USERS), user(5, "demo"));
        assertEquals(TestOnixProvider.contentUri(USERS, 5), row);
        assertEquals("demo", column(row, "login", null));
        assertEquals("vnd.android.cursor.item/vnd.ua.in.osipov.testonix.provider.item", resolver.getType(row));
        assertEquals("vnd.android.cursor.dir/vnd.ua.in.osipov.testonix.provider.dir",
                resolver.getType(TestOnixProvider.contentUri(OCTOCATS)));

        ContentValues login = new ContentValues();
        login.put("login", "changed");
        // The update through the item URI touches one row. The table-wide delete then counts 1,
        // which shows no other rows existed.
        assertEquals(1, resolver.update(row, login, null, null));
        assertEquals("changed", column(TestOnixProvider.contentUri(USERS), "login", null));
        assertEquals(1, resolver.delete(TestOnixProvider.contentUri(USERS), null, null));
        assertEquals("", column(TestOnixProvider.contentUri(USERS), "login", null));
    }

    @Test
    public void unknownUriThrowsIllegalArgumentException() {
        // no_table is not routed by the provider. The item URI of a known table works for queries
        // but is refused by insert and bulkInsert.
        Uri unknown = TestOnixProvider.contentUri("no_table");
        Uri itemOnly = TestOnixProvider.contentUri(USERS, 1);
        Runnable[] calls = {
                () -> resolver.getType(unknown),
                () -> resolver.query(unknown, null, null, null, null),
                () -> resolver.insert(unknown, user(1, "a")),
                () -> resolver.insert(itemOnly, user(1, "a")),
                () -> resolver.bulkInsert(itemOnly, new ContentValues[]{user(1, "a")}),
                () -> resolver.update(unknown, user(1, "a"), null, null),
                () -> resolver.delete(unknown, null, null),
        };
        // Every call must throw IllegalArgumentException with a message starting "Unsupported
        // uri". A call that returns reaches fail, whose AssertionError is not caught here.
        for (Runnable call : calls) {
            try {
                call.run();
                fail("no exception");
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().startsWith("Unsupported uri"));
            }
        }
    }

    @Test
    public void insertReplacesByDefaultAndIcModeChangesTheConflictMode() {
        // By default a second insert with the same _id replaces the first, so only "second"
        // remains.
        resolver.insert(TestOnixProvider.contentUri(USERS), user(1, "first"));
        resolver.insert(TestOnixProvider.contentUri(USERS), user(1, "second"));
        assertEquals("second", column(TestOnixProvider.contentUri(USERS), "login", null));

        // With CONFLICT_IGNORE the duplicate is dropped. The returned URI ends in the -1 row id of
        // an insert that wrote nothing, and the login stays "second".
        Uri ignore = TestOnixProvider.contentUriInsert(USERS, SQLiteDatabase.CONFLICT_IGNORE);
        assertEquals("-1", resolver.insert(ignore, user(1, "third")).getLastPathSegment());
        assertEquals("second", column(TestOnixProvider.contentUri(USERS), "login", null));
    }

    @Test
    public void bulkInsertCountsWrittenRowsAndBiModeInsertKeepsExistingOnes() {
        ContentValues[] rows = {user(1, "a"), user(2, "b")};
        assertEquals(2, resolver.bulkInsert(TestOnixProvider.contentUri(USERS), rows));

        ContentValues[] again = {user(2, "b2"), user(3, "c")};
        // INSERT mode keeps existing rows. Of ids 2 and 3 only id 3 is new, so the count is 1 and
        // id 2 keeps "b".
        Uri insertOnly = TestOnixProvider.contentUriBulkInsert(USERS, BulkInsertConflictMode.INSERT);
        assertEquals(1, resolver.bulkInsert(insertOnly, again));
        assertEquals("a,b,c", column(TestOnixProvider.contentUri(USERS), "login", null));

        // REPLACE mode writes both rows, so the count is 2 and id 2 becomes "b2".
        Uri replace = TestOnixProvider.contentUriBulkInsert(USERS, BulkInsertConflictMode.REPLACE);
        assertEquals(2, resolver.bulkInsert(replace, again));
        assertEquals("a,b2,c", column(TestOnixProvider.contentUri(USERS), "login", null));
    }

    @Test
    public void itemUrisTouchThatRowOnlyTogetherWithTheCallersSelection() {
        resolver.bulkInsert(TestOnixProvider.contentUri(OCTOCATS),
                new ContentValues[]{octocat("1", "t1"), octocat("2", "t1"), octocat("3", "t2")});
        // Rows get _id 1, 2 and 3 in insert order, so _id 2 is octocat "2" with token t1.
        Uri second = TestOnixProvider.contentUri(OCTOCATS, 2);

        // The item URI's id is ANDed with the caller's selection. With t1 the row matches; with t2
        // nothing does.
        assertEquals("2", column(second, "number", "token = ?", "t1"));
        assertEquals("", column(second, "number", "token = ?", "t2"));

        ContentValues name = new ContentValues();
        name.put("name", "renamed");
        // Update and delete follow the same rule. A token that does not match changes 0 rows; a
        // matching one changes row 2 only.
        assertEquals(0, resolver.update(second, name, "token = ?", new String[]{"t2"}));
        assertEquals(1, resolver.update(second, name, "token = ?", new String[]{"t1"}));
        assertEquals("name 1,renamed,name 3", column(TestOnixProvider.contentUri(OCTOCATS), "name", null));

        assertEquals(0, resolver.delete(second, "token = ?", new String[]{"t2"}));
        assertEquals(1, resolver.delete(second, "token = ?", new String[]{"t1"}));
        assertEquals("1,3", column(TestOnixProvider.contentUri(OCTOCATS), "number", null));
    }

    @Test
    public void limitAndGroupByReachTheQuery() {
        resolver.bulkInsert(TestOnixProvider.contentUri(OCTOCATS),
                new ContentValues[]{octocat("1", "t1"), octocat("2", "t1"), octocat("3", "t2")});
        // Limit 2 in _id order returns the first two numbers. Grouping by token folds the three
        // rows into one per token.
        assertEquals("1,2", column(TestOnixProvider.contentUriWithLimit(OCTOCATS, 2), "number", null));
        assertEquals("t1,t2", column(TestOnixProvider.contentUriGroupBy(OCTOCATS, "token"), "token", null));
    }

    @Test
    public void noNotifyUrisChangeDataWithoutNotifying() {
        // The no-notify URI writes to the same table, but none of the four operations sends a
        // change notification.
        Uri plain = TestOnixProvider.contentUri(USERS);
        Uri quiet = TestOnixProvider.contentUriNoNotify(USERS);
        resolver.insert(quiet, user(1, "a"));
        resolver.bulkInsert(quiet, new ContentValues[]{user(2, "b")});
        resolver.update(quiet, user(2, "b2"), "_id = 2", null);
        resolver.delete(quiet, "_id = 1", null);
        assertEquals("b2", column(plain, "login", null));
        assertEquals(0, shadowOf(resolver).getNotifiedUris().size());

        // Each plain operation notifies once, on the plain table URI, so four calls give four
        // entries.
        resolver.insert(plain, user(1, "a"));
        resolver.bulkInsert(plain, new ContentValues[]{user(3, "c")});
        resolver.update(plain, user(3, "c2"), "_id = 3", null);
        resolver.delete(plain, "_id = 1", null);
        assertEquals(4, shadowOf(resolver).getNotifiedUris().size());
        for (int i = 0; i < 4; i++) {
            assertEquals(plain, shadowOf(resolver).getNotifiedUris().get(i).uri);
        }
    }

    @Test
    public void applyBatchAppliesAllOperationsOrNone() throws Exception {
        // The third operation updates _id 9, which does not exist, yet expects a count of 1, so it
        // fails.
        ContentProviderOperation insert = ContentProviderOperation.newInsert(TestOnixProvider.contentUri(USERS))
                .withValues(user(1, "a")).build();
        ContentProviderOperation deleteOctocats =
                ContentProviderOperation.newDelete(TestOnixProvider.contentUri(OCTOCATS)).build();
        ContentProviderOperation failing = ContentProviderOperation.newUpdate(TestOnixProvider.contentUri(USERS, 9))
                .withValues(user(9, "none")).withExpectedCount(1).build();
        resolver.insert(TestOnixProvider.contentUri(OCTOCATS), octocat("1", "t1"));

        // The mismatched count throws OperationApplicationException after the first two operations
        // ran. The checks after the catch show that both were rolled back.
        try {
            resolver.applyBatch(TestOnixProvider.AUTHORITY,
                    new ArrayList<>(Arrays.asList(insert, deleteOctocats, failing)));
            fail("no exception");
        } catch (OperationApplicationException expected) {
            // the whole batch rolls back
        }
        assertEquals("", column(TestOnixProvider.contentUri(USERS), "login", null));
        assertEquals("1", column(TestOnixProvider.contentUri(OCTOCATS), "number", null));

        // Without the failing operation the batch commits and returns one result per operation.
        assertEquals(2, resolver.applyBatch(TestOnixProvider.AUTHORITY,
                new ArrayList<>(Arrays.asList(insert, deleteOctocats))).length);
        assertEquals("a", column(TestOnixProvider.contentUri(USERS), "login", null));
        assertEquals("", column(TestOnixProvider.contentUri(OCTOCATS), "number", null));
    }
}
