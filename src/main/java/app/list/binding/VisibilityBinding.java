/*
 * Shows or hides the bound view, which is visible by default.
 */
package app.list.binding;

import android.view.View;

import app.list.Binding;

public class VisibilityBinding extends Binding {

    private int visibility = View.VISIBLE;

    public VisibilityBinding() {

    }

    public VisibilityBinding(int visibility) {
        this.visibility = visibility;
    }

    @Override
    protected void bindView(View v) {
        v.setVisibility(visibility);
    }

    public void setVisible(boolean visible) {
        // Hiding uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        notifyChanged();
    }
}
