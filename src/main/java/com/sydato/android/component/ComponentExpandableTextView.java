/*
 * Shows a text view that cuts long text to trimLength characters and appends a clickable expand
 * label. Tapping it shows the full text with a collapse label, and each tap flips between the two.
 * The full text is kept in originalText, and the trimmed form is cached in trimmedText, which is
 * rebuilt on every setText and setTrimLength. Each redraw also links web URLs.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;

public class ComponentExpandableTextView extends TextView {

    /**
     * Characters kept when no trimLength attribute is given.
     */
    private static final int DEFAULT_TRIM_LENGTH = 95;

    private CharSequence originalText;
    private CharSequence trimmedText;
    private int trimLength;
    private BufferType bufferType;
    /**
     * true shows the trimmed form. Each tap on the toggle span flips it.
     */
    private boolean trim = true;
    private int toggleColor;

    public ComponentExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentExpandableTextView);
        try {
            this.trimLength = typedArray.getInt(R.styleable.ComponentExpandableTextView_trimLength, DEFAULT_TRIM_LENGTH);
            this.toggleColor = typedArray.getColor(
                    R.styleable.ComponentExpandableTextView_toggleColor,
                    getContext().getResources().getColor(R.color.expandable_text_view_toggle_color)
            );

        } finally {
            typedArray.recycle();
        }
        // Rebuilds the cached trimmed text with the trim length read from the attributes.
        trimmedText = getTrimmedText();
        setText();
    }

    public ComponentExpandableTextView(Context context) {
        this(context, null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        trimmedText = getTrimmedText();
        bufferType = type;
        setText();
        // LinkMovementMethod is what lets taps reach the toggle ClickableSpan and the URL links.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the original unmodified text.
     */
    public CharSequence getOriginalText() {
        return originalText;
    }

    /**
     * Changes the trim length.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText();
        setText();
    }

    public int getTrimLength() {
        return this.trimLength;
    }

    private void setText() {
        super.setText(getDisplayableText(), bufferType);
        // Runs after every text change so the new display text gets its web URL spans.
        Linkify.addLinks(this, Linkify.WEB_URLS);
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : getOriginalTextWithSpan(originalText);
    }

    private CharSequence getTrimmedText() {
        CharSequence trimmedText = originalText;

        if (originalText != null && originalText.length() > trimLength) {
            // For example, with trimLength 95 and 200 characters of text, the result is the first
            // 95 characters, a space and the expand label. The span starts at index 95 and covers
            // the space plus the label.
            trimmedText = new SpannableStringBuilder(originalText, 0, trimLength).append(" ").append(getContext().getString(R.string.ELLIPSIZE_EXPAND));
            ((SpannableStringBuilder) trimmedText).setSpan(getClickableSpan(), trimLength, trimLength + 1 + getContext().getString(R.string.ELLIPSIZE_EXPAND).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Extra space after the clickable span
            ((SpannableStringBuilder) trimmedText).append(" ");
        }

        return trimmedText;
    }

    private CharSequence getOriginalTextWithSpan(CharSequence originalText) {
        CharSequence currentText = originalText;

        // Text no longer than trimLength, or a call made while trim is true, returns the original
        // unchanged.
        if (originalText != null && originalText.length() > trimLength && !trim) {
            SpannableStringBuilder originalTextWithSpan = new SpannableStringBuilder().append(originalText);
            originalTextWithSpan.append(" ").append(getContext().getString(R.string.ELLIPSIZE_COLLAPSE));
            originalTextWithSpan.setSpan(getClickableSpan(), originalText.length(), originalText.length() + 1 + getContext().getString(R.string.ELLIPSIZE_COLLAPSE).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Extra space after the clickable span
            originalTextWithSpan.append(" ");

            currentText = originalTextWithSpan;
        }

        return currentText;
    }

    private ClickableSpan getClickableSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Flips the mode and redraws from the cached trimmed text or the original.
                trim = !trim;
                setText();
                requestFocusFromTouch();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // The toggle label is drawn bold in toggleColor with no underline.
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
                ds.setColor(toggleColor);
            }
        };
    }

}
