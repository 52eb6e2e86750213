/*
 * Shows a string in a TextView. setText updates a linked view at once or, from another thread, on
 * the main thread.
 */
package app.list.binding;

import android.view.View;
import android.widget.TextView;

import app.list.Binding;

public class TextBinding extends Binding {

    private String text;

    public TextBinding() {
    }

    public TextBinding(String text) {
        this.text = text;
    }

    @Override
    protected void bindView(View v) {
        TextView textView=(TextView)v;
        textView.setText(text);
    }

    public void setText(String s) {
        text=s;
        notifyChanged();
    }
}
