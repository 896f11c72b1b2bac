/*
 * Status codes attached by BalanceEvaluator.evaluate. OK and BROKEN come only from the credit
 * path; debits and non-payments always end as NOT_APPLICABLE.
 */
package app.balance;

/**
 * Outcome of checking an SMS, and the new balance it reports, against the stored balance
 * of its `(source, slot)` key.
 *
 * - [OK]: the balance chain is consistent.
 * - [BROKEN]: the balance chain does not add up, or the credit amount could not be read.
 * - [UNKNOWN]: nothing to compare against.
 * - [NOT_APPLICABLE]: no chain check applies (debit, promo, non-payment message).
 */
public enum EvaluationStatus {
   OK, BROKEN, UNKNOWN, NOT_APPLICABLE
}
