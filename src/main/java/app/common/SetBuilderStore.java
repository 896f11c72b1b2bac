/*
 * Backing store of a set under construction: size counts its elements, and build() ends building,
 * after which adding is refused.
 */
package app.common;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetBuilderStore {
  public final Set<Object> elements = new LinkedHashSet<>();
  public int size;
  public boolean built;

  public boolean add(Object element) {
    if (built) throw new UnsupportedOperationException();
    boolean added = elements.add(element);
    size = elements.size();
    return added;
  }

  public void build() {
    built = true;
  }
}
