/*
 * Type that the dispatch parts are handed and held as.
 */
package scheduling;

public interface RequestProvider {
}
