/*
 * Validates a half-open index range against a size and throws before any list access happens.
 */
package app.common;

/** Contrôles de bornes pour les sous-listes. */
public abstract class RangeChecks {

  /** À utiliser avant {@code subList} ou une boucle sur une plage d'indices. Message type : {@code fromIndex: 2, toIndex: 5, size: 4}. */
  public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
    // Bounds are tested first. So (5, 3, 4) passes here and then fails the order test, while (-1,
    // -2, 4) is reported as out of bounds. Equal indexes pass as an empty range.
    if (fromIndex < 0 || toIndex > size) {
      throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
    }
    if (fromIndex > toIndex) {
      throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
    }
  }
}
