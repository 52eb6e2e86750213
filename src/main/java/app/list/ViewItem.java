/*
 * An item supplies the shared ViewType that builds its view and the BindingSet that fills it.
 */
package app.list;

public interface ViewItem {
    public ViewType getViewType();
    public BindingSet getBindings();
}
