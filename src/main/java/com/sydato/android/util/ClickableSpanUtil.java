/*
 * Builds spans that tint text and, for sessions and users, open a screen when tapped. Each factory
 * scales the colour's alpha with ColorUtil.adjustAlpha and returns a ColorSpan that draws its text
 * in that colour. setClickableSpan and appendClickableSpan then place the span over a known or
 * newly appended stretch of a SpannableStringBuilder.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.rest.model.User;
import com.sydato.android.theme.ThemeColor;

/** Coloured, clickable pieces of text: tagged sessions and users in posts and alerts. */
public class ClickableSpanUtil {

    /** The theme colour of links, the same as the card icon colour used when there is no theme. */
    public static final ThemeColor DEFAULT_LINK_COLOR_KEY = ThemeColor.CARD_ICON_PRIMARY;

    /** Puts the span over text where it stands at start; a start of -1 (text not found) sets none. */
    public static void setClickableSpan(int start, SpannableStringBuilder builder, String text, ClickableSpan span) {
        // Suits a start taken from indexOf, which gives -1 when the text is absent.
        if (start < 0) return;
        // Exclusive at both ends, so text later inserted at the span's edges stays outside it.
        builder.setSpan(span, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void appendClickableSpan(SpannableStringBuilder builder, String text, ClickableSpan span) {
        // The start is taken before appending, so the span covers exactly the appended text.
        int start = builder.length();
        builder.append(text);
        setClickableSpan(start, builder, text, span);
    }

    /** A span that only colours its text, without underline unless asked. */
    public static ClickableSpan getClickableSpanColorInt(Context context, int color, float alpha, boolean underline) {
        // The click does nothing; this span only colours its text, with the colour's own alpha
        // scaled by alpha.
        return new ColorSpan(ColorUtil.adjustAlpha(color, alpha), underline) {
            @Override
            public void onClick(View widget) {
            }
        };
    }

    /** Opens the session's details; a session that could not be found opens nothing. */
    public static ClickableSpan getClickableSpanSession(Context context, final GuideEvent session, int color, float alpha) {
        return new ColorSpan(ColorUtil.adjustAlpha(color, alpha), false) {
            @Override
            public void onClick(View widget) {
                // The null check runs at tap time, so a span can still be built and shown for a
                // session that was not found.
                if (session == null) return;
                // Starts the details screen from the tapped view's context, passing the session's
                // guide id and its id.
                widget.getContext().startActivity(EventDetailsActivity.getIntent(widget.getContext(),
                        session.getGuideId(), session.getId()));
            }
        };
    }

    /** Opens the user's public profile; an unknown user opens nothing. */
    public static ClickableSpan getClickableSpanUser(Context context, final User user, int color, float alpha) {
        return new ColorSpan(ColorUtil.adjustAlpha(color, alpha), false) {
            @Override
            public void onClick(View widget) {
                if (user == null) return;
                PublicProfileActivity.start(widget.getContext(), user);
            }
        };
    }

    /**
     * Common base: fixes the colour and underline at creation and applies them each time the text
     * is drawn.
     */
    private abstract static class ColorSpan extends ClickableSpan {

        private final int color;
        private final boolean underline;

        ColorSpan(int color, boolean underline) {
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // The super call applies the default link style first, so the colour and underline set
            // after it take effect.
            super.updateDrawState(paint);
            paint.setColor(color);
            paint.setUnderlineText(underline);
        }
    }
}
