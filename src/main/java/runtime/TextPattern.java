/*
 * A compiled regular expression: find gives the first match as a MatchResultWrapper, or null.
 */
package runtime;

import matching.MatchResultWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps a java.util.regex.Pattern that is compiled once in the constructor, so an invalid regex
 * throws PatternSyntaxException there. find and containsMatchIn each create a fresh Matcher, so
 * calls share no matching state.
 */
public final class TextPattern {
   public final Pattern pattern;

   public TextPattern(String regex) {
      this(regex, 0);
   }

   public TextPattern(String regex, int flags) {
      this.pattern = Pattern.compile(regex, flags);
   }

   public static MatchResultWrapper find(TextPattern textPattern, CharSequence input) {
      Matcher matcher = textPattern.pattern.matcher(input);
      // The wrapper keeps this matcher positioned on the first match, so the groups it reads
      // describe that match.
      return matcher.find() ? new MatchResultWrapper(matcher, input) : null;
   }

   public boolean containsMatchIn(CharSequence input) {
      return pattern.matcher(input).find();
   }
}
