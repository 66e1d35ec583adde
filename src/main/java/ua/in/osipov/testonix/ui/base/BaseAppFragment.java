/*
 * Base list fragment that inflates a shared layout and exposes its coordinator, empty text,
 * progress overlay, swipe-refresh and floating button to subclasses. loadData checks connectivity
 * and, when connected, asks DownloadsOctocats to fetch a page through the host activity's spice
 * manager. Without a connection it clears both progress indicators and returns false. The failure
 * and no-network hooks also only clear progress, and subclasses can override them.
 */
package ua.in.osipov.testonix.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.network.AppSpiceManager;
import ua.in.osipov.testonix.network.DownloadsOctocats;
import ua.in.osipov.testonix.util.CheckInternetConnection;

public class BaseAppFragment extends ListFragment {

    /**
     * Keys for a list position given as an item index and the top offset of that item.
     */
    public static final String INDEX = "index";
    public static final String TOP = "top";

    protected CoordinatorLayout coordinatorLayout;
    protected TextView textViewEmpty;
    protected FrameLayout progress;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected FloatingActionButton floatingActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_list_view, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator);
        textViewEmpty = (TextView) rootView.findViewById(android.R.id.empty);
        progress = (FrameLayout) rootView.findViewById(android.R.id.progress);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes row dividers and forces the list visible.
        getListView().setDivider(null);
        getListView().setVisibility(View.VISIBLE);
    }

    public AppSpiceManager getSpiceManager() {
        Activity activity = getActivity();
        // getActivity is null while detached. In that case, or with a host that does not extend
        // BaseAppActivity, this throws instead of returning null.
        if (activity != null && activity instanceof BaseAppActivity) {
            return ((BaseAppActivity) activity).getAppSpiceManager();
        }
        throw new IllegalStateException("If you want get appSpiceManager, fragment should be extended from BaseAppActivity");
    }

    protected void disableProgresses() {
        // Null checks cover calls made before onCreateView has assigned the views.
        if (progress != null)
            progress.setVisibility(View.GONE);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    protected void requestFailure() {
        disableProgresses();
    }

    protected void noNetwork() {
        disableProgresses();
    }

    /**
     * Same as the four-argument form with seeError set to true.
     */
    protected boolean loadData(int fragmentNumber, int skip, DownloadsOctocats.OctocatResponseListener resultListener) {
        return loadData(fragmentNumber, skip, resultListener, true);
    }

    protected boolean loadData(int fragmentNumber, int skip, DownloadsOctocats.OctocatResponseListener resultListener, boolean seeError) {
        boolean result;
        // true means the download was handed off, not that data arrived. false is returned only
        // when there is no connection, after progress has been cleared.
        if (CheckInternetConnection.isConnect(getActivity(), coordinatorLayout)) {
            AppSpiceManager appSpiceManager = getSpiceManager();
            if (appSpiceManager != null) {
                DownloadsOctocats.downloadList(fragmentNumber, skip, appSpiceManager, getActivity(), resultListener, seeError,coordinatorLayout);
            }
            result = true;
        } else {
            disableProgresses();
            result = false;
        }
        return result;
    }
}
