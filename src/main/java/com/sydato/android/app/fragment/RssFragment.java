/*
 * Shows an RSS feed inside a guide screen and opens a details screen for a tapped item. The
 * fragment wraps its layout in an RssFragmentView and registers on the default EventBus while its
 * view exists. It starts an RssRequest for the URL in its arguments. Results and taps come back as
 * RssLoaded and RssClicked events on the main thread, and rssRequestTask marks a load in flight
 * until a result arrives or the view is destroyed.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.RssInfoActivity;
import com.sydato.android.messaging.event.RssClicked;
import com.sydato.android.messaging.event.RssLoaded;
import com.sydato.android.model.RssItem;
import com.sydato.android.network.RssRequest;
import com.sydato.android.ui.view.RssFragmentView;

import de.greenrobot.event.EventBus;

public class RssFragment extends GuideFragment {

    /**
     * Non-null only while a load is in flight; onCreateView checks it so a second request is not
     * started.
     */
    private RssRequest rssRequestTask = null;
    private RssFragmentView view;

    private String dataUrl;

    public void showFeed() {
        // An earlier request is cancelled and the list cleared first, so a reload starts from an
        // empty view.
        cancelLoading();
        view.showLoading(true);
        view.clearFeeds();
        rssRequestTask = new RssRequest(dataUrl);
        rssRequestTask.execute();
    }

    /**
     * EventBus calls this on the main thread for each posted RssClicked; it opens the details
     * activity for that item.
     */
    public void onEventMainThread(RssClicked event) {
        startActivity(createIntentOnClickItem(event.rssItem));
    }

    public void onEventMainThread(RssLoaded event) {
        // Items are added only on SUCCESS, the two known failures show a short toast, and any
        // other code shows nothing; in every case the request counts as finished.
        if (event.getErrCode() == RssLoaded.ERROR_CODE.SUCCESS) {
            view.addRssItems(event.getRssItems());
        }
        else if (event.getErrCode() == RssLoaded.ERROR_CODE.INVALID_URL) {
            Toast.makeText(getActivity(), getString(R.string.RSS_INVALID_URL), Toast.LENGTH_SHORT).show();
        }
        else if (event.getErrCode() == RssLoaded.ERROR_CODE.NO_CONNECTION) {
            Toast.makeText(getActivity(), getString(R.string.NO_DATA_CONNECTION), Toast.LENGTH_SHORT).show();
        }
        rssRequestTask = null;
    }

    private void cancelLoading() {
        if (rssRequestTask != null) {
            rssRequestTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rssView = inflater.inflate(R.layout.fragment_rss, container, false);
        view = new RssFragmentView(rssView);
        EventBus.getDefault().register(this);
        // Requires an arguments bundle; "dataUrl" wins, and "dataSource" is read only when
        // "dataUrl" is absent or null.
        dataUrl = getArguments().getString("dataUrl");
        dataUrl = dataUrl == null ? getArguments().getString("dataSource") : dataUrl;

        // The feed is loaded only when the view holds no items and no request is in flight. A
        // request still running when the view was destroyed is cancelled there, so it loads again.
        if (view.isEmpty() && rssRequestTask == null) {
            showFeed();
        }
        return rssView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        cancelLoading();
        rssRequestTask = null;
    }

    private Intent createIntentOnClickItem(RssItem item) {
        Intent detailsIntent = new Intent(
                getActivity(),
                RssInfoActivity.class
        );

        detailsIntent.putExtra("description", item.getDescription());
        detailsIntent.putExtra("link", item.getLink());
        detailsIntent.putExtra("title", item.getTitle());
        // A non-null date goes out under "pubDate", otherwise the pubDate value goes under "date";
        // RssInfoFragment reads "pubDate" as a Date and "date" as text.
        if (item.getDate() != null) {
            detailsIntent.putExtra("pubDate", item.getDate());
        } else {
            detailsIntent.putExtra("date", item.getPubDate());
        }
        detailsIntent.putExtra("encoding", item.getEncoding());
        detailsIntent.putExtra("prodIdent", getGuide().getProductIdentifier());
        detailsIntent.putExtra("guideId", getGuide().getGuideId());
        detailsIntent.putExtra("actionbarTitle", item.getTitle());
        return detailsIntent;
    }
}
