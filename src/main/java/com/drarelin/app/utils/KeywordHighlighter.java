/*
 * Sets a TextView's text with each match of a keyword coloured red through foreground spans. A
 * null text shows empty, and an empty keyword leaves the text plain.
 */
package com.drarelin.app.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Shows a text with every occurrence of a keyword in red.
 */
public class KeywordHighlighter {

    public static void highlight(TextView view, String text, String keyword) {
        if (text == null) {
            view.setText("");
            return;
        }
        SpannableString spannable = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int from = 0;
            int at;
            while ((at = text.indexOf(keyword, from)) >= 0) {
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E60012")), at, at + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after each match, so matches never overlap: "aa" in "aaa"
                // marks only the first two letters.
                from = at + keyword.length();
            }
        }
        view.setText(spannable);
    }
}
