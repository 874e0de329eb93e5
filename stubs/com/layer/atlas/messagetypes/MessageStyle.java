/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: colours, text sizes and typefaces of message bubbles, the user's own and the others'.
 */
package com.layer.atlas.messagetypes;

import android.graphics.Color;
import android.graphics.Typeface;

public class MessageStyle {
    private final int myBubbleColor;
    private final int myTextColor;
    private final float myTextSize;
    private final int otherBubbleColor;
    private final int otherTextColor;
    private final float otherTextSize;
    private Typeface myTextTypeface;
    private Typeface otherTextTypeface;

    private MessageStyle(Builder builder) {
        myBubbleColor = builder.myBubbleColor;
        myTextColor = builder.myTextColor;
        myTextSize = builder.myTextSize;
        otherBubbleColor = builder.otherBubbleColor;
        otherTextColor = builder.otherTextColor;
        otherTextSize = builder.otherTextSize;
    }

    public int getBubbleColor(boolean mine) {
        return mine ? myBubbleColor : otherBubbleColor;
    }

    public int getTextColor(boolean mine) {
        return mine ? myTextColor : otherTextColor;
    }

    /** In pixels; 0 keeps the view's default size. */
    public float getTextSize(boolean mine) {
        return mine ? myTextSize : otherTextSize;
    }

    public Typeface getTextTypeface(boolean mine) {
        return mine ? myTextTypeface : otherTextTypeface;
    }

    public void setMyTextTypeface(Typeface typeface) {
        myTextTypeface = typeface;
    }

    public void setOtherTextTypeface(Typeface typeface) {
        otherTextTypeface = typeface;
    }

    public static class Builder {
        private int myBubbleColor = Color.rgb(0x33, 0x99, 0xFF);
        private int myTextColor = Color.WHITE;
        private float myTextSize;
        private int otherBubbleColor = Color.rgb(0xEE, 0xEE, 0xEE);
        private int otherTextColor = Color.BLACK;
        private float otherTextSize;

        public Builder myBubbleColor(int color) {
            myBubbleColor = color;
            return this;
        }

        public Builder myTextColor(int color) {
            myTextColor = color;
            return this;
        }

        public Builder myTextSize(float px) {
            myTextSize = px;
            return this;
        }

        public Builder otherBubbleColor(int color) {
            otherBubbleColor = color;
            return this;
        }

        public Builder otherTextColor(int color) {
            otherTextColor = color;
            return this;
        }

        public Builder otherTextSize(float px) {
            otherTextSize = px;
            return this;
        }

        public MessageStyle build() {
            return new MessageStyle(this);
        }
    }
}
