/*
 * List row for a guide that draws the status pill inside the subtitle text instead of in a
 * separate view. Base bindObject sets the subtitle and then calls updatePill, which here rebuilds
 * the subtitle with the pill in front when shouldShowPill holds. Pill colours start from
 * resources, and applyTheme replaces them and rebinds so the new colours take effect.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.textpill.text.span.TextPill;
import com.sydato.android.R;
import com.sydato.android.home.model.Address;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DimensionUtil;

import org.joda.time.DateTime;

public class GuideRowView extends GuideView implements AppThemeThemeable {

    private @ColorInt int pillBgd;
    private @ColorInt int pillTextColor;

    /**
     * Set once the views are bound, because applyTheme can run before inflation, and rebinding
     * then would touch unbound views.
     */
    private boolean inflated = false;

    public GuideRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Subclasses such as the feed row overwrite this "browse" value after super() returns.
        setDownloadMethod("browse");

        pillBgd = ContextCompat.getColor(context, R.color.pill_bgd);
        pillTextColor = ContextCompat.getColor(context, R.color.pill_text);
    }

    @OnClick
    public void onClick() {
        presentDetailsView();
    }

    @Override @OnLongClick public boolean onLongClick() {
        return super.onLongClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        inflated = true;

        // Link movement lets clickable spans in the subtitle receive taps.
        subtitle.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override protected void updatePill() {
        // With empty subtext the subtitle is hidden and cleared, so such a row shows no pill even
        // when shouldShowPill holds.
        if (hasSubText()) {
            setSubtitleText(getSubtext(guide));
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
            subtitle.setText("");
        }
    }

    @Override protected void setSubtitleText(String text) {
        if (shouldShowPill()) {
            int tag;
            // Same label rule as the card: PREVIEW only for a preview that is not invite-only,
            // otherwise INVITE_ONLY.
            if (guide.isInviteOnly() || !guide.isPreview()) {
                tag = R.string.INVITE_ONLY;
            } else /* guide.isPreview */ {
                tag = R.string.PREVIEW;
            }
            // The upper-cased label is padded with a space on each side, and the colour span
            // covers the whole string, padding included.
            SpannableString tagText = new SpannableString(
                    " " + getResources().getString(tag).toUpperCase() + " ");
            tagText.setSpan(new ForegroundColorSpan(pillTextColor), 0, tagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int dividerThickness = DimensionUtil.dpToPx(getContext(), 1);
            // The text is built as a zero-width no-break character, the coloured pill and a
            // spacer, then, only when there is subtext, a six-per-em space, a bullet and the
            // subtext, e.g. the pill followed by " • Springfield, IL".
            TextPill.Builder pillBuilder = new TextPill.Builder(getContext())
                    .cornerRadiusRes(R.dimen.base_corner_radius)
                    .dividerThickness(dividerThickness)
                    .appendText("\ufeff")
                    .appendPill(tagText, pillBgd)
                    .appendSpacer(" ");
            if (!TextUtils.isEmpty(text)) {
                pillBuilder
                        .appendText("\u2006 \u2022 ")
                        .appendText(text);
            }
            // Pill rows get 2dp padding on every side and plain rows get 4dp left and right only,
            // so the padding is reset on every call and a reused view never keeps the other
            // layout's padding.
            int subtitlePadding = DimensionUtil.dpToPx(getContext(), 2);
            subtitle.setPadding(subtitlePadding, subtitlePadding, subtitlePadding, subtitlePadding);
            subtitle.setText(pillBuilder.build());
        } else {
            int basePadding = DimensionUtil.dpToPx(getContext(), 4);
            subtitle.setPadding(basePadding, 0, basePadding, 0);
            super.setSubtitleText(text);
        }
    }

    /**
     * If the guide has a start date, return the formatted date, followed by the venue's city and
     * state when the venue has an address; else return the formatted venue string, empty if no venue
     */
    @Override
    protected String getSubtext(HomeGuide guide) {
        String subtext;
        if (guide.isEvergreen() || TextUtils.isEmpty(guide.getStartDate())) {
            if (guide.getVenue() == null || guide.getVenue().getAddress() == null) {
                subtext = "";
            } else {
                Address address = guide.getVenue().getAddress();
                subtext = (TextUtils.isEmpty(address.getCity()) || TextUtils.isEmpty(address.getState())) ? "" : String.format("%s, %s", address.getCity(), address.getState());
            }
        } else {
            // Unlike the base class, the date branch also appends the venue place after a bullet,
            // e.g. "<date> • Springfield, IL".
            DateTime dateTime = DateTime.parse(guide.getStartDate());
            subtext = dateTimeFormatter.print(dateTime);
            if (guide.getVenue() != null && guide.getVenue().getAddress() != null) {
                Address address = guide.getVenue().getAddress();
                subtext += " \u2022 " + String.format("%s, %s", address.getCity(), address.getState());
            }
        }

        return subtext;
    }

    @Override
    protected Drawable getSubtitleIcon(HomeGuide guide) {
        // No icon: setSubtitleIcon hides the icon view when given null.
        return null;
    }

    private boolean hasSubText() {
        return !TextUtils.isEmpty(getSubtext(guide));
    }

    @Override public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.ROW_BGD));

        pillBgd = theme.get(ThemeColor.PILL_BGD);
        pillTextColor = theme.get(ThemeColor.PILL_TEXT);

        // Rebinding rebuilds the pill span with the new colours. It is skipped before inflation
        // and before any guide is bound.
        if (inflated && guide != null) {
            bindObject(guide);
        }
    }
}
