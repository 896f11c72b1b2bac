/*
 * Exposes one shared instance whose a method ignores newValue and throws the result of
 * S_2.a(target). Loading the class runs the nested chain below exactly once.
 */
package app.common;

/** Instance unique ; le bloc statique construit une chaîne imbriquée de dix niveaux sur {@code f_2}. {@code a} lève toujours. */
public final class NestedFieldSetterDepth9 implements c1.d_2 {

  public static final NestedFieldSetterDepth9 INSTANCE = new NestedFieldSetterDepth9();

  static {
    // Static initialisers run in textual order, so INSTANCE is already assigned when this chain
    // runs. The chain wraps b_2(1) with c labels 2 through 10.
    F0.n_2.n(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class,
        F0.n_2.c(F0.n_2.j(f_2.class, new b_2(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)));
  }

  @Override
  public final void a(Object target, Object newValue) {
    throw androidx.fragment.app.S_2.a(target);
  }
}
