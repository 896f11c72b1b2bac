/*
 * The innermost link of a NestedFieldSetter chain, holding its label.
 */
package app.common;

public final class ChainLink {
  public final int label;

  public ChainLink(int label) {
    this.label = label;
  }
}
