/*
 * Exposes one shared instance whose set method ignores newValue and throws the result of
 * SetterErrors.refusal(target). Loading the class runs the chain once, with ChainLink(1)
 * innermost and labels 2, 3 and 4 outward.
 */
package app.common;

/** Instance unique ; le bloc statique construit une chaîne imbriquée de quatre niveaux sur {@code ChainOwner}. {@code set} lève toujours. */
public final class NestedFieldSetterDepth4Alt implements FieldSetter {

  public static final NestedFieldSetterDepth4Alt INSTANCE = new NestedFieldSetterDepth4Alt();

  static {
    SetterChain.end(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class, new ChainLink(1)), 2)), 3)), 4)));
  }

  @Override
  public final void set(Object target, Object newValue) {
    throw SetterErrors.refusal(target);
  }
}
