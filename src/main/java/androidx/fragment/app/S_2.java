/*
 * Makes the exception a refusing setter throws for its target.
 */
package androidx.fragment.app;

public abstract class S_2 {
  public static RuntimeException a(Object target) {
    return new UnsupportedOperationException("Field cannot be set on " + target);
  }
}
