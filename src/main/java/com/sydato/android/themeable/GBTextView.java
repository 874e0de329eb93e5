/*
 * A text view built on ChameleonGBCompatTextView with only an XML constructor. It declares
 * AppThemeThemeable but adds no methods of its own.
 */
package com.sydato.android.themeable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.theme.AppThemeThemeable;

@SuppressLint("AppCompatCustomView")
public class GBTextView extends ChameleonGBCompatTextView implements AppThemeThemeable {

    public GBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
