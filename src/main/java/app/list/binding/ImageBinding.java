/*
 * Shows a drawable resource id in an ImageView. setResId updates a linked view at once or, from
 * another thread, on the main thread.
 */
package app.list.binding;

import android.view.View;
import android.widget.ImageView;

import app.list.Binding;

public class ImageBinding extends Binding {
    int resId;

    public ImageBinding(int resId) {
        this.resId = resId;
    }

    @Override
    protected void bindView(View v) {
        ImageView imageView = (ImageView) v;
        imageView.setImageResource(resId);
    }

    public void setResId(int resId) {
        this.resId = resId;
        notifyChanged();
    }
}
