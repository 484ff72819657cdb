/*
 * Builds, in code, a horizontal bar holding a text field and a search icon. The field starts
 * hidden. Each icon tap flips it between shown-and-focused, with the soft keyboard requested, and
 * hidden-and-cleared, with the keyboard dismissed. Screens attach their own text or editor
 * listeners to the public field.
 */
package triad.amazon.adoreASM.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A search icon that opens into a text field when tapped, and closes (clearing the text) when
 * tapped again. Screens listen to {@link #searchEditText}.
 */
public class ExpandableSearchView extends LinearLayout {
    public EditText searchEditText;
    private ImageView searchIcon;

    public ExpandableSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);

        searchEditText = new EditText(context);
        searchEditText.setHint("Search");
        searchEditText.setSingleLine(true);
        // Puts a search action on the keyboard; reacting to it is left to whatever listener a
        // screen sets on the field.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setVisibility(GONE);
        // Zero width with weight 1 lets the field take all the space the icon leaves.
        addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        searchIcon.setContentDescription("Search");
        addView(searchIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (searchEditText.getVisibility() == VISIBLE) {
                    // Clearing before hiding passes an empty text to any attached text watcher, so
                    // a screen filtering on the field sees an empty query.
                    searchEditText.setText("");
                    searchEditText.setVisibility(GONE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    }
                } else {
                    searchEditText.setVisibility(VISIBLE);
                    // Focus comes first so the keyboard request has a focused field to attach to;
                    // SHOW_IMPLICIT is only a hint the system may ignore.
                    searchEditText.requestFocus();
                    if (imm != null) {
                        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    }
}
