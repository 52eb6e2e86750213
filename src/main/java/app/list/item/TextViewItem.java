/*
 * List item whose layout's root view must be a TextView, since its text binding has no id.
 */
package app.list.item;

import app.list.BaseViewItem;
import app.list.binding.TextBinding;

public class TextViewItem extends BaseViewItem {

    private TextBinding textBinding;

    public TextViewItem(String s, int layout) {
        super(layout);
        this.textBinding = addBinding(new TextBinding());
        // Before a view is linked, this only stores the text, and notifyChanged has nothing to
        // update.
        this.textBinding.setText(s);
    }
}
