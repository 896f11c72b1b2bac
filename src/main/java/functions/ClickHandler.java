/*
 * An action run when a control is tapped.
 */
package functions;

public interface ClickHandler {
    void invoke();
}
