/*
 * Direction set by BalanceEvaluator; only CREDIT results are ever forwarded.
 */
package app.balance;

public enum TransactionDirection {
   CREDIT, DEBIT_IGNORED, NON_PAYMENT_IGNORED;
}
