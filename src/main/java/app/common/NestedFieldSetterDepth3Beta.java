/*
 * Exposes one shared instance whose a method ignores newValue and throws the result of
 * S_2.a(target). Loading the class runs the chain once, with b_2(1) innermost and c labels 2, then
 * 3.
 */
package app.common;

/** Instance unique ; le bloc statique construit une chaîne imbriquée de trois niveaux sur {@code f_2}. {@code a} lève toujours. */
public final class NestedFieldSetterDepth3Beta implements c1.d_2 {

  public static final NestedFieldSetterDepth3Beta INSTANCE = new NestedFieldSetterDepth3Beta();

  static {
    F0.n_2.n(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class, F0.n_2.c(F0.n_2.j(f_2.class, new b_2(1)), 2)), 3)));
  }

  @Override
  public final void a(Object target, Object newValue) {
    throw androidx.fragment.app.S_2.a(target);
  }
}
