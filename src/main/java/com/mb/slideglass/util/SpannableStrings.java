/*
 * Builds SpannableString copies of plain text that color either the foreground, or the background
 * and the foreground, over character ranges.
 */
package com.mb.slideglass.util;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableStrings {
    public static SpannableString setTextColor(String text,int color,int  start,int end) {

        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // start is inclusive and end exclusive, so "Hello" with 1 and 3 colors "el".
        // INCLUSIVE_INCLUSIVE matters only once the text is editable, where insertions at either
        // edge join the span.
        spannableString.setSpan(foregroundColorSpan, start, end, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }


    /**
     * Each range array gives the start at index 0 and the end at index 1, and the two ranges are
     * independent.
     */
    public static SpannableString setTextBackgroundAndTextColor(String text,int backgroundColor,int textColor,int[] backgroundRange,int[] textRange) {

        SpannableString spannableString = new SpannableString(text);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(backgroundColor);
        spannableString.setSpan(backgroundColorSpan, backgroundRange[0], backgroundRange[1], SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
        spannableString.setSpan(foregroundColorSpan, textRange[0], textRange[1], SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
