/*
 * Names CalendarActivity as the target of NewIntentFactory, which builds the launching intent for
 * calendar links.
 */
package com.sydato.android.controller;

import com.sydato.android.app.activity.CalendarActivity;
import com.sydato.android.controller.urilauncher.NewIntentFactory;

public class CalendarIntentFactory extends NewIntentFactory {
    /**
     * Opens "calendar" module links in CalendarActivity and adds no extras of its own.
     */
    public CalendarIntentFactory() {
        super(CalendarActivity.class);
    }
}
