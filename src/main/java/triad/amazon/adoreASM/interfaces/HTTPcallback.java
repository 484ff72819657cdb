package triad.amazon.adoreASM.interfaces;

import java.io.IOException;

import okhttp3.Call;

/**
 * Result of a request made through OKhttpConnect: the reply body, or the failure.
 */
public interface HTTPcallback {
    void onResponse(String response);

    void onFailure(Call call, IOException e);
}
