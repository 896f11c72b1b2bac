/*
 * One step of the value classes' hash: add the field's hash (0 for null), then multiply.
 */
package hashing;

import java.util.Objects;

public abstract class HashUtils {
   public static int mix(int hash, int multiplier, Object field) {
      return (hash + Objects.hashCode(field)) * multiplier;
   }
}
