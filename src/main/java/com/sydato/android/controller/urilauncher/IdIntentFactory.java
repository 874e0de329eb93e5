/*
 * Extends the activity intent factory by adding the id of the link's last module segment as an
 * extra. The extra is named "id" by default and stored as an int, and subclasses can change both
 * through getIdString and castIdToString.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IdIntentFactory extends ActivityIntentFactory {

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        Intent intent = super.createBaseIntent(uri, context);
        setId(intent, uri);
        return intent;
    }

    private void setId(Intent intent, GuideUri uri) {
        // Needs at least one module, because an empty array throws here; only the last segment is
        // read, so "/a/3/b" yields no id.
        GuideUri.Segment lastSegment = uri.modules[uri.modules.length - 1];
        // A last segment without an id adds no extra at all.
        if (lastSegment.hasId()) {
            int id = lastSegment.getId();
            if (castIdToString()) {
                intent.putExtra(getIdString(), String.valueOf(id));
            } else {
                intent.putExtra(getIdString(), id);
            }
        }
    }

    protected boolean castIdToString() {
        return false;
    }

    protected String getIdString() {
        return "id";
    }

    public IdIntentFactory(Class<? extends Activity> activityClass) {
        super(activityClass);
    }
}
