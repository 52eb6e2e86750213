/*
 * Sets a TextView's text color. Until setColor runs, the color is 0, which as an ARGB int is fully
 * transparent.
 */
package app.list.binding;

import android.view.View;
import android.widget.TextView;

import app.list.Binding;

public class TextColorBinding extends Binding {

    private int color;

    @Override
    protected void bindView(View v) {
        TextView textView = (TextView) v;
        textView.setTextColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        notifyChanged();
    }
}
