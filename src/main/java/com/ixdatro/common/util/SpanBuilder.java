/*
 * Fluent wrapper around a SpannableStringBuilder. from starts the buffer, append adds to it, and
 * the *Last methods style the most recently added piece, taken as the final text.length()
 * characters. The range methods take offsets into the whole buffer, and colorMatches colors each
 * regex match. All spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edge is not
 * covered. getSpannable returns the live builder.
 */
package com.ixdatro.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanBuilder {
    private SpannableStringBuilder builder;
    /**
     * Holds the piece passed to from or the latest append, and is used only to locate the *Last
     * range.
     */
    private CharSequence text;
    private int flags;

    private SpanBuilder() {
    }

    public static SpanBuilder from(CharSequence text) {
        SpanBuilder spanBuilder = new SpanBuilder();
        spanBuilder.builder = new SpannableStringBuilder(text);
        spanBuilder.text = text;
        spanBuilder.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        return spanBuilder;
    }

    public SpanBuilder append(CharSequence text) {
        builder.append(text);
        this.text = text;
        return this;
    }

    public SpannableStringBuilder getSpannable() {
        return builder;
    }

    public SpanBuilder colorLast(int color) {
        // Example: from("Total ") then append("RM5") gives a buffer length of 9 and a text length
        // of 3, so the color covers offsets 6 to 9, which is just "RM5".
        return setColor(color, builder.length() - text.length(), builder.length());
    }

    public SpanBuilder colorMatches(int color, String regrex) {
        // 正则表达式
        Pattern pattern = Pattern.compile(regrex);
        // 定义一个matcher用所提供的正则表达式去匹配字符串
        Matcher matcher = pattern.matcher(builder.toString());
        // 循环所有的匹配结果
        while (matcher.find()) {
            // Matcher offsets index the whole buffer's text, so matches in the initial text and in
            // every append are all colored where they appear.
            setColor(color, matcher.start(), matcher.end());
        }

        return this;
    }

    public SpanBuilder setColor(int color, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, start, end, flags);
        return this;
    }

    public SpanBuilder clickLast(final View.OnClickListener listener) {
        return setClick(listener, builder.length() - text.length(), builder.length());
    }

    public SpanBuilder setClick(final View.OnClickListener listener, int start, int end) {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The underline is turned off so clickable text looks like the text around it; the
                // TextView still needs a movement method such as LinkMovementMethod for onClick to
                // fire.
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(span, start, end, flags);
        return this;
    }


    public SpanBuilder styleLast(CharacterStyle characterStyle) {
        return setStyle(characterStyle, builder.length() - text.length(), builder.length());
    }

    public SpanBuilder setStyle(CharacterStyle characterStyle, int start, int end) {
        builder.setSpan(characterStyle, start, end, flags);
        return this;
    }

}
