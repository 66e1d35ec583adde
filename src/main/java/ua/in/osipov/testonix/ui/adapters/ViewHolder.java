/*
 * Caches the number text, name text and image views of one list row. They are looked up once from
 * the row's root view, so an adapter can reuse them without repeated findViewById calls.
 */
package ua.in.osipov.testonix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ua.in.osipov.testonix.R;

public class ViewHolder {

    private TextView textViewNumber;
    private TextView textViewName;
    private ImageView imageView;

    public ViewHolder(View rootView) {
        textViewNumber = (TextView) rootView.findViewById(R.id.textViewNumber);
        textViewName = (TextView) rootView.findViewById(R.id.textViewName);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
    }

    public TextView getTextViewNumber() {
        return textViewNumber;
    }

    public TextView getTextViewName() {
        return textViewName;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
