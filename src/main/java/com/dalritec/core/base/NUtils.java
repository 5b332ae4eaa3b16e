/*
 * Sets input limits on an EditText: either a length cap alone, or a length cap plus a filter that
 * drops unwanted characters from each typed or pasted chunk, with an optional single-line switch.
 */
package com.dalritec.core.base;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Input limits for edit texts.
 */
public class NUtils {

    /**
     * setFilters replaces every filter already on the field, so only the length cap remains
     * afterwards.
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * at most maxLength characters; without allowEmoji no characters outside the basic plane (emoji),
     * without allowSpace no spaces; singleLine keeps it on one line
     */
    public static void setMaxLength(EditText editText, int maxLength, boolean allowEmoji, boolean allowSpace, boolean singleLine) {
        List<InputFilter> filters = new ArrayList<>();
        filters.add(new InputFilter.LengthFilter(maxLength));
        // The character filter is added only when something must be removed; with both flags true
        // only the length cap applies.
        if (!allowEmoji || !allowSpace) {
            filters.add(new CharFilter(allowEmoji, allowSpace));
        }
        editText.setFilters(filters.toArray(new InputFilter[0]));
        editText.setSingleLine(singleLine);
    }

    static class CharFilter implements InputFilter {
        private final boolean allowEmoji;
        private final boolean allowSpace;

        CharFilter(boolean allowEmoji, boolean allowSpace) {
            this.allowEmoji = allowEmoji;
            this.allowSpace = allowSpace;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            boolean changed = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Chars are checked one at a time, so both halves of a surrogate pair are dropped,
                // and OTHER_SYMBOL also removes symbols inside the basic plane.
                if ((!allowEmoji && (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL))
                        || (!allowSpace && c == ' ')) {
                    changed = true;
                } else {
                    kept.append(c);
                }
            }
            // Null tells the framework to keep the source as typed; for example "a b" with spaces
            // disallowed comes back as "ab".
            return changed ? kept : null;
        }
    }
}
