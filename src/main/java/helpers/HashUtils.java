/*
 * Joins three pieces of text.
 */
package helpers;

public abstract class HashUtils {
   public static String format(String first, String second, String third) {
      return first + second + third;
   }
}
