/*
 * Shows a terms text whose read-more phrase is a link that opens AboutActivity. A subclass
 * supplies a string resource containing a format placeholder. updateText fills that placeholder
 * with the read-more string, marks the phrase with a clickable span and sets the result as the
 * text. applyTheme swaps the link and text colors and then rebuilds the text.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.app.activity.AboutActivity;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ClickableSpanUtil;

public abstract class TermsView extends AppCompatTextView implements AppThemeThemeable {

    /**
     * The span reads this field each time it is drawn.
     */
    private int appBgdLink;

    public TermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before updateText so the span has a color from the start.
        appBgdLink = ContextCompat.getColor(context, R.color.app_bgd_link);
        updateText();
        // LinkMovementMethod is needed for the ClickableSpan to receive clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected abstract int getStringResource();

    @Override
    public void applyTheme(AppTheme appTheme) {
        appBgdLink = appTheme.get(ThemeColor.APP_BGD_LINK);
        setTextColor(appTheme.get(ThemeColor.APP_BGD_TEXT_SUB).intValue());
        updateText();
    }

    private void updateText() {
        final String readMore = getContext().getResources().getString(R.string.READ_MORE_ELLIPSIS);
        String preliminaryText = String.format(
            getContext().getResources().getString(getStringResource()),
            readMore);

        // Offset of the first occurrence of the read-more text in the formatted string; the span
        // starts here.
        final int readMoreOffset = preliminaryText.indexOf(readMore);
        final SpannableStringBuilder sb = new SpannableStringBuilder(preliminaryText);

        ClickableSpanUtil.setClickableSpan(readMoreOffset, sb, readMore, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AboutActivity.start(widget.getContext());
            }

            @Override
            public void updateDrawState(TextPaint tp) {
                super.updateDrawState(tp);
                tp.setUnderlineText(false);
                tp.setColor(appBgdLink);
            }
        });

        setText(sb);

    }
}
