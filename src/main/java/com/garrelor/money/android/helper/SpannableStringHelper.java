/*
 * Concatenates text segments into one SpannableStringBuilder and gives each segment its own
 * foreground color and relative size. SpanText only carries the three values, which
 * makeSpannableString reads directly.
 */
package com.garrelor.money.android.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 多段不同颜色、大小的文字
 */
public class SpannableStringHelper {

    public static class SpanText {
        private String text;
        private int color;
        private float scale;

        public SpanText(String text, int color, float scale) {
            this.text = text;
            this.color = color;
            this.scale = scale;
        }
    }

    public static SpannableStringBuilder makeSpannableString(SpanText... spanTexts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SpanText spanText : spanTexts) {
            // Each span covers only the characters this segment appended, and EXCLUSIVE_EXCLUSIVE
            // keeps later segments from inheriting it. A scale of 1.5f draws the segment at 150%
            // of the view's text size.
            int start = builder.length();
            builder.append(spanText.text);
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(spanText.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(spanText.scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
