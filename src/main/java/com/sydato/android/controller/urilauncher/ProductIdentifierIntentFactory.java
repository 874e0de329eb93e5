/*
 * Builds the same id-based intent as its superclass and adds the product identifier of the
 * downloaded guide named by the URI's guide id. The extra's key comes from
 * getProductIdentifierKey. A small inner helper holds the URI and the intent while the guide is
 * looked up.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;

public class ProductIdentifierIntentFactory extends IdIntentFactory {

    public ProductIdentifierIntentFactory(Class<? extends Activity> activity) {
        super(activity);
    }

    /**
     * Builds the base intent and adds the product identifier of the downloaded guide.
     */
    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        return new IntentCreator(uri, context).create();
    }

    private class IntentCreator {

        private final GuideUri uri;
        private final Intent intent;

        private Intent create() {
            setProductIdentifier();
            return intent;
        }

        private void setProductIdentifier() {
            Guide guide = GuideSet.get().getDownloadedWithId(uri.guideId);
            // A guide that is not downloaded makes intent creation fail with a RuntimeException,
            // instead of returning an intent that lacks the extra.
            if (guide == null) throw new RuntimeException("Guide " + uri.guideId + " has not been downloaded.");
            intent.putExtra(getProductIdentifierKey(), guide.getProductIdentifier());
        }

        private IntentCreator(GuideUri uri, Context context) {
            this.uri = uri;
            // The qualified super call reaches the superclass's createBaseIntent. A plain
            // createBaseIntent call would land in this class's override and recurse without end.
            this.intent = ProductIdentifierIntentFactory.super.createBaseIntent(uri, context);
        }
    }

    @Override
    protected boolean castIdToString() {
        return true;
    }

    protected String getProductIdentifierKey() {
        return "prodIdent";
    }
}
