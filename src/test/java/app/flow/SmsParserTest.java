/*
 * Builds PaymentVoiceEvents from one fixed French credit body and checks the notification title,
 * body, spoken text, tone and suspicion flag that SmsParser.parseMessage plans. The variations
 * cover operator, authentication, balance status, announcement mode and the suspicious-alert
 * preference. Name cleanup and thousands grouping are checked as well.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.balance.EvaluationStatus;

import org.junit.Test;

public class SmsParserTest {
    /**
     * Upper-case payer name, a phone number in parentheses, and a balance already redacted.
     */
    private static final String BODY = "Vous avez reçu 5 000 FCFA de JEAN KOUASSI (07 12 34 56 78). Nouveau solde: [REDACTED]";

    /**
     * Only the mode and the suspicious-alert switch vary; channel, volume and the third flag stay
     * fixed.
     */
    private static VoicePreferences prefs(AnnouncementMode mode, boolean alert) {
        return new VoicePreferences(mode, alert, true, AudioChannel.MEDIA, 1.0f);
    }

    private static VoiceAnnouncementPlan plan(String operator, boolean authenticated, EvaluationStatus status, AnnouncementMode mode, boolean alert) {
        return SmsParser.parseMessage(new PaymentVoiceEvent(operator, BODY, 5000L, authenticated, status), prefs(mode, alert));
    }

    @Test
    public void announcesAVerifiedDepositInDetail() {
        // Verified balance in detailed mode: the name is title-cased, the phone digits are joined,
        // and the tone is positive.
        VoiceAnnouncementPlan plan = plan("WAVE", true, EvaluationStatus.OK, AnnouncementMode.DETAILED, true);
        assertEquals("✅ Dépôt Wave • 5 000 FCFA", plan.title);
        assertEquals("De Jean Kouassi • 07 12 34 56 78 • Solde cohérent ✓ • Envoi vers Kassio en cours.", plan.body);
        // The spoken number reads its leading pair digit by digit and the remaining digits two at
        // a time.
        assertEquals("Kassio. Dépôt Wave de 5 000 francs CFA reçu de Jean Kouassi, numéro zéro sept, 12, 34, 56, 78.", plan.spokenText);
        assertTrue(plan.shouldSpeak);
        assertEquals(VoiceTone.POSITIVE_VERIFIED, plan.tone);
        assertFalse(plan.suspicious);
        assertEquals("0712345678", plan.parsed.phoneNumber);
    }

    @Test
    public void modesAndUnverifiedDeposits() {
        VoiceAnnouncementPlan essential = plan("MTN", true, EvaluationStatus.OK, AnnouncementMode.ESSENTIAL, true);
        // Essential mode speaks only operator and amount, and the three-letter operator label is
        // spelled out letter by letter.
        assertEquals("Dépôt M T N MoMo de 5 000 francs CFA reçu.", essential.spokenText);
        assertEquals("✅ Dépôt MTN MoMo • 5 000 FCFA", essential.title);

        // Silent mode still produces the notification title but plans no speech and no tone.
        VoiceAnnouncementPlan silent = plan("WAVE", true, EvaluationStatus.OK, AnnouncementMode.SILENT, true);
        assertFalse(silent.shouldSpeak);
        assertNull(silent.spokenText);
        assertEquals(VoiceTone.NONE, silent.tone);
        assertEquals("✅ Dépôt Wave • 5 000 FCFA", silent.title);

        // An UNKNOWN balance changes the emoji, adds the pending marker and gives a neutral tone.
        VoiceAnnouncementPlan unknown = plan("WAVE", true, EvaluationStatus.UNKNOWN, AnnouncementMode.DETAILED, true);
        assertEquals("🔔 Dépôt Wave • 5 000 FCFA (À confirmer)", unknown.title);
        assertEquals(VoiceTone.NEUTRAL_UNVERIFIED, unknown.tone);
        assertTrue(unknown.body.endsWith("Vérifiez sur votre téléphone ou validez manuellement sur Telegram."));
        assertTrue(unknown.spokenText.endsWith("78. À confirmer sur Telegram."));
        assertEquals("Dépôt Wave de 5 000 francs CFA reçu. À confirmer.", plan("WAVE", true, EvaluationStatus.UNKNOWN, AnnouncementMode.ESSENTIAL, true).spokenText);

        // The business operator counts as verified even when no balance check applies.
        VoiceAnnouncementPlan business = plan("WAVE_BUSINESS", true, EvaluationStatus.NOT_APPLICABLE, AnnouncementMode.ESSENTIAL, true);
        assertEquals(VoiceTone.POSITIVE_VERIFIED, business.tone);
        assertTrue(business.body.endsWith("Wave Business authentifié ✓ • Envoi vers Kassio en cours."));
    }

    @Test
    public void unauthenticatedOrBrokenEventsRaiseTheSuspiciousAlert() {
        // An unauthenticated sender with no operator key gets the generic warning in any mode.
        VoiceAnnouncementPlan unauthenticated = plan("", false, EvaluationStatus.UNKNOWN, AnnouncementMode.ESSENTIAL, true);
        assertEquals("🚨 Message suspect Mobile Money (5 000 FCFA)", unauthenticated.title);
        assertEquals("Attention Kassio. Message Mobile Money suspect détecté. Ne livrez pas sans vérifier votre solde réel.", unauthenticated.spokenText);
        assertEquals(VoiceTone.WARNING_SUSPICIOUS, unauthenticated.tone);
        assertTrue(unauthenticated.suspicious);

        // A broken chain is also suspicious; with the alert switch off the title stays, but
        // nothing is spoken.
        VoiceAnnouncementPlan quiet = plan("ORANGE", true, EvaluationStatus.BROKEN, AnnouncementMode.DETAILED, false);
        assertEquals("🚨 Message suspect Orange Money (5 000 FCFA)", quiet.title);
        assertFalse(quiet.shouldSpeak);
        assertNull(quiet.spokenText);
        assertEquals(VoiceTone.NONE, quiet.tone);
        assertTrue(quiet.suspicious);
    }

    @Test
    public void namesAreCleanedAndAmountsGrouped() {
        // Amount 0 replaces the figure in the title with generic wording. The test expects the
        // name cleanup to drop stray punctuation, the operator's own word and the trailing "BI".
        VoiceAnnouncementPlan plan = SmsParser.parseMessage(new PaymentVoiceEvent("WAVE", "Transfert reçu de -AWA' WAVE N'GUESSAN KONAN BI. Solde: [REDACTED]", 0L, true, EvaluationStatus.OK), prefs(AnnouncementMode.DETAILED, true));
        assertEquals("Awa N'guessan Konan", plan.parsed.payerName);
        assertEquals("✅ Dépôt Wave • Montant reçu", plan.title);
        assertNull(plan.parsed.phoneNumber);
        // Groups of three digits are separated by spaces, counted from the right.
        assertEquals("1 234 567", SmsParser.formatAmount(1234567));
        assertEquals("123 456", SmsParser.formatAmount(123456));
    }
}
