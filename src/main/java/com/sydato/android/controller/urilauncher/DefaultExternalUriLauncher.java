/*
 * Opens an arbitrary URI in another app with an ACTION_VIEW intent. Validation builds the intent
 * and requires at least one resolving activity, at least one of them from a package other than
 * this app. The built intent is kept in a field and reused at launch, and a fresh one is built if
 * validation never ran.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sydato.android.util.Util;

import java.util.List;

public class DefaultExternalUriLauncher extends UriLauncher<Uri> {

    private Intent intent;

    public DefaultExternalUriLauncher(String uri) {
        super(uri);
    }

    @Override
    public void validateInternal(String uri, Context context) {

        intent = makeIntent(Uri.parse(uri));

        List<ResolveInfo> infos = Util.getResolveInfos(intent, context);

        if (infos.size() <= 0) {
            throw new ValidationException("No activity found for data: '" + uri + "'");
        }

        if (!hasExternalPackage(infos, context)) {
            throw new ValidationException("No external activity found for data: '" + uri + "'");
        }
    }

    @Override
    protected Uri parseLaunchObject(String uri, Context context) {
        return Uri.parse(uri);
    }

    @Override
    protected Intent getLaunchIntent(Uri externalUri, Context context) {
        return intent == null ? makeIntent(externalUri) : intent;
    }

    /**
     * Returns true as soon as one resolver belongs to a different package, so a handler list with
     * this app alongside others still passes.
     */
    private static boolean hasExternalPackage(List<ResolveInfo> infos, Context context) {

        for (ResolveInfo info : infos) {
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                return true;
            }
        }

        return false;
    }

    private static Intent makeIntent(Uri data) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(data);
        return i;
    }
}
