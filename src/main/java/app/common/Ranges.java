/*
 * A half-open index range [start, end), read as its first and last index.
 */
package app.common;

public final class Ranges {
   public final int first;
   public final int last;

   public Ranges(int first, int last) {
      this.first = first;
      this.last = last;
   }

   public static Ranges until(int start, int end) {
      return new Ranges(start, end - 1);
   }
}
