/*
 * Robolectric shadow for tests that enable it through @Config: the engine reports French as
 * installed but lacking voice data, and every other language as unsupported.
 */
package app;

import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/** An engine whose French voice data is not installed. */
@Implements(TextToSpeech.class)
public class MissingFrenchDataShadow extends ShadowTextToSpeech {
    @Override
    @Implementation
    protected int isLanguageAvailable(java.util.Locale locale) {
        // Only the language code is compared, so any French region, such as fr-CI, gets
        // LANG_MISSING_DATA.
        return "fr".equals(locale.getLanguage()) ? TextToSpeech.LANG_MISSING_DATA : TextToSpeech.LANG_NOT_SUPPORTED;
    }
}
