/*
 * Shows the document named by the url argument inside a WebView by loading it through an online
 * viewer page rather than opening the file directly. AppWebViewClients shows a progress dialog
 * when it is created, closes it when a page finishes, and keeps link navigation inside the
 * WebView.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.utility.ShowProgressDialog;

public class PdfShowFragment extends Fragment {

    String  url;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and WebView are built only once per instance, so returning to this fragment
        // keeps the loaded page instead of loading it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pdf_show, container, false);

            Bundle bundle = this.getArguments();

            if (bundle!=null){
                url = bundle.getString("url");
            }

            WebView webView = (WebView) rootView.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // This client lets the WebView handle each navigation itself; it is replaced below
            // whenever a URL is present, so it stays only when there is nothing to load.
            webView.setWebViewClient(new Callback());

            if (url != null && !url.isEmpty()) {
                try {
                    // Encoding keeps the document address's own ? and & characters inside the
                    // viewer's url parameter instead of splitting it into extra parameters.
                    url = "https://docs.google.com/viewer?url=" + URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Creating this client opens the progress dialog, so it is made only when a page
                // will actually load and onPageFinished can close it.
                webView.setWebViewClient(new PdfShowFragment.AppWebViewClients());
                webView.loadUrl(url);
            }
        }
        return rootView;
    }

    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
    public class AppWebViewClients extends WebViewClient {

        public AppWebViewClients() {
            if (!ShowProgressDialog.isShowing()) {
                ShowProgressDialog.Show(getActivity(),"");
            }
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside the
            // WebView.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ShowProgressDialog.Dismiss();
        }
    }
}
