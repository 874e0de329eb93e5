package com.sydato.android.controller;

import com.sydato.android.app.activity.CalendarActivity;
import com.sydato.android.controller.urilauncher.NewIntentFactory;

/**
 * Opens calendar links in CalendarActivity.
 */
public class CalendarIntentFactory extends NewIntentFactory {

    public CalendarIntentFactory() {
        super(CalendarActivity.class);
    }
}
