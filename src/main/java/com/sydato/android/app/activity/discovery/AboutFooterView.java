/*
 * Lays out a vertical, centered, tappable footer that opens the about screen and shows an icon, a
 * version line and a subtitle. Child views are created in code, with text styles supplied by
 * wrapping the context in a theme. The icon and subtitle are added only when the build check
 * passes, while the title is always added. Colours are applied later through applyTheme, which
 * tints the text and icon from the app theme.
 */
package com.sydato.android.app.activity.discovery;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.AboutActivity;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.DrawableUtil;

public class AboutFooterView extends LinearLayout implements AppThemeThemeable {

    AppCompatImageView bear;
    TextView title;
    TextView subtitle;
    TextView debugText;

    public AboutFooterView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // Uses the constructor's context to start the about screen.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.start(context);
            }
        });

        // The rounded flat background gives the whole footer touch feedback, since the footer
        // itself is the click target.
        setBackgroundResource(R.drawable.button_flat_bgd_rounded);

        int padding = getResources().getDimensionPixelSize(R.dimen.base_h_padding_medium);
        setPadding(padding, padding, padding, padding);

        bear = new AppCompatImageView(context, attrs);
        bear.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The vector icon is created through the helper, and CENTER_INSIDE keeps it within the
        // fixed 24 dp height set by createBearParams.
        Drawable d = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_california_bear);
        bear.setImageDrawable(d);
        bear.setLayoutParams(createBearParams());

        // Views built in code take no style attribute here, so the text style is applied by
        // wrapping the context in a theme.
        title = new AppCompatTextView(new ContextThemeWrapper(context, R.style.Text_AppBgd_Sub));
        title.setLayoutParams(createTitleParams());
        title.setGravity(Gravity.CENTER_HORIZONTAL);

        subtitle = new AppCompatTextView(new ContextThemeWrapper(context, R.style.Text_AppBgd_Sub_Small));
        subtitle.setLayoutParams(createSubtitleParams());
        subtitle.setGravity(Gravity.CENTER_HORIZONTAL);

        // The medium sans-serif family is requested only on Lollipop and later; earlier versions
        // keep the style's typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            title.setTypeface(typeface);
        }

        debugText = new AppCompatTextView(new ContextThemeWrapper(context, R.style.Text_AppBgd_Sub_Small));
        debugText.setLayoutParams(createSubtitleParams());
        debugText.setGravity(Gravity.CENTER_HORIZONTAL);

        String appName = getResources().getString(R.string.app_name);
        // The version shown is the literal passed here, formatted together with the app name, and
        // not the installed package's version name.
        String version = getResources().getString(R.string.ABOUT_VERSION, appName, "1.1.7");
        title.setText(version);
        subtitle.setText(R.string.MADE_IN_CALIFORNIA);

        debugText.setText("");

        // On builds that fail this check only the title is shown, and createTitleParams then drops
        // its top margin because nothing sits above it.
        if (com.sydato.android.controller.Build.isNormal(context)) {
            addView(bear);
        }
        addView(title);
        if (com.sydato.android.controller.Build.isNormal(context)) {
            addView(subtitle);
        }
    }

    /**
     * The height is fixed at 24 dp and converted to pixels, while the width wraps the icon.
     */
    public LinearLayout.LayoutParams createBearParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                DimensionUtil.dpToPx(getContext(), 24f)
        );
    }

    /**
     * The 8 dp top margin separates the title from the icon and is applied only when the icon is
     * present.
     */
    public LinearLayout.LayoutParams createTitleParams() {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if (com.sydato.android.controller.Build.isNormal(getContext())) {
            textParams.setMargins(
                    0,
                    DimensionUtil.dpToPx(getContext(), 8f),
                    0,
                    0
            );
        }
        return textParams;
    }

    /**
     * Gives a 2 dp gap above each text line that follows the title.
     */
    public LinearLayout.LayoutParams createSubtitleParams() {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textParams.setMargins(
                0,
                DimensionUtil.dpToPx(getContext(), 2f),
                0,
                0
        );
        return textParams;
    }

    /**
     * Before this is called, colours come from the wrapped text styles; here all text takes the
     * secondary text colour and the icon is tinted through a colour filter.
     */
    @Override
    public void applyTheme(AppTheme appTheme) {
        int textSubColor = appTheme.get(ThemeColor.APP_BGD_TEXT_SUB);
        int iconColor = appTheme.get(ThemeColor.APP_BGD_ICON_SECONDARY);

        title.setTextColor(textSubColor);
        subtitle.setTextColor(textSubColor);
        debugText.setTextColor(textSubColor);
        bear.setColorFilter(iconColor);
    }

}
