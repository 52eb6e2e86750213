/*
 * Settings row with a title, a description and a checkbox, and with its icon hidden. Clicking
 * anywhere on the row toggles the checkbox and reports the change to the same listener that the
 * checkbox binding gets.
 */
package de.fenvemex.daynightwallpaper.ui.cell;

import android.view.View;

import app.list.BaseViewItem;
import app.list.binding.CheckBoxBinding;
import app.list.binding.ClickBinding;
import app.list.binding.TextBinding;
import app.list.binding.VisibilityBinding;

import de.fenvemex.daynightwallpaper.LayoutResources;
import de.fenvemex.daynightwallpaper.ViewIds;

public class CheckboxCell extends BaseViewItem {

    private CheckBoxBinding checkboxItem;

    public CheckboxCell(String headerTitle, String headerDescription, final CheckBoxBinding.CheckListener listener) {
        super(LayoutResources.cell_config_checkbox);

        addBinding(new ClickBinding(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkboxItem is assigned at the end of the constructor, but clicks only arrive
                // after construction, so the field is set by then.
                checkboxItem.toggle();
                listener.onChanged(checkboxItem);
            }
        }));
        // Hide icon
        addBinding(new VisibilityBinding(View.GONE), ViewIds.icon);
        addBinding(new TextBinding(headerTitle), ViewIds.title);
        addBinding(new TextBinding(headerDescription), ViewIds.summary);
        // Keeps the checkbox binding so the row click and setChecked can reach the same checkbox
        // state.
        checkboxItem = addBinding(new CheckBoxBinding(listener), ViewIds.checkbox);
    }

    public void setChecked(boolean enabled) {
        checkboxItem.setChecked(enabled);
    }
}
