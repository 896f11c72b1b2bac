/*
 * Wraps a LocaleListHolder whose localeList field is the platform list. forLanguageTags builds an
 * instance from a comma-separated tag string. equals compares the holders, while hashCode and
 * toString use the inner list directly.
 */
package app.locale;

import java.util.Locale;

public final class LocaleListCompat {
   /**
    * Shared instance returned for a null or empty tag string, so both inputs yield this same
    * object.
    */
   public static final LocaleListCompat EMPTY = new LocaleListCompat(new LocaleListHolder(LocaleListFactory.empty()));
   public final LocaleListHolder list;

   public LocaleListCompat(LocaleListHolder list) {
      this.list = list;
   }

   public static LocaleListCompat forLanguageTags(String localeTags) {
      if (localeTags != null && !localeTags.isEmpty()) {
         // A limit of -1 keeps trailing empty pieces, so "en,fr," gives three tags, each parsed in
         // order. Pieces are not trimmed, so " fr" is parsed as written.
         String[] tags = localeTags.split(",", -1);
         int count = tags.length;
         Locale[] locales = new Locale[count];

         for(int i = 0; i < count; ++i) {
            locales[i] = LocaleUtils.parseLocaleTag(tags[i]);
         }

         return new LocaleListCompat(new LocaleListHolder(LocaleListFactory.fromLocales(locales)));
      } else {
         return EMPTY;
      }
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      // Equal only to another LocaleListCompat whose holder is equal to this one's.
      if (other instanceof LocaleListCompat && this.list.equals(((LocaleListCompat)other).list)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      return this.list.localeList.hashCode();
   }

   @Override
   public String toString() {
      return this.list.localeList.toString();
   }
}
