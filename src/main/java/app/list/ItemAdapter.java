/*
 * RecyclerView adapter over ViewItems. Each ViewType's id is the view type, its factory builds row
 * views, and the item's BindingSet fills and links them. A row's bindings are linked while it is
 * attached to the window. They are unlinked on detach or when the holder is rebound to another
 * item.
 */
package app.list;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
    private final SparseArray<ViewType> typeCache = new SparseArray<>();
    /**
     * The list is kept as passed, not copied, so changes to it need the usual adapter notify
     * calls.
     */
    private ArrayList<ViewItem> items;

    public ItemAdapter(ArrayList<ViewItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        holder.attach();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        ViewItem item = items.get(i);
        // The old item's bindings let go of this row, which now shows the new item.
        if (holder.binding != null) {
            holder.binding.unbind(holder.view);
        }
        holder.binding = item.getBindings();
        // Pushes the current values. Live updates start once attach links the bindings, at once
        // for a row that stays attached.
        holder.binding.bind(holder.view);
        if (holder.view.isAttachedToWindow()) {
            holder.attach();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ViewItem item = items.get(position);
        ViewType viewType = item.getViewType();
        // onCreateViewHolder receives only the int id, so the ViewType is cached here for it to
        // look up. This relies on the view type of a position being asked for before a holder of
        // that type is created.
        typeCache.put(viewType.getId(), viewType);
        return viewType.getId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewId) {
        ViewType viewType = typeCache.get(viewId);
        final View view = viewType.getFactory().createView(viewGroup);
        // Child views are cached in the tag once per created view, and later binds of other items
        // reuse that cache.
        viewType.getBindings().saveIds(view);
        return new ViewHolder(view, viewGroup);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.detach();
    }

    /**
     * Does nothing, so a recycled holder keeps its last BindingSet until the next onBindViewHolder
     * unbinds it.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {

    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public BindingSet binding;
        public final View view;

        public ViewHolder(View view, ViewGroup parent) {
            super(view);
            this.view = view;
        }

        public void attach() {
            this.binding.restoreState(view);
        }

        public void detach() {
            binding.unbind(view);
        }
    }
}
