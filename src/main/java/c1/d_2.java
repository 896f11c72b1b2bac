/*
 * A setter of one field on a target object.
 */
package c1;

public interface d_2 {
  void a(Object target, Object newValue);
}
