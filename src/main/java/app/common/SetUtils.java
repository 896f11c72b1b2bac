/*
 * Builds sets. A finished builder collapses to the shared C1.j_2.e when its l count is zero or
 * less, and setOf returns an empty, singleton or insertion-ordered set depending on how many
 * arguments it gets.
 */
package app.common;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Fabriques d'ensembles. */
public abstract class SetUtils {

  /** Termine un ensemble en construction ; renvoie l'ensemble vide partagé s'il ne contient rien. */
  public static C1.j_2 build(C1.j_2 builder) {
    C1.g backing = builder.d;
    backing.b();
    return backing.l <= 0 ? C1.j_2.e : builder;
  }

  public static Set singletonSet(Object element) {
    Set singleton = Collections.singleton(element);
    return singleton;
  }

  public static Set setOf(Object... elements) {
    Set result;
    if (elements.length != 0) {
      if (elements.length != 1) {
        // Insertion order is kept and duplicates collapse, so setOf("a", "b", "a") yields [a, b].
        Set set = new LinkedHashSet(B1.x_2.a(elements.length));
        for (Object element : elements) {
          set.add(element);
        }
        result = set;
      } else {
        result = singletonSet(elements[0]);
      }
    } else {
      result = B1.v_2.d;
    }
    return result;
  }
}
