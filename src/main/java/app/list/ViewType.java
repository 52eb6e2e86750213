/*
 * Pairs a view factory with the BindingSet used to cache child ids, under an id that serves as the
 * RecyclerView view type.
 */
package app.list;

public class ViewType {
    private static int idCounter=0;

    private final int id;
    private final ViewFactory factory;
    private final BindingSet bindings;

    public ViewType(ViewFactory factory, BindingSet bindingSet) {
        // Ids start at 1 and rise per instance: the first ViewType gets 1, the next gets 2.
        idCounter++;
        id = idCounter;
        this.factory = factory;
        this.bindings = bindingSet;
    }

    protected BindingSet getBindings() {
        return bindings;
    }

    protected int getId() {
        return id;
    }

    protected ViewFactory getFactory() {
        return factory;
    }
}
