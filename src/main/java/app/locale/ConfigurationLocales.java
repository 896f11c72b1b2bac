/*
 * Static bridge that reads and writes an Android Configuration's locales, unwrapping a
 * LocaleListCompat through its holder to the platform list.
 */
package app.locale;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class ConfigurationLocales {
   public static LocaleList getLocales(Configuration configuration) {
      return configuration.getLocales();
   }

   public static void setLocales(Configuration configuration, LocaleListCompat value) {
      configuration.setLocales(value.list.localeList);
   }
}
