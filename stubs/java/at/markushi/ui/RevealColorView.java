// Stand-in for at.markushi.ui's RevealColorView (not served by any registry): a plain View that takes the revealed
// colour at once; no animation runs, so the listener hears start now and end on the next message (Animator is null).
package at.markushi.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RevealColorView extends View {
    public RevealColorView(Context context) {
        super(context);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reveal(int x, int y, int color, int startRadius, long duration,
                       final Animator.AnimatorListener listener) {
        setBackgroundColor(color);
        listener.onAnimationStart(null);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd(null);
            }
        });
    }
}
