/*
 * Compares two locales loosely. Equal locales match, and locales with different languages never
 * do. The two pseudo-locales match only themselves. Otherwise the script of the first locale,
 * found after stripping variants and maximizing, decides whether the pair matches.
 */
package app.locale;

import text.LocaleNormalizer;

import java.util.Locale;

public abstract class LocaleUtils {
   /**
    * en-XA and ar-XB: once isSameLocale sees either one in a pair that is not exactly equal, it
    * returns false.
    */
   public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

   public static Locale parseLocaleTag(String tag) {
      return Locale.forLanguageTag(tag);
   }

   public static boolean isSameLocale(Locale a, Locale b) {
      if (a.equals(b)) {
         return true;
      } else if (!a.getLanguage().equals(b.getLanguage())) {
         return false;
      } else {
         // Pseudo-locales only ever match themselves exactly.
         for (Locale pseudo : PSEUDO_LOCALES) {
            if (pseudo.equals(a)) {
               return false;
            }
         }

         for (Locale pseudo : PSEUDO_LOCALES) {
            if (pseudo.equals(b)) {
               return false;
            }
         }

         String script = LocaleNormalizer.getScriptOf(LocaleNormalizer.maximize(LocaleNormalizer.stripVariants(a)));
         // If the first locale has a script, the two scripts must agree. If it has none, the
         // countries must agree, unless the first locale has no country at all.
         return script.isEmpty()
                 ? a.getCountry().isEmpty() || a.getCountry().equals(b.getCountry())
                 : script.equals(LocaleNormalizer.getScriptOf(LocaleNormalizer.maximize(LocaleNormalizer.stripVariants(b))));
      }
   }
}
