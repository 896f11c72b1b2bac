/*
 * Membership test on a char array.
 */
package collections;

public abstract class ArrayUtils {
   public static boolean contains(char[] array, char value) {
      for (char element : array) {
         if (element == value) {
            return true;
         }
      }
      return false;
   }
}
