package triad.amazon.adoreASM.customfonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText used throughout the layouts; it keeps the default typeface.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
