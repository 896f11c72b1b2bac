/*
 * Locale steps for LocaleUtils: drop variants and extensions, add likely subtags through the
 * platform's ICU, and read the script.
 */
package text;

import android.icu.util.ULocale;

import java.util.Locale;

public abstract class LocaleNormalizer {
   public static Locale stripVariants(Locale locale) {
      return new Locale.Builder().setLanguage(locale.getLanguage()).setScript(locale.getScript()).setRegion(locale.getCountry()).build();
   }

   public static Locale maximize(Locale locale) {
      return ULocale.addLikelySubtags(ULocale.forLocale(locale)).toLocale();
   }

   /** The script subtag, or "" when there is none. */
   public static String getScriptOf(Locale locale) {
      return locale.getScript();
   }
}
