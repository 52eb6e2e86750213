/*
 * Sets a fixed touch listener on the bound view, and the listener decides whether touches are
 * consumed.
 */
package app.list.binding;

import android.view.View;

import app.list.Binding;

public class TouchBinding extends Binding {
    private View.OnTouchListener listener;

    public TouchBinding(View.OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindView(View v) {
        v.setOnTouchListener(listener);
    }
}
