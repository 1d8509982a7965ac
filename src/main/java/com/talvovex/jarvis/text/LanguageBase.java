/*
 * Stores the shared language code, trimmed and lower-cased by setupLang.
 */
package com.talvovex.jarvis.text;

public class LanguageBase {
	
	/* protected */

	protected static String lang;	

	/* static methods */
	
	protected static final void setupLang(String lang) {
		LanguageBase.lang = lang.trim().toLowerCase();
	}
	
}
