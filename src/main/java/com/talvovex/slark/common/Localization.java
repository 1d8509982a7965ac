/*
 * Defines the Language enum, which getLang picks from a device locale code and which turns a
 * dollar price into display text through convertFromDollar.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.text.TextFormat;

/**
 * Holds the game's languages. GameConfig2, and through it every name the code gives the run
 * settings, reaches Language as a member type.
 */
public interface Localization {

    /**
     * Declaration order matters, because getLang returns the first constant whose code matches.
     */
    public enum Language {
        English     ("en", "English"),
        Vietnamese  ("vi", "Vietnamese"),
        Portugese   ("pt", "Portuguese"),
        Russian     ("ru", "Russian"),
        German      ("de", "Deutsch"),
        Spanish     ("es", "Spanish"),
        Thai        ("th", "Thai"),
        Indonesian  ("id", "in", "Indonesian"),
        France      ("fr", "French"),
        Chinese      ("zh", "Chinese"),
        Korean      ("ko", "Korean"),
        Japanese    ("ja", "Japanese"),
        Turkish    ("tr", "Turkish");

        /**
         * Each code is cut to its first two characters, so a code shorter than two characters
         * throws StringIndexOutOfBoundsException when the enum loads.
         */
        Language(String shortName, String longName) {
            this.shortName = shortName.substring(0, 2);
            this.longName = longName;
            this.secondaryShortName = null;
        }
        /**
         * Only Indonesian uses this form; its secondary code "in" lets getLang map that code to
         * the same constant as "id".
         */
        Language(String shortName, String secondaryShortName, String longName) {
            this.shortName = shortName.substring(0, 2);
            this.longName = longName;
            this.secondaryShortName = secondaryShortName != null ? secondaryShortName.substring(0, 2) : null;
        }

        /**
         * Compares the whole code, so "en-US" matches no constant and falls back to English, while
         * "in" returns Indonesian; a null code throws NullPointerException.
         */
        static public Language getLang(String code) {
            for (Language lang : Language.values()) {
                if (code.equals(lang.shortName)) return lang;
                if (lang.secondaryShortName != null && code.equals(lang.secondaryShortName)) return lang;
            }
            return English;
        }

        /**
         * For Vietnamese the price is multiplied by 20 and rounded, so 0.99 gives 19.8, rounded to
         * 20, shown as "đ 20k"; other languages pass the price to niceFloat with 2.
         */
        public String convertFromDollar(float price) {
            switch (this) {
                case Vietnamese:
                    return "đ " + MathUtils.round(price * 20) + "k";
                default:
                    return "$ " + TextFormat.niceFloat(price, 2);
            }
        }

        public final String shortName;
        public final String longName;
        public final String secondaryShortName;
    }
}
