/*
 * Shows the header of the space drawer for whichever space SpacesManager reports as current: its
 * name, icon and a settings button on a background taken from that space's navbar colour. Child
 * views are found once in onFinishInflate, and refresh redraws them from the current space. While
 * attached to a window the view is registered on the default EventBus, so each SpaceChangedEvent
 * triggers another refresh on the main thread.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.spaces.SpaceChangedEvent;
import com.sydato.android.spaces.SpaceSettingsActivity;
import com.sydato.android.spaces.SpaceUtil;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.NotAppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;

import de.greenrobot.event.EventBus;

public class OuterSpaceHeaderView extends FrameLayout implements NotAppThemeThemeable {

    private SpaceIconView currentSpaceIcon;
    private TextView currentSpaceText;
    private TextView currentSpaceName;
    private ImageView spaceSettings;

    public OuterSpaceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * EventBus finds this handler by name and calls it on the main thread, but only between
     * onAttachedToWindow and onDetachedFromWindow.
     */
    public void onEventMainThread(SpaceChangedEvent event) {
        this.refresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.currentSpaceIcon = (SpaceIconView) findViewById(R.id.currentSpaceIcon);
        this.currentSpaceText = (TextView) findViewById(R.id.currentSpaceText);
        this.currentSpaceName = (TextView) findViewById(R.id.currentSpaceName);
        this.spaceSettings = (ImageView) findViewById(R.id.spaceSettings);
        // Turns off Picasso's memory cache for this icon, so a changed space icon is loaded again
        // rather than served stale.
        this.currentSpaceIcon.setCache(false);

        // The current space is looked up at click time, so the settings screen opens for the space
        // shown now, not the one shown at inflation.
        spaceSettings.setOnClickListener(view ->
                SpaceSettingsActivity.start(view.getContext(), SpacesManager.get().getCurrentSpace()));

        // refresh needs the fields found above; calling it any earlier would fail on null views.
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Precondition: SpacesManager must have a current space, whose theme, name and icon are all
     * read.
     */
    private void refresh() {
        final Space space = SpacesManager.get().getCurrentSpace();

        int bgd = space.getTheme().get(ThemeColor.NAVBAR_BGD);
        int fgd;

        setBackgroundColor(bgd);

        // A bright navbar colour gets the dark main-text colour and any other gets white, so the
        // text and settings icon stay readable against the background.
        if (ColorUtil.isBright(bgd)) {
            fgd = ContextCompat.getColor(getContext(), R.color.app_bgd_text_main);
        } else {
            fgd = Color.WHITE;
        }

        this.currentSpaceName.setText(space.getName());
        this.currentSpaceIcon.setSpace(space);

        this.currentSpaceText.setTextColor(fgd);
        this.currentSpaceName.setTextColor(fgd);
        spaceSettings.setColorFilter(fgd);

        // The settings button is hidden for the space SpaceUtil treats as the guidebook space and
        // shown for every other.
        spaceSettings.setVisibility(SpaceUtil.isGuidebookSpace(getContext(), space) ? GONE : VISIBLE);
    }

}
