/*
 * Clickable settings row showing a title and a description with its icon hidden; the whole binding
 * set forwards clicks to the given listener, and ConfigFragment uses it for its no-selection hint.
 */
package de.fenvemex.daynightwallpaper.ui.cell;

import android.view.View;

import app.list.BaseViewItem;
import app.list.binding.ClickBinding;
import app.list.binding.TextBinding;
import app.list.binding.VisibilityBinding;

import de.fenvemex.daynightwallpaper.LayoutResources;
import de.fenvemex.daynightwallpaper.ViewIds;

public class HeaderCell extends BaseViewItem {

    public HeaderCell(String headerTitle, String headerDescription, View.OnClickListener listener) {
        super(LayoutResources.cell_config_header);

        addBinding(new ClickBinding(listener));

        // Hide icon
        addBinding(new VisibilityBinding(View.GONE), ViewIds.icon);
        addBinding(new TextBinding(headerTitle), ViewIds.title);
        addBinding(new TextBinding(headerDescription), ViewIds.summary);
    }
}
