/*
 * Builds styled text in which only the middle segment between a prefix and a suffix is coloured.
 */
package com.solrevik.util.format;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

public class FontFormat {
	
	
	// 部分有个颜色
	public SpannableStringBuilder buildColoredText(int color, String prefix, String suffix, String text) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append(prefix);
		// The span covers exactly the inserted text: with prefix "查看" and text "12", start is 2
		// and end is 4. EXCLUSIVE_EXCLUSIVE keeps the suffix appended afterwards uncoloured.
		int start = prefix.length();
		ssb.append(text);
		int end = start + text.length();
		ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(suffix);
		return ssb;
	}

	// 部分消除下划线并设颜色
	class NoLineClickSpan extends UnderlineSpan {
		int color;

		/**
		 * Paints the text in color and turns off the underline that UnderlineSpan would otherwise
		 * draw.
		 */
		@Override
		public void updateDrawState(TextPaint tp) {
			tp.setColor(color);
			tp.setUnderlineText(false);

		}
	}
}
