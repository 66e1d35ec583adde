/*
 * Binds each item of a loaded page to a list_item row, reusing rows the list hands back. A row's
 * views are looked up once and kept in a ViewHolder set as the row's tag, so each getView call
 * only sets the two texts and asks Glide to load the image into the holder's ImageView.
 */
package ua.in.osipov.testonix.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;

import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.entity.OctocatResponse;

/**
 * Shows a loaded page row by row: number, name and the image at urlImage.
 */
public class FragmentOneAdapter extends ArrayAdapter<OctocatResponse> {

    private final Activity activity;

    public FragmentOneAdapter(Activity activity, OctocatResponse.OctocatResponseList octocatResponseList) {
        super(activity, R.layout.list_item, octocatResponseList);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no row to recycle. Inflating with attachToRoot
        // false leaves attaching the row to the list.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        OctocatResponse octocatResponse = getItem(position);
        viewHolder.getTextViewNumber().setText(octocatResponse.getNumber());
        viewHolder.getTextViewName().setText(octocatResponse.getName());
        Glide.with(activity).load(octocatResponse.getUrlImage()).into(viewHolder.getImageView());
        return convertView;
    }
}
