/*
 * Drives MainActivity through Robolectric. The first test starts it from the package's launch
 * intent, then checks that the panel summary and button styles follow each choice and that a
 * freshly built activity shows the stored level. It also checks that the channel and fake-SMS
 * alert buttons toggle their labels. The second test uses a shadow that reports missing French
 * voice data, and expects an install button that starts the platform's TTS data install action.
 * Singletons are reset before each test so stored state starts out the same every time.
 */
package com.pucepay.simeclair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.view.View;

import app.MissingFrenchDataShadow;
import app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's start: also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Without this reset, a choice stored by one test could change the summary that the next
        // test expects.
        TestApp.resetSingletons();
    }

    @Test
    public void opensTheCardAndStoresEachChoice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this assertion fails if MainActivity is
        // no longer the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        String summary = activity.panel.summaryView.getText().toString();
        assertTrue(summary, summary.contains("Essentiel : annonce l'opérateur et le montant exact"));
        assertTrue(summary, summary.contains("État : Initialisation du moteur vocal…"));
        // The bold typeface marks the selected detail level; the essential level is selected by
        // default.
        assertEquals(Typeface.DEFAULT_BOLD, activity.panel.essentialBtn.getTypeface());

        activity.panel.detailedBtn.performClick();
        assertEquals(Typeface.DEFAULT_BOLD, activity.panel.detailedBtn.getTypeface());
        assertEquals(Typeface.DEFAULT, activity.panel.essentialBtn.getTypeface());
        assertTrue(activity.panel.summaryView.getText().toString().contains("Complet : annonce"));
        // This second instance is built without the launch intent and shares nothing with the
        // first activity, so finding the detailed summary here shows that the choice was stored.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(reopened.panel.summaryView.getText().toString().contains("Complet : annonce"));

        assertEquals("🔈 Canal : Média / BT", activity.panel.channelBtn.getText().toString());
        activity.panel.channelBtn.performClick();
        assertEquals("⏰ Canal : Alarme (Force)", activity.panel.channelBtn.getText().toString());
        assertEquals("🚨 Alerte Faux SMS : ON", activity.panel.fraudAlertBtn.getText().toString());
        activity.panel.fraudAlertBtn.performClick();
        assertEquals("🚨 Alerte Faux SMS : OFF", activity.panel.fraudAlertBtn.getText().toString());
        assertEquals(View.GONE, activity.panel.installVoiceBtn.getVisibility());
    }

    @Test
    @Config(shadows = MissingFrenchDataShadow.class)
    public void offersTheVoiceInstallWhenFrenchDataIsMissing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The install button only shows after engine initialization is answered, so the test
        // answers it and then polls with await instead of asserting straight away.
        TestApp.answerEngineInit();
        TestApp.await(() -> activity.panel.installVoiceBtn.getVisibility() == View.VISIBLE);
        assertTrue(activity.panel.summaryView.getText().toString().contains("Pack voix FR à télécharger"));

        activity.panel.installVoiceBtn.performClick();
        // Robolectric records the started intent rather than launching it, so its action can be
        // read back.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
