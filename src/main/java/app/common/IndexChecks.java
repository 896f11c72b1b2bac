/*
 * Rejects a toIndex past the end. Only the upper bound is tested, so (4, 4) passes and a negative
 * toIndex is not caught here.
 */
package app.common;

/** Vérifications d'index. */
public abstract class IndexChecks {

  /** À utiliser avant de tronquer une liste ou un tableau. Message type : {@code toIndex (5) is greater than size (4).} */
  public static final void checkToIndex(int toIndex, int size) {
    if (toIndex > size) {
      throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
    }
  }

  /** Avant de lire un élément. Message type : {@code index (1) is out of bounds for size (1).} */
  public static final void checkIndex(int index, int size) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("index (" + index + ") is out of bounds for size (" + size + ").");
    }
  }

}
