/*
 * Presents the keys of a single-entry map as a read-only collection. Membership and size come from
 * the map, while copying and iteration go through the key view list.
 */
package app.common;

import java.util.Iterator;

/**
 * Vue non modifiable des clés de {@link SingletonImmutableMap}.
 *
 * <p>On ne peut pas ajouter / supprimer de clés ; l'itérateur est celui de la liste interne.
 */
public final class ImmutableKeySet extends ImmutableCollection {

  public final transient SingletonImmutableMap map;

  public final transient SingletonImmutableList list;

  public ImmutableKeySet(SingletonImmutableMap map, SingletonImmutableList list) {
    this.map = map;
    this.list = list;
  }

  @Override
  public final int copyIntoArray(Object[] dst) {
    return list.copyIntoArray(dst);
  }

  @Override
  public final boolean contains(Object element) {
    // A null key, or any key that differs from the stored one, makes map.get return null, so
    // contains reports false.
    return map.get(element) != null;
  }

  @Override
  public final Iterator iterator() {
    return list.listIterator(0);
  }

  @Override
  public final int size() {
    return map.size();
  }
}
