/*
 * A setter of one field on a target object.
 */
package app.common;

public interface FieldSetter {
  void set(Object target, Object newValue);
}
