/*
 * Exposes one shared instance whose set method ignores newValue and throws the result of
 * SetterErrors.refusal(target). Loading the class runs the chain once, with ChainLink(1)
 * innermost and labels 2, then 3.
 */
package app.common;

/** Instance unique ; le bloc statique construit une chaîne imbriquée de trois niveaux sur {@code ChainOwner}. {@code set} lève toujours. */
public final class NestedFieldSetterDepth3Alt implements FieldSetter {

  public static final NestedFieldSetterDepth3Alt INSTANCE = new NestedFieldSetterDepth3Alt();

  static {
    SetterChain.end(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class, SetterChain.label(SetterChain.bind(ChainOwner.class, new ChainLink(1)), 2)), 3)));
  }

  @Override
  public final void set(Object target, Object newValue) {
    throw SetterErrors.refusal(target);
  }
}
