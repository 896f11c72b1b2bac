/*
 * Joins three pieces of text.
 */
package helpers;

public abstract class StringConcat {
   public static String concat(String first, String second, String third) {
      return first + second + third;
   }
}
