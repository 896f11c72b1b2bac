/*
 * Exposes one shared instance whose a method ignores newValue and throws the result of
 * S_2.a(target). Loading the class runs the chain once, with b_2(1) innermost and c labels 2, 3
 * and 4 outward.
 */
package app.common;

/** Instance unique ; le bloc statique construit une chaîne imbriquée de quatre niveaux sur {@code f_2}. {@code a} lève toujours. */
public final class NestedFieldSetterDepth4Alt implements c1.d_2 {

  public static final NestedFieldSetterDepth4Alt INSTANCE = new NestedFieldSetterDepth4Alt();

  static {
    F0.n_2.n(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class, new b_2(1)), 2)), 3)), 4)));
  }

  @Override
  public final void a(Object target, Object newValue) {
    throw androidx.fragment.app.S_2.a(target);
  }
}
