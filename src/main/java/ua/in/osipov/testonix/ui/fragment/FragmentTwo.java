/*
 * Shows octocat rows stored in a content provider, filtered by the current login token, and loads
 * more pages as the user scrolls. A CursorLoader reads the rows; when the cursor is empty the
 * first page is requested, and when it has rows their count becomes skip, the offset for the next
 * page. Network results are never put in the adapter directly: saveData writes them into the
 * provider in one batch, and the list is built only from the loader's cursor. The loadMore flag,
 * the lastInScreen marker and a delayed reset keep scroll events from starting overlapping page
 * requests. Refresh and the floating button both reset skip to zero, so the next page written
 * replaces the stored rows.
 */
package ua.in.osipov.testonix.ui.fragment;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.DataStore.Octocats;
import ua.in.osipov.testonix.data.LoginManager;
import ua.in.osipov.testonix.data.TestOnixProvider;
import ua.in.osipov.testonix.data.entity.OctocatResponse;
import ua.in.osipov.testonix.network.DownloadsOctocats;
import ua.in.osipov.testonix.ui.adapters.FragmentTwoAdapter;
import ua.in.osipov.testonix.ui.base.BaseAppFragment;
import ua.in.osipov.testonix.util.SaveListViewPosition;

public class FragmentTwo extends BaseAppFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, DownloadsOctocats.OctocatResponseListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, View.OnClickListener {

    public static final int FRAGMENT_NUMBER = 2;
    private static final int LOADER = 0;
    private int index = 0;
    private int top = 0;
    /**
     * Set when a page request starts in onScroll and cleared 1.5 seconds after
     * progressBarFooterOff, so only one page request runs at a time.
     */
    private boolean loadMore = false;
    private LinearLayout viewProgressBarFooter;
    /**
     * End index of the visible range from the previous onScroll call, so reaching the bottom fires
     * a request once rather than on every scroll event there.
     */
    private int lastInScreen = -1;
    /**
     * Row count of the last non-empty cursor, used as the paging offset; zero also makes saveData
     * delete the table before inserting.
     */
    private int skip = 0;
    private static final Uri CONTENT_URI = TestOnixProvider.contentUri(Octocats.CONTENT_URI);


    /**
     * Only the position is passed, because the rows themselves live in the provider.
     */
    public static FragmentTwo newInstance(int indexFragmentTwo, int topFragmentTwo) {
        FragmentTwo fragmentTwo = new FragmentTwo();
        Bundle args = new Bundle(2);
        args.putInt(INDEX, indexFragmentTwo);
        args.putInt(TOP, topFragmentTwo);
        fragmentTwo.setArguments(args);
        return fragmentTwo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Read on every view creation, so the argument values replace whatever index and top
            // held before the view was rebuilt.
            index = args.getInt(INDEX);
            top = args.getInt(TOP);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        floatingActionButton.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        getListView().setOnScrollListener(this);
        progress.setVisibility(View.VISIBLE);
        // The footer is added before the loader starts, so it is in place before any adapter is
        // set.
        initFooter();
        getLoaderManager().initLoader(LOADER, Bundle.EMPTY, this);
    }

