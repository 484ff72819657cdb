/*
 * Displays the signin layout as its whole content view, with no listeners, requests or data of its
 * own.
 */
package triad.amazon.adoreASM.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import triad.amazon.adoreASM.R;

public class signin extends AppCompatActivity {
    TextView create;
    Typeface fonts1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);

    }
}
