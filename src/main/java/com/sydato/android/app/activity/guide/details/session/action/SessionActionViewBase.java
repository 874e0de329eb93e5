/*
 * Paints a registration view model onto a footer layout of main text, status text and two
 * spinners, choosing colors and icon tints from the model and the event's capacity data. The
 * constructor loads default colors from resources, onFinishInflate finds the child views,
 * applyTheme can replace the colors, and onAttachedToWindow sets the session context. show relies
 * on the children found at inflation and, when icons are drawn, on the context set at attach. In
 * edit mode the children and colors are never set.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.RippleUtil;

public class SessionActionViewBase extends RelativeLayout implements AppThemeThemeable{

    /* persistence */
    protected SessionDetailsContext context;

    /* views */
    private TextView statusView;
    private ProgressBar statusProgress;
    private TextView mainView;
    private ProgressBar mainProgress;

    /* state */
    protected final ObservableActivity activity;

    /**
     * These are color ints, not resource ids: loaded in the constructor, overwritten by
     * applyTheme, and read on each show, so a theme change appears on the next show.
     */
    protected int buttonFooterText;
    protected int buttonFooterTextSelected;
    private int buttonFooterBgd;
    private int buttonFooterBgdSelected;
    private int dangerPrimary;

    public SessionActionViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode only activity is set, to null; otherwise the context must be a
        // ContextWrapper whose base context is an ObservableActivity, or the casts throw.
        if (isInEditMode()) {
            this.activity = null;
        } else {
            /* state */
            this.activity = (ObservableActivity) ((ContextWrapper) context).getBaseContext();

            /* theme */
            buttonFooterText = ContextCompat.getColor(context, R.color.button_footer_text);
            buttonFooterTextSelected = ContextCompat.getColor(context, R.color.button_footer_text_selected);
            buttonFooterBgd = ContextCompat.getColor(context, R.color.button_footer_bgd);
            buttonFooterBgdSelected = ContextCompat.getColor(context, R.color.button_footer_bgd_selected);
            dangerPrimary = ContextCompat.getColor(context, R.color.danger_primary);
        }
    }

    public void show(RegistrationViewModel viewState, EventLimitedData eventLimitedData,
            SessionActionView root) {
        String mainString = viewState.getMainText();

        // If they can't register, but the event is still in the future, show the main text
        // as normal text (not capitalized).
        if (eventLimitedData != null && eventLimitedData.getCanRegister() == false && eventLimitedData.isEventInFuture()) {
            // Caps are only ever turned off here, so once a show clears them, later shows keep
            // mixed case.
            mainView.setAllCaps(false);
        }

        // Display text immediately.
        mainView.setText(mainString);

        EventStatusViewModel eventStateViewModel = null;

        // Without limited-event data there is no status model, which rules out the danger style
        // below.
        if (eventLimitedData != null) {
            eventStateViewModel = new EventStatusViewModel(
                    eventLimitedData.getOpenSpaces(),
                    eventLimitedData.getMaxCapacity(),
                    eventLimitedData.getWaitList());
        }

        int color;
        // For example, a full session whose waitlist is not open, with a model asking for a
        // warning, gets a danger background and text; if any condition is missing, it falls to the
        // regular or selected footer colors.
        if (eventStateViewModel != null && eventStateViewModel.isEventFull() && !eventStateViewModel.isOpenWaitlist() && viewState.shouldShowWarning()) {
            // When the session is full with no open waitlist and a warning is wanted, display danger style
            RippleUtil.setBackgroundCompat(root, dangerPrimary, Color.WHITE, -1, 0, 0);
            color = dangerPrimary;
        } else {
            // Otherwise use the regular or selected footer style
            boolean selected = viewState.added;
            // In this branch the added flag alone picks the background and text colors.
            RippleUtil.setBackgroundCompat(
                    root,
                    selected ? buttonFooterBgdSelected : buttonFooterBgd,
                    Color.WHITE, -1, 0, 0);
            color = selected ? buttonFooterTextSelected : buttonFooterText;
        }
        // One color drives both spinners, the main text and both icon tints, so the footer stays
        // in a single color.
        statusProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mainProgress.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mainView.setTextColor(color);

        // Show the main icon, or clear it if the resource is 0.
        if (viewState.getMainIcon() == 0) {
            // An icon resource of 0 means none, which is how a model hides an icon.
            mainView.setCompoundDrawables(null, null, null, null);
        } else {
            mainView.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtil.tintColorInt(context, viewState.getMainIcon(), color), null, null, null);
        }

        // Display the status text or hide if there is none
        String statusString = viewState.getStatusString();
        // Null or empty status text hides the status line entirely.
        if (TextUtils.isEmpty(statusString)) {
            statusView.setVisibility(GONE);
        } else {
            // If the event is still in the future, show the status text as normal (not capitalized)
            statusView.setVisibility(VISIBLE);
            if (eventLimitedData != null &&
                    eventLimitedData.isEventInFuture()) {
                statusView.setAllCaps(false);
                // Like setAllCaps, the medium size set here is not reset on later shows; the
                // dimension is applied in pixels, as getDimension returns it.
                statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base_text_medium));
            }
            statusView.setText(statusString);
        }

        // Show the status icon, or clear it if the resource is 0.
        if (viewState.getStatusIcon() == 0) {
            statusView.setCompoundDrawables(null, null, null, null);
        } else {
            statusView.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtil.tintColorInt(context, viewState.getStatusIcon(), color), null, null, null);
        }

        boolean showProgress = viewState.shouldShowProgressIndicator();
        // The two spinners are toggled independently, so a model can show progress on the main
        // line, the status line, both or neither.
        mainProgress.setVisibility(showProgress ? VISIBLE : GONE);
        boolean showStatusProgress = viewState.shouldShowStatusProgressIndicator();
        statusProgress.setVisibility(showStatusProgress ? VISIBLE : GONE);

        setEnabledState(viewState.isEnabled());

        // Selected when added, or when the model asks for a selected background even though it is
        // not added.
        setSelected(viewState.added || viewState.shouldShowBackgroundSelected());
    }

    /**
     * Only updates the stored colors; nothing is repainted until the next show.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        buttonFooterText = theme.get(ThemeColor.BUTTON_FOOTER_TEXT);
        buttonFooterTextSelected = theme.get(ThemeColor.BUTTON_FOOTER_TEXT_SELECTED);
        buttonFooterBgd = theme.get(ThemeColor.BUTTON_FOOTER_BGD);
        buttonFooterBgdSelected = theme.get(ThemeColor.BUTTON_FOOTER_BGD_SELECTED);
        dangerPrimary = theme.get(ThemeColor.DANGER_PRIMARY);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
            statusView = (TextView) findViewById(R.id.text_status);
            statusProgress = (ProgressBar) findViewById(R.id.stat_progress);
            mainView = (TextView) findViewById(R.id.text);
            mainProgress = (ProgressBar) findViewById(R.id.text_progress);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            this.context = null;
        } else {
            // Casting fails unless the view's context is a SessionDetailsContext; the subclass
            // sets its own context field the same way.
            this.context = (SessionDetailsContext) getContext();
        }
    }

    private void setEnabledState(boolean enabled) {
        setEnabled(enabled);
        // Disabled footers are dimmed to half opacity; enabled ones are fully opaque.
        float alpha = enabled ? 1f : 0.5f;
        setAlpha(alpha);
    }
}
