/*
 * Copies of collections.
 */
package collections;

import java.util.List;

/**
 * Copies any Iterable into a new list through ListUtils.toList, keeping iteration order.
 */
public abstract class CollectionUtils {
   public static List copyOf(Iterable elements) {
      return ListUtils.toList(elements);
   }
}
