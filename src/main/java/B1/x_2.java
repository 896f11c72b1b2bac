/*
 * Initial capacity of a hash table that holds n elements without growing.
 */
package B1;

public abstract class x_2 {
  public static int a(int n) {
    return n < 3 ? n + 1 : n < (1 << 30) ? (int) (n / 0.75f + 1.0f) : Integer.MAX_VALUE;
  }
}
