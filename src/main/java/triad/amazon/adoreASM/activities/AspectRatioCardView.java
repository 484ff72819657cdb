/*
 * A CardView whose height is set to its measured width times ratio.
 */
package triad.amazon.adoreASM.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

public class AspectRatioCardView extends CardView {

    private float ratio = 1.2f;

    public AspectRatioCardView(Context context) {
        this(context, null);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With ratio 1.2, a measured width of 500 px gives a height of 600 px; the height is also
        // written into the layout params so the parent's layout uses it.
        if (ratio > 0) {
            int w = getMeasuredWidth();
            int h = (int) (w * ratio);
            setMeasuredDimension(w, h);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = h;
            setLayoutParams(params);
        }
    }}
