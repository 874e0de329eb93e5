/*
 * Shows RSS items in a list, one rssrow layout per item, with a title, publication time, a date
 * header and an image. Each row caches its child views in an RssView holder that puts itself into
 * the row's tag, and getView reads it back on every bind. The date header and the keyline under a
 * row depend on the neighbouring items' dates, so the visual grouping by day relies on the order
 * of items in the adapter. Images come from the item's URL or from one found by RssUtil, and are
 * loaded with Picasso.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.RssItem;
import com.sydato.android.parsing.RssUtil;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class RssAdapter extends ArrayAdapter<RssItem> {

    private final LayoutInflater inflater;
    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent);
        }

        // The cast relies on the RssView constructor having set itself as the tag when the row was
        // created.
        bindView(position, (RssView)convertView.getTag());
        return convertView;
    }

    private void bindView(int position, RssView holder) {
        RssItem item = getItem(position);

        holder.title.setText(item.getTitle());
        displayRssDateTime(position, item, holder);
        displayRssImage(item, holder);
        setKeyline(position, item, holder);
    }

    private View createView(ViewGroup parent) {
        View convertView;
        convertView = inflater.inflate(R.layout.rssrow, parent, false);

        // Constructing the holder is what attaches it to the row's tag.
        RssView holder = new RssView(convertView);
        return convertView;
    }

    public RssAdapter(Context context) {
        // -1 is passed as the resource because getView does its own inflation and does not use
        // ArrayAdapter's resource.
        super(context, -1);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void displayRssDateTime(int position, RssItem item, RssView rssView) {
        // A null or empty pubDate hides both the date view and the time view.
        if (item.getPubDate() == null || item.getPubDate().equals("")) {
            rssView.pubDate.setVisibility(View.GONE);
            rssView.time.setVisibility(View.GONE);
        } else {
            if (item.getDate() == null) {
                //set plain old pubDate string, and bypass reordering by time
                rssView.pubDate.setText(item.getPubDate());
                rssView.pubDate.setVisibility(View.VISIBLE);
                rssView.time.setVisibility(View.GONE);
            } else {

                //set time based on pubDate, clock aware
                String mTime = DateFormat.getTimeFormat(context).format(item.getDate().getTime());
                rssView.time.setText(mTime);
                rssView.time.setVisibility(View.VISIBLE);

                //set date as header
                setPubDateHeader(position, item, rssView);
            }
        }
    }

    private void setKeyline(int position, RssItem item, RssView rssView) {
        // The last row never shows a keyline; every other row compares its date with the item
        // after it, here named prevItem.
        if (position < this.getCount() - 1) {

            RssItem prevItem = this.getItem(position + 1);
            Date itemDate = item.getDate();

            Date prevItemDate = null;

            if (prevItem != null) {
                prevItemDate = prevItem.getDate();
            }

            // Example: if the next item has no parsed date, or falls on the same day by
            // RssUtil.dateEquals, the keyline shows; if the next item falls on another day, it is
            // hidden.
            if (RssUtil.dateEquals(itemDate, prevItemDate) || prevItemDate == null) {
                rssView.keyline.setVisibility(View.VISIBLE);
            } else {
                rssView.keyline.setVisibility(View.GONE);
            }
        } else {
            rssView.keyline.setVisibility(View.GONE);
        }
    }

    private void setPubDateHeader(int position, RssItem item, RssView rssView) {
        RssItem prevItem = null;
        // The first row has no previous item, so a null date is compared, and whether its header
        // shows depends on how RssUtil.dateEquals treats null.
        if (position > 0) {
            prevItem = this.getItem(position - 1);
        }

        Date itemDate = item.getDate();

        Date prevItemDate = null;

        if (prevItem != null) {
            prevItemDate = prevItem.getDate();
        }

        // Only the first item in a run of equal dates gets the long date header; the later items
        // in the run hide it.
        if (RssUtil.dateEquals(prevItemDate, itemDate)) {
            rssView.pubDate.setVisibility(View.GONE);
        } else {
            rssView.pubDate.setVisibility(View.VISIBLE);

            String mPubDate = DateFormat.getLongDateFormat(context).format(itemDate);
            rssView.pubDate.setText(mPubDate);
        }
    }

    private void displayRssImage(RssItem item, RssView rssRowViews) {
        // A stored URL skips the search, and a URL found by RssUtil.findImgUrl is written back
        // into the item so that later binds of the same item reuse it.
        if (item.getImageUrl() != null) {
            bindImage(item.getImageUrl(), rssRowViews.imageView);
        } else {
            String imgUrl = RssUtil.findImgUrl(item);
            if (imgUrl != null) {
                item.setImageUrl(imgUrl);
                bindImage(imgUrl, rssRowViews.imageView);
            } else {
                // Rows with no image URL hide the image view.
                rssRowViews.imageView.setVisibility(View.GONE);
            }
        }
    }
    private void bindImage(String url, ImageView imageView) {
        // a recycled row may have hidden the image view
        imageView.setVisibility(View.VISIBLE);
        Picasso.with(imageView.getContext())
                .load(url)
                .fit()
                .centerCrop()
                .into(imageView);
    }

    /**
     * Holder for a row's child views; its constructor registers it as the row's tag.
     */
    public static class RssView {
        public final TextView title;
        public final TextView time;
        public final TextView pubDate;
        public final ImageView imageView;
        public final View keyline;

        public RssView(View view) {
            this.title = (TextView) view.findViewById(R.id.guideTitle);
            this.time = (TextView) view.findViewById(R.id.postTime);
            this.pubDate = (TextView) view.findViewById(R.id.pubDate);
            this.imageView = (ImageView) view.findViewById(R.id.rssImage);
            this.keyline = view.findViewById(R.id.keyline);

            view.setTag(this);
        }
    }
}
