/*
 * Type that the dispatch parts are handed and held as.
 */
package app.transport;

public interface TransportRuntime {
}
