/*
 * Takes the id-based intent from its superclass and adds the guide parameters for the URI's guide
 * id. For a positive id, it also sets that guide from GuideSet as the global guide before
 * returning.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.GlobalsUtil;

public class NewIntentFactory extends IdIntentFactory {

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        Intent intent = super.createBaseIntent(uri, context);
        GuideParams params = new GuideParams(uri.guideId);
        params.setAsExtras(intent);
        if (uri.guideId > 0) GlobalsUtil.setGuide(GuideSet.get().get(uri.guideId));
        return intent;
    }

    public NewIntentFactory(Class<? extends Activity> activity) {
        super(activity);
    }
}
