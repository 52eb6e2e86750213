/*
 * Sets a view's alpha, either at once or animated.
 */
package app.list.binding;

import android.view.View;

import app.list.Binding;

public class AlphaBinding extends Binding {

    private float alpha = 1.f;
    private boolean animated=false;

    public AlphaBinding() {
    }

    public AlphaBinding(float alpha) {
        this.alpha = alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyChanged();
    }

    @Override
    protected void bindView(View v) {
        if(animated){
            // Animates from the current alpha to the target over 1000 ms.
            v.animate().alpha(alpha).setDuration(1000);
        }
        else{
            v.setAlpha(alpha);
        }
    }

    /**
     * Does not rebind, so the change applies on the next bind.
     */
    public void setAnimated(boolean b) {
        animated=b;
    }
}
