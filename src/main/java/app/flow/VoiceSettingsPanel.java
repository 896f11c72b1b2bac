/*
 * Builds and refreshes the voice-announcement settings card. updateView reads the stored
 * VoicePreferences and a VoiceEngineStatus, rewrites the summary text, highlights the active mode,
 * labels the channel and fraud-alert toggles, and shows the voice-pack install button only when it
 * is needed. refresh supplies the current status from AppContainer. Styling goes through
 * applyToggleStyle and applyAccentStyle, which build rounded backgrounds with createBackground and
 * dp. The seven view fields start null and must be assigned before updateView runs.
 */
package app.flow;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.pucepay.simeclair.MainActivity;
import app.control.MainActivitySupplier;
import kotlin.NoWhenBranchMatchedException;
import functions.ClickHandler;
import app.ui.ClickListener;

/**
 * VoiceSettingsPanel — voice announcement settings: mode buttons, audio channel
 * and fraud-alert toggles.
 */
public final class VoiceSettingsPanel {

    public final MainActivity context;
    public final VoiceBoxPrefs settingsStore;
    public final MainActivitySupplier eventCallback;

    public TextView summaryView;
    public Button silentBtn;
    public Button essentialBtn;
    public Button detailedBtn;
    public Button channelBtn;
    public Button fraudAlertBtn;
    public Button installVoiceBtn;

    public VoiceSettingsPanel(MainActivity context,
                               VoiceBoxPrefs settingsStore,
                               MainActivitySupplier eventCallback) {
        this.context = context;
        this.settingsStore = settingsStore;
        this.eventCallback = eventCallback;
    }

    /**
     * Looks up the status of the voice manager bound to the panel's activity and redraws with it;
     * the settings themselves are reloaded inside updateView.
     */
    public static void refresh(VoiceSettingsPanel panel) {
        VoiceEngineStatus status = AppContainer.voiceManagerHolder.forContext(panel.context).getStatus();
        panel.updateView(status);
    }

    /**
     * Converts density-independent pixels to pixels, truncating toward zero: at density 2.75,
     * dp(44) gives 121.
     */
    public final int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }

    public final Button createButton(String text, final ClickHandler action) {
        Button b = new Button(context);
        DisplayMetrics dm = b.getContext().getResources().getDisplayMetrics();
        // A width below 360 dp selects the compact sizes: 720 px at density 2.25 is 320 dp and is
        // compact, while 1080 px at density 3 is exactly 360 dp and is not.
        boolean compact = dm.widthPixels / dm.density < 360.0f;
        b.setText(text);
        b.setAllCaps(false);
        b.setTextSize(compact ? 10.5f : 11.5f);
        b.setMaxLines(2);
        b.setMinHeight(dp(44));
        // TextView min height and View minimum height are separate constraints, so both are set to
        // keep the button at least 44 dp tall.
        b.setMinimumHeight(dp(44));
        b.setPadding(dp(compact ? 6 : 8), dp(8), dp(compact ? 6 : 8), dp(8));
        b.setOnClickListener(new ClickListener(9, action));
        return b;
    }

    public final void updateView(VoiceEngineStatus health) {
        VoicePreferences prefs = settingsStore.loadSettings();
        AnnouncementMode mode = prefs.mode;

        String statusStr;
        switch (mode) {
            case SILENT: statusStr = "Silencieux : notification locale discrète uniquement (avec raccourci Telegram)."; break;
            case ESSENTIAL: statusStr = "Essentiel : annonce l'opérateur et le montant exact (protège la vie privée du client en caisse)."; break;
            case DETAILED: statusStr = "Complet : annonce l'opérateur, le montant, le nom du client et épelle son numéro à l'ivoirienne."; break;
            // Only reached for a value outside the three constants; a null mode makes the switch
            // itself throw NullPointerException.
            default: throw new NoWhenBranchMatchedException();
        }

        String translatedHealthStr;
        switch (health) {
            case READY_FRENCH: translatedHealthStr = "Voix FR hors-ligne prête ✓"; break;
            case MISSING_FRENCH_DATA: translatedHealthStr = "Pack voix FR à télécharger \u26a0\ufe0f"; break;
            case INITIALIZING: translatedHealthStr = "Initialisation du moteur vocal…"; break;
            case UNAVAILABLE: translatedHealthStr = "Carillon + notification active (TTS absent)"; break;
            default: throw new NoWhenBranchMatchedException();
        }

        summaryView.setText("Transforme ce téléphone (ou une enceinte Bluetooth) en Soundbox Multi-Opérateurs Wave / Orange / MTN / Moov.\n" + statusStr + "\nÉtat : " + translatedHealthStr);

        // Exactly one of the three mode buttons gets the active style: the one matching the stored
        // mode.
        applyToggleStyle(silentBtn, mode == AnnouncementMode.SILENT);
        applyToggleStyle(essentialBtn, mode == AnnouncementMode.ESSENTIAL);
        applyToggleStyle(detailedBtn, mode == AnnouncementMode.DETAILED);

        channelBtn.setText(prefs.audioChannel == AudioChannel.MEDIA ? "🔈 Canal : Média / BT" : "⏰ Canal : Alarme (Force)");
        // The accent is on only for ALARM; any channel other than MEDIA is also labelled as the
        // alarm channel.
        applyAccentStyle(channelBtn, prefs.audioChannel == AudioChannel.ALARM, "#38BDF8");

        fraudAlertBtn.setText(prefs.alertOnSuspicious ? "🚨 Alerte Faux SMS : ON" : "🚨 Alerte Faux SMS : OFF");
        applyAccentStyle(fraudAlertBtn, prefs.alertOnSuspicious, "#F59E0B");

        installVoiceBtn.setVisibility(health == VoiceEngineStatus.MISSING_FRENCH_DATA ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public final GradientDrawable createBackground(int cornerR, String color, String strokeColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dp(cornerR));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
        // callers here pass #RRGGBB literals.
        bg.setColor(Color.parseColor(color));
        bg.setStroke(dp(1), Color.parseColor(strokeColor));
        return bg;
    }

    /**
     * The active state uses bold white text and the caller's accent only as the 1 dp border; the
     * inactive look is the same as in applyToggleStyle.
     */
    public final void applyAccentStyle(Button b, boolean active, String accentColor) {
        if (active) {
            b.setTypeface(Typeface.DEFAULT_BOLD);
            b.setTextColor(Color.WHITE);
            b.setBackground(createBackground(10, "#1E293B", accentColor));
        } else {
            b.setTypeface(Typeface.DEFAULT);
            b.setTextColor(Color.parseColor("#94A3B8"));
            b.setBackground(createBackground(10, "#020617", "#334155"));
        }
    }

    public final void applyToggleStyle(Button b, boolean active) {
        if (active) {
            b.setTypeface(Typeface.DEFAULT_BOLD);
            b.setTextColor(Color.parseColor("#020617"));
            b.setBackground(createBackground(10, "#10B981", "#34D399"));
        } else {
            b.setTypeface(Typeface.DEFAULT);
            b.setTextColor(Color.parseColor("#CBD5E1"));
            b.setBackground(createBackground(10, "#020617", "#334155"));
        }
    }
}
