package triad.amazon.adoreASM.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows its children one at a time, as steps. {@link #next(int)} reveals the
 * following child with a circular reveal and then hides the one before it.
 */
public class RevealLayout extends FrameLayout {
    private int current = 0;

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only the child at current, index 0 at inflate, starts visible.
            getChildAt(i).setVisibility(i == current ? VISIBLE : GONE);
        }
    }

    /** Moves to the next step; does nothing on the last one. */
    public void next(int duration) {
        if (current + 1 >= getChildCount()) {
            return;
        }
        final View from = getChildAt(current);
        final View to = getChildAt(current + 1);
        // The index moves on before the animation, so a second quick call steps on from the new
        // child while this reveal is still running.
        current++;
        to.setVisibility(VISIBLE);
        // A circular reveal cannot start on a view that is not laid out or is detached, so the
        // switch happens at once.
        if (getWidth() == 0 || getHeight() == 0 || !isAttachedToWindow()) {
            from.setVisibility(GONE);
            return;
        }
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The distance from the centre to a corner covers the whole view; for example, 1080x1920
        // gives cx 540, cy 960 and a radius of about 1101.
        float radius = (float) Math.hypot(cx, cy);
        Animator reveal = ViewAnimationUtils.createCircularReveal(to, cx, cy, 0, radius);
        reveal.setDuration(duration);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(GONE);
            }
        });
        reveal.start();
    }
}
