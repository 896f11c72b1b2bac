/*
 * Character replacement and prefix tests on strings.
 */
package textutil;

public abstract class CharReplacer {
   public static String replace(String text, char oldChar, char newChar) {
      return text.replace(oldChar, newChar);
   }

   public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
      // Compares the first prefix.length() characters from offset 0; when text is shorter than
      // prefix, regionMatches returns false instead of throwing.
      return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
   }
}
