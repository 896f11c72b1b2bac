/*
 * Type that the dispatch parts are handed and held as.
 */
package app.util;

public interface DispatchPolicy {
}
