/*
 * Shows a session's date and time in a themed callout with four text slots and a divider.
 * onFinishInflate finds the child views and tints the keylines and icon. On each attach,
 * getViewModel reads the session from the hosting context and picks a view model by whether there
 * is an end time, whether the start and end dates match, and the all-day flag; the slots are then
 * filled from that model. Empty slots are hidden.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.themeable.ChameleonGBCallout;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

public class DatetimeView extends ChameleonGBCallout {

    /**
     * Starts as the resource colour; applyTheme replaces it with the theme colour.
     */
    private int calloutBorder;

    private TextView boldLeft;
    private TextView left;
    private TextView boldRight;
    private TextView right;

    private View dividerKeylineTop;
    private View dividerKeylineBottom;
    private View divider;

    private ImageView icon;

    private static void setText(TextView textView, @Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    public DatetimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        calloutBorder = ContextCompat.getColor(context, R.color.callout_border);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);

        // Only the field changes here; the keylines and icon take whatever value the field holds
        // when onFinishInflate runs.
        calloutBorder = theme.get(ThemeColor.CALLOUT_BORDER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor the child lookups are skipped, and onAttachedToWindow returns early
        // too, so the null fields are never used.
        if (isInEditMode()) {
            return;
        }

        boldLeft = (TextView) findViewById(R.id.bold_left);
        left = (TextView) findViewById(R.id.left);
        boldRight = (TextView) findViewById(R.id.bold_right);
        right = (TextView) findViewById(R.id.right);
        divider = findViewById(R.id.divider);
        dividerKeylineTop = findViewById(R.id.dividerKeylineTop);
        dividerKeylineBottom = findViewById(R.id.dividerKeylineBottom);
        icon = (ImageView) findViewById(R.id.icon);

        dividerKeylineTop.setBackgroundColor(calloutBorder);
        dividerKeylineBottom.setBackgroundColor(calloutBorder);
        icon.setColorFilter(calloutBorder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }

        // The model is rebuilt on every attach, so the slots reflect the session as it stands at
        // that moment.
        final ViewModel viewModel = getViewModel();

        setText(boldLeft, viewModel.getBoldLeft());
        setText(left, viewModel.getLeft());
        setText(boldRight, viewModel.getBoldRight());
        setText(right, viewModel.getRight());
        setDivider(viewModel.getShowDivider());
    }

    private void setDivider(boolean showDivider) {
        divider.setVisibility(showDivider ? VISIBLE : GONE);
    }

    private ViewModel getViewModel() {
        // The context must be a SessionDetailsContext, or the cast throws.
        final GuideEvent session = ((SessionDetailsContext) getContext()).session;
        session.setLocalDates();

        final LocalDate startDate = session.getLocalStartTime().toLocalDate();
        final LocalTime startTime = session.getLocalStartTime().toLocalTime();

        if (session.getLocalEndTime() == null) {
            return new NoEndTime(startDate, startTime);
        }

        final LocalDate endDate = session.getLocalEndTime().toLocalDate();

        // Example: 09:00 to 17:00 on one day gives SameDay, or AllDay when flagged; 22:00 to 02:00
        // the next day gives MultiDay, which receives the all-day flag itself.
        if (startDate.equals(endDate)) {
            if (session.getAllDay()) {
                return new AllDay(startDate);
            }
            return new SameDay(startDate, session.getLocalStartTime().toLocalTime(), session.getLocalEndTime().toLocalTime());
        } else {
            return new MultiDay(session.getLocalStartTime(), session.getLocalEndTime(), session.getAllDay());
        }
    }
}
