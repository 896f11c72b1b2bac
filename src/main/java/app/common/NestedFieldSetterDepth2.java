/*
 * Exposes one shared instance whose a method ignores newValue and throws the result of
 * S_2.a(target). Loading the class runs the chain once, with b_2(1) innermost wrapped by c label
 * 2.
 */
package app.common;

/** Instance unique ; le bloc statique construit une chaîne imbriquée de deux niveaux sur {@code f_2}. {@code a} lève toujours. */
public final class NestedFieldSetterDepth2 implements c1.d_2 {

  public static final NestedFieldSetterDepth2 INSTANCE = new NestedFieldSetterDepth2();

  static {
    F0.n_2.n(F0.n_2.j(f_2.class, F0.n_2.c(F0.n_2.j(f_2.class, new b_2(1)), 2)));
  }

  @Override
  public final void a(Object target, Object newValue) {
    throw androidx.fragment.app.S_2.a(target);
  }
}
