/*
 * Shows tweets as list rows using a view holder. createView inflates the row layout, and
 * StatusView looks up its child views and stores itself as the row's tag. getView reuses that tag
 * on recycled rows. bindView then fills in the user name, tweet text and a relative timestamp, and
 * loads the profile image through Picasso.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.squareup.picasso.Picasso;

import java.util.Date;

import twitter4j.Status;

public class StatusAdapter extends ArrayAdapter<Status> {

    /**
     * Caches the row's child views so binding a recycled row needs no repeated findViewById.
     */
    public static class StatusView {
        public final ImageView image;
        public final TextView name;
        public final TextView text;
        public final TextView date;

        public StatusView(final View view) {
            image = (ImageView) view.findViewById(R.id.tweet_image);
            name = (TextView) view.findViewById(R.id.tweet_name);
            text = (TextView) view.findViewById(R.id.tweet_text);
            date = (TextView) view.findViewById(R.id.tweet_date);
            // Storing the holder as the tag is what lets getView cast getTag back to StatusView; a
            // row not built by createView would have no such tag.
            view.setTag(this);
        }
    }

    private final LayoutInflater inflater;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        if (convertView == null) {
            convertView = createView(parent);
        }

        final Status status = getItem(position);
        // Works for both new and recycled rows because each row passes through createView once,
        // which attaches the holder.
        final StatusView view = (StatusView) convertView.getTag();
        bindView(status, view);
        return convertView;
    }

    private void bindView(final Status status, final StatusView view) {
        view.name.setText(status.getUser().getName());
        view.text.setText(status.getText());
        view.date.setText(getDateString(status));
        bindImage(status.getUser().getProfileImageURL(), view.image);
    }

    private View createView(final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.twitter_row, parent, false);
        new StatusView(view);
        return view;
    }

    private void bindImage(final String url, final ImageView view) {
        final Context context = view.getContext();
        // Picasso loads the image asynchronously into the view, keyed on the view, so a recycled
        // row gets the newly requested URL.
        Picasso.with(context).load(url).into(view);
    }

    public StatusAdapter(final Context context) {
        // The -1 layout resource is never inflated by ArrayAdapter, because getView is overridden
        // and inflates its own layout.
        super(context, -1);
        this.inflater = LayoutInflater.from(context);
    }

    private static String getDateString(final Status status) {
        // Formats the creation time relative to now with a granularity of one second and the
        // abbreviated style, for example a short "minutes ago" form rather than a full date.
        return DateUtils.getRelativeTimeSpanString(status.getCreatedAt().getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE).toString();

    }

}
