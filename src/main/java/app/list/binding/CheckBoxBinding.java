/*
 * Keeps a checkbox's checked state and reports user changes to a CheckListener.
 */
package app.list.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.list.Binding;

public class CheckBoxBinding extends Binding {

    private boolean checked;
    private CheckListener listener;

    private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            checked = b;
            // The listener must be non-null, because every user change calls it.
            listener.onChanged(CheckBoxBinding.this);
        }
    };
    private String text;

    public CheckBoxBinding(CheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindView(View v) {
        CheckBox checkBox = (CheckBox) v;
        checkBox.setText(text);
        // The change listener is removed while the stored state is set, so binding a value never
        // calls the CheckListener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(changeListener);

    }


    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyChanged();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Like setChecked, toggle updates a linked view but does not call the listener.
     */
    public void toggle() {
        checked = !checked;
        notifyChanged();
    }

    public interface CheckListener {
        public void onChanged(CheckBoxBinding binding);
    }

}
