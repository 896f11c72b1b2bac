/*
 * Type that the dispatch parts are handed and held as.
 */
package datatransport;

public interface BackendRegistry {
}
