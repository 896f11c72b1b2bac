/*
 * One regex match and the text it was found in. groups() reads a group that took no part as "",
 * getGroups() as null.
 */
package matching;

import textutil.GroupList;

import java.util.List;
import java.util.regex.Matcher;

public final class MatchResultWrapper {
   public final Matcher matcher;
   public final CharSequence input;

   public MatchResultWrapper(Matcher matcher, CharSequence input) {
      this.matcher = matcher;
      this.input = input;
   }

   public GroupList groups() {
      return collect("");
   }

   public List<String> getGroups() {
      return collect(null);
   }

   private GroupList collect(String absent) {
      GroupList values = new GroupList();
      for (int index = 0; index <= matcher.groupCount(); index++) {
         String value = matcher.group(index);
         values.add(value == null ? absent : value);
      }
      return values;
   }
}
