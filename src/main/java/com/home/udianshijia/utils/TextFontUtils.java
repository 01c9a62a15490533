/*
 * Shows a text view's string with each occurrence of a keyword coloured in the app's main colour.
 * It builds a SpannableString and adds one foreground span per match.
 */
package com.home.udianshijia.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.home.udianshijia.R;

public class TextFontUtils {

    /**
     * Shows text in textView with every occurrence of keyword in the app's main colour.
     */
    public static void setHighlightFont(String keyword, String text, TextView textView) {
        // A null text only clears the view, and no spans are built.
        if (text == null) {
            textView.setText(null);
            return;
        }
        SpannableString span = new SpannableString(text);
        // An empty keyword is skipped: it would match at every index, and a zero-length step would
        // never move the search forward.
        if (!TextUtils.isEmpty(keyword)) {
            int color = ContextCompat.getColor(textView.getContext(), R.color.main_color);
            int start = text.indexOf(keyword);
            while (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of the match, so matches never overlap: keyword
                // "aa" in "aaaa" gives spans at 0–2 and 2–4.
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        textView.setText(span);
    }
}
