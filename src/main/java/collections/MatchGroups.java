/*
 * List helpers for match groups and word lists: indexed reads, taking a prefix, and joining.
 */
package collections;

import java.util.List;
import java.util.function.Function;

public abstract class MatchGroups {
   /** The element at {@code index}, or null when the list is shorter. */
   public static Object getOrNull(int index, List list) {
      return index >= 0 && index < list.size() ? list.get(index) : null;
   }

   public static Object group(int index, List list) {
      return list.get(index);
   }

   public static List take(int count, List list) {
      return ListUtils.toList(list.subList(0, Math.min(count, list.size())));
   }

   /**
    * Joins the elements with the separator between them. Bits 0x2 and 0x4 of {@code defaults} make
    * prefix and postfix empty, and bit 0x20 drops the transform.
    */
   public static String joinToString(Iterable elements, CharSequence separator, CharSequence prefix, CharSequence postfix, Function transform, int defaults) {
      if ((defaults & 2) != 0) {
         prefix = "";
      }
      if ((defaults & 4) != 0) {
         postfix = "";
      }
      if ((defaults & 32) != 0) {
         transform = null;
      }
      StringBuilder builder = new StringBuilder(prefix);
      boolean first = true;
      for (Object element : elements) {
         if (!first) {
            builder.append(separator);
         }
         builder.append(transform == null ? String.valueOf(element) : String.valueOf(transform.apply(element)));
         first = false;
      }
      return builder.append(postfix).toString();
   }
}
