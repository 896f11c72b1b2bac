/*
 * Type that the dispatch parts are handed and held as.
 */
package storage;

public interface ProcessorConfig {
}
