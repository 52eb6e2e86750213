package app.list;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stores one value for one view. The value is reapplied whenever it changes while a view is
 * attached.
 */
public abstract class Binding {
    /**
     * Held weakly so a binding does not keep a detached view alive.
     */
    private WeakReference<View> view;

    // Rebinds the attached view, posting to the main thread when called from another thread.
    protected void notifyChanged() {
        // With no view attached, the value is only stored and gets applied on the next bind.
        if (view != null && view.get() != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                synchronized (handler) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the view may be cleared or collected before
                            // the posted task runs.
                            if (view != null && view.get() != null) {
                                bindView(view.get());
                            }
                        }
                    });

                }
            } else {
                bindView(view.get());
            }
        }
    }

    private int id;
    private final Handler handler = new Handler(Looper.getMainLooper());

    final void setId(int id) {
        this.id = id;
    }

    protected abstract void bindView(View v);

    final int getId() {
        return id;
    }

    void setView(View v) {
        this.view = new WeakReference<View>(v);
    }


    /**
     * Lets go of the view only if it is v, so a binding already shown by another row keeps it.
     */
    void clearView(View v) {
        if (view != null && view.get() == v) {
            this.view = null;
        }
    }

}
