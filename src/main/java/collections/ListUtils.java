/*
 * Copies an iterable into a new list.
 */
package collections;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils {
   public static List toList(Iterable elements) {
      List list = new ArrayList();
      for (Object element : elements) {
         list.add(element);
      }
      return list;
   }
}
