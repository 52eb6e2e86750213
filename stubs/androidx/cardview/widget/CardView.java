// Stand-in for androidx.cardview.widget.CardView: a frame whose elevation casts the card's shadow.
package androidx.cardview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    /**
     * Card attributes such as cardCornerRadius are ignored here, unlike CardView, which draws a
     * rounded card background.
     */
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }
}
