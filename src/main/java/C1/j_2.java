/*
 * A set over a C1.g store; e is the shared empty one, already built.
 */
package C1;

import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;

public final class j_2 extends AbstractSet<Object> {
  public static final j_2 e = new j_2(new g());

  static {
    e.d.b();
  }

  public final g d;

  public j_2(g d) {
    this.d = d;
  }

  @Override
  public boolean add(Object element) {
    return d.add(element);
  }

  @Override
  public Iterator<Object> iterator() {
    return Collections.unmodifiableSet(d.elements).iterator();
  }

  @Override
  public int size() {
    return d.l;
  }
}
