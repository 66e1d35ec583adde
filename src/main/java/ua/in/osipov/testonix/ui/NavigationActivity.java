/*
 * Hosts a navigation drawer whose menu items swap a fragment into the container or log the user
 * out. The checked item id survives recreation through the saved-state bundle, and onCreate
 * re-runs navigate for it. FragmentOne and FragmentTwo report their list data and scroll position
 * through the save callbacks. The activity keeps these values in fields and passes them to
 * newInstance the next time that fragment is shown, so switching tabs can restore position. The
 * drawer header shows the logged-in user's login and avatar.
 */
package ua.in.osipov.testonix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.LoginManager;
import ua.in.osipov.testonix.data.entity.OctocatResponse;
import ua.in.osipov.testonix.network.TestOnixApi;
import ua.in.osipov.testonix.ui.base.BaseAppActivity;
import ua.in.osipov.testonix.ui.fragment.FragmentOne;
import ua.in.osipov.testonix.ui.fragment.FragmentTwo;

public class NavigationActivity extends BaseAppActivity implements NavigationView.OnNavigationItemSelectedListener, FragmentOne.SavePositionInFragmentOne, FragmentTwo.SavePositionInFragmentTwo {

    public static void start(Context context) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    /**
     * Bundle key under which the checked menu item id is saved.
     */
    private static final String NAV_ITEM_ID = "navItemId";

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    /**
     * Id of the currently checked menu item. It is written on selection and restored in onCreate.
     */
    private int mNavItemId;

    /**
     * Last list reported by FragmentOne. It stays null until the first saveFragmentOne call, and
     * null is passed to newInstance as is.
     */
    private OctocatResponse.OctocatResponseList octocatResponseList;
    /**
     * Index/top pairs hold each fragment's scroll position. They live only in memory: they are not
     * put in the bundle and onCreate sets them to 0.
     */
    private int indexFragmentTwo;
    private int topFragmentTwo;
    private int indexFragmentOne;
    private int topFragmentOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        topFragmentTwo = 0;
        topFragmentOne = 0;
        indexFragmentTwo = 0;
        indexFragmentOne = 0;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The first launch defaults to fragment_1. After recreation the saved id is used instead.
        if (savedInstanceState == null) {
            mNavItemId = R.id.fragment_1;
        } else {
            mNavItemId = savedInstanceState.getInt(NAV_ITEM_ID);
        }
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().findItem(mNavItemId).setChecked(true);
        initHeader(navigationView);
        // The toggle needs the toolbar, so setSupportActionBar runs first. syncState draws the
        // hamburger icon in the current drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // This runs on every onCreate, including recreation, so the container always gets a fresh
        // fragment for the restored item.
        navigate(mNavItemId);
    }
    private void initHeader(NavigationView navigationView){
        // The header is filled only when a user is authorized. The avatar URL is BASE_URL with the
        // avatar path appended directly, with no separator added.
        if (LoginManager.isAuthorization()){
            // Index 0 is the first header view of the NavigationView.
            RelativeLayout header = (RelativeLayout) navigationView.getHeaderView(0);
            if (header != null) {
                TextView textView = (TextView) header.findViewById(R.id.email_drawer_header);
                textView.setText(LoginManager.getUserResponse().getLogin());
                String avatar = TestOnixApi.BASE_URL + LoginManager.getUserResponse().getAvatar();
                ImageView imageView = (ImageView) header.findViewById(R.id.avatar_drawer_header);
                Glide.with(this).load(avatar).into(imageView);
            }
        }
    }

    /**
     * Ids not listed here are ignored. The logout item changes no fragment and only calls
     * LoginManager.logout.
     */
    private void navigate(int navItemId) {
        switch (navItemId) {
            case R.id.fragment_1:
                // replace without addToBackStack, so Back leaves the activity instead of returning
                // to the previous fragment.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, FragmentOne.newInstance(octocatResponseList, indexFragmentOne, topFragmentOne)).commit();
                break;
            case R.id.fragment_2:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, FragmentTwo.newInstance(indexFragmentTwo, topFragmentTwo)).commit();
                break;
            case R.id.logout:
                LoginManager.logout(this);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        menuItem.setChecked(true);
        // The id is stored before navigating so that onSaveInstanceState records the item now
        // shown.
        mNavItemId = menuItem.getItemId();
        navigate(menuItem.getItemId());
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this id is routed to the drawer toggle. Other items go to the default handling.
        if (item.getItemId() == R.id.home) {
            return mDrawerToggle.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and finishes the activity only when the drawer is
        // closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(NAV_ITEM_ID, mNavItemId);
    }

    @Override
    public void saveFragmentOne(OctocatResponse.OctocatResponseList octocatResponseList, int index, int top) {
        this.octocatResponseList = octocatResponseList;
        this.indexFragmentOne = index;
        this.topFragmentOne = top;
    }

    @Override
    public void saveFragmentTwo(int index, int top) {
        indexFragmentTwo = index;
        topFragmentTwo = top;
    }
}
