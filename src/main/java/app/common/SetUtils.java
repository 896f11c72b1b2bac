/*
 * Builds sets. A finished builder collapses to the shared SetBuilder.EMPTY when its size is zero
 * or less, and setOf returns an empty, singleton or insertion-ordered set depending on how many
 * arguments it gets.
 */
package app.common;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

/** Fabriques d'ensembles. */
public abstract class SetUtils {

  /** Termine un ensemble en construction ; renvoie l'ensemble vide partagé s'il ne contient rien. */
  public static SetBuilder build(SetBuilder builder) {
    SetBuilderStore backing = builder.backing;
    backing.build();
    return backing.size <= 0 ? SetBuilder.EMPTY : builder;
  }

  public static Set singletonSet(Object element) {
    return Collections.singleton(element);
  }

  public static Set setOf(Object... elements) {
    Set result;
    if (elements.length != 0) {
      if (elements.length != 1) {
        // Insertion order is kept and duplicates collapse, so setOf("a", "b", "a") yields [a, b].
        Set set = new LinkedHashSet(MapsKt.mapCapacity(elements.length));
        for (Object element : elements) {
          set.add(element);
        }
        result = set;
      } else {
        result = singletonSet(elements[0]);
      }
    } else {
      result = EmptySet.INSTANCE;
    }
    return result;
  }
}
