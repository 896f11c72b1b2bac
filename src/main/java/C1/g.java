/*
 * Backing store of a set under construction: l counts its elements, and b() ends building, after
 * which adding is refused.
 */
package C1;

import java.util.LinkedHashSet;
import java.util.Set;

public final class g {
  public final Set<Object> elements = new LinkedHashSet<>();
  public int l;
  public boolean built;

  public boolean add(Object element) {
    if (built) throw new UnsupportedOperationException();
    boolean added = elements.add(element);
    l = elements.size();
    return added;
  }

  public void b() {
    built = true;
  }
}
