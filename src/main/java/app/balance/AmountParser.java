/*
 * Parses an amount written with thousands separators into a Long. No-break spaces become spaces,
 * and surrounding spaces, dots and commas are trimmed. The whole string must then match
 * AMOUNT_PATTERN, and any decimals must be zeros. The integral digits are joined, limited to 12
 * significant digits, and converted, and zero survives only when allowZero is true.
 */
package app.balance;

import collections.ArrayUtils;

import matching.MatchResultWrapper;

import kotlin.jvm.internal.Intrinsics;
import runtime.TextPattern;

import textutil.CharReplacer;
import textutil.NumberParser;
import textutil.StringUtils;

import java.util.regex.Matcher;

public abstract class AmountParser {
   /**
    * Either plain digits, or one to three digits followed by groups of three separated by a space,
    * dot or comma, optionally followed by one or two decimals after a dot or comma. For example,
    * "1,234" reads as 1234, while in "1,23" the ",23" is taken as decimals.
    */
   public static final TextPattern AMOUNT_PATTERN = new TextPattern("^(\\d+|\\d{1,3}(?:[ .,]\\d{3})+)(?:[.,](\\d{1,2}))?$");

   public static Long parseAmount(String raw, boolean allowZero) {
      // U+00A0 and U+202F become ordinary spaces, so grouped figures from any message parse alike.
      raw = StringUtils.trim(CharReplacer.replace(CharReplacer.replace(raw, '\u00a0', ' '), '\u202f', ' ')).toString();
      // Strips the trailing space or sentence dot that the callers' captures pick up; for example,
      // "5 000 " becomes "5 000", which parses to 5000.
      raw = StringUtils.trimChars(raw, ' ', '.', ',');
      if (raw.length() == 0) {
         return null;
      } else {
         Matcher matcher = AMOUNT_PATTERN.pattern.matcher(raw);
         Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
         MatchResultWrapper match;
         if (!matcher.matches()) {
            match = null;
         } else {
            match = new MatchResultWrapper(matcher, raw);
         }

         if (match == null) {
            return null;
         } else {
            // Only zero decimals are accepted.
            String fractional = match.groups().get(2);
            // For example, "1.234.567,00" gives 1234567, while "12,50" returns null.
            if (fractional.length() > 0) {
               int index = 0;

               while(true) {
                  if (index >= fractional.length()) {
                     break;
                  }

                  if (fractional.charAt(index) != '0') {
                     return null;
                  }

                  ++index;
               }
            }

            // Separators are dropped, leaving only the digits of group 1.
            String integral = match.groups().get(1);
            StringBuilder digitsOnly = new StringBuilder();
            int position = 0;

            while(true) {
               if (position >= integral.length()) {
                  break;
               }

               char ch = integral.charAt(position);
               if (Character.isDigit(ch)) {
                  digitsOnly.append(ch);
               }

               ++position;
            }

            String digits = digitsOnly.toString();
            Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
            // Significant digits, without leading zeros.
            CharSequence significant;
            position = 0;

            while(true) {
               if (position >= digits.length()) {
                  significant = "";
                  break;
               }

               if (!ArrayUtils.contains(new char[]{'0'}, digits.charAt(position))) {
                  significant = digits.subSequence(position, digits.length());
                  break;
               }

               ++position;
            }

            // Over 12 significant digits returns null. This keeps the value below 10^12, well
            // inside the long range, while leading zeros are not counted.
            if (significant.toString().length() > 12) {
               return null;
            } else {
               Long amount = NumberParser.toLongOrNull(digits);
               if (amount != null) {
                  long value = amount;
                  // The digits are unsigned, so only 0 can fail here; it is kept only when
                  // allowZero is true.
                  if (value <= 0L && (!allowZero || value != 0L)) {
                     amount = null;
                  }
               } else {
                  amount = null;
               }

               return amount;
            }
         }
      }
   }
}
