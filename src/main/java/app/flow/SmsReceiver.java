/*
 * Receives each SMS, checks it with BalanceEvaluator, and for a credit plans its announcement with
 * SmsParser, shows the plan's title and body as a notification and queues the plan on the
 * VoiceManager. Debits, promos and other messages show and say nothing.
 */
package app.flow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionManager;

import app.balance.BalanceEvaluationResult;
import app.balance.BalanceEvaluator;
import app.relay.BalanceStore;

import java.util.Locale;

/**
 * Joins the parts of an incoming SMS into one body, derives an operator key from the sender, and
 * lets the shared evaluator decide through shouldForwardToServer whether the message goes further.
 * A message that passes is built into a plan by SmsParser with the stored voice settings. It is
 * shown as a high-importance notification, and that same plan with the same settings is then
 * queued on the process's VoiceManager.
 */
public final class SmsReceiver extends BroadcastReceiver {
    public static final String CHANNEL_ID = "payments";

    /** The app's one evaluator, over its one BalanceStore. */
    private static BalanceEvaluator evaluator;

    /**
     * This is synchronized so that two broadcasts arriving together create only one evaluator and
     * one BalanceStore. The application context keeps the store from holding the receiver's
     * short-lived context.
     */
    private static synchronized BalanceEvaluator evaluator(Context context) {
        if (evaluator == null) {
            evaluator = new BalanceEvaluator(new BalanceStore(context.getApplicationContext()));
        }
        return evaluator;
    }

    /** The operator of a named sender, by its letters upper-cased; "" for any other sender. */
    public static String operatorKey(String sender) {
        // Upper-casing runs first and non-letters are then removed, so "Wave-Business" becomes
        // WAVEBUSINESS. A null sender reads as "" and gives the "" key.
        String letters = sender == null ? "" : sender.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        // This check must come before the WAVE check, because WAVEBUSINESS also starts with WAVE.
        if (letters.startsWith("WAVEBUSINESS")) return "WAVE_BUSINESS";
        if (letters.startsWith("WAVE")) return "WAVE";
        if (letters.startsWith("ORANGE")) return "ORANGE";
        if (letters.startsWith("MTN") || letters.startsWith("MOMO")) return "MTN";
        if (letters.startsWith("MOOV")) return "MOOV";
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // An intent that carries no message parts produces nothing.
        if (parts == null || parts.length == 0) return;
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts) {
            body.append(part.getMessageBody());
        }
        // Slot 0 is used when the intent carries no slot index.
        int slot = intent.getIntExtra(SubscriptionManager.EXTRA_SLOT_INDEX, 0);
        String key = operatorKey(parts[0].getOriginatingAddress());
        // Only a sender that maps to a known operator counts as authenticated. A numeric sender
        // gives "" and false.
        boolean authenticated = !key.isEmpty();

        BalanceEvaluationResult result = BalanceEvaluator.evaluate(evaluator(context), key, slot, body.toString(), true, false, false, 0, 0xE0);
        // A message the evaluator does not mark for forwarding stops here, with no notification
        // and no speech.
        if (!result.shouldForwardToServer) return;

        VoicePreferences prefs = new VoiceBoxPrefs(context).loadSettings();
        VoiceAnnouncementPlan plan = SmsParser.parseMessage(new PaymentVoiceEvent(key, result.redactedBody, result.extractedAmount, authenticated, result.status), prefs);

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Creating a channel with an existing ID leaves a single channel, so running this on every
        // message does not add channels.
        notifications.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Paiements", NotificationManager.IMPORTANCE_HIGH));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(plan.title)
                .setContentText(plan.body)
                .setStyle(new Notification.BigTextStyle().bigText(plan.body))
                .build();
        // The current time in milliseconds, cast to int, is the notification ID. Each message
        // therefore gets its own notification instead of replacing the previous one.
        notifications.notify((int) System.currentTimeMillis(), notification);

        // The plan is queued after the notification is posted, with the same prefs it was built
        // from.
        AppContainer.voiceManagerHolder.forContext(context).enqueue(plan, prefs);
    }
}
