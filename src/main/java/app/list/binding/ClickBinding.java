/*
 * Sets a fixed click listener on the bound view. With no setter, it changes only by building a new
 * binding.
 */
package app.list.binding;

import android.view.View;

import app.list.Binding;

public class ClickBinding extends Binding {
    private View.OnClickListener listener;

    public ClickBinding(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindView(View v) {
        v.setOnClickListener(listener);
    }
}
