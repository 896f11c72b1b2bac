/*
 * What the settings panel is handed by the activity that hosts it.
 */
package app.control;

public interface MainActivitySupplier {
}
