/*
 * Drives SmsReceiver end to end on Robolectric. Each test encodes a message as two concatenated
 * SMS PDUs, broadcasts it as an SMS_RECEIVED intent and idles the main looper. It then checks the
 * posted notifications, the balance sealed in the "balance_store" preferences and, after the test
 * answers the engine's init, the spoken text. resetSingletons runs first because the receiver's
 * evaluator and the voice manager persist across tests in the process.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Telephony;

import app.TestApp;
import app.relay.BalanceStore;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {
    private static final String CREDIT = "Vous avez reçu 5 000 FCFA de JEAN KOUASSI (07 12 34 56 78). Nouveau solde: 12 000 FCFA.";

    private final Application app = RuntimeEnvironment.getApplication();

    /** One SMS-DELIVER PDU in UCS-2, carrying part seq of total of a concatenated message. */
    private static byte[] pdu(String sender, String text, int seq, int total) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x44);
        // A leading "+" selects the numeric form: each pair of digits is swapped into one byte,
        // with F padding an odd count. For example, 13 digits end in the pair "8F", which gives
        // 0xF8, and the length byte is 13.
        if (sender.startsWith("+")) {
            String digits = sender.substring(1) + (sender.length() % 2 == 0 ? "F" : "");
            out.write(sender.length() - 1);
            out.write(0x91);
            for (int i = 0; i < digits.length(); i += 2) {
                out.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
            }
        } else {
            // Other senders are packed as 7-bit characters; "Wave" takes 28 bits, so it needs 4
            // bytes.
            byte[] packed = new byte[(sender.length() * 7 + 7) / 8];
            for (int i = 0; i < sender.length(); i++) {
                int bit = i * 7;
                packed[bit / 8] |= (byte) (sender.charAt(i) << (bit % 8));
                // A character starting past bit 1 of a byte overflows it, so its high bits go into
                // the next byte.
                if (bit % 8 > 1) packed[bit / 8 + 1] |= (byte) (sender.charAt(i) >> (8 - bit % 8));
            }
            // The length is counted in half-bytes: 28 bits round up to 7.
            out.write((sender.length() * 7 + 3) / 4);
            out.write(0xD0);
            out.write(packed, 0, packed.length);
        }
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[]{0x62, 0x21, 0x42, 0x01, 0x00, 0x00, 0x00}, 0, 7);
        byte[] ucs2 = text.getBytes(StandardCharsets.UTF_16BE);
        // The length covers the six header bytes plus the UTF-16BE text; the header ends with the
        // part count and this part's number.
        out.write(6 + ucs2.length);
        out.write(new byte[]{0x05, 0x00, 0x03, 0x2A, (byte) total, (byte) seq}, 0, 6);
        out.write(ucs2, 0, ucs2.length);
        return out.toByteArray();
    }

    private List<Notification> receive(String sender, String body) {
        // Cutting the body in two makes the receiver join both parts before it parses anything.
        int half = body.length() / 2;
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu(sender, body.substring(0, half), 1, 2), pdu(sender, body.substring(half), 2, 2)})
                .putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Idling runs the receiver's main-thread work before the notifications are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Before
    public void reset() throws Exception {
        TestApp.resetSingletons();
    }

    @Test
    public void aCreditIsCheckedNotifiedStoredAndSpoken() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("fr", "CI"));
        List<Notification> posted = receive("Wave", CREDIT);
        assertEquals(1, posted.size());
        // Nothing was stored before, so the credit is still pending and the title carries the
        // pending marker.
        assertEquals("🔔 Dépôt Wave • 5 000 FCFA (À confirmer)", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        SharedPreferences stored = app.getSharedPreferences("balance_store", 0);
        String sealed = stored.getString("bal_enc_WAVE:slot_0", null);
        // The stored text must not show the plain balance, yet it must decrypt back to it.
        assertTrue(sealed != null && !sealed.contains("12000"));
        assertEquals("12000", new BalanceStore(app).cipher.decrypt(sealed));

        // Speech comes only after the test answers the engine's init, so the spoken-text check has
        // to wait.
        TestApp.answerEngineInit();
        TestApp.await(() -> TestApp.engine().getLastSpokenText() != null);
        assertEquals("Dépôt Wave de 5 000 francs CFA reçu. À confirmer.", TestApp.engine().getLastSpokenText());
    }

    @Test
    public void aPhoneNumberSenderIsSuspiciousAndADebitSaysNothing() {
        List<Notification> posted = receive("+2250712345678", CREDIT);
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).extras.getString(Notification.EXTRA_TITLE).startsWith("🚨 Message suspect"));

        // The list still holds a single notification after the debit.
        assertEquals(1, receive("Wave", "Wave: vous avez envoyé 2 000 FCFA à AWA. Nouveau solde: 10 000 FCFA.").size());
    }

    @Test
    public void namedSendersMapToTheirOperator() {
        assertEquals("WAVE_BUSINESS", SmsReceiver.operatorKey("Wave Business"));
        assertEquals("WAVE", SmsReceiver.operatorKey("WAVE"));
        assertEquals("ORANGE", SmsReceiver.operatorKey("OrangeMoney"));
        assertEquals("MTN", SmsReceiver.operatorKey("MTN MoMo"));
        assertEquals("MTN", SmsReceiver.operatorKey("MoMo"));
        assertEquals("MOOV", SmsReceiver.operatorKey("Moov Africa"));
        // A phone-number sender has no operator key, which is what marks it suspicious above.
        assertEquals("", SmsReceiver.operatorKey("+2250712345678"));
        assertNotEquals("WAVE", SmsReceiver.operatorKey("Promo"));
    }
}
