/*
 * Reads one slot of a flat key/value array as a one-element list, so a map can hand out key and
 * value views that share its array instead of copying it.
 */
package app.common;

/** Vue à un élément sur un tableau plat de paires clé/valeur d'une {@link SingletonImmutableMap}. */
public final class SingletonImmutableList extends ImmutableList {

  public final transient Object[] elements;

  public final transient int offset;

  public final transient int size;

  /**
   * @param elements tableau plat de paires clé/valeur
   * @param offset   0 pour les clés, 1 pour les valeurs
   */
  public SingletonImmutableList(Object[] elements, int offset) {
    this.elements = elements;
    this.offset = offset;
    this.size = 1;
  }

  /**
   * Lit l'élément d'index {@code 2*i + offset} dans le tableau plat.
   *
   * @throws IndexOutOfBoundsException si l'index est hors de la vue
   */
  @Override
  public final Object get(int index) {
    IndexChecks.checkIndex(index, this.size);
    // With size fixed at 1, only index 0 gets here, so this reads elements[offset]: the key at [0]
    // or the value at [1]. getClass then throws NullPointerException on a null slot.
    Object element = this.elements[index + index + offset];
    element.getClass();
    return element;
  }

  @Override
  public final int size() {
    return size;
  }
}
