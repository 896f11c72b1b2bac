/*
 * Runs a ClickHandler when its view is tapped; id tells the listeners apart.
 */
package app.ui;

import android.view.View;

import functions.ClickHandler;

public final class ClickListener implements View.OnClickListener {
    public final int id;
    public final ClickHandler handler;

    public ClickListener(int id, ClickHandler handler) {
        this.id = id;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.invoke();
    }
}
