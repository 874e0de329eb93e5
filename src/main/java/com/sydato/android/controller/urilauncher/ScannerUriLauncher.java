package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.ScannerActivity;

public class ScannerUriLauncher extends InternalUriLauncher<Void> {

    public ScannerUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    protected Intent getBaseIntent(Void noObject, Context context) {
        return new Intent(context, ScannerActivity.class);
    }

    /**
     * Returns null on purpose. getBaseIntent ignores its argument.
     */
    @Override
    protected Void parseLaunchObject(String uriString, Context context) {
        // No launch object. The only thing this launcher does is to launch
        // ScannerActivity, which doesn't require any extra data.
        return null;
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        // The base validation runs first, then the host must be exactly "scanner". Query
        // parameters and path are ignored.
        super.validateInternal(uriString, context);
        Uri uri = Uri.parse(uriString);
        assertValidHost("scanner", uri.getHost());
    }
}
