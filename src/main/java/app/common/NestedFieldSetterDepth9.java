/*
 * Exposes one shared instance whose set method ignores newValue and throws the result of
 * SetterErrors.refusal(target). Loading the class runs the nested chain below exactly once.
 */
package app.common;

/** Instance unique ; le bloc statique construit une chaîne imbriquée de dix niveaux sur {@code ChainOwner}. {@code set} lève toujours. */
public final class NestedFieldSetterDepth9 implements FieldSetter {

  public static final NestedFieldSetterDepth9 INSTANCE = new NestedFieldSetterDepth9();

  static {
    // Static initialisers run in textual order, so INSTANCE is already assigned when this chain
    // runs. The chain wraps ChainLink(1) with labels 2 through 10.
    SetterChain.end(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class,
        SetterChain.label(SetterChain.bind(ChainOwner.class, new ChainLink(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)));
  }

  @Override
  public final void set(Object target, Object newValue) {
    throw SetterErrors.refusal(target);
  }
}
