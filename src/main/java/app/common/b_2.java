/*
 * The innermost link of a NestedFieldSetter chain, holding its label.
 */
package app.common;

public final class b_2 {
  public final int label;

  public b_2(int label) {
    this.label = label;
  }
}
