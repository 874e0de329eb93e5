/*
 * Holder for one link row that shows the image, title and subtitle and opens the link's gb_url on
 * tap. setLink must be called before a tap is handled, because onClick reads the stored link.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.LinkLauncher;
import com.sydato.android.controller.urilauncher.UriLauncher;

public class LinkView implements View.OnClickListener {
    private Link link;

    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;
    private final View bottomSeperator;

    public static LinkView inflate(LayoutInflater inflater, ViewGroup parent) {
        int layoutId = R.layout.view_details_link;
        
        View view = inflater.inflate(layoutId, parent, false);
        parent.addView(view);

        return new LinkView(view);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        // A Google Plus URL goes to LinkLauncher only when Build reports native Google Plus
        // handling for this context. Otherwise any non-empty gb_url is turned into an intent by
        // UriLauncher, and a link without one does nothing on tap.
        if (Build.isNativeGooglePlusURL(context) && LinkLauncher.isGooglePlusUrl(link.getGbUri())) {
            LinkLauncher.launchGooglePlus(context, link.getGbUri());
        } else if (link.hasGbUri()) {
            Intent intent = UriLauncher.getIntent(link.getGbUri(), context);
            // The link title is sent with the intent as the "title" extra.
            intent.putExtra("title", link.getTitle());

            v.getContext().startActivity(intent);
        }
    }

    public void setLink(Link link) {
        this.link = link;

        image.setVisibility(link.hasImage() ? View.VISIBLE : View.GONE);
        image.setImageURI(link.getImage());
        title.setText(link.getTitle());
        subtitle.setVisibility(link.hasSubtitle() ? View.VISIBLE : View.GONE);
        subtitle.setText(link.getSubtitle());
        // The last row of a category, or its only row, gets no separator below it.
        if (link.getPosition() == Link.BOTTOM || link.getPosition() == Link.SOLO) {
            bottomSeperator.setVisibility(View.GONE);
        }
    }

    /**
     * The constructor is private, so instances come only from inflate, which also adds the row to
     * its parent. The whole row is the click target.
     */
    private LinkView(View itemView) {
        image = (ImageView) itemView.findViewById(R.id.linkedObjImage);
        title = (TextView) itemView.findViewById(R.id.linkedObjTitle);
        subtitle = (TextView) itemView.findViewById(R.id.linkedObjSubTitle);
        bottomSeperator = (View) itemView.findViewById(R.id.bottomSeperator);

        itemView.setOnClickListener(this);
    }
}
