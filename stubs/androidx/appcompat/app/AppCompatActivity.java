// Stand-in for androidx.appcompat.app.AppCompatActivity.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** Makes the toolbar this activity's action bar, so the options menu shows in it. */
    public void setSupportActionBar(Toolbar toolbar) {
        // Uses the framework action bar here; AppCompat installs its own toolbar action bar
        // instead.
        setActionBar(toolbar);
    }
}
