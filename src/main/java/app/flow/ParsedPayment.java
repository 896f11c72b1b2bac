/*
 * The payment details SmsParser read from a message.
 */
package app.flow;

/**
 * An immutable value with one field per detail read from a payment message. The operator appears
 * three ways: as a key, a display name and a spoken name. The constructor checks no argument for
 * null.
 */
public final class ParsedPayment {
    public final String operatorKey;
    public final String displayOperator;
    public final String voiceOperator;
    /**
     * This is a boxed Long, so it can hold null where a primitive long could not.
     */
    public final Long amountFcfa;
    public final String payerName;
    public final String phoneNumber;

    public ParsedPayment(String operatorKey, String displayOperator, String voiceOperator, Long amountFcfa, String payerName, String phoneNumber) {
        this.operatorKey = operatorKey;
        this.displayOperator = displayOperator;
        this.voiceOperator = voiceOperator;
        this.amountFcfa = amountFcfa;
        this.payerName = payerName;
        this.phoneNumber = phoneNumber;
    }
}
