/*
 * Immutable outcome of one BalanceEvaluator.evaluate call: a status, a direction, a forwarding
 * flag, the parsed amounts, the redacted body and the chain delta. equals compares all seven
 * fields, and hashCode folds them with multiplier 31 so equal results hash alike.
 */
package app.balance;

import hashing.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BalanceEvaluationResult {
   /**
    * Reported balance minus (previous balance + credit amount). It is set only when a previous
    * balance existed and was compared; otherwise it is null. A negative value means the reported
    * balance is lower than expected.
    */
   public final Long chainDeltaFcfa;
   /**
    * The body with every balance figure replaced by its label and a redaction marker; it is
    * required to be non-null.
    */
   public final String redactedBody;
   public final Long extractedNewBalance;
   /**
    * The credit amount, or in the debit branch the debited amount. It is null for non-payments and
    * for credits whose amount failed to parse.
    */
   public final Long extractedAmount;
   /**
    * True only for CREDIT results, including BROKEN and UNKNOWN credits.
    */
   public final boolean shouldForwardToServer;
   public final TransactionDirection direction;
   public final EvaluationStatus status;

   public BalanceEvaluationResult(EvaluationStatus status, TransactionDirection direction, boolean shouldForwardToServer, Long extractedAmount, Long extractedNewBalance, String redactedBody, Long chainDeltaFcfa) {
      // Only redactedBody is checked here; the nullable Long fields and the enums are stored as
      // given.
      Intrinsics.checkNotNullParameter(redactedBody, "redactedBody");
      this.status = status;
      this.direction = direction;
      this.shouldForwardToServer = shouldForwardToServer;
      this.extractedAmount = extractedAmount;
      this.extractedNewBalance = extractedNewBalance;
      this.redactedBody = redactedBody;
      this.chainDeltaFcfa = chainDeltaFcfa;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BalanceEvaluationResult)) {
         return false;
      } else {
         BalanceEvaluationResult that = (BalanceEvaluationResult)other;
         if (this.status != that.status) {
            return false;
         } else if (this.direction != that.direction) {
            return false;
         } else if (this.shouldForwardToServer != that.shouldForwardToServer) {
            return false;
         } else if (!Intrinsics.areEqual(this.extractedAmount, that.extractedAmount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.extractedNewBalance, that.extractedNewBalance)) {
            return false;
         } else if (!Intrinsics.areEqual(this.redactedBody, that.redactedBody)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.chainDeltaFcfa, that.chainDeltaFcfa);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.status.hashCode() * 31;
      result = (this.direction.hashCode() + result) * 31;
      result = (Boolean.hashCode(this.shouldForwardToServer) + result) * 31;
      Long amount = this.extractedAmount;
      result = (result + (amount == null ? 0 : amount.hashCode())) * 31;
      Long newBalance = this.extractedNewBalance;
      // A null Long contributes 0, matching equals, which treats two nulls as equal.
      result = HashUtils.mix((result + (newBalance == null ? 0 : newBalance.hashCode())) * 31, 31, this.redactedBody);
      Long delta = this.chainDeltaFcfa;
      return result + (delta != null ? delta.hashCode() : 0);
   }

   @Override
   public String toString() {
      // Prints redactedBody and never the raw message.
      return "BalanceEvaluationResult(status="
              + this.status
              + ", direction="
              + this.direction
              + ", shouldForwardToServer="
              + this.shouldForwardToServer
              + ", extractedAmount="
              + this.extractedAmount
              + ", extractedNewBalance="
              + this.extractedNewBalance
              + ", redactedBody="
              + this.redactedBody
              + ", chainDeltaFcfa="
              + this.chainDeltaFcfa
              + ")";
   }
}