    /**
     * The footer starts empty; onScroll inflates a progress wheel into it and progressBarFooterOff
     * empties it again.
     */
    private void initFooter() {
        viewProgressBarFooter = new LinearLayout(getActivity());
        viewProgressBarFooter.setLayoutParams(
                new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
        int padding = (int) getActivity().getResources().getDimension(R.dimen.activity_horizontal_margin_small);
        viewProgressBarFooter.setPadding(0, 0, 0, padding);
        viewProgressBarFooter.setHorizontalGravity(Gravity.CENTER);
        getListView().addFooterView(viewProgressBarFooter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        switch (id) {
            case LOADER:
                // Without authorization no loader is created and null is returned.
                if (LoginManager.isAuthorization()) {
                    String token = LoginManager.getToken();
                    cursorLoader = new CursorLoader(
                            getActivity(),
                            CONTENT_URI,
                            null,
                            "token = ? ",
                            new String[]{token},
                            Octocats.ID
                    );
                }
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER:
                if (cursor.moveToFirst()) {
                    // For example, a cursor of 30 rows sets skip to 30, so the next page request
                    // starts after those 30.
                    skip = cursor.getCount();
                    FragmentTwoAdapter twoAdapter = new FragmentTwoAdapter(getActivity(), cursor);
                    SaveListViewPosition savePositionList = new SaveListViewPosition(getListView());

                    // With no saved position the list's current position is recorded; otherwise
                    // the saved index and top are used, and setPosition reapplies it after the new
                    // adapter is set.
                    if (index == 0 && top == 0) {
                        savePositionList.getPosition();
                    } else {
                        savePositionList.getPosition(index, top);
                    }
                    setListAdapter(twoAdapter);

                    savePositionList.setPosition();
                    floatingActionButton.setVisibility(View.VISIBLE);
                    disableProgresses();

                } else {
                    // An empty cursor asks for a page at the current skip, for example 0 after the
                    // floating button cleared the table.
                    loadData(FRAGMENT_NUMBER, skip, this);
                    textViewEmpty.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void getOctocatResponseList(OctocatResponse.OctocatResponseList octocatResponseList) {
        // The footer is cleared before the rows are written, and the list updates only when the
        // loader delivers a new cursor.
        progressBarFooterOff();
        saveData(octocatResponseList);
    }

    private void saveData(OctocatResponse.OctocatResponseList octocatResponseList) {
        if (getActivity() != null) {
            // Delete and inserts go in one batch; on RemoteException or
            // OperationApplicationException only an error is logged and the list is left
            // unchanged.
            ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
            // When skip is zero, as after a refresh, the table is cleared in the same batch
            // before the inserts, so the first page replaces the old rows. This delete has no
            // selection, so it removes rows for every token.
            if (skip == 0) {
                operationList.add(ContentProviderOperation.newDelete(CONTENT_URI).build());
            }
            if (LoginManager.isAuthorization()) {
                // Each row is stored with the current token, matching the token selection the
                // loader queries with.
                String token = LoginManager.getToken();
                for (OctocatResponse octocatResponse : octocatResponseList) {
                    operationList.add(ContentProviderOperation.newInsert(CONTENT_URI).
                            withValues(octocatResponse.getValues(token)).build());
                }
            }

            try {
                getActivity().getContentResolver().
                        applyBatch(TestOnixProvider.AUTHORITY, operationList);
            } catch (RemoteException | OperationApplicationException e) {
                Log.e(FragmentTwo.class.getName(),
                        getActivity().getString(R.string.error_with_adding_data));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        SaveListViewPosition savePositionList = new SaveListViewPosition(getListView());
        savePositionList.getPosition();
        // Only the position is handed over, since the rows stay in the provider; the cast throws
        // ClassCastException if the activity does not implement SavePositionInFragmentTwo.
        SavePositionInFragmentTwo savePositionInFragmentTwo = (SavePositionInFragmentTwo) getActivity();
        savePositionInFragmentTwo.saveFragmentTwo(savePositionList.getIndex(), savePositionList.getTop());
    }

    @Override
    public void requestFailureResponseList() {
        super.requestFailure();
        // The footer spinner is removed, and the empty text appears if no rows were stored yet.
        progressBarFooterOff();
    }

    @Override
    public void noNetworkResponseList() {
        super.noNetwork();
        progressBarFooterOff();
    }

    @Override
    public void onRefresh() {
        top = 0;
        index = 0;
        // Resetting skip requests the first page, and with skip at zero, saveData clears the table
        // first.
        skip = 0;
        loadData(FRAGMENT_NUMBER, skip, this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Load the next page once the last item becomes visible
        boolean visible = firstVisibleItem + visibleItemCount == totalItemCount;

        // Lists of zero or one item never page, and the end index must differ from the previous
        // call's, so a request fires only on the call that reaches the bottom.
        if (totalItemCount != 0 && totalItemCount != 1 && !loadMore && visible
                && lastInScreen != (firstVisibleItem + visibleItemCount)) {
            lastInScreen = firstVisibleItem + visibleItemCount;
            loadMore = true;
            if (getActivity() != null) {
                if (viewProgressBarFooter != null) {
                    viewProgressBarFooter.removeAllViews();
                    viewProgressBarFooter.addView(View.inflate(getActivity(), R.layout.progress_wheel_layout, null));
                }
                SaveListViewPosition savePositionList = new SaveListViewPosition(getListView());
                savePositionList.getPosition();
                // The position is kept so onLoadFinished can restore it when the larger cursor
                // replaces the adapter.
                index = savePositionList.getIndex();
                top = savePositionList.getTop();
                // The last argument is true up to 60 stored rows and false beyond that. For
                // example, skip 60 passes true and skip 61 passes false. With no connection no
                // callback follows, so the footer is cleared here.
                if (!loadData(FRAGMENT_NUMBER, skip, this, skip <= 60)) {
                    progressBarFooterOff();
                }
            }
        }

        // Updated on every call, whether or not a request was started.
        lastInScreen = firstVisibleItem + visibleItemCount;

    }

    private void progressBarFooterOff() {
        // The empty text is shown whenever skip is still zero, whichever callback led here.
        if (getActivity() != null && viewProgressBarFooter != null)
            viewProgressBarFooter.removeAllViews();
        if (skip == 0) {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
        // The delay keeps loadMore set for 1.5 seconds, so scroll events right after a page
        // arrives cannot start another request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore = false;
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Passes no selection, so the delete is not limited to the current token.
                getActivity().getContentResolver().
                        delete(TestOnixProvider.contentUriNoNotify(Octocats.CONTENT_URI), null, null);
                // The adapter is cleared directly and skip reset, so the next load requests the
                // first page; the button is shown again only when onLoadFinished gets rows.
                setListAdapter(null);
                getListView().setVisibility(View.VISIBLE);
                skip = 0;
                floatingActionButton.setVisibility(View.GONE);
        }
    }

    public interface SavePositionInFragmentTwo {
        public void saveFragmentTwo(int index, int top);
    }

}
