/*
 * Base of the read-only views of SingletonImmutableMap: every change is refused, and copyIntoArray
 * copies the elements into an array.
 */
package app.common;

import java.util.AbstractSet;

public abstract class ImmutableCollection extends AbstractSet {

  /** Copie les éléments au début de {@code dst} et renvoie leur nombre. */
  public abstract int copyIntoArray(Object[] dst);
}
