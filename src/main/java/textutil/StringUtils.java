/*
 * Text helpers: whitespace and character trimming, blank test, splitting on characters, and
 * cutting a string to a length or into fixed-size pieces.
 */
package textutil;

import collections.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class StringUtils {
   /** Drops leading and trailing whitespace. */
   public static CharSequence trim(CharSequence text) {
      int start = 0;
      int end = text.length();
      while (start < end && Character.isWhitespace(text.charAt(start))) {
         start++;
      }
      while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
         end--;
      }
      return text.subSequence(start, end);
   }

   /** Drops the given characters from both ends. */
   public static String trimChars(String text, char... chars) {
      int start = 0;
      while (start < text.length() && ArrayUtils.contains(chars, text.charAt(start))) {
         start++;
      }
      return trimEnd(text.substring(start), chars);
   }

   /** Drops the given characters from the end only. */
   public static String trimEnd(String text, char... chars) {
      int end = text.length();
      while (end > 0 && ArrayUtils.contains(chars, text.charAt(end - 1))) {
         end--;
      }
      return text.substring(0, end);
   }

   public static boolean isBlank(CharSequence text) {
      return trim(text).length() == 0;
   }

   /** Splits at each of the delimiters, keeping empty pieces. */
   public static List<String> split(CharSequence text, char[] delimiters) {
      List<String> pieces = new ArrayList<>();
      int start = 0;
      for (int index = 0; index < text.length(); index++) {
         if (ArrayUtils.contains(delimiters, text.charAt(index))) {
            pieces.add(text.subSequence(start, index).toString());
            start = index + 1;
         }
      }
      pieces.add(text.subSequence(start, text.length()).toString());
      return pieces;
   }

   /** The first {@code length} characters, or the whole text when it is shorter. */
   public static String truncate(String text, int length) {
      return text.substring(0, Math.min(length, text.length()));
   }

   /** Consecutive pieces of {@code size} characters; the last one may be shorter. */
   public static List<String> chunk(String text, int size) {
      List<String> pieces = new ArrayList<>();
      for (int start = 0; start < text.length(); start += size) {
         pieces.add(text.substring(start, Math.min(start + size, text.length())));
      }
      return pieces;
   }
}
