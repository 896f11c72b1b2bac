/*
 * A set over a SetBuilderStore; EMPTY is the shared empty one, already built.
 */
package app.common;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

/**
 * A set view over a SetBuilderStore. Adding goes to the store, and size returns the store's
 * counter instead of counting elements.
 */
public final class SetBuilder extends AbstractSet<Object> {
  public static final SetBuilder EMPTY = new SetBuilder(new SetBuilderStore());

  static {
    // Building EMPTY here makes any add on the shared empty set throw
    // UnsupportedOperationException from its store.
    EMPTY.backing.build();
  }

  public final SetBuilderStore backing;

  public SetBuilder(SetBuilderStore backing) {
    this.backing = backing;
  }

  @Override
  public boolean add(Object element) {
    return backing.add(element);
  }

  @Override
  public Iterator<Object> iterator() {
    // The set is wrapped as unmodifiable, so Iterator.remove, and the remove and clear that
    // AbstractSet runs through it, throw. Nothing can shrink elements behind the store's size
    // counter.
    return Collections.unmodifiableSet(backing.elements).iterator();
  }

  @Override
  public int size() {
    return backing.size;
  }
}
