/*
 * Shows a list of octocat responses that is either passed in through the fragment arguments or
 * fetched with loadData, and keeps the list's scroll position. newInstance packs the list and
 * position into arguments, onCreate unpacks them, and onViewCreated either builds the adapter at
 * once or starts a request with this fragment as listener. The success callback stores the list
 * and builds the adapter, while the failure callbacks show the empty text only when nothing is
 * loaded yet. onPause hands the list and the current position to the hosting activity, which must
 * implement SavePositionInFragmentOne.
 */
package ua.in.osipov.testonix.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import ua.in.osipov.testonix.data.entity.OctocatResponse;
import ua.in.osipov.testonix.network.DownloadsOctocats;
import ua.in.osipov.testonix.ui.adapters.FragmentOneAdapter;
import ua.in.osipov.testonix.ui.base.BaseAppFragment;
import ua.in.osipov.testonix.util.SaveListViewPosition;

public class FragmentOne extends BaseAppFragment
        implements DownloadsOctocats.OctocatResponseListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String OCTOCATS_RESPONSE_LIST = "octocats_response_list";
    public static final int FRAGMENT_NUMBER = 1;

    private OctocatResponse.OctocatResponseList octocatResponseList;
    private int index;
    private int top;

    /**
     * The list may be null, in which case onViewCreated requests the data instead of showing it at
     * once.
     */
    public static FragmentOne newInstance(OctocatResponse.OctocatResponseList octocatResponseList,
                                          int index, int top) {

        FragmentOne fragmentOne = new FragmentOne();
        Bundle args = new Bundle(3);
        args.putParcelable(OCTOCATS_RESPONSE_LIST, octocatResponseList);
        args.putInt(INDEX, index);
        args.putInt(TOP, top);
        fragmentOne.setArguments(args);
        return fragmentOne;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing keys fall back to 0, which puts the list at its first row with no offset.
            index = args.getInt(INDEX, 0);
            top = args.getInt(TOP, 0);
            octocatResponseList = args.getParcelable(OCTOCATS_RESPONSE_LIST);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(this);
        progress.setVisibility(View.VISIBLE);
        textViewEmpty.setVisibility(View.GONE);
        // Existing data means no request at all; if loadData returns false the empty text is shown
        // immediately.
        if (octocatResponseList != null)
            setListView();
        else if (!loadData(FRAGMENT_NUMBER, 0, this))
            enableEmptyText();
    }

    @Override
    public void getOctocatResponseList(OctocatResponse.OctocatResponseList octocatResponseList) {
        this.octocatResponseList = octocatResponseList;
        setListView();
    }

    @Override
    public void requestFailureResponseList() {
        super.requestFailure();
        enableEmptyText();
    }

    @Override
    public void noNetworkResponseList() {
        super.noNetwork();
        enableEmptyText();
    }

    /**
     * A new adapter is built on each call, and the selection is applied after setListAdapter so it
     * restores the saved row index and its pixel offset from the top.
     */
    private void setListView() {
        disableProgresses();
        FragmentOneAdapter oneAdapter = new FragmentOneAdapter(getActivity(), octocatResponseList);
        setListAdapter(oneAdapter);
        getListView().setSelectionFromTop(index, top);
    }

    /**
     * Failures after a successful load leave the old rows on screen instead of covering them with
     * the empty text.
     */
    private void enableEmptyText() {
        if (octocatResponseList == null) {
            textViewEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        if (getActivity() != null && swipeRefreshLayout != null) {
            // Zeroing the position makes the refreshed list open at its first row.
            index = 0;
            top = 0;
            loadData(FRAGMENT_NUMBER, index, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SaveListViewPosition savePositionList = new SaveListViewPosition(getListView());
        savePositionList.getPosition();
        // The cast throws ClassCastException if the host activity does not implement
        // SavePositionInFragmentOne.
        SavePositionInFragmentOne savePositionInFragmentOne = (SavePositionInFragmentOne) getActivity();
        savePositionInFragmentOne.saveFragmentOne(octocatResponseList, savePositionList.getIndex(), savePositionList.getTop());
    }

    public interface SavePositionInFragmentOne {
        public void saveFragmentOne(OctocatResponse.OctocatResponseList response, int index, int top);
    }
}
