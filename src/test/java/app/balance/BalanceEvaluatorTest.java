/*
 * Feeds French SMS bodies through BalanceEvaluator and checks status, direction, forwarding and
 * the balance sealed in BalanceStore. Each test starts with a fresh store, but inside a test the
 * stored balance carries over from one evaluate call to the next. The order of the calls therefore
 * decides each chain result. The last tests cover AmountParser and SignedHeaders hashing.
 */
package app.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.relay.BalanceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BalanceEvaluatorTest {
    private BalanceStore store;
    private BalanceEvaluator evaluator;

    @Before
    public void setUp() {
        store = new BalanceStore(RuntimeEnvironment.getApplication());
        evaluator = new BalanceEvaluator(store);
    }

    /**
     * Uses slot 0 and the fixed argument set shared by most tests; tests that need other flags or
     * tolerances call evaluate directly.
     */
    private BalanceEvaluationResult credit(String body) {
        return BalanceEvaluator.evaluate(evaluator, "Wave", 0, body, true, false, false, 0, 0xE0);
    }

    /**
     * Decrypts what the store sealed under the "bal_enc_" prefix, so assertions compare numbers
     * rather than the sealed text.
     */
    private Long stored(String key) {
        return Long.valueOf(store.cipher.decrypt(store.prefs.getString("bal_enc_" + key)));
    }

    @Test
    public void chainsCreditsAgainstTheStoredBalance() {
        // No balance is stored yet, so the chain cannot be checked and the status is UNKNOWN. The
        // credit is still forwarded and its reported balance is saved.
        BalanceEvaluationResult first = credit("Vous avez reçu 50 000 FCFA de Awa Traoré. Nouveau solde: 60 000 FCFA.");
        assertEquals(EvaluationStatus.UNKNOWN, first.status);
        assertEquals(TransactionDirection.CREDIT, first.direction);
        assertTrue(first.shouldForwardToServer);
        assertEquals(Long.valueOf(50000), first.extractedAmount);
        assertEquals("Vous avez reçu 50 000 FCFA de Awa Traoré. Nouveau solde: [REDACTED].", first.redactedBody);
        assertEquals(Long.valueOf(60000), stored("WAVE:slot_0"));

        // Stored 60 000 plus 5 000 expects 65 000; the message says 65 050, and the delta of 50
        // still counts as OK.
        BalanceEvaluationResult next = credit("Vous avez reçu 5 000 FCFA de Awa. Nouveau solde: 65 050 FCFA.");
        assertEquals(EvaluationStatus.OK, next.status);
        assertEquals(Long.valueOf(50), next.chainDeltaFcfa);

        // The reference is now the 65 050 just saved: 65 050 + 5 000 = 70 050 against 99 000 gives
        // 28 950, so BROKEN, yet 99 000 is still stored.
        BalanceEvaluationResult broken = credit("Vous avez reçu 5 000 FCFA de Awa. Nouveau solde: 99 000 FCFA.");
        assertEquals(EvaluationStatus.BROKEN, broken.status);
        assertEquals(Long.valueOf(28950), broken.chainDeltaFcfa);
        assertEquals(Long.valueOf(99000), stored("WAVE:slot_0"));
    }

    @Test
    public void debitsAndPromosAreNotForwarded() {
        // The debit is not forwarded, but its balance of 8 000 is still saved for the chain.
        BalanceEvaluationResult debit = credit("Wave: vous avez envoyé 2 000 FCFA à Moussa. Nouveau solde: 8 000 FCFA.");
        assertEquals(TransactionDirection.DEBIT_IGNORED, debit.direction);
        assertEquals(EvaluationStatus.NOT_APPLICABLE, debit.status);
        assertFalse(debit.shouldForwardToServer);
        assertEquals(Long.valueOf(2000), debit.extractedAmount);
        assertEquals(Long.valueOf(8000), stored("WAVE:slot_0"));

        // Cancellation wording turns an incoming amount into an ignored debit.
        BalanceEvaluationResult refund = credit("Vous avez reçu 2 000 FCFA suite à annulation. Nouveau solde: 10 000 FCFA.");
        assertEquals(TransactionDirection.DEBIT_IGNORED, refund.direction);

        // Without payment wording the message counts as non-payment even though it carries a
        // balance.
        BalanceEvaluationResult promo = credit("Profitez de frais réduits jusqu'à dimanche ! Solde: 10 000 FCFA.");
        assertEquals(TransactionDirection.NON_PAYMENT_IGNORED, promo.direction);
        assertFalse(promo.shouldForwardToServer);
        assertEquals(Long.valueOf(10000), stored("WAVE:slot_0"));
    }

    @Test
    public void migratesALegacyPlainBalanceOnce() {
        // A legacy plain long under the unsealed key; the operator passed below in lower case with
        // a trailing space must still reach the same slot 1 key.
        store.prefs.preferences.edit().putLong("bal_WAVE:slot_1", 10000L).commit();
        BalanceEvaluationResult result = BalanceEvaluator.evaluate(evaluator, "wave ", 1, "Vous avez reçu 5 000 FCFA de Awa. Nouveau solde: 15 000 FCFA.", true, false, false, 0, 0xE0);
        assertEquals(EvaluationStatus.OK, result.status);
        assertFalse(store.prefs.contains("bal_WAVE:slot_1"));
        assertEquals(Long.valueOf(15000), stored("WAVE:slot_1"));
    }

    @Test
    public void toleranceAllowsAHundredOrTheCreditsBasisPoints() {
        store.saveBalance("WAVE:slot_0", 10000L);
        String shortBy200 = "Vous avez reçu 50 000 FCFA de Awa. Nouveau solde: 59 800 FCFA.";
        // Stored 10 000 plus 50 000 expects 60 000, and 59 800 is 200 short. Taking 50 as basis
        // points, as the test name has it, allows 250, so the result is OK.
        assertEquals(EvaluationStatus.OK, BalanceEvaluator.evaluate(evaluator, "Wave", 0, shortBy200, true, false, false, 50, 0x60).status);
        store.saveBalance("WAVE:slot_0", 10000L);
        // With the default arguments the allowance is 100, so the same 200 shortfall breaks.
        assertEquals(EvaluationStatus.BROKEN, credit(shortBy200).status);
        store.saveBalance("WAVE:slot_0", 10000L);
        // The arguments that passed a 200 shortfall still report a 200 excess as BROKEN.
        assertEquals(EvaluationStatus.BROKEN, BalanceEvaluator.evaluate(evaluator, "Wave", 0, "Vous avez reçu 50 000 FCFA de Awa. Nouveau solde: 60 200 FCFA.", true, false, false, 50, 0x60).status);
    }

    @Test
    public void unreadableOrUncheckedBalancesGiveNoChainResult() {
        // A value the cipher cannot open counts as no balance, giving UNKNOWN; the new balance
        // then overwrites it.
        store.prefs.preferences.edit().putString("bal_enc_WAVE:slot_0", "not-a-sealed-value").commit();
        assertEquals(EvaluationStatus.UNKNOWN, credit("Vous avez reçu 5 000 FCFA de Awa. Nouveau solde: 15 000 FCFA.").status);
        assertEquals(Long.valueOf(15000), stored("WAVE:slot_0"));

        // With the fifth argument false the result is BROKEN, and 15 000 stays stored.
        BalanceEvaluationResult chainOff = BalanceEvaluator.evaluate(evaluator, "Wave", 0, "Vous avez reçu 5 000 FCFA de Awa. Nouveau solde: 20 000 FCFA.", false, false, false, 0, 0xE0);
        assertEquals(EvaluationStatus.BROKEN, chainOff.status);
        assertEquals(Long.valueOf(15000), stored("WAVE:slot_0"));

        // A non-zero decimal amount is refused, leaving no amount and a BROKEN status.
        BalanceEvaluationResult decimals = credit("Vous avez reçu 12,50 FCFA de Awa. Nouveau solde: 20 000 FCFA.");
        assertEquals(EvaluationStatus.BROKEN, decimals.status);
        assertNull(decimals.extractedAmount);

        BalanceEvaluationResult noBalance = credit("Vous avez reçu 5 000 FCFA de Awa.");
        assertEquals(EvaluationStatus.UNKNOWN, noBalance.status);
        // The same body without a balance gives NOT_APPLICABLE once the seventh argument is true
        // and 0xA0 is passed.
        assertEquals(EvaluationStatus.NOT_APPLICABLE, BalanceEvaluator.evaluate(evaluator, "Wave", 0, "Vous avez reçu 5 000 FCFA de Awa.", true, false, true, 0, 0xA0).status);
    }

    @Test
    public void amountsParseWithGroupingAndZeroDecimalsOnly() {
        // Dots group thousands, and a comma is accepted only when zeros follow it.
        assertEquals(Long.valueOf(1234567), AmountParser.parseAmount("1.234.567,00", false));
        assertEquals(Long.valueOf(5000), AmountParser.parseAmount("5\u202f000 ", false));
        assertNull(AmountParser.parseAmount("12,50", false));
        // Zero is refused unless the second argument is true; thirteen digits are refused as well.
        assertNull(AmountParser.parseAmount("0", false));
        assertEquals(Long.valueOf(0), AmountParser.parseAmount("0", true));
        assertNull(AmountParser.parseAmount("1234567890123", false));
    }

    @Test
    public void headersWithoutNonceOrSignatureCanBeHashed() {
        SignedHeaders unsigned = new SignedHeaders("1700000000", null, null);
        assertEquals(new SignedHeaders("1700000000", null, null).hashCode(), unsigned.hashCode());
    }
}
