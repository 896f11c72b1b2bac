/*
 * One checked payment SMS as SmsParser reads it: operator key, redacted body, amount, whether the
 * sender is a known operator, and the balance-chain status.
 */
package app.flow;

import app.balance.EvaluationStatus;

public final class PaymentVoiceEvent {
    public final String operatorKey;
    public final String bodyRedacted;
    public final Long amountFcfa;
    public final boolean isSourceAuthenticated;
    public final EvaluationStatus balanceChainStatus;

    public PaymentVoiceEvent(String operatorKey, String bodyRedacted, Long amountFcfa, boolean isSourceAuthenticated, EvaluationStatus balanceChainStatus) {
        this.operatorKey = operatorKey;
        this.bodyRedacted = bodyRedacted;
        this.amountFcfa = amountFcfa;
        this.isSourceAuthenticated = isSourceAuthenticated;
        this.balanceChainStatus = balanceChainStatus;
    }
}
