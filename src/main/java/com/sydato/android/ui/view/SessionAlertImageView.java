/*
 * Row icon with four states: a registered check, a pending icon, an add icon, or for ADHOC the
 * current user's avatar. Each setter stores its value and calls refresh, which reapplies
 * elevation, background, tint, drawable and alpha in one pass, so state and colors can be set in
 * any order. The pressed oval background is built from the primary color. It is rebuilt only in
 * the constructor and in applyTheme, not by setPrimaryColor.
 */
package com.sydato.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.sydato.theme.view.ColorUtils;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.SdkUtil;
import com.sydato.android.util.StateListDrawableUtil;
import com.squareup.picasso.Picasso;

public class SessionAlertImageView extends AppCompatImageView implements AppThemeThemeable {

    /**
     * Both colors start from the row_icon resources until a theme or a setter replaces them.
     */
    private @ColorInt int primary;
    private @ColorInt int secondary;

    private Drawable background;

    /**
     * Starts as UNREGISTERED, but nothing is drawn for it until the first refresh.
     */
    private State state = State.UNREGISTERED;

    public SessionAlertImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        primary = AppThemeUtil.getColor(context, R.color.row_icon_primary);
        secondary = AppThemeUtil.getColor(context, R.color.row_icon_secondary);

        background = generateBackground();
    }

    public void setPrimaryColor(@ColorInt int color) {
        primary = color;
        refresh();
    }

    public void setSecondaryColor(@ColorInt int color) {
        secondary = color;
        refresh();
    }

    public void setState(State state) {
        this.state = state;
        refresh();
    }

    private void refresh() {
        // ADHOC gets elevation and has no background or tint, so the avatar keeps its own colors;
        // every other state sits flat on the oval background.
        setElevated(state == State.ADHOC);
        updateBackground(state);
        updateTint(state);
        updateDrawable(state);
        updateAlpha(state);
    }

    private void updateAlpha(State state) {
        // PENDING dims the whole view, background included, to half opacity.
        setAlpha(state == State.PENDING ? 0.5f : 1f);
    }

    private void updateBackground(State state) {
        if (state == State.ADHOC) {
            setBackground(null);
        } else {
            setBackground(background);
        }
    }

    private void updateTint(State state) {
        switch (state) {
            case REGISTERED:
                setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);
                break;
            case PENDING:
                setColorFilter(secondary, PorterDuff.Mode.SRC_ATOP);
                break;
            case UNREGISTERED:
                setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);
                break;
            case ADHOC:
                clearColorFilter();
                break;
        }
    }

    private void updateDrawable(State state) {
        // Cleared first so the previous icon does not linger while Picasso loads the new one.
        setImageDrawable(null);

        switch (state) {
            case REGISTERED:
                Picasso.with(getContext()).load(R.drawable.ic_row_check_selected).into(this);
                break;
            case PENDING:
                Picasso.with(getContext()).load(R.drawable.ic_row_pending).into(this);
                break;
            case UNREGISTERED:
                Picasso.with(getContext()).load(R.drawable.ic_row_add).into(this);
                break;
            case ADHOC:
                // Without a current user, ADHOC falls back to a local anonymous avatar.
                if (GlobalsUtil.CURRENT_USER != null) {
                    AccountUtil.setAvatar(
                            getContext(),
                            this,
                            GlobalsUtil.CURRENT_USER.getAvatar(),
                            GlobalsUtil.CURRENT_USER.getFirstName()
                    );
                } else {
                    // Set anon image
                    setImageDrawable(DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_anon_avatar));
                }
                break;
        }
    }

    private void setElevated(boolean elevated) {
        // Elevation and outline providers need API 21, so older devices skip this step.
        if (!SdkUtil.isLollipop()) {
            return;
        }

        if (elevated) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                @TargetApi(21)
                public void getOutline(View view, Outline outline) {
                    // The shadow outline is an oval that starts at the start and top padding, with
                    // its right and bottom edges at the view size minus both paddings.
                    outline.setOval(SessionAlertImageView.this.getPaddingStart(),
                            SessionAlertImageView.this.getPaddingTop(),
                            view.getWidth() - (SessionAlertImageView.this.getPaddingStart()
                                    + SessionAlertImageView.this.getPaddingEnd()),
                            view.getHeight() - (SessionAlertImageView.this.getPaddingTop()
                                    + SessionAlertImageView.this.getPaddingBottom()));
                }
            });

            setElevation(getResources().getDimension(R.dimen.card_elevation));
        } else {
            setElevation(0);
            setOutlineProvider(null);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Both setters already refresh; refresh runs once more after the background is rebuilt so
        // the pressed color uses the new primary.
        setPrimaryColor(theme.get(ThemeColor.ROW_ICON_PRIMARY));
        setSecondaryColor(theme.get(ThemeColor.ROW_ICON_SECONDARY));

        background = generateBackground();

        refresh();
    }

    /**
     * The pressed state gets the primary color at 10% alpha, and any other state is transparent,
     * both drawn as an oval. A state list uses the first entry that matches, so the empty state
     * set must come last as the fallback.
     */
    private Drawable generateBackground() {
        return StateListDrawableUtil.fromStates(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        ColorUtils.withAlpha(primary, 0.1f),
                        ContextCompat.getColor(getContext(), android.R.color.transparent),
                },
                new OvalShape()
        );
    }

    public enum State {
        REGISTERED, PENDING, UNREGISTERED, ADHOC
    }
}
