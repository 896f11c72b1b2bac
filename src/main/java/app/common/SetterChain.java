/*
 * The steps of a NestedFieldSetter chain: bind binds a link to a class, label labels it, end ends
 * the chain.
 */
package app.common;

public abstract class SetterChain {
  public static Object bind(Class owner, Object link) {
    return link;
  }

  public static Object label(Object link, int label) {
    return link;
  }

  public static void end(Object chain) {
  }
}
