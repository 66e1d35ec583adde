/*
 * Robolectric tests of the signed-in screen against the test server: the drawer, both list
 * fragments, paging, refresh and logout. Each test signs in through Host or puts a user straight
 * into LoginManager. It switches fragments through the navigation menu and waits for list contents
 * by pumping the main looper. Server hits are checked in the server's log of request lines, and
 * fragment two's storage in octocats_table rows under the current token.
 */
package ua.in.osipov.testonix.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ua.in.osipov.testonix.Host;
import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.LoginManager;
import ua.in.osipov.testonix.data.TestOnixProvider;
import ua.in.osipov.testonix.data.entity.UserResponse;
import ua.in.osipov.testonix.ui.fragment.FragmentOne;
import ua.in.osipov.testonix.ui.fragment.FragmentTwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    private NavigationActivity activity;

    @Before
    public void setUp() {
        // Registered before any activity is built; signIn creates the activities afterwards.
        Host.bindSpiceService();
    }

    /**
     * performIdentifierAction goes through the menu as a tap would. The wait then lets the
     * fragment transaction run.
     */
    private void choose(int itemId) {
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(itemId, 0);
        Host.waitUntil(() -> true);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the shown fragment's list holds rows rows (the footer aside) and returns it. */
    private ListView listWithRows(int rows) {
        // First waits for a list fragment in the container, then for its adapter to reach the
        // count. Footer views are subtracted, so the count is data rows only.
        Host.waitUntil(() -> shown() instanceof FragmentOne || shown() instanceof FragmentTwo);
        ListView list = ((android.support.v4.app.ListFragment) shown()).getListView();
        Host.waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    private static String text(ListView list, int position, int viewId) {
        // Builds a fresh row view for the position instead of reading a laid-out child, so rows
        // off screen can be checked too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }

    private int requests(String request) {
        int count = 0;
        for (String seen : Host.SERVER.requests()) {
            // Only exact request lines match, so a page request with another skip value is not
            // counted.
            count += seen.equals(request) ? 1 : 0;
        }
        return count;
    }

    private int storedRows() {
        // Counts only the rows stored under LoginManager's current token.
        try (Cursor cursor = activity.getContentResolver().query(TestOnixProvider.contentUri("octocats_table"),
                null, "token = ?", new String[]{LoginManager.getToken()}, null)) {
            return cursor.getCount();
        }
    }

    private static void signInMemoryWithToken(String token) {
        // A one-row cursor placed on its first row feeds UserResponse, so the in-memory token
        // changes without a login request.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "login", "avatar", "token"});
        cursor.addRow(new Object[]{1, "demo@testonix.local", "avatars/1.png", token});
        cursor.moveToFirst();
        LoginManager.saveUserInMemory(new UserResponse(cursor));
    }

    @Test
    public void drawerShowsUserSwitchesFragmentsKeepsPositionAndBackClosesItFirst() {
        activity = Host.signIn(false);
        // The header shows the login and loads the avatar from the server, so the avatar request
        // appears in the server's log.
        View header = ((NavigationView) activity.findViewById(R.id.navigation)).getHeaderView(0);
        assertEquals("demo@testonix.local", ((TextView) header.findViewById(R.id.email_drawer_header)).getText());
        Host.waitUntil(() -> ((ImageView) header.findViewById(R.id.avatar_drawer_header)).getDrawable() != null);
        assertTrue(Host.SERVER.requests().contains("GET /avatars/1.png"));
        assertTrue(shown() instanceof FragmentOne);

        choose(R.id.fragment_2);
        // Fragment two scrolls to row 10, then the test switches away and back. The fragment must
        // come back at that first visible position.
        listWithRows(20).setSelection(10);
        Host.waitUntil(() -> true);
        choose(R.id.fragment_1);
        assertTrue(shown() instanceof FragmentOne);
        choose(R.id.fragment_2);
        assertEquals(10, listWithRows(20).getFirstVisiblePosition());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Back with the drawer open only closes the drawer. The second back then finishes the
        // activity.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Robolectric draws no frames: the test runs the drawer's slide as frames would.
        Host.waitUntil(() -> {
            // Each pass moves the clock 100 ms and steps the drawer's scroller, until the close
            // animation ends.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentOneShowsFirstPageRefreshesAndComesBackWithoutRequest() {
        // Counts are taken relative to a starting value because the static server and its log stay
        // alive across tests in one run.
        int loads = requests("GET /api/fragment1?skip=0");
        activity = Host.signIn(false);
        ListView list = listWithRows(20);
        assertEquals(loads + 1, requests("GET /api/fragment1?skip=0"));
        assertEquals("1", text(list, 0, R.id.textViewNumber));
        assertEquals("Octocat", text(list, 0, R.id.textViewName));
        // Glide loads the image asynchronously, so the test waits for the first row's drawable.
        Host.waitUntil(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);

        Object firstAdapter = list.getAdapter();
        ((FragmentOne) shown()).onRefresh();
        // onRefresh requests the first page again and installs a new adapter, which the test
        // detects by identity.
        Host.waitUntil(() -> list.getAdapter() != firstAdapter);
        assertEquals(loads + 2, requests("GET /api/fragment1?skip=0"));
        assertEquals(20, list.getAdapter().getCount());

        list.setSelection(5);
        Host.waitUntil(() -> true);
        choose(R.id.fragment_2);
        // Fragment one comes back at position 5 without another page request, so the count stays
        // at loads + 2.
        choose(R.id.fragment_1);
        assertEquals(5, listWithRows(20).getFirstVisiblePosition());
        assertEquals(loads + 2, requests("GET /api/fragment1?skip=0"));
    }

    @Test
    public void fragmentOneShowsEmptyTextOnFailedLoadOnlyWithoutEarlierData() {
        activity = Host.signIn(false);
        ListView list = listWithRows(20);
        // A token the server never issued makes the refresh fail. The earlier 20 rows stay and the
        // empty text stays hidden.
        signInMemoryWithToken("not-issued");
        int loads = requests("GET /api/fragment1?skip=0");
        ((FragmentOne) shown()).onRefresh();
        Host.waitUntil(() -> requests("GET /api/fragment1?skip=0") > loads && Host.snackbarText(activity) != null);
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(20, list.getAdapter().getCount());

        // A new activity with that token has no earlier data, so the failed load shows the empty
        // text and the server's error, with the overlay hidden.
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        Host.waitUntil(() -> activity.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("Sign in first", Host.snackbarText(activity));
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
    }

    @Test
    public void fragmentTwoStoresPagesLoadsMoreRefreshesAndDeletesAll() {
        activity = Host.signIn(false);
        choose(R.id.fragment_2);
        ListView list = listWithRows(20);
        assertEquals(20, storedRows());
        assertEquals("20", text(list, 19, R.id.textViewNumber));

        // Scrolling to the last row requests skip=20. The list grows to 40 rows, and all 40 are
        // stored.
        list.setSelection(list.getCount() - 1);
        list = listWithRows(40);
        assertTrue(Host.SERVER.requests().contains("GET /api/fragment2?skip=20"));
        assertEquals(40, storedRows());
        assertEquals("Stormtroopocat", text(list, 39, R.id.textViewName));

        ((FragmentTwo) shown()).onRefresh();
        // The refresh replaces the stored pages with the first page only, 20 rows.
        list = listWithRows(20);
        assertEquals(20, storedRows());
        assertEquals("1", text(list, 0, R.id.textViewNumber));

        View fab = activity.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        // The fab deletes every stored row, drops the adapter and hides itself.
        fab.performClick();
        assertEquals(0, storedRows());
        assertNull(((FragmentTwo) shown()).getListAdapter());
        assertEquals(View.GONE, fab.getVisibility());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void fragmentTwoKeepsPagesWhenAShortListLoadsMoreAndLoadsAgainAfterAnOfflineScroll() {
        activity = Host.signIn(false);
        choose(R.id.fragment_2);
        // The first page fits on this screen, so its first row is at the top when the next page loads.
        ListView list = listWithRows(40);
        assertEquals(40, storedRows());
        assertEquals("1", text(list, 0, R.id.textViewNumber));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Offline, scrolling to the end shows a snackbar and leaves the footer row with no child
        // views.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        list.setSelection(list.getCount() - 1);
        Host.waitUntil(() -> Host.snackbarText(activity) != null);
        assertEquals(0, ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Back online, scrolling to the top and then to the end again starts a new load, and the
        // stored total reaches 45.
        list.setSelection(0);
        Host.waitUntil(() -> true);
        list.setSelection(list.getCount() - 1);
        listWithRows(45);
        assertEquals(45, storedRows());
    }

    @Test
    public void logoutClearsUserAndBothTablesAndOpensLogin() {
        // Signing in with remember me puts a user_table row there for logout to clear.
        activity = Host.signIn(true);
        choose(R.id.fragment_2);
        listWithRows(20);

        // Logout clears the user in memory, empties both tables and starts the login screen. After
        // that the next splash also opens login.
        choose(R.id.logout);
        assertFalse(LoginManager.isAuthorization());
        assertNull(LoginManager.getUserResponse());
        for (String table : new String[]{"user_table", "octocats_table"}) {
            try (Cursor cursor = activity.getContentResolver()
                    .query(TestOnixProvider.contentUri(table), null, null, null, null)) {
                assertEquals(table, 0, cursor.getCount());
            }
        }
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), Host.splashOpens());
    }
}
