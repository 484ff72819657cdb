/*
 * Shows an FAQ web page inside a WebView and covers it with a progress dialog that cannot be
 * cancelled until the page finishes loading. onCreateView inflates the layout once and keeps it in
 * mainView, so the WebView setup and first load in bindView run only the first time a view is
 * needed. MyWebViewClient uses the same dialog field as bindView: it reopens the dialog when the
 * page navigates and closes it in onPageFinished. The host activity must implement
 * AddFragmentCallBack, or onAttach throws; onDetach drops that reference.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.server.OKhttpConnect;

public class FAQFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Context mContext;
    private AddFragmentCallBack mListener;
    /**
     * Created in bindView and also read by MyWebViewClient. The client is installed after this
     * field is set, so its callbacks always find a dialog.
     */
    ProgressDialog progressDialog;

    private TextView mTitle;
    WebView webView;
    ImageView mChat;
    /**
     * Null until the first onCreateView. After that it holds the inflated root, which is returned
     * on every later call.
     */
    View mainView;

    String code;
    public FAQFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
       }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();

        // Inflating only on the first pass keeps the same WebView and its loaded page when the
        // view is created again. bindView, and with it the dialog and the load, runs only once.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_faq, container, false);
            bindView();
        }
        return mainView;
    }

    private void bindView() {

        webView=(WebView)mainView.findViewById(R.id.faq_webview);
        mChat=(ImageView)mainView.findViewById(R.id.faq_chat_img);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait Loading...");
        progressDialog.show();
        // The back key and taps outside cannot close the dialog, so it stays up until
        // onPageFinished dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        webView.setWebViewClient(new FAQFragment.MyWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        // The page is loaded only after the client is installed, so the first page's
        // onPageFinished reaches MyWebViewClient and hides the dialog.
        webView.loadUrl(OKhttpConnect.target("https://portal.example/faq_am.html"));

        mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement AddFragmentCallBack makes attaching fail at once with a
        // RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Both shouldOverrideUrlLoading variants let the WebView follow a link or redirect itself, and
     * the dialog shown for it is dismissed when that page finishes.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The isShowing check stops a second show call on a dialog that is already visible
            // when several redirects come in a row.
            if (!progressDialog.isShowing()){
                progressDialog.show();
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!progressDialog.isShowing()){
                progressDialog.show();
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");

            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
