/*
 * The app's start: shows the voice-settings card, built in code, asks for the SMS and notification
 * permissions, and starts the voice engine's initialisation, redrawing the card when it ends.
 */
package com.pucepay.simeclair;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.control.MainActivitySupplier;
import app.flow.AnnouncementMode;
import app.flow.AppContainer;
import app.flow.AudioChannel;
import app.flow.VoiceBoxPrefs;
import app.flow.VoicePreferences;
import app.flow.VoiceSettingsPanel;

/**
 * Builds its entire UI in onCreate: a dark scrolling card holding a summary line and six buttons
 * made through VoiceSettingsPanel, whose view fields the activity fills in. Each settings button
 * loads the stored VoicePreferences, changes one value, then saves and redraws through
 * saveAndRefresh. The install button opens the platform's voice-data installer. The panel is drawn
 * once straight away and again when the shared VoiceManager finishes starting its engine.
 */
public final class MainActivity extends Activity implements MainActivitySupplier {

    public VoiceSettingsPanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VoiceBoxPrefs settingsStore = new VoiceBoxPrefs(this);
        // The activity is passed twice: once as the context and once as the MainActivitySupplier
        // the panel is handed.
        panel = new VoiceSettingsPanel(this, settingsStore, this);

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.parseColor("#0F172A"));
        card.setPadding(panel.dp(16), panel.dp(16), panel.dp(16), panel.dp(16));
        panel.summaryView = new TextView(this);
        panel.summaryView.setTextColor(Color.parseColor("#E2E8F0"));
        // Each mode handler reloads the settings at tap time, so it changes only the mode and
        // keeps whatever the other buttons have saved since.
        panel.silentBtn = panel.createButton("🔕 Silencieux", () -> saveAndRefresh(VoicePreferences.withMode(settingsStore.loadSettings(), AnnouncementMode.SILENT)));
        panel.essentialBtn = panel.createButton("🔔 Essentiel", () -> saveAndRefresh(VoicePreferences.withMode(settingsStore.loadSettings(), AnnouncementMode.ESSENTIAL)));
        panel.detailedBtn = panel.createButton("📢 Complet", () -> saveAndRefresh(VoicePreferences.withMode(settingsStore.loadSettings(), AnnouncementMode.DETAILED)));
        panel.channelBtn = panel.createButton("Canal", () -> {
            VoicePreferences current = settingsStore.loadSettings();
            // Toggles between the two channels: MEDIA becomes ALARM, and ALARM becomes MEDIA.
            AudioChannel other = current.audioChannel == AudioChannel.MEDIA ? AudioChannel.ALARM : AudioChannel.MEDIA;
            saveAndRefresh(new VoicePreferences(current.mode, current.alertOnSuspicious, current.playChime, other, current.speechRate));
        });
        panel.fraudAlertBtn = panel.createButton("Alerte", () -> {
            VoicePreferences current = settingsStore.loadSettings();
            // Flips only alertOnSuspicious and copies the other four values from the stored
            // settings.
            saveAndRefresh(new VoicePreferences(current.mode, !current.alertOnSuspicious, current.playChime, current.audioChannel, current.speechRate));
        });
        panel.installVoiceBtn = panel.createButton("⬇️ Installer la voix FR", () -> startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA)));
        card.addView(panel.summaryView);
        card.addView(panel.silentBtn);
        card.addView(panel.essentialBtn);
        card.addView(panel.detailedBtn);
        card.addView(panel.channelBtn);
        card.addView(panel.fraudAlertBtn);
        card.addView(panel.installVoiceBtn);
        ScrollView root = new ScrollView(this);
        root.addView(card);
        setContentView(root);

        // This first draw shows the stored settings before the engine has started.
        VoiceSettingsPanel.refresh(panel);
        // The redraw is posted through runOnUiThread because views may only be changed on the UI
        // thread.
        AppContainer.voiceManagerHolder.forContext(this).initEngineAsync(() -> runOnUiThread(() -> VoiceSettingsPanel.refresh(panel)));

        // Both permissions are requested together when either one is missing. The system grants an
        // already-granted one again without prompting.
        if (checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    /**
     * Settings are saved before the refresh, so the panel redraws with the new values.
     */
    private void saveAndRefresh(VoicePreferences settings) {
        panel.settingsStore.saveSettings(settings);
        VoiceSettingsPanel.refresh(panel);
    }
}
