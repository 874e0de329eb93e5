/*
 * setContent decides the block's visibility from the viewer's relation. It then picks an email,
 * preferring the app profile's contact email over the account email. Each row shows only when it
 * has text, and the whole block hides when no row does.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.rest.model.AppProfile;
import com.sydato.android.rest.model.User;

/**
 * A profile's contact details (email, phone, website). They are shown to the user's connections
 * and to the user themself; anyone else sees nothing here.
 */
public class PublicProfileContactInfoView extends LinearLayout {

    private TextView email;
    private TextView phone;
    private TextView website;

    public PublicProfileContactInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The rows are looked up only here, after inflation, so a setContent call before
        // onFinishInflate would pass null views to show() and throw.
        email = (TextView) findViewById(R.id.contactEmail);
        phone = (TextView) findViewById(R.id.contactPhone);
        website = (TextView) findViewById(R.id.contactWebsite);
    }

    public void setContent(User user, boolean isCurrentUser) {
        if (user == null || !(isCurrentUser || ProfileConnection.isConnected(user))) {
            setVisibility(GONE);
            return;
        }
        AppProfile profile = user.getAppProfile();
        String mail = profile != null && !TextUtils.isEmpty(profile.getContactEmail()) ? profile.getContactEmail() : user.getEmail();
        // The non-short-circuit |= keeps every show() call running, so each row is updated even
        // after an earlier one had text; || would leave later rows stale.
        boolean any = show(email, mail);
        any |= show(phone, user.getPhoneNumber());
        any |= show(website, profile == null ? null : profile.getWebsite());
        setVisibility(any ? VISIBLE : GONE);
    }

    /**
     * Returns whether the row is shown; null and empty values both clear the text and hide the
     * row.
     */
    private static boolean show(TextView view, String value) {
        boolean has = !TextUtils.isEmpty(value);
        view.setText(has ? value : null);
        view.setVisibility(has ? View.VISIBLE : View.GONE);
        return has;
    }
}
