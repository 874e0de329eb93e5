/*
 * A text view that sets itself as its own click listener in the constructor, so any tap opens the
 * about screen with the view's context.
 */
package com.sydato.android.app.activity.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.app.activity.AboutActivity;

public class AboutView extends TextView implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        AboutActivity.start(getContext());
    }

    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }
}
