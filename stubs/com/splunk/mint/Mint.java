package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/** Stand-in for Splunk Mint crash reporting (not served by any registry here): starts no session and sends nothing. */
public class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("Mint", "crash reporting stand-in: no session started");
    }
}
