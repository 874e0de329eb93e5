/*
 * Builds one ACTION_SEND intent, typed by whether an image comes along, and starts it through a
 * chooser so the user picks the target each time.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ShareUtil {

    /**
     * Opens the system share chooser, titled by chooserTitle, for the text and, when there is one,
     * the image.
     */
    public static void share(Context context, int chooserTitle, String subject, String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
            // Lets the receiving app read the image's content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(intent, context.getString(chooserTitle));
        // Needed when the context is not an activity, such as the application context.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
