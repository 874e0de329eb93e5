/*
 * Builds intents aimed at one fixed activity. The class given to the constructor is stored, and
 * every base intent targets that class in the given context, whatever the link says.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Module intent factory that opens one activity class; subclasses add the extras of their module.
 */
public class ActivityIntentFactory extends ModuleIntentFactory {

    private final Class<? extends Activity> activityClass;

    public ActivityIntentFactory(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @Override
    protected Intent createBaseIntent(GuideUri uri, Context context) {
        return new Intent(context, activityClass);
    }
}
