/*
 * Opens the app's single configured guide. Validation reads the standalone product identifier from
 * resources, rejects an empty one and keeps it. Intent building then looks the guide up in
 * GuideSet by that identifier. It opens ContainerActivity with the guide's parameters, or
 * LaunchActivity when no such guide is found.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;

public class StandaloneAppUriLauncher extends AppUriLauncher {

    private String productIdentifier;

    protected StandaloneAppUriLauncher(String uriString) {
        super(uriString);
    }

    @Override
    public void validateInternal(String uriString, Context context) {
        super.validateInternal(uriString, context);
        // Kept in a field because getBaseIntent needs it later. UriLauncher refuses getIntent
        // until validation has passed, so the field is set by then.
        productIdentifier = getProductIdentifier(context);
        if (TextUtils.isEmpty(productIdentifier)) {
            throw new ValidationException("Standalone product identifier is not set.");
        }
    }

    @Override
    protected Intent getBaseIntent(Void obj, Context context) {
        final Guide guide = getGuide(productIdentifier);
        Intent intent;
        if (guide == null) {
            intent = new Intent(context, LaunchActivity.class);
        } else {
            intent = new Intent(context, ContainerActivity.class);
            new GuideParams(guide.getGuideId()).setAsExtras(intent);
        }

        return intent;
    }

    /**
     * Protected so that a subclass can supply the identifier from somewhere other than this string
     * resource.
     */
    protected String getProductIdentifier(Context context) {
        return context.getString(R.string.standalone_product_identifier);
    }

    private static Guide getGuide(String productIdentifier) {
        return GuideSet.get().get(productIdentifier);
    }
}
