/*
 * Every public entry point builds an OkHttp request (a JSON body, a multipart form or a GET),
 * passes its URL through target, and hands it to send. send adds the bearer token, shows the
 * loader when asked, and enqueues the call on the one shared client. The online check runs before
 * the request is built; when it fails, the callback is never called, neither onFailure nor
 * onResponse, and only a snackbar tells the user. Several methods are plain aliases of
 * doPosttRequestWithLoader, and every multipart form shows the loader.
 */
package triad.amazon.adoreASM.server;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * All requests to the server. Each one is sent in the background and answered on the given
 * HTTPcallback from OkHttp's thread. The "WithLoader" forms show MainActivity's loader while the
 * request runs; the forms without "WithoutChecks" first check that the device is online.
 * The setting {@code server} (a system property such as http://127.0.0.1:8099), when given,
 * replaces each URL's scheme and host; its path and query are kept.
 */
public class OKhttpConnect {

    /**
     * Every JSON body is sent as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType IMAGE = MediaType.parse("image/*");

    /**
     * One client for the whole app, so all calls share its connection pool; connect, read and
     * write may each take up to 60 seconds on their own.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * No online check and no loader: the call goes out even when offline, and its failure reaches
     * onFailure.
     */
    public static void doPostRequestWithoutLoaderWithoutChecks(String url, String json, HTTPcallback callback) {
        send(jsonRequest(url, json), false, callback);
    }

    public static void doPostRequestWithoutLoader(String url, String json, HTTPcallback callback) {
        if (online()) send(jsonRequest(url, json), false, callback);
    }

    public static void doPosttRequestWithLoader(String url, String json, HTTPcallback callback) {
        if (online()) send(jsonRequest(url, json), true, callback);
    }

    /**
     * Same as doPosttRequestWithLoader, as is the next method.
     */
    public static void doPosttRequestWithLoader2(String url, String json, HTTPcallback callback) {
        doPosttRequestWithLoader(url, json, callback);
    }

    public static void doPosttRequestWithLoaderForNotifuicaion(String url, String json, HTTPcallback callback) {
        doPosttRequestWithLoader(url, json, callback);
    }

    public static void doPosttRequestWithLoaderWithoutChecks(String url, String json, HTTPcallback callback) {
        send(jsonRequest(url, json), true, callback);
    }

    /**
     * GET with no online check and no loader.
     */
    public static void doGetRequest(String url, HTTPcallback callback) {
        send(new Request.Builder().url(target(url)).get().build(), false, callback);
    }

    /**
     * Multipart form: the JSON as the text part {@code jsonPart}, and the file at {@code filePath}
     * as the part {@code filePart} when there is such a file.
     */
    public static void doPosttRequestWithMutipart(String jsonPart, String filePart, String url, String json,
                                                  String filePath, HTTPcallback callback) {
        if (online()) doPosttRequestWithMutipartWithoutChecks(jsonPart, filePart, url, json, filePath, callback);
    }

    public static void doPosttRequestWithMutipartWithoutChecks(String jsonPart, String filePart, String url, String json,
                                                               String filePath, HTTPcallback callback) {
        MultipartBody.Builder form = form(jsonPart, json);
        // A null, empty or missing file path adds no part, and the form still goes out with only
        // the JSON part.
        addFile(form, filePart, filePath);
        send(new Request.Builder().url(target(url)).post(form.build()).build(), true, callback);
    }

    public static void doPostWithoutimages(String jsonPart, String url, String json, HTTPcallback callback) {
        if (online())
            send(new Request.Builder().url(target(url)).post(form(jsonPart, json).build()).build(), true, callback);
    }

    /**
     * Multipart form: the JSON as the text part {@code jsonPart}, and each file of {@code files}
     * (part name -> path) that is there.
     */
    public static void doPostWithImages(String jsonPart, String url, String json, Map<String, String> files, HTTPcallback callback) {
        if (!online()) return;
        MultipartBody.Builder form = form(jsonPart, json);
        // Parts are added in the map's iteration order; a path that is not on disk is left out
        // without notice.
        for (String part : files.keySet()) addFile(form, part, files.get(part));
        send(new Request.Builder().url(target(url)).post(form.build()).build(), true, callback);
    }

    /**
     * Multipart form with three files, each of which must be there.
     */
    public static void doPostWithThreeImagesNotOptional(String jsonPart, String filePart1, String filePart2,
                                                        String filePart3, String url, String json, String path1,
                                                        String path2, String path3, HTTPcallback callback) {
        if (!online()) return;
        MultipartBody.Builder form = form(jsonPart, json);
        // Nothing checks that these files exist: OkHttp opens each one only when it writes the
        // body, so a missing file makes the call fail then and reach onFailure.
        form.addFormDataPart(filePart1, new File(path1).getName(), RequestBody.create(IMAGE, new File(path1)));
        form.addFormDataPart(filePart2, new File(path2).getName(), RequestBody.create(IMAGE, new File(path2)));
        form.addFormDataPart(filePart3, new File(path3).getName(), RequestBody.create(IMAGE, new File(path3)));
        send(new Request.Builder().url(target(url)).post(form.build()).build(), true, callback);
    }

    private static MultipartBody.Builder form(String jsonPart, String json) {
        // FORM makes the body multipart/form-data; the JSON goes in as a plain text field, not as
        // a JSON-typed part.
        return new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(jsonPart, json);
    }

    private static void addFile(MultipartBody.Builder form, String filePart, String filePath) {
        if (filePath == null || filePath.equals("")) return;
        File file = new File(filePath);
        if (file.exists()) form.addFormDataPart(filePart, file.getName(), RequestBody.create(IMAGE, file));
    }

    private static Request jsonRequest(String url, String json) {
        return new Request.Builder().url(target(url)).post(RequestBody.create(JSON, json)).build();
    }

    /**
     * The URL as written, or with the scheme, host and port of the {@code server} setting (also
     * for pages that a WebView loads).
     */
    public static String target(String url) {
        // Read on every call, so a change to the property takes effect with the next request.
        String server = System.getProperty("server");
        if (server == null || server.equals("")) return url;
        HttpUrl written = HttpUrl.parse(url);
        HttpUrl base = HttpUrl.parse(server);
        // Only the scheme, host and port change; the path, query and fragment stay as written. A
        // setting with no port takes its scheme's default, 80 for http or 443 for https, because
        // HttpUrl.port() fills that in.
        return written.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private static boolean online() {
        // Falls back to the application context when no activity context is set; with neither, the
        // request goes through as if online.
        Context context = MainActivity.context != null ? MainActivity.context : MainActivity.applicationContext;
        if (context == null) return true;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) return true;
        UtilityMethods.ShowSnackBarNotification("Check your internet connection");
        return false;
    }

    /**
     * Adds Authorization only for a non-empty token, and header() replaces any value the request
     * already had. The loader is shown before the call is enqueued and hidden on whichever outcome
     * comes back.
     */
    private static void send(Request request, final boolean loader, final HTTPcallback callback) {
        // the token the server gave at login says who is calling
        if (!UtilityMethods.tokenValue().equals(""))
            request = request.newBuilder().header("Authorization", "Bearer " + UtilityMethods.tokenValue()).build();
        if (loader) loader(true);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (loader) loader(false);
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // string() reads the whole body into memory and closes it, which frees the
                    // connection; a null body is passed on as an empty string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A failed read goes through onFailure, which hides the loader, so the loader
                    // is hidden once and the callback gets onFailure alone, not both.
                    onFailure(call, e);
                    return;
                }
                if (loader) loader(false);
                // The HTTP status is not checked: any reply whose body was read, error codes
                // included, reaches onResponse with that body.
                callback.onResponse(body);
            }
        });
    }

    private static void loader(final boolean show) {
        // Does nothing when the context is not an Activity, such as the application context, or
        // when no loader view is set.
        if (!(MainActivity.context instanceof Activity) || MainActivity.progressView == null) return;
        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the view may be cleared between posting this task and its
                // running on the UI thread.
                if (MainActivity.progressView == null) return;
                if (show) {
                    MainActivity.progressView.setVisibility(View.VISIBLE);
                    MainActivity.progressView.startAnimation();
                } else {
                    MainActivity.progressView.stopAnimation();
                    MainActivity.progressView.setVisibility(View.GONE);
                }
            }
        });
    }
}
