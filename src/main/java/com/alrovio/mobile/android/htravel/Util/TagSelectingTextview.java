/*
 * Builds a spannable copy of a text in which every #tag carries its own ClickableSpan. One
 * TextView can then show several tappable tags, each reporting its own text.
 */
package com.alrovio.mobile.android.htravel.Util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alrovio.mobile.android.htravel.Interface.TagClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the #tags of a text into coloured clickable parts; the TextView showing the result needs
 * a LinkMovementMethod for the clicks to arrive.
 */
public class TagSelectingTextview {
    /**
     * Matches a # followed by one or more characters that are neither white space nor #: "#a#b c"
     * yields "#a" and "#b", and a lone # matches nothing.
     */
    private static final Pattern TAG = Pattern.compile("#[^\\s#]+");

    /**
     * Each #tag (up to the next space or #) is drawn in colorHex and reports itself, with its #,
     * to listener.clickedTag; a non-zero hyperlinkStatus also underlines it like a link.
     */
    public CharSequence addClickablePart(String text, final TagClick listener, final int hyperlinkStatus, String colorHex) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Color.parseColor throws IllegalArgumentException for an unknown colour string, so the
        // call fails before any span is added.
        final int color = Color.parseColor(colorHex);
        Matcher matcher = TAG.matcher(text);
        while (matcher.find()) {
            final String tag = matcher.group();
            // The exclusive flags keep text inserted at either edge of a tag out of its span.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.clickedTag(tag);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(hyperlinkStatus != 0);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
