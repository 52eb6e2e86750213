/*
 * Holds one item's bindings and applies them to a row view whose child views are cached by id in
 * the view's tag. saveIds must run on a view before bind, unbind or restoreState, since they cast
 * and read that tag. bind pushes values once. restoreState links bindings to the views so later
 * setter calls reach them, and unbind drops those links.
 */
package app.list;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class BindingSet {

    // bindings to child views looked up by id
    private final List<Binding> idBindings = new ArrayList<>();
    // bindings to the root view itself
    private List<Binding> viewBindings = new ArrayList<>();

    final <T extends Binding> T addBinding(T binding) {
        binding.setId(0);
        viewBindings.add(binding);
        return binding;
    }

    final <T extends Binding> T addBinding(T binding, int id) {
        binding.setId(id);
        idBindings.add(binding);
        return binding;
    }

    final void unbind(View v) {
        SparseArray<View> views = (SparseArray<View>) v.getTag();
        for (Binding binding : idBindings) {
            binding.clearView(views.get(binding.getId()));
        }
        for (Binding binding : viewBindings) {
            binding.clearView(v);
        }
    }

    final void bind(View v) {
        SparseArray<View> views = (SparseArray<View>) v.getTag();
        for (Binding binding : idBindings) {
            binding.bindView(views.get(binding.getId()));
        }
        for (Binding binding : viewBindings) {
            binding.bindView(v);
        }
    }

    // Caches the child views by id in the root view's tag.
    final void saveIds(View v) {
        SparseArray<View> views = new SparseArray<View>(idBindings.size());
        for (Binding binding : idBindings) {
            // A repeated id is looked up once, so two bindings on the same id share that child
            // view.
            if (views.get(binding.getId()) == null) {
                views.put(binding.getId(), v.findViewById(binding.getId()));
            }
        }
        // Replaces any earlier tag on the view.
        v.setTag(views);
    }

    final void restoreState(View v) {
        SparseArray<View> views = (SparseArray<View>) v.getTag();
        for (Binding binding : idBindings) {
            binding.setView(views.get(binding.getId()));
        }
        for (Binding binding : viewBindings) {
            binding.setView(v);
        }
    }
}
