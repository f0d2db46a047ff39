/*
 * Input filter for the registration sequence field. It copies the inserted text one character at a
 * time, rewriting every character in a fixed list, including the underscore, to an ASCII hyphen.
 * All other characters are copied unchanged. The activity passed to the constructor is not kept.
 */
package app.user.listeners;

import android.text.InputFilter;
import android.text.Spanned;

import com.norladex.toBuyStore.activity.UserSetting.FoodBusinessesRegisteredSeqActivity;

public class SeqDashFilter implements InputFilter {
    public SeqDashFilter(FoodBusinessesRegisteredSeqActivity activity) {

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The capacity equals the length of the inserted range, because exactly one output char is
        // appended per input char.
        StringBuilder fixedsource = new StringBuilder(end - start);
        int i = start;
        while (i < end)
        {
            char c = source.charAt(i);
            switch (c)
            {
                case '\u058A':
                case '_':
                case '\u1806':
                case '\u2010':
                case '\u2011':
                case '\u2012':
                case '\u2013':
                case '\u2014':
                case '\u2015':
                case '\u2212':
                case '\u2796':
                case '\u2E3A':
                case '\u2E3B':
                case '\u30FC':
                case '\u3127':
                case '\u4E00':
                case '\uFE58':
                case '\uFE63':
                case '\uFF0D':
                case '\uFF3F':
                case '\u05BE':
                    // For example, typing "AB_12" produces "AB-12"; a letter or digit never
                    // matches a case and passes through as it is.
                    c = '-';
                    break;

            }

            fixedsource.append(c);
            i++;
        }

        // Because the result is never null, it always replaces the inserted range, even when
        // nothing changed. An empty insertion, with start equal to end, returns an empty builder.
        return fixedsource;
    }
}
