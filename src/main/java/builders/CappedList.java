/*
 * A list made with room for a given number of elements.
 */
package builders;

import java.util.ArrayList;

public final class CappedList extends ArrayList<Object> {
   public CappedList(int capacity) {
      super(capacity);
   }
}
