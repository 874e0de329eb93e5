/*
 * Builds intents that open a dialer, a browser or an email-app chooser for a phone number, web
 * address or email address; the caller is responsible for starting them.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.R;

public class ContactUtil {

    public static Intent getOpenPhoneIntent(Context context, String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static Intent getOpenWebsiteIntent(Context context, String url) {

        if(!url.startsWith("https://") && !url.startsWith("http://")){
            url = "http://" + url;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent getOpenEmailClientIntent(Context context, String email) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        // The chooser title comes from a string resource, so context must be non-null here.
        Intent chooser = Intent.createChooser(sendIntent, context.getResources().getString(R.string.SHARE_SEND_MAIL));
        return chooser;
    }
}
