/*
 * Input filter that drops emoji from typed or pasted text: surrogate pairs (emoji outside the basic
 * plane), the symbol blocks from U+2600 to U+27BF, and the variation selector and joiner that glue
 * emoji together. Returns null, keeping the input as is, when nothing had to go.
 */
package com.zennotro.zmosce.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isSurrogate(c) && (c < 0x2600 || c > 0x27BF) && c != 0xFE0F && c != 0x200D) {
                sb.append(c);
            }
        }
        return sb.length() == end - start ? null : sb;
    }
}
