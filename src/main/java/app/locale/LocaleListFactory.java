/*
 * Makes platform locale lists.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

/**
 * Static factories for android.os.LocaleList: the platform's shared empty list, or a list built
 * from given locales.
 */
public abstract class LocaleListFactory {
   public static LocaleList empty() {
      return LocaleList.getEmptyLocaleList();
   }

   public static LocaleList fromLocales(Locale[] locales) {
      return new LocaleList(locales);
   }
}
