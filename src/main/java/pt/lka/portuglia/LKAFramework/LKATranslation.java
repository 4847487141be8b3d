/*
 * Holds the app's chosen language in a static field. getLanguage falls back to the language of the
 * device's default locale until setLanguage is given a non-null value.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.Locale;

public class LKATranslation {

    private static String mLanguage;
    private static boolean mdidChange;

    public static void setLanguage(String idioma) {
        LKATranslation.mLanguage = idioma;
    }

    public static String getLanguage() {
        return LKATranslation.mLanguage != null ? LKATranslation.mLanguage : Locale.getDefault().getLanguage();
    }

    public static boolean didChange() {
        return LKATranslation.mdidChange;
    }

}
