/*
 * Type that the dispatch parts are handed and held as.
 */
package app.dispatch;

public interface EventSink {
}
