/*
 * The steps of a NestedFieldSetter chain: j binds a link to a class, c labels it, n ends the chain.
 */
package F0;

public abstract class n_2 {
  public static Object j(Class owner, Object link) {
    return link;
  }

  public static Object c(Object link, int label) {
    return link;
  }

  public static void n(Object chain) {
  }
}
