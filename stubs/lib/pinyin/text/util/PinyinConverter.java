// Stand-in for the pinyin converter library the country list uses (lib.pinyin.text.util): a Chinese
// character's pinyin in upper case, through ICU's Han-Latin transliteration; any other character
// is returned as it is.
package lib.pinyin.text.util;

import android.icu.text.Transliterator;

import java.util.Locale;

public final class PinyinConverter {
    private static Transliterator transliterator;

    private PinyinConverter() {
    }

    public static synchronized String toPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(String.valueOf(c)).toUpperCase(Locale.ROOT);
    }
}
