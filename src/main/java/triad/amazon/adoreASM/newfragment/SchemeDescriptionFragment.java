/*
 * Shows the details of one scheme, passed in as string arguments, and opens a full-screen dialog
 * for its terms and conditions. On the first call only, onCreateView reads the arguments, fills
 * the bold headings and the value fields, and loads the image with Picasso. It also wires a tap on
 * the terms tab and a touch guard on the image. The tap calls termsConditionDialog, which wraps
 * the terms URL as an image in an inline WebView page. MyWebViewClient shares the pd loader field
 * with that method to show and hide it.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.utility.CustomScrollView;
import triad.amazon.adoreASM.utility.ImageMagnifier;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class SchemeDescriptionFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private AddFragmentCallBack mListener;
    TextView sch_name_heading,sch_title_heading,sch_start_heading,sch_end_heading,sch_desc_heading;
    TextView sch_name,sch_title_name,sch_end_date,sch_start_date,sch_desc,tnc_tab;
    /**
     * Each string holds the argument with the same key, or stays null when that key is absent or
     * no arguments were set.
     */
    String scheme_name,scheme_title,scheme_image,tnc_url,
    start_date,end_date,description,asin,launch_date,price,region,short_description,state;
    ImageMagnifier iv_sch_image;
    View rootView;
    CustomScrollView customScrollView;
    Context mCtx;
    /**
     * Shared by termsConditionDialog and MyWebViewClient; each call of termsConditionDialog
     * replaces it with a new dialog.
     */
    ProgressDialog pd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack; any other host makes attaching
        // throw a RuntimeException.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when this same instance builds its view again the
        // arguments are not reread and the listeners are not rebound.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_scheme_description, container, false);
            Bundle bundle = getArguments();
            // Without arguments every field above stays null, and the setters below still run with
            // those nulls.
            if(bundle!=null)
            {
                scheme_name = bundle.getString("scheme_name");
                scheme_title = bundle.getString("scheme_title");
                scheme_image = bundle.getString("scheme_image");
                description = bundle.getString("description");
                end_date = bundle.getString("end_date");
                start_date = bundle.getString("start_date");
                tnc_url = bundle.getString("tnc_url");
                state = bundle.getString("state");
                short_description = bundle.getString("short_description");
                region = bundle.getString("region");
                price = bundle.getString("price");
                asin = bundle.getString("asin");
                launch_date = bundle.getString("launch_date");

            }

            customScrollView =(CustomScrollView)rootView.findViewById(R.id.sc_details);
            sch_name_heading = (TextView) rootView.findViewById(R.id.sch_name_heading);
            sch_title_heading = (TextView) rootView.findViewById(R.id.sch_title_heading);
            sch_start_heading = (TextView) rootView.findViewById(R.id.sch_start_heading);
            sch_end_heading = (TextView) rootView.findViewById(R.id.sch_end_heading);
            sch_desc_heading = (TextView) rootView.findViewById(R.id.sch_desc_heading);

            sch_name = (TextView) rootView.findViewById(R.id.sch_name);
            sch_title_name = (TextView) rootView.findViewById(R.id.sch_title_name);
            sch_start_date = (TextView) rootView.findViewById(R.id.sch_start_date);
            sch_end_date = (TextView) rootView.findViewById(R.id.sch_end_date);
            sch_desc = (TextView) rootView.findViewById(R.id.sch_desc);
            tnc_tab = (TextView) rootView.findViewById(R.id.tnc_tab);
            iv_sch_image= (ImageMagnifier) rootView.findViewById(R.id.iv_sch_image);

            // Each heading is wrapped in a b tag and parsed with Html.fromHtml, so it shows bold
            // through spans rather than through a layout style.
            String text = "<b>" + "Scheme Name" + "</b>";
            sch_name_heading.setText(Html.fromHtml(text));
            String text1 = "<b>" + "Scheme" + "</b>";
            sch_title_heading.setText(Html.fromHtml(text1));

            String text2 = "<b>" + "Start Date" + "</b>";
            sch_start_heading.setText(Html.fromHtml(text2));
            String text3 = "<b>" + "End Date" + "</b>";
            sch_end_heading.setText(Html.fromHtml(text3));
            String text4 = "<b>" + "Description" + "</b>";
            sch_desc_heading.setText(Html.fromHtml(text4));
            tnc_tab.setText(Html.fromHtml("<b><u>" + "Terms and Conditions" + "</u></b>"));


                // The scheme name is bolded the same way; the title and description are set as
                // plain text.
                sch_name.setText(Html.fromHtml("<b>" + scheme_name + "</b>"));
                sch_title_name.setText(scheme_title);
                // Both dates go through the same helper with the stored pattern yyyy-MM-dd and the
                // display pattern dd MMM, yyyy.
                sch_start_date.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", start_date));
                sch_end_date.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy", end_date));
                sch_desc.setText(description);
                // Picasso loads the image asynchronously and shows the platform gallery icon until
                // the image arrives.
                Picasso.get().load(scheme_image).placeholder(android.R.drawable.ic_menu_gallery).into(iv_sch_image);

            tnc_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty terms URL shows a short toast instead of opening the dialog.
                    if(tnc_url!=null && !tnc_url.isEmpty()){
                        termsConditionDialog(tnc_url);
                    }
                    else{
                        Toast.makeText(getActivity(), "No Terms and Conditions available.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

              // while the image is being dragged, stop the outer scroll view from taking the gesture
              iv_sch_image.setOnTouchListener(new View.OnTouchListener(){
                  @Override
                  public boolean onTouch(View v, MotionEvent ev) {
                                    // Only ACTION_MOVE turns outer scrolling off; down, up, cancel
                                    // and every other action turn it back on, so a lifted finger
                                    // always restores scrolling.
                                    if(ev.getAction() == MotionEvent.ACTION_MOVE) {
                                        customScrollView.setScrollingEnabled(false);
                                    }else{
                                        customScrollView.setScrollingEnabled(true);
                                    }
                      // Returning false leaves the event unconsumed, so the image view's own touch
                      // handling still runs.
                      return false;
                  }
              });
        }

        return rootView;
    }

    public void termsConditionDialog(String url) {
        // The activity is kept in mCtx and used as the context for both the dialog and the loader.
        mCtx = getActivity();
        // A light-theme dialog with no title, stretched to MATCH_PARENT in both directions, covers
        // the whole screen.
        final Dialog mDialog = new Dialog(mCtx, android.R.style.Theme_Light);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_changepassword);
        // Touches outside do not close it; the back image's listener at the end of this method
        // dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ImageView back_img = (ImageView) mDialog.findViewById(R.id.changepassword_back_img);
        WebView webView = (WebView) mDialog.findViewById(R.id.terms_condition_webview);
        // A new loader is made on each call and stored in pd, where MyWebViewClient reads it.
        pd = new ProgressDialog(mCtx, R.style.NewDialog);

        // The dialog is shown before the loader so the loader appears on top of it.
        mDialog.show();
        pd.setMessage("Please wait Loading...");
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        try {
            // The URL is escaped with TextUtils.htmlEncode so a quote or ampersand cannot end the
            // src attribute early; an ampersand, for example, becomes &amp; and the WebView
            // decodes it back. The full-size table with a middle-aligned cell centres the image
            // vertically.
            String htmlData = "<html>" +
                    "<head>" +
                    "</head>" +
                    "<body>" +
                    "<table style=\"width:100%; height:100%;\">" +
                    "<tr>" +
                    "<td style=\"vertical-align:middle;\">" +
                    "<img src=\"" + TextUtils.htmlEncode(url) + "\">" +
                    "</td>" +
                    "</tr>" +
                    "</table>" +
                    "</body>" +
                    "</html>";

            // The page is loaded inline with a null base URL, and the loader is dismissed as soon
            // as this call returns. onPageFinished dismisses it again only if it is still showing.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            pd.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * An inner class, so it reaches the pd field of the fragment that created it.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning true keeps the WebView from navigating to any link opened inside the page;
            // the loader is shown again if it is hidden.
            if (!pd.isShowing()) {
                pd.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            // The loader is hidden when a page finishes, unless the code above already dismissed
            // it.
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }
}
