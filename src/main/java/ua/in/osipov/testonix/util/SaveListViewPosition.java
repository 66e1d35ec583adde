/*
 * Captures a ListView's scroll position as the first visible item index plus that item's pixel
 * offset, so setPosition can restore the same scroll later.
 */
package ua.in.osipov.testonix.util;

import android.view.View;
import android.widget.ListView;

public class SaveListViewPosition {


    private ListView listView;
    private int index;
    private int top;

    public SaveListViewPosition(ListView listView) {
        this.listView = listView;
    }

    public int getIndex() {
        return index;
    }

    public int getTop() {
        return top;
    }

    public void getPosition(){
        index = listView.getFirstVisiblePosition();
        View firstChild = listView.getChildAt(0);
        // With no child views, such as an empty list, the offset is 0. Subtracting padding makes
        // the offset relative to the content area, e.g. a child top of 12 with padding 8 gives 4.
        if (firstChild != null)
            top = firstChild.getTop() - listView.getPaddingTop();
        else
            top = 0;
    }

    public void setPosition(){
        listView.setSelectionFromTop(index,top);
    }

    /**
     * Stores a caller-supplied position instead of reading it from the list, for setPosition to
     * apply.
     */
    public void getPosition(int index,int top){
        this.index = index;
        this.top = top;
    }
}
