// Stand-in for androidx.fragment.app.DialogFragment: shows the fragment's view in a Dialog.
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {

    private Dialog dialog;

    /** Adds this fragment under tag. */
    public void show(FragmentManager manager, String tag) {
        manager.add(this, tag, null);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Plain Dialog with the default theme here; DialogFragment passes the theme from
        // getTheme().
        return new Dialog(getActivity());
    }

    /** Closes the dialog and removes this fragment. */
    public void dismiss() {
        if (isAdded()) {
            getFragmentManager().remove(this);
        }
    }

    @Override
    void showView(View view, ViewGroup container) {
        dialog = onCreateDialog(null);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> dismiss());
        dialog.show();
    }

    @Override
    void hideView(View view) {
        dialog.dismiss();
    }
}
