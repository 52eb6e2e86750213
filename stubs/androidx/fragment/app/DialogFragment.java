// Stand-in for androidx.fragment.app.DialogFragment: shows the fragment's view in a Dialog.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {

    private Dialog dialog;

    /** Show: adds this fragment under tag. */
    public void a(FragmentManager manager, String tag) {
        manager.add(this, tag, null);
    }

    /** Makes the dialog. */
    public Dialog n(Bundle savedInstanceState) {
        return onCreateDialog(savedInstanceState);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(f());
    }

    /** Dismiss: closes the dialog and removes this fragment. */
    public void l0() {
        if (H()) {
            l().remove(this);
        }
    }

    @Override
    void show(View view, ViewGroup container) {
        dialog = n(null);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> l0());
        dialog.show();
    }

    @Override
    void hide(View view) {
        dialog.dismiss();
    }
}
