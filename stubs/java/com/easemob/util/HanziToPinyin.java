// Stand-in for the EaseMob chat SDK (com.easemob.util); not the real one. The pinyin comes from
// the platform's ICU Han-Latin transliterator; text it cannot convert is returned as it is.
package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

public class HanziToPinyin {
	private static HanziToPinyin instance;
	private Transliterator transliterator;

	public static class Token {
		public String source;
		public String target;
	}

	public static synchronized HanziToPinyin getInstance() {
		if (instance == null) {
			instance = new HanziToPinyin();
		}
		return instance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null || input.length() == 0) {
			return tokens;
		}
		Token token = new Token();
		token.source = input;
		token.target = input;
		try {
			if (transliterator == null) {
				transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			}
			token.target = transliterator.transliterate(input).replace(" ", "");
		} catch (Throwable e) {
			// no ICU data: keep the text
		}
		tokens.add(token);
		return tokens;
	}
}
