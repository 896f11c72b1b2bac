/*
 * Throws a NullPointerException carrying the caller's reason when a required reference is null,
 * and otherwise returns without effect.
 */
package app.common;

/** Vérifications de non-null. */
public abstract class ObjectChecks {

  /**
   * Lève {@link NullPointerException} si {@code object} est null.
   *
   * @param reason message de l'exception
   */
  public static void requireNonNull(Object object, String reason) {
    if (object == null) throw new NullPointerException(reason);
  }
}
