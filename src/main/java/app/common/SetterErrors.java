/*
 * Makes the exception a refusing setter throws for its target.
 */
package app.common;

public abstract class SetterErrors {
  public static RuntimeException refusal(Object target) {
    return new UnsupportedOperationException("Field cannot be set on " + target);
  }
}
