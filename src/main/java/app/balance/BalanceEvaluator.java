/*
 * Turns one SMS body into a BalanceEvaluationResult in a single static pass. The first balance
 * figure is read, every balance figure is redacted, and the body is routed by its wording.
 * Refunds, and debit wording without incoming wording, take the debit branch, and promo text is
 * ignored. Otherwise a credit amount is parsed and, with chain checks on, compared with the stored
 * balance for the same source and slot. Reading that balance and migrating a legacy entry happen
 * under the store's lock, and most branches save the reported balance as the next baseline.
 */
package app.balance;

import app.common.Ranges;
import app.relay.BalanceStore;

import collections.MatchGroups;

import matching.MatchResultWrapper;

import kotlin.jvm.internal.Intrinsics;
import runtime.TextPattern;

import textutil.GroupList;
import textutil.NumberParser;
import textutil.StringUtils;

import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Classifies a mobile-money SMS as credit, debit or non-payment, redacts the balance figures
 * it contains and, for credits, checks the reported new balance against the stored balance
 * of its `(source, slot)` key. Unrecognised messages resolve to an [EvaluationStatus].
 */
public final class BalanceEvaluator {
   /**
    * Per-key balance storage. evaluate calls saveBalance on it, and also reads its prefs and
    * cipher directly while holding its monitor.
    */
   public final BalanceStore balanceStore;
   /**
    * Three alternatives, each with its own amount capture (groups 1, 2 and 3); evaluate takes the
    * first one that is not blank. Amounts may contain digits, dots, commas, spaces and no-break
    * spaces, and must be followed by FCFA, CFA, XOF or a lone F.
    */
   public final TextPattern creditPattern;
   /**
    * Incoming wording, with no capture groups. It only chooses the branch, and it outranks debit
    * wording.
    */
   public final TextPattern incomingPattern;
   public final TextPattern promoPattern;
   public final TextPattern refundPattern;
   public final TextPattern debitPattern;
   public final TextPattern outgoingPattern;
   public final TextPattern balancePattern;

   public BalanceEvaluator(BalanceStore balanceStore) {
      this.balanceStore = balanceStore;
      creditPattern = new TextPattern("(?:re[\u00e7c]u(?:\\s+un\\s+(?:transfert|paiement))?(?:\\s+de)?|transfert\\s+re[\u00e7c]u\\s+de|paiement(?:\\s+marchand)?\\s+re[\u00e7c]u\\s+de|vous\\s+a\\s+pay[\u00e9e]|d[\u00e9e]p[\u00f4o]t\\s+(?:re[\u00e7c]u\\s+)?de|transfert\\s+de)\\s+([\\d.\\s,\\u00A0\\u202F]+)\\s*(?:FCFA|CFA|XOF|F\\b)|encaissement\\s+de\\s+([\\d.\\s,\\u00A0\\u202F]+)\\s*(?:FCFA|CFA|XOF|F\\b)\\s+de\\s+\\S|paiement(?:\\s+marchand)?\\s+de\\s+([\\d.\\s,\\u00A0\\u202F]+)\\s*(?:FCFA|CFA|XOF|F\\b)\\s+re[\u00e7c]u", 0);
      incomingPattern = new TextPattern("\\b(?:vous\\s+avez\\s+re[\u00e7c]u|transfert\\s+re[\u00e7c]u|paiement(?:\\s+marchand)?\\s+re[\u00e7c]u|d[\u00e9e]p[\u00f4o]t\\s+re[\u00e7c]u|encaissement\\s+de\\s+[\\d.\\s,\\u00A0\\u202F]+\\s*(?:FCFA|CFA|XOF|F\\b)\\s+de\\s+\\S|vous\\s+a\\s+pay[\u00e9e]|paiement(?:\\s+marchand)?\\s+de\\s+[\\d.\\s,\\u00A0\\u202F]+\\s*(?:FCFA|CFA|XOF|F\\b)\\s+re[\u00e7c]u)\\b", 0);
      // Marketing words: a match turns any non-debit message into NON_PAYMENT_IGNORED, even when
      // it also reads as a credit.
      promoPattern = new TextPattern("\\b(?:prochain|jusqu['\u2019][\u00e0a]|gagnez|profitez|b[\u00e9e]n[\u00e9e]ficiez|offre|promo(?:tion)?|frais\\s+r[\u00e9e]duits)\\b", 0);
      // Refund or cancellation wording, tested before everything else; a match always sends the
      // message to the debit branch.
      refundPattern = new TextPattern("\\b(?:vous\\s+avez\\s+rembours[\u00e9e]|remboursement\\b|annulation\\b)\\b", 0);
      // Debit wording, which decides the branch only when the message is neither a refund nor
      // incoming.
      debitPattern = new TextPattern("\\b(?:vous\\s+avez\\s+(?:envoy[\u00e9e]|pay[\u00e9e]|retir[\u00e9e]|transf[\u00e9e]r[\u00e9e]|rembours[\u00e9e]|effectu[\u00e9e]\\s+un\\s+(?:retrait|paiement|transfert|achat))|retrait\\s+de|remboursement\\s+de|paiement\\s+(?:marchand|de\\s+facture|effectu[\u00e9e]|de)|achat\\s+de\\s+(?:cr[\u00e9e]dit|pass|forfait)|compte\\s+a\\s+[\u00e9e]t[\u00e9e]\\s+d[\u00e9e]bit[\u00e9e]|transfert\\s+de\\s+[\\d.\\s,\\u00A0\\u202F]+\\s*(?:FCFA|CFA|XOF|F\\b)\\s+(?:effectu[\u00e9e]\\s+)?vers)\\b", 0);
      // Read only in the debit branch, where group 1 holds the debited amount.
      outgoingPattern = new TextPattern("(?:envoy[\u00e9e]|pay[\u00e9e]|retir[\u00e9e]|transf[\u00e9e]r[\u00e9e]|rembours[\u00e9e]|remboursement\\s+de|retrait\\s+de|paiement\\s+de|achat\\s+de(?:\\s+\\w+)?|d[\u00e9e]bit[\u00e9e]\\s+de|transfert\\s+de)\\s+([\\d.\\s,\\u00A0\\u202F]+)\\s*(?:FCFA|CFA|XOF|F\\b)", 0);
      // Group 1 is the label, which is kept in the redacted body, and group 2 is the figure. The
      // first match supplies the new balance.
      balancePattern = new TextPattern("(nouveau\\s+solde|solde\\s+actuel|solde\\s+disponible|votre\\s+solde(?:\\s+est\\s+de)?|solde\\s+(?:wave(?:\\s+business)?|orange(?:\\s+money)?|mtn(?:\\s+momo)?|momo|moov(?:\\s+money)?)|new\\s+balance|balance|solde)\\s*[:=-]?\\s*([\\d.\\s,\\u00A0\\u202F]+)\\s*(?:FCFA|CFA|XOF|F\\b)", 0);
   }

