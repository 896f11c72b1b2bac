/*
 * The class on which the NestedFieldSetter chains are built.
 */
package app.common;

public final class ChainOwner {
}
