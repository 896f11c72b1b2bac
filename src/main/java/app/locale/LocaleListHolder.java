/*
 * Holds the platform locale list of a LocaleListCompat; two holders are equal when their lists are.
 */
package app.locale;

import android.os.LocaleList;

public final class LocaleListHolder {
   public final LocaleList localeList;

   public LocaleListHolder(LocaleList localeList) {
      this.localeList = localeList;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof LocaleListHolder && localeList.equals(((LocaleListHolder)other).localeList);
   }

   @Override
   public int hashCode() {
      return localeList.hashCode();
   }
}
