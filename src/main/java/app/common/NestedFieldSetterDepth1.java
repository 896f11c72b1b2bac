/*
 * Exposes one shared instance whose set method ignores newValue and throws the result of
 * SetterErrors.refusal(target). Loading the class runs the single bind call on ChainLink(1) once.
 */
package app.common;

/** Instance unique ; le bloc statique construit un niveau sur {@code ChainOwner}. {@code set} lève toujours. */
public final class NestedFieldSetterDepth1 implements FieldSetter {

  public static final NestedFieldSetterDepth1 INSTANCE = new NestedFieldSetterDepth1();

  static {
    SetterChain.end(SetterChain.bind(ChainOwner.class, new ChainLink(1)));
  }

  @Override
  public final void set(Object target, Object newValue) {
    throw SetterErrors.refusal(target);
  }
}
