/*
 * Exposes one shared instance whose set method ignores newValue and throws the result of
 * SetterErrors.refusal(target). Loading the class runs the chain once, with ChainLink(1)
 * innermost wrapped by label 2.
 */
package app.common;

/** Instance unique ; le bloc statique construit une chaîne imbriquée de deux niveaux sur {@code ChainOwner}. {@code set} lève toujours. */
public final class NestedFieldSetterDepth2Beta implements FieldSetter {

  public static final NestedFieldSetterDepth2Beta INSTANCE = new NestedFieldSetterDepth2Beta();

  static {
    SetterChain.end(SetterChain.bind(ChainOwner.class, SetterChain.label(SetterChain.bind(ChainOwner.class, new ChainLink(1)), 2)));
  }

  @Override
  public final void set(Object target, Object newValue) {
    throw SetterErrors.refusal(target);
  }
}
