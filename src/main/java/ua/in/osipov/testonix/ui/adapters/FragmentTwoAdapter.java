/*
 * Binds rows of a Cursor over the octocats table to list_item views. CursorAdapter calls newView
 * only when it has no row to recycle, then bindView with the cursor already moved to that
 * position. bindView reads back the ViewHolder that newView stored as the tag, so both must use
 * the same tag.
 */
package ua.in.osipov.testonix.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.DataStore.Octocats;
import ua.in.osipov.testonix.util.CursorUtils;

/**
 * Shows the stored rows of octocats_table: number, name and the image at url_image.
 */
public class FragmentTwoAdapter extends CursorAdapter {

    private final Activity activity;

    public FragmentTwoAdapter(Activity activity, Cursor cursor) {
        // Flags 0 leaves out FLAG_REGISTER_CONTENT_OBSERVER, so the adapter does not requery by
        // itself when the data changes.
        super(activity, cursor, 0);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item, parent, false);
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.getTextViewNumber().setText(CursorUtils.getString(cursor, Octocats.NUMBER));
        viewHolder.getTextViewName().setText(CursorUtils.getString(cursor, Octocats.NAME));
        Glide.with(activity).load(CursorUtils.getString(cursor, Octocats.URL_IMAGE)).into(viewHolder.getImageView());
    }
}
