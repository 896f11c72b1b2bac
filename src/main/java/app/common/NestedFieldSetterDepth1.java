/*
 * Exposes one shared instance whose a method ignores newValue and throws the result of
 * S_2.a(target). Loading the class runs the single j call on b_2(1) once.
 */
package app.common;

/** Instance unique ; le bloc statique construit un niveau sur {@code f_2}. {@code a} lève toujours. */
public final class NestedFieldSetterDepth1 implements c1.d_2 {

  public static final NestedFieldSetterDepth1 INSTANCE = new NestedFieldSetterDepth1();

  static {
    F0.n_2.n(F0.n_2.j(f_2.class, new b_2(1)));
  }

  @Override
  public final void a(Object target, Object newValue) {
    throw androidx.fragment.app.S_2.a(target);
  }
}
