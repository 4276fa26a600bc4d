/*
 * Filters text typed into a number field: it keeps only digits and the first '.', and with a digit
 * limit it refuses the whole edit when the integer part would grow past that limit.
 */
package com.elraro.tv.ui.view.popup.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Number field filter: keeps digits and one '.', and with maxIntDigits > 0 refuses input that
 * gives more digits than that before the '.'.
 */
public class InputFilterInt implements InputFilter {
	private final int maxIntDigits;

	public InputFilterInt(EditText editText) {
		this(0, editText);
	}

	public InputFilterInt(int maxIntDigits, EditText editText) {
		this.maxIntDigits = maxIntDigits;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String before = dest.subSequence(0, dstart).toString();
		String after = dest.subSequence(dend, dest.length()).toString();
		// A '.' already outside the replaced range dstart..dend counts, so a second one is never
		// kept.
		boolean hasDot = before.indexOf('.') >= 0 || after.indexOf('.') >= 0;
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (Character.isDigit(c)) {
				kept.append(c);
			} else if (c == '.' && !hasDot) {
				kept.append(c);
				hasDot = true;
			}
		}
		if (maxIntDigits > 0) {
			String result = before + kept + after;
			int dot = result.indexOf('.');
			// E.g. limit 3, dest "12", typing "34": the result "1234" has 4 integer digits, so the
			// edit is refused.
			if ((dot < 0 ? result.length() : dot) > maxIntDigits)
				return "";
		}
		// null accepts the source unchanged.
		return kept.length() == end - start ? null : kept.toString();
	}
}
