// Stand-in for androidx.recyclerview.widget.RecyclerView: a scrolling list with one view per adapter item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView view;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onViewRecycled(VH holder) {
        }

        /** Rebinds every item. */
        public void notifyDataSetChanged() {
            // Every item is created, bound and added at once in this stub, while RecyclerView
            // binds only the items in view, on its next layout pass.
            if (view != null) {
                view.layoutItems();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        /** Gives the offsets around view. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
        private final int itemCount;

        State(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getItemCount() {
            return itemCount;
        }
    }

    private final LinearLayout list;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        list.setOrientation(layoutManager.orientation);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // A null adapter throws NullPointerException in this stub, while RecyclerView accepts null
        // and empties the list.
        adapter.view = this;
        layoutItems();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    /** Adapter position of a child, or -1. */
    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return -1;
    }

    /** Recycles the shown holders, then gets, binds and adds one per item, reusing a holder of the same type. */
    @SuppressWarnings("unchecked")
    private void layoutItems() {
        List<ViewHolder> pool = new ArrayList<>(holders);
        for (ViewHolder holder : pool) {
            adapter.onViewDetachedFromWindow(holder);
            adapter.onViewRecycled(holder);
        }
        list.removeAllViews();
        holders.clear();
        State state = new State(adapter.getItemCount());
        Rect offsets = new Rect();
        for (int position = 0; position < state.getItemCount(); position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = take(pool, type);
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.itemViewType = type;
            }
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.itemView.getLayoutParams());
            for (ItemDecoration decoration : decorations) {
                decoration.getItemOffsets(offsets, holder.itemView, this, state);
                params.setMargins(params.leftMargin + offsets.left, params.topMargin + offsets.top,
                        params.rightMargin + offsets.right, params.bottomMargin + offsets.bottom);
            }
            list.addView(holder.itemView, params);
            adapter.onViewAttachedToWindow(holder);
        }
    }

    private static ViewHolder take(List<ViewHolder> pool, int type) {
        for (ViewHolder holder : pool) {
            if (holder.itemViewType == type) {
                pool.remove(holder);
                return holder;
            }
        }
        return null;
    }
}
