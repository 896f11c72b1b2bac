/*
 * Decimal parsing that gives null instead of throwing.
 */
package textutil;

public abstract class NumberParser {
   /**
    * Long.parseLong also throws NumberFormatException for null, so null input returns null too.
    */
   public static Long toLongOrNull(String text) {
      try {
         return Long.parseLong(text);
      } catch (NumberFormatException e) {
         return null;
      }
   }

   /**
    * Text outside the int range, such as 2147483648, also returns null.
    */
   public static Integer toIntOrNull(String text) {
      try {
         return Integer.parseInt(text);
      } catch (NumberFormatException e) {
         return null;
      }
   }
}
