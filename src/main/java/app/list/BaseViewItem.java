/*
 * Base for list items. It maps each layout resource id to one shared ViewType and gives each item
 * its own BindingSet, which subclass constructors fill through addBinding.
 */
package app.list;

import android.util.SparseArray;

public abstract class BaseViewItem implements ViewItem {

    // one ViewType per layout resource, shared by all items using that layout
    private static final SparseArray<ViewType> viewTypes = new SparseArray<>();
    private static final SparseArray<ViewFactory> factories = new SparseArray<>();

    public static void registerFactory(ViewFactory factory, int layout) {
        // Throws only when both a factory and a ViewType exist for the layout. A factory
        // registered after the first item of that layout was built is stored but unused, since the
        // cached ViewType already holds its own factory.
        if (viewTypes.get(layout) != null && factories.get(layout) != null) {
            throw new IllegalStateException("ViewFactory for layout resource id:" + layout + " is already registered!");
        }
        factories.put(layout, factory);
    }

    private final BindingSet bindings = new BindingSet();
    private final ViewType viewType;

    public BaseViewItem(int layout) {
        ViewType type = viewTypes.get(layout);
        if (type == null) {
            ViewFactory viewFactory = factories.get(layout);
            if (viewFactory == null) {
                viewFactory = new LayoutViewFactory(layout);
            }
            // The ViewType keeps this first item's BindingSet, which the subclass fills after
            // super returns. Views for the layout get their child ids cached from it, so every
            // item of one layout must add bindings with the same ids.
            type = new ViewType(viewFactory, bindings);
            viewTypes.put(layout, type);
        }
        this.viewType = type;
    }

    public final <T extends Binding>T addBinding(T binding) {
        bindings.addBinding(binding);
        return binding;
    }

    public final <T extends Binding>T addBinding(T binding, int id) {
        bindings.addBinding(binding, id);
        return binding;
    }

    @Override
    public ViewType getViewType() {
        return viewType;
    }

    @Override
    public BindingSet getBindings() {
        return bindings;
    }


}
