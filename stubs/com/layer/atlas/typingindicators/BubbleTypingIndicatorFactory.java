/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: shows typing as a grey bubble with three dots, visible while anyone types.
 */
package com.layer.atlas.typingindicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.layer.atlas.AtlasTypingIndicator;

import java.util.Set;

public class BubbleTypingIndicatorFactory implements AtlasTypingIndicator.TypingIndicatorFactory<TextView> {
    @Override
    public TextView onCreateView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView bubble = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        background.setCornerRadius(12 * density);
        bubble.setBackground(background);
        int padding = Math.round(8 * density);
        bubble.setPadding(padding * 2, padding, padding * 2, padding);
        bubble.setTextColor(Color.DKGRAY);
        bubble.setText("\u2022 \u2022 \u2022");
        return bubble;
    }

    @Override
    public void onBindView(AtlasTypingIndicator indicator, Set<String> typingUserIds, TextView view) {
        view.setVisibility(typingUserIds.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
