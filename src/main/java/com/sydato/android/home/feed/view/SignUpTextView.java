/*
 * Builds its text as a prompt string, a space and the sign-up string, all read from resources,
 * then marks the sign-up part as a tappable, recoloured span that opens the sign-up screen. The
 * link colour is kept in a field so that both the constructor and applyTheme can set it and then
 * rebuild the whole text. Changing the field alone would not restyle text that is already set.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.registration.SignUpActivity;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.SdkUtil;

/**
 * A TextView that shows a sign-up prompt followed by a clickable sign-up link.
 */
public class SignUpTextView extends AppCompatTextView implements AppThemeThemeable{
    private int linkColor;

    public SignUpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linkColor = ContextCompat.getColor(context, R.color.app_bgd_link);
        updateText();
        // Without LinkMovementMethod the ClickableSpan would still be drawn, but taps on it would
        // not reach onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        linkColor = appTheme.get(ThemeColor.APP_BGD_LINK);
        setTextColor(appTheme.get(ThemeColor.APP_BGD_TEXT_SUB));
        updateText();
    }

    private void updateText() {
        final String signUp = getResources().getString(R.string.SIGN_UP);
        String textDontHaveAccount = getResources().getString(R.string.DONT_HAVE_AN_ACCOUNT);
        String fullText = textDontHaveAccount + " " + signUp;
        // indexOf returns the first match, so if the prompt itself contains the sign-up string,
        // the spans land there instead; for a 22-character prompt and a 7-character link, the
        // spans cover indices 23 to 30.
        int indexStart = fullText.indexOf(signUp);
        int indexEnd = indexStart + signUp.length();

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(fullText);
        // The trailing space comes after the span indices, so it lies outside both spans.
        spannable.append(" ");

        // Add click event for the link part of the text
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super so that the underline set there is switched off again.
                ds.setUnderlineText(false);

                if (SdkUtil.isLollipop()) {
                    ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                }
            }

            @Override
            public void onClick(View widget) {
                SignUpActivity.start(getContext(), "sign_up_card");
            }
        }, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Draw the link part of the text in the link color
        spannable.setSpan(new ForegroundColorSpan(linkColor), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }
}
