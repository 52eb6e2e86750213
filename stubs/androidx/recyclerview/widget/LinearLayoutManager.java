// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: the list's orientation.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Any int is kept in this stub, while LinearLayoutManager throws IllegalArgumentException
        // for values other than HORIZONTAL and VERTICAL.
        this.orientation = orientation;
    }
}
