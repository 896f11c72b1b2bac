/*
 * The single entry of a SingletonImmutableMap as a read-only set, read from its flat array.
 */
package app.common;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

public final class ImmutableEntrySet extends AbstractSet {

  public final transient SingletonImmutableMap map;

  public final transient Object[] entries;

  public ImmutableEntrySet(SingletonImmutableMap map, Object[] entries) {
    this.map = map;
    this.entries = entries;
  }

  @Override
  public final Iterator iterator() {
    return Collections.singleton(new AbstractMap.SimpleImmutableEntry(entries[0], entries[1])).iterator();
  }

  @Override
  public final int size() {
    return map.size();
  }
}
