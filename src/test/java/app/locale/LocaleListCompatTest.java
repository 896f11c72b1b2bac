/*
 * Tests that a comma-separated tag string becomes a LocaleListCompat that compares by value, that
 * null and empty strings give one shared empty list, and that the list survives a round trip
 * through a Configuration via ConfigurationLocales. A second test checks when
 * LocaleUtils.isSameLocale treats two locales as equal. Robolectric supplies the Android
 * Configuration and LocaleList classes on the JVM.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocaleListCompatTest {
    @Test
    public void tagsBecomeAListThatAConfigurationCarries() {
        LocaleListCompat list = LocaleListCompat.forLanguageTags("fr-CI,en");
        assertEquals(LocaleListCompat.forLanguageTags("fr-CI,en"), list);
        assertNotEquals(LocaleListCompat.forLanguageTags("en"), list);
        // Identity is checked, not just equality, so both null and "" must return the one EMPTY
        // instance.
        assertSame(LocaleListCompat.EMPTY, LocaleListCompat.forLanguageTags(null));
        assertSame(LocaleListCompat.EMPTY, LocaleListCompat.forLanguageTags(""));

        Configuration configuration = new Configuration();
        ConfigurationLocales.setLocales(configuration, list);
        // The read-back list keeps the tag order, fr-CI first and then English, so order takes
        // part in the comparison.
        assertEquals(new LocaleList(new Locale("fr", "CI"), Locale.ENGLISH), ConfigurationLocales.getLocales(configuration));
    }

    @Test
    public void localesMatchBySharedScript() {
        // A different region alone does not break a match, but zh-TW against zh-CN does.
        assertTrue(LocaleUtils.isSameLocale(Locale.forLanguageTag("fr-CI"), Locale.forLanguageTag("fr-FR")));
        assertFalse(LocaleUtils.isSameLocale(Locale.forLanguageTag("zh-TW"), Locale.forLanguageTag("zh-CN")));
        assertTrue(LocaleUtils.isSameLocale(new Locale("en", "XA"), new Locale("en", "XA")));
        // The en-XA checks run in both argument orders, so en-XA matches only itself and never
        // en-US.
        assertFalse(LocaleUtils.isSameLocale(new Locale("en", "XA"), Locale.US));
        assertFalse(LocaleUtils.isSameLocale(Locale.US, new Locale("en", "XA")));
        assertFalse(LocaleUtils.isSameLocale(Locale.FRANCE, Locale.US));
    }
}