   /**
    * Bits 0x20, 0x40 and 0x80 of {@code defaults} reset {@code storeNonPaymentBalance},
    * {@code missingBalanceNotApplicable} and {@code toleranceBps} to their defaults.
    */
   public static BalanceEvaluationResult evaluate(
           BalanceEvaluator evaluator,
           String source,
           int slot,
           String rawBody,
           boolean chainCheckEnabled,
           boolean storeNonPaymentBalance,
           boolean missingBalanceNotApplicable,
           int toleranceBps,
           int defaults
   ) {
      if ((defaults & 32) != 0) {
         storeNonPaymentBalance = false;
      }

      if ((defaults & 64) != 0) {
         missingBalanceNotApplicable = false;
      }

      if ((defaults & 128) != 0) {
         toleranceBps = 0;
      }

      Intrinsics.checkNotNullParameter(rawBody, "rawBody");
      // Negative slots are clamped to 0, so slot -1 and slot 0 share one stored balance.
      if (slot < 0) {
         slot = 0;
      }

      String upperSource = StringUtils.trim(source).toString().toUpperCase(Locale.ROOT);
      Intrinsics.checkNotNullExpressionValue(upperSource, "toUpperCase(...)");
      // Store key: for example, source "Wave" with slot 1 gives "WAVE:slot_1". Uppercasing with
      // Locale.ROOT keeps the key independent of the device language.
      String key = upperSource + ":slot_" + slot;
      MatchResultWrapper balanceMatch = TextPattern.find(evaluator.balancePattern, rawBody);
      Long newBalance;
      if (balanceMatch != null) {
         GroupList balanceGroups = balanceMatch.groups();
         String balanceText = balanceGroups.get(2);
         if (balanceText != null) {
            // allowZero is true so that an emptied account reports a balance of 0 rather than
            // null.
            newBalance = AmountParser.parseAmount(balanceText, true);
         } else {
            newBalance = null;
         }
      } else {
         newBalance = null;
      }

      // Every balance figure is replaced by its label followed by ": [REDACTED]".
      String redactedBody;
      MatchResultWrapper redactMatch = TextPattern.find(evaluator.balancePattern, rawBody);
      if (redactMatch != null) {
         int length = rawBody.length();
         StringBuilder builder = new StringBuilder(length);
         int position = 0;
         do {
            Matcher current = redactMatch.matcher;
            // Copies the untouched text up to this match, then appends the label and the marker,
            // which drops the figure and the currency. For example, "nouveau solde: 5 000 FCFA.
            // merci" becomes "nouveau solde: [REDACTED]. merci".
            builder.append(rawBody, position, Ranges.until(current.start(), current.end()).first);
            builder.append(redactMatch.groups().get(1) + ": [REDACTED]");
            position = Ranges.until(current.start(), current.end()).last + 1;
            // An empty match would be found again at the same index, so in that case the next
            // search starts one character later.
            int nextStart = current.end() + (current.end() == current.start() ? 1 : 0);
            String input = (String)redactMatch.input;
            if (nextStart <= input.length()) {
               Matcher matcher = current.pattern().matcher(input);
               Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
               redactMatch = !matcher.find(nextStart) ? null : new MatchResultWrapper(matcher, input);
            } else {
               redactMatch = null;
            }
         } while (position < length && redactMatch != null);

         // Appends whatever text follows the last match.
         if (position < length) {
            builder.append(rawBody, position, length);
         }

         redactedBody = builder.toString();
         Intrinsics.checkNotNullExpressionValue(redactedBody, "toString(...)");
      } else {
         redactedBody = rawBody;
      }

      // A refund word overrides every other test: isIncoming stays false and the debit branch is
      // taken.
      boolean isRefund = evaluator.refundPattern.containsMatchIn(rawBody);
      boolean isIncoming;
      if (!isRefund && evaluator.incomingPattern.containsMatchIn(rawBody)) {
         isIncoming = true;
      } else {
         isIncoming = false;
      }

      // The credit or non-payment branch is taken when the text is incoming or has no debit
      // wording. Debit wording without incoming wording goes to the else branch.
      if (!isRefund && (isIncoming || !evaluator.debitPattern.containsMatchIn(rawBody))) {
         if (evaluator.promoPattern.containsMatchIn(rawBody)) {
            // The balance of an ignored message is stored only when the caller opts in and chain
            // checks are on.
            if (storeNonPaymentBalance && chainCheckEnabled && newBalance != null) {
               evaluator.balanceStore.saveBalance(key, newBalance);
            }

            return new BalanceEvaluationResult(EvaluationStatus.NOT_APPLICABLE, TransactionDirection.NON_PAYMENT_IGNORED, false, null, newBalance, redactedBody, null);
         } else {
            MatchResultWrapper creditMatch = TextPattern.find(evaluator.creditPattern, rawBody);
            String amountText = null;
            if (creditMatch != null) {
               // Only one of the three alternatives can match, so at most one group is set; blank
               // captures are treated as absent.
               amountText = (String)MatchGroups.getOrNull(1, creditMatch.groups());
               if (amountText != null && StringUtils.isBlank(amountText)) {
                  amountText = null;
               }

               if (amountText == null) {
                  amountText = (String)MatchGroups.getOrNull(2, creditMatch.groups());
                  if (amountText != null && StringUtils.isBlank(amountText)) {
                     amountText = null;
                  }
               }

               if (amountText == null) {
                  amountText = (String)MatchGroups.getOrNull(3, creditMatch.groups());
                  if (amountText != null && StringUtils.isBlank(amountText)) {
                     amountText = null;
                  }
               }
            }

            Long amount;
            if (amountText != null) {
               amount = AmountParser.parseAmount(amountText, false);
            } else {
               amount = null;
            }

            // A credit phrase was found but its amount did not parse; for example, "12,50" has
            // non-zero decimals. The message is still forwarded, as BROKEN with no amount.
            if (creditMatch != null && amount == null) {
               return new BalanceEvaluationResult(EvaluationStatus.BROKEN, TransactionDirection.CREDIT, true, null, newBalance, redactedBody, null);
            } else if (amount != null && amount > 0L) {
               // With chain checks off, the credit is still forwarded, marked BROKEN, and the
               // store is neither read nor written.
               if (!chainCheckEnabled) {
                  return new BalanceEvaluationResult(EvaluationStatus.BROKEN, TransactionDirection.CREDIT, true, amount, newBalance, redactedBody, null);
               } else if (newBalance == null) {
                  EvaluationStatus status = EvaluationStatus.UNKNOWN;
                  if (missingBalanceNotApplicable) {
                     status = EvaluationStatus.NOT_APPLICABLE;
                  }

                  return new BalanceEvaluationResult(status, TransactionDirection.CREDIT, true, amount, null, redactedBody, null);
               } else {
                  BalanceStore store = evaluator.balanceStore;
                  Long previousBalance;
                  // The lookup and any legacy migration happen as one step under the store's
                  // monitor. A missing, undecryptable or non-numeric stored value yields null.
                  synchronized (store) {
                     String encrypted = store.prefs.getString("bal_enc_".concat(key));
                     if (encrypted != null) {
                        String decrypted = store.cipher.decrypt(encrypted);
                        if (decrypted != null) {
                           previousBalance = NumberParser.toLongOrNull(decrypted);
                        } else {
                           previousBalance = null;
                        }
                     } else {
                        // Migrate a balance stored under the older plain key.
                        String legacyKey = "bal_".concat(key);
                        if (store.prefs.contains(legacyKey)) {
                           long legacyBalance = store.prefs.getLong(legacyKey);
                           // The plain value is re-saved through saveBalance before the plain
                           // entry is removed, so each key migrates once.
                           store.saveBalance(key, legacyBalance);
                           store.prefs.remove(legacyKey);
                           previousBalance = legacyBalance;
                        } else {
                           previousBalance = null;
                        }
                     }
                  }

                  // The first balance seen for this key becomes the baseline, so this credit
                  // cannot be checked yet.
                  if (previousBalance == null) {
                     evaluator.balanceStore.saveBalance(key, newBalance);
                     return new BalanceEvaluationResult(EvaluationStatus.UNKNOWN, TransactionDirection.CREDIT, true, amount, newBalance, redactedBody, null);
                  } else {
                     long previous = previousBalance;
                     // The expected balance is the previous balance plus the credit. delta is
                     // positive when the reported balance is higher than expected.
                     long expected = amount + previous;
                     long delta = newBalance - expected;
                     long absDelta = Math.abs(delta);
                     long tolerance;
                     // A surplus, or a non-positive basis-point setting, allows only 100. A
                     // shortfall allows the credit's basis points rounded up, with a minimum of
                     // 100. For example, previous 10 000, credit 50 000 and reported 59 800 give
                     // delta -200; at 50 bps the tolerance is (2 500 000 + 9 999) / 10 000 = 250,
                     // so the result is OK.
                     if (delta > 0L || toleranceBps <= 0) {
                        tolerance = 100L;
                     } else {
                        tolerance = Math.max(100L, (amount.longValue() * toleranceBps + 9999L) / 10000L);
                     }

                     // Both outcomes save the reported balance, so the next message is checked
                     // against it even after a BROKEN result.
                     if (absDelta <= tolerance) {
                        evaluator.balanceStore.saveBalance(key, newBalance);
                        return new BalanceEvaluationResult(EvaluationStatus.OK, TransactionDirection.CREDIT, true, amount, newBalance, redactedBody, delta);
                     } else {
                        evaluator.balanceStore.saveBalance(key, newBalance);
                        return new BalanceEvaluationResult(EvaluationStatus.BROKEN, TransactionDirection.CREDIT, true, amount, newBalance, redactedBody, delta);
                     }
                  }
               }
            } else {
               // With no credit phrase and no amount, the message is handled like a promo, with
               // the same opt-in save.
               if (storeNonPaymentBalance && chainCheckEnabled && newBalance != null) {
                  evaluator.balanceStore.saveBalance(key, newBalance);
               }

               return new BalanceEvaluationResult(EvaluationStatus.NOT_APPLICABLE, TransactionDirection.NON_PAYMENT_IGNORED, false, null, newBalance, redactedBody, null);
            }
         }
      } else {
         // The debit amount is parsed only to report it; it plays no part in the chain check.
         MatchResultWrapper debitMatch = TextPattern.find(evaluator.outgoingPattern, rawBody);
         Long debitAmount;
         if (debitMatch != null) {
            GroupList debitGroups = debitMatch.groups();
            String debitText = debitGroups.get(1);
            if (debitText != null) {
               debitAmount = AmountParser.parseAmount(debitText, false);
            } else {
               debitAmount = null;
            }
         } else {
            debitAmount = null;
         }

         // Unlike the non-payment branches, this save needs no storeNonPaymentBalance opt-in, so
         // the next credit chains from the post-debit figure.
         if (chainCheckEnabled && newBalance != null) {
            evaluator.balanceStore.saveBalance(key, newBalance);
         }

         return new BalanceEvaluationResult(EvaluationStatus.NOT_APPLICABLE, TransactionDirection.DEBIT_IGNORED, false, debitAmount, newBalance, redactedBody, null);
      }
   }
}
