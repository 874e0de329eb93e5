/*
 * Fills an RSS detail layout. It sets the title and time text and loads HTML into the web view. It
 * also wires the more button to open WebViewActivity for a given URI.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.WebViewActivity;

public class RssInfoFragmentView {
    private GBWebView webView;
    private View moreButton;
    private TextView time;
    private TextView title;
    private Context context;

    public RssInfoFragmentView(View view) {
        webView = (GBWebView) view.findViewById(R.id.rssWebView);
        moreButton = view.findViewById(R.id.rssMore);
        time = (TextView) view.findViewById(R.id.rssTime);
        title = (TextView) view.findViewById(R.id.rssTitle);
        context = view.getContext();
    }

    public void loadData(String html, String encoding) {
        // The MIME type is fixed to HTML; the caller supplies only the content and its encoding.
        webView.loadData(html, "text/html", encoding, GBWebView.RSSINFO);
    }

    public void setMoreClickListener(final String uri) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the title when the button is clicked, not when the listener is set, so a
                // later setTitle call changes the title passed on.
                WebViewActivity.start(context, uri, title.getText().toString());
            }
        };
        moreButton.setOnClickListener(listener);
    }

    public void setTime(String rssTime) {
        time.setText(rssTime);
    }

    public void setTitle(String rssTitle) {
        title.setText(rssTitle);
    }
}
