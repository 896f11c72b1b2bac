/*
 * Null checks for parameters and intermediate values, and null-safe equality for value classes.
 */
package runtime;

public abstract class Assertions {
   public static void requireParameter(Object value, String name) {
      if (value == null) {
         throw new NullPointerException("Parameter specified as non-null is null: " + name);
      }
   }

   public static void requireValue(Object value, String expression) {
      if (value == null) {
         throw new NullPointerException(expression + " must not be null");
      }
   }

   public static boolean areEqual(Object first, Object second) {
      return first == null ? second == null : first.equals(second);
   }
}
