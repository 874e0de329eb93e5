/*
 * Shows one RSS item's title, time and description, read from the fragment's arguments.
 * onCreateView wraps the layout in an RssInfoFragmentView, copies the arguments into it and into
 * two fields, then loads the description with its encoding. That order matters, because loadData
 * reads the fields that getExtrasAndSetFields fills.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.ui.view.RssInfoFragmentView;

import java.util.Date;

public class RssInfoFragment extends Fragment {

    private RssInfoFragmentView fragmentView;
    private String description;
    /**
     * Stays null when no "encoding" argument is given, which loadData turns into UTF-8.
     */
    private String encoding = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rss_info, container, false);
        fragmentView = new RssInfoFragmentView(view);

        getExtrasAndSetFields();
        loadData();

        return view;
    }

    private void loadData() {
        // Fall back to UTF-8 when the feed gave no encoding
        if (encoding == null || encoding.isEmpty()) {
            encoding = "UTF-8";
        }

        fragmentView.loadData(description, encoding);
    }

    private void getExtrasAndSetFields() {
        // With no arguments nothing is set: description stays null and the encoding falls back to
        // UTF-8.
        Bundle extras = getArguments();

        if (extras != null) {

            if (extras.containsKey("link")) {
                fragmentView.setMoreClickListener(extras.getString("link"));
            }

            if (extras.containsKey("pubDate")) {
                // Only the time of day is shown, in the user's 12- or 24-hour format; a date at
                // 14:05 shows as "2:05 PM" or "14:05".
                Date date = (Date)extras.get("pubDate");
                String timeString = DateFormat.getTimeFormat(getActivity()).format(date.getTime());
                fragmentView.setTime(timeString);
            }else{
                String dateString = extras.getString("date");
                fragmentView.setTime(dateString);
            }

            if (extras.containsKey("description")) {
                description = extras.getString("description");
            }

            if (extras.containsKey("title")) {
                fragmentView.setTitle(extras.getString("title"));
            }

            if (extras.containsKey("encoding")) {
                encoding = extras.getString("encoding");
            }
        }
    }
}
