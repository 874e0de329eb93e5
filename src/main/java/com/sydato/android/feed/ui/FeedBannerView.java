/*
 * A FrameLayout that only stores a cover overlay background colour for others to read: it starts
 * from the app's colour resource and is replaced whenever a theme is applied.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class FeedBannerView extends FrameLayout implements AppThemeThemeable {

    private int coverOverlayBgd;

    public FeedBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        coverOverlayBgd = ContextCompat.getColor(context, R.color.cover_overlay_bgd);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Only the stored value changes; the view itself is not redrawn here.
        coverOverlayBgd = theme.get(ThemeColor.COVER_OVERLAY_BGD);
    }

    public int getCoverOverlayBgd() {
        return coverOverlayBgd;
    }
}
