/*
 * A read-only list over get and size; contains and the iterators come from AbstractList, whose
 * changes all throw UnsupportedOperationException.
 */
package app.common;

import java.util.AbstractList;

public abstract class ImmutableList extends AbstractList {

  /** Copie les éléments au début de {@code dst} et renvoie leur nombre. */
  public int copyIntoArray(Object[] dst) {
    for (int i = 0; i < size(); i++) dst[i] = get(i);
    return size();
  }
}
