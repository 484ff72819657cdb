/*
 * Shows a multi-section store checklist form, checks that the required answers are present, and
 * sends them as one JSON object, with an optional photo path, in a multipart POST. onCreateView
 * runs every bind method to look up views and install listeners, clears the four static product
 * lists, then fills the store spinner. Tapping "btn" runs the validation chain and then
 * submitRequest("Yes", ""). The skip dialog instead calls submitRequest("No", remarks). Three
 * pieces of state connect these paths: storeId from the spinner, pathOfPic from the camera or
 * gallery flow, and the product lists that the selection dialogs fill and the submit path reads.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ProductModelSelectionAdapter;
import triad.amazon.adoreASM.adapters.ProductSelectionQtyAdapter;
import triad.amazon.adoreASM.adapters.ProductSelectionQtyAdapter4;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Every view reference is a field that the bind methods assign once per inflation. The click
 * handlers, the validation in onCreateView and submitRequest all read these same fields, so every
 * bind method must run before the user can tap anything.
 */
public class SODchecklistFragment extends Fragment {
    /**
     * Path of the image handed to the upload. createImageFile sets it before the camera starts.
     * onActivityResult sets it from the gallery pick and then replaces it with the compressed
     * file's path. It is reset to null when a camera capture does not return RESULT_OK.
     */
    private String pathOfPic;
    /**
     * Cached so that onCreateView inflates and binds only once per fragment instance. When the
     * fragment returns from the back stack, the same view comes back with its answers still set.
     */
    private View mRootView;
    /**
     * The "key1" value of the chosen store. It stays null until a spinner pick whose entry has
     * both location keys. Both submit paths refuse to send while it is null.
     */
    private String storeId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a MainActivity. Nothing
        // else happens here.
        MainActivity activity = (MainActivity) getActivity();
    }

    /**
     * Builds the view only on the first call and returns the cached root after that. The static
     * product lists are cleared only inside that first-call branch.
     */
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.mRootView == null) {
            mRootView = layoutInflater.inflate(R.layout.fragment_eod, viewGroup, false);
            // These containers are shown and hidden by the answer handlers: s2, s4 and s5 by
            // section 1, s3 by c211/c212, s8x by c811/c812, s8 by c8x11/c8x12 and s11 by
            // c841/c842.
            s2 = (LinearLayout) mRootView.findViewById(R.id.s2);
            s3 = (LinearLayout) mRootView.findViewById(R.id.s3);
            s4 = (LinearLayout) mRootView.findViewById(R.id.s4);
            s5 = (LinearLayout) mRootView.findViewById(R.id.s5);
            s11 = (LinearLayout) mRootView.findViewById(R.id.s11);
            s8 = (LinearLayout) mRootView.findViewById(R.id.s8);
            s8x = (LinearLayout) mRootView.findViewById(R.id.s8x);
            section1headerImg = (ImageView) mRootView.findViewById(R.id.section1headerImg);
            section2headerImg = (ImageView) mRootView.findViewById(R.id.section2headerImg);
            section3headerImg = (ImageView) mRootView.findViewById(R.id.section3headerImg);
            section4headerImg = (ImageView) mRootView.findViewById(R.id.section4headerImg);
            section5headerImg = (ImageView) mRootView.findViewById(R.id.section5headerImg);
            section6headerImg = (ImageView) mRootView.findViewById(R.id.section6headerImg);
            section7headerImg = (ImageView) mRootView.findViewById(R.id.section7headerImg);
            // Submit handler. The checks run in a fixed order and each one returns after a toast:
            // store, section 4 pairs, the large required-groups condition, fixture-specific
            // answers, the product selections, then the four text fields. Only when every check
            // passes is submitRequest("Yes", "") called.
            mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is the "Select Store" placeholder. storeId can also be null after
                    // a real pick whose entry lacks a location, so both conditions are checked.
                    if (storeSpinner.getSelectedItemPosition() == 0 || storeId == null) {
                        Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // && binds tighter than ||, so this reads: s4 is visible AND (c411 and c412
                    // are both unchecked OR c421 and c422 are both unchecked). For example, with
                    // c411 checked and neither c421 nor c422 checked, the second half is true and
                    // the toast fires.
                    if (s4.getVisibility() == View.VISIBLE
                            && (c411.isChecked() == false && c412.isChecked() == false
                            || c421.isChecked() == false && c422.isChecked() == false)) {
                        Toast.makeText(getActivity(), "Answer all questions", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Each parenthesised group needs at least one checked member: the c621, c631,
                    // c691, c811 and c841 pairs, the c8121 trio, the c8x pair, the c641 trio,
                    // c6101-c6104, c6111-c6115, c671-c677, c681-c687 (one group split over two
                    // lines), c111-c115 and c8131-c8134. If any group is empty, control skips to
                    // the final toast.
                    if ((c621.isChecked() == true || c622.isChecked() == true)
                            && (c631.isChecked() == true || c632.isChecked() == true)
                            && (c691.isChecked() == true || c692.isChecked() == true)
                            && (c811.isChecked() == true || c812.isChecked() == true)
                            && (c841.isChecked() == true || c842.isChecked() == true)
                            && (c8121.isChecked() == true || c8122.isChecked() == true || c8123.isChecked() == true)
                            && (c8x12.isChecked() == true || c8x11.isChecked() == true)
                            && (c641.isChecked() == true || c643.isChecked() == true || c642.isChecked() == true)
                            && (c6101.isChecked() == true || c6102.isChecked() == true || c6103.isChecked() == true || c6104.isChecked() == true)
                            && (c6111.isChecked() == true || c6112.isChecked() == true || c6113.isChecked() == true || c6114.isChecked() == true || c6115.isChecked() == true)
                            && (c671.isChecked() == true || c672.isChecked() == true || c673.isChecked() == true || c674.isChecked() == true || c675.isChecked() == true || c676.isChecked() == true || c677.isChecked() == true)
                            && (c681.isChecked() == true || c682.isChecked() == true || c683.isChecked() == true || c684.isChecked() == true || c685.isChecked() == true
                            || c686.isChecked() == true || c687.isChecked() == true)
                            && (c111.isChecked() == true || c112.isChecked() == true || c113.isChecked() == true || c114.isChecked() == true || c115.isChecked() == true
                    )
                            && (c8131.isChecked() == true || c8132.isChecked() == true || c8133.isChecked() == true || c8134.isChecked() == true
                    )
                    ) {
                        // c111 to c114 are the fixture choices, and each needs the cleaning
                        // question answered. A Yes (c211) also needs a photo. A No (c212) passes.
                        // Neither answer gives the cleaning toast.
                        if(c111.isChecked() == true || c112.isChecked() == true || c113.isChecked() == true || c114.isChecked() == true ) {
                            if (c211.isChecked()) {
                                if (pathOfPic == null || pathOfPic == "") {
                                    Toast.makeText(MainActivity.context, "Upload image of fixture.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else if (c212.isChecked() == false) {
                                Toast.makeText(MainActivity.context, "Answer have you cleaned the amazon fixture.", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }else{
                            // c115 is the remaining section-1 choice. It needs all four section-5
                            // yes/no pairs answered. The empty branch below means "all answered,
                            // continue".
                            if(c115.isChecked() == true){
                                if((c511.isChecked() == true || c512.isChecked() == true) &&
                                        (c521.isChecked() == true || c522.isChecked() == true) &&
                                        (c531.isChecked() == true || c532.isChecked() == true) &&
                                        (c541.isChecked() == true || c542.isChecked() == true)){

                                }else{
                                    Toast.makeText(MainActivity.context, "Answer all questions.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        // Joins the ASINs of items whose type is the string "true". Here type acts
                        // as the selection flag that the dialog click handler writes. For example,
                        // items A("true"), B("false"), C("true") give "A,C". The list is empty if
                        // the section-4 dialog was never opened after the view was created, and
                        // then the toast below fires.
                        String productSelected = "";
                        for (ProductTypeListModel.Device item : productListModel) {
                            if (item.getType().equals("true")) {
                                if (productSelected.equals("")) {
                                    productSelected = item.getAsin();
                                } else {
                                    productSelected = productSelected + "," + item.getAsin();
                                }
                            }
                        }
                        if (productSelected == null || productSelected == "") {
                            Toast.makeText(MainActivity.context, "Select the sku's that are on the display.", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // productSelected is reused only to test for a selection. Its value is
                        // dropped, and submitRequest rebuilds every list itself. A No on the c8x
                        // pair requires at least one item picked in the productListModel2 dialog.
                        if(c8x12.isChecked() == true) {
                            productSelected = "";
                            for (ProductTypeListModel.Device item : productListModel2) {
                                if (item.getType().equals("true")) {
                                    if (productSelected.equals("")) {
                                        productSelected = item.getAsin();
                                    } else {
                                        productSelected = productSelected + "," + item.getAsin();
                                    }
                                }
                            }
                            if(productSelected == null || productSelected == "") {
                                Toast.makeText(MainActivity.context, "Select the asin where the price doesn't match.. " , Toast.LENGTH_LONG).show();
                                return;
                            }

                        }
                        // A No on c811/c812 requires at least one selected item in
                        // productListModel4. qtySelected is built alongside but is not tested in
                        // this branch.
                        if(c812.isChecked() == true){
                            productSelected = "";
                            String qtySelected = "";
                            for(ProductTypeListModel.Device item : productListModel4){
                                if(item.getType().equals("true")){
                                    if(productSelected.equals("")){
                                        productSelected = item.getAsin();
                                        qtySelected = item.getQty();
                                    }else{
                                        productSelected = productSelected + "," + item.getAsin();
                                        qtySelected = qtySelected + "," + item.getQty();
                                    }
                                }
                            }
                            if(productSelected == null || productSelected.isEmpty()) {
                                Toast.makeText(MainActivity.context,"Please add the count of physical stock in case of gap.. " , Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // A Yes on c841 requires productListModel3 to have a selected item, and
                        // the joined quantity string must be non-empty as well.
                        if(c841.isChecked() == true){
                            productSelected = "";
                            String qtySelected = "";
                            for(ProductTypeListModel.Device item : productListModel3){
                                if(item.getType().equals("true")){
                                    if(productSelected.equals("")){
                                        productSelected = item.getAsin();
                                        qtySelected = item.getQty();
                                    }else{
                                        productSelected = productSelected + "," + item.getAsin();
                                        qtySelected = qtySelected + "," + item.getQty();
                                    }
                                }
                            }
                            if(productSelected == null || qtySelected == null || productSelected.isEmpty() || qtySelected.isEmpty()){
                                Toast.makeText(MainActivity.context, "Select the asin(model) along with the required quantity.. ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // The two network fields, the two credential fields and the count field
                        // are read as typed. Any empty one stops the submit. Their text is sent
                        // unchanged as question15, 16, 17 and 22.
                        String mbpsS = String.valueOf(mbps.getText());
                        String passwordS = String.valueOf(password.getText());
                        String usernameS = String.valueOf(username.getText());
                        String NumberofTshirtS = String.valueOf(NumberofTshirt.getText());
                        if(mbpsS.isEmpty() || passwordS.isEmpty() || usernameS.isEmpty() || NumberofTshirtS.isEmpty()){
                            Toast.makeText(MainActivity.context, "Enter all Values", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // "Yes" goes into the JSON "skip" field for a full submission, and the
                        // remarks are blank. The skip dialog sends "No" with the reason.
                        submitRequest("Yes", "");
                        return;
                    }
                    // Reached only when at least one required group in the large condition above
                    // has nothing checked.
                    Toast.makeText(MainActivity.context, "Answer all questions", Toast.LENGTH_LONG).show();
                }
            });
            // Skip opens the remarks dialog, which has its own store check before it calls
            // submitRequest.
            mRootView.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipDialog();
                }
            });
            // Each bind method only looks up views and attaches listeners. The listeners read
            // fields from other bind methods only when tapped, so the order among these calls does
            // not matter, as long as all of them finish before the view is returned.
            section7bind();
            section6bind();
            section1bind();
            section2bind();
            section3bind();
            section4bind();
            section5bind();
            // The product lists are static, so they outlive this fragment. They are cleared so
            // that a new view starts with an empty selection and the dialogs reload them.
            // productListModel4 is cleared here as well.
            productListModel4.clear();
            productListModel3.clear();
            productListModel2.clear();
            productListModel.clear();
            // Runs last and needs mRootView, because it looks up the spinner inside the inflated
            // layout.
            storeSpinnerSetup();
        }
        return mRootView;
    }
    private Spinner storeSpinner;
    /**
     * Builds the spinner labels with a placeholder at index 0, so spinner position p maps to
     * store_list index p - 1. For example, 3 stores give a 4-element array, and position 2 reads
     * store_list.get(1). The labels are copied once, so later changes to the shared list do not
     * reach this adapter.
     */
    private void storeSpinnerSetup(){
        storeSpinner = (Spinner)mRootView.findViewById(R.id.storeSpinner);
        final ArrayList<HashMap<String, String>> store_list = DashboardMainFragment.store_list;
        String[] strarr = new String[store_list.size() + 1];
        int i = 1;
        strarr[0] = "Select Store";
        for(HashMap map : store_list){
            // map is a raw HashMap, so get returns Object. String concatenation turns a missing
            // key into the text "null" in the label.
            strarr[i] = map.get("key1") + "-" + map.get("key2");
            i++;
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown_item,strarr);
        storeSpinner.setAdapter(arrayAdapter);

        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cleared on every pick. Otherwise a valid earlier store would still be used after
                // the user switches to an entry without a location.
                storeId = null;
                if(position != 0) {
                    // A store can be picked only when both "key5" and "key6" are non-empty.
                    // Otherwise storeId stays null and a toast is shown.
                    if ((store_list.size() > 0
                            && !"".equals(store_list.get(position - 1).get("key5"))
                            && !"".equals(store_list.get(position - 1).get("key6"))
                            && store_list.get(position - 1).get("key5") != null
                            && store_list.get(position - 1).get("key6") != null
                    )) {
                        // The store's "key1" value becomes storeId. Returning here skips the "not
                        // available" toast below.
                        HashMap<String, String> map = DashboardMainFragment.store_list.get(position - 1);
                        storeId = map.get("key1");
                        return;
                    }
                }
                // The placeholder position only resets storeId and shows no toast.
                if(position != 0) {
                    Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                }
            }

            // Nothing happens here, so storeId keeps whatever the last pick set.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    LinearLayout s2,s3,s4,s5,s11,s8,s8x;
    /**
     * c111-c115 are CheckBoxes, but each click handler unchecks the other four, so at most one
     * stays checked through taps. Which one is checked decides whether sections 2 and 4 or section
     * 5 are shown, and sets the question1 label.
     */
    CheckBox c111,c112,c113,c114,c115;
    LinearLayout section1header,section1;
    ImageView section1headerImg;

    LinearLayout section2header,section2;
    ImageView section2headerImg;
    /**
     * Paired yes/no buttons. Each click handler unchecks its partner, and submitRequest maps the
     * pair to "Yes", "No" or "" for its question.
     */
    RadioButton c211,c212;

    LinearLayout section3header,section3;
    ImageView section3headerImg;
    /**
     * Opens the gallery/camera chooser. After a pick, onActivityResult writes the chosen path into
     * this view's text.
     */
    MyTextView section3ImgUpload;

    LinearLayout section4header,section4;
    ImageView section4headerImg;
    RadioButton c411,c412,c421,c422;


    LinearLayout section5header,section5;
    ImageView section5headerImg;
    RadioButton c511,c512,c521,c522,c531,c532,c541,c542;

    LinearLayout section6header,section6;
    ImageView section6headerImg;
    RadioButton c611,c612,c621,c622,c631,c632;
    CheckBox c641,c642,c643;
    CheckBox c671,c672,c673,c674,c675,c676,c677;
    CheckBox c681,c682,c683,c684,c685,c686,c687;
    RadioButton c691,c692;
    CheckBox c6101,c6102,c6103,c6104;
    CheckBox c6111,c6112,c6113,c6114,c6115;
    CheckBox c6121,c6122,c6123,c6124,c6125;

    LinearLayout section7header,section7;
    ImageView section7headerImg;
    /**
     * c811/c812, c841/c842 and c8x11/c8x12 are yes/no pairs that also show or hide s8x, s11 and
     * s8. c8121-c8123 form a three-way choice that each handler enforces.
     */
    RadioButton c811,c812,c841,c842,c8x11,c8x12;
    RadioButton c8121,c8122,c8123;
    CheckBox c8131,c8132,c8133,c8134;

    /**
     * Bound in section6bind. The submit handler requires all four to be non-empty.
     */
    private EditText mbps,password,username,NumberofTshirt;
    /**
     * The header toggles section2 between VISIBLE and GONE and swaps the plus/minus icon to match.
     * c211 and c212 also control the photo section s3.
     */
    private void section2bind(){
        section2header = (LinearLayout)mRootView.findViewById(R.id.section2header);
        section2 = (LinearLayout)mRootView.findViewById(R.id.section2);

        section2header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section2.getVisibility() == View.VISIBLE){
                    section2.setVisibility(View.GONE);
                    section2headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                }else{
                    section2headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section2.setVisibility(View.VISIBLE);
                }
            }
        });

        c211 = (RadioButton)mRootView.findViewById(R.id.c211);
        c212 = (RadioButton)mRootView.findViewById(R.id.c212);
        c211.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes on cleaning shows s3, which holds the photo upload, and the submit check
                // then requires pathOfPic.
                if(c211.isChecked() == true){
                    s3.setVisibility(View.VISIBLE);
                }
                if(c212.isChecked() == true){
                    c212.setChecked(false);
                }
                return;
            }
        });
        c212.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No hides s3 but leaves pathOfPic as it was. submitRequest hands pathOfPic to the
                // upload whatever this answer is.
                if(c212.isChecked() == true){
                    s3.setVisibility(View.GONE);
                }
                if(c211.isChecked() == true){
                    c211.setChecked(false);
                }
                return;
            }
        });

    }

    /**
     * Only the header toggle and the upload link are wired here. The photo itself is handled by
     * imageUploadDialog and onActivityResult.
     */
    private void section3bind(){
        section3header = (LinearLayout)mRootView.findViewById(R.id.section3header);
        section3 = (LinearLayout)mRootView.findViewById(R.id.section3);

        section3header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section3.getVisibility() == View.VISIBLE){
                    section3.setVisibility(View.GONE);
                    section3headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                }else{
                    section3headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section3.setVisibility(View.VISIBLE);
                }
            }
        });

        section3ImgUpload= (MyTextView)mRootView.findViewById(R.id.section3ImgUpload);
        section3ImgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageUploadDialog();
            }
        });

    }

    /**
     * Binds the model-selection link for productListModel, whose selected ASINs become question4.
     * It also binds the two yes/no pairs that the submit check requires while s4 is visible.
     */
    private void section4bind(){
        section4header = (LinearLayout)mRootView.findViewById(R.id.section4header);
        section4 = (LinearLayout)mRootView.findViewById(R.id.section4);

        section4header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section4.getVisibility() == View.VISIBLE){
                    section4.setVisibility(View.GONE);
                    section4headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                }else{
                    section4headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section4.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each tap builds a new full-screen dialog over the same static productListModel, so
        // earlier picks stay marked when it reopens.
        MyTextView section4SelectProduct = (MyTextView)mRootView.findViewById(R.id.section4Selectmodel);
        section4SelectProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProductDialog();
            }
        });

        c411 = (RadioButton)mRootView.findViewById(R.id.c411);
        c412 = (RadioButton)mRootView.findViewById(R.id.c412);

        c411.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c412.isChecked() == true){
                    c412.setChecked(false);
                }
                return;
            }
        });
        c412.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c411.isChecked() == true){
                    c411.setChecked(false);
                }
                return;
            }
        });
        c421 = (RadioButton)mRootView.findViewById(R.id.c421);
        c422 = (RadioButton)mRootView.findViewById(R.id.c422);

        c421.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c422.isChecked() == true){
                    c422.setChecked(false);
                }
                return;
            }
        });
        c422.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c421.isChecked() == true){
                    c421.setChecked(false);
                }
                return;
            }
        });

    }

    /**
     * Section 5 holds four yes/no pairs. The submit check requires all of them only when c115 is
     * the section-1 choice.
     */
    private void section5bind(){
        section5header = (LinearLayout)mRootView.findViewById(R.id.section5header);
        section5 = (LinearLayout)mRootView.findViewById(R.id.section5);

        section5header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section5.getVisibility() == View.VISIBLE){
                    section5.setVisibility(View.GONE);
                    section5headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                }else{
                    section5headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section5.setVisibility(View.VISIBLE);
                }
            }
        });

        c511 = (RadioButton)mRootView.findViewById(R.id.c511);
        c512 = (RadioButton)mRootView.findViewById(R.id.c512);

        c511.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c512.isChecked() == true){
                    c512.setChecked(false);
                }
                return;
            }
        });
        c512.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c511.isChecked() == true){
                    c511.setChecked(false);
                }
                return;
            }
        });
        c521 = (RadioButton)mRootView.findViewById(R.id.c521);
        c522 = (RadioButton)mRootView.findViewById(R.id.c522);

        c521.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c522.isChecked() == true){
                    c522.setChecked(false);
                }
                return;
            }
        });
        c522.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c521.isChecked() == true){
                    c521.setChecked(false);
                }
                return;
            }
        });
        c531 = (RadioButton)mRootView.findViewById(R.id.c531);
        c532 = (RadioButton)mRootView.findViewById(R.id.c532);

        c531.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c532.isChecked() == true){
                    c532.setChecked(false);
                }
                return;
            }
        });
        c532.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c531.isChecked() == true){
                    c531.setChecked(false);
                }
                return;
            }
        });
        c541 = (RadioButton)mRootView.findViewById(R.id.c541);
        c542 = (RadioButton)mRootView.findViewById(R.id.c542);

        c541.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c542.isChecked() == true){
                    c542.setChecked(false);
                }
                return;
            }
        });
        c542.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c541.isChecked() == true){
                    c541.setChecked(false);
                }
                return;
            }
        });

    }

    /**
     * Unlike the other sections, this header only toggles visibility and does not swap an icon.
     */
    private void section1bind(){
        section1header = (LinearLayout)mRootView.findViewById(R.id.section1header);
        section1 = (LinearLayout)mRootView.findViewById(R.id.section1);

        section1header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section1.getVisibility() == View.VISIBLE){
                    section1.setVisibility(View.GONE);
                }else{
                    section1.setVisibility(View.VISIBLE);
                }
            }
        });

        c111 = (CheckBox)mRootView.findViewById(R.id.c111);
        c112 = (CheckBox)mRootView.findViewById(R.id.c112);
        c113 = (CheckBox)mRootView.findViewById(R.id.c113);
        c114 = (CheckBox)mRootView.findViewById(R.id.c114);
        c115 = (CheckBox)mRootView.findViewById(R.id.c115);

        // A CheckBox has already toggled when onClick runs. The visibility changes therefore apply
        // whether this tap checked or unchecked c111.
        c111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s2.setVisibility(View.VISIBLE);
                s4.setVisibility(View.VISIBLE);
                s5.setVisibility(View.GONE);
                // Clears the other four section-1 boxes so that only this one can stay checked.
                if(c112.isChecked() == true  || c113.isChecked() == true  || c114.isChecked() == true  || c115.isChecked() == true ){
                    c112.setChecked(false);
                    c113.setChecked(false);
                    c114.setChecked(false);
                    c115.setChecked(false);
                }
            }
        });
        c112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s2.setVisibility(View.VISIBLE);
                s4.setVisibility(View.VISIBLE);
                s5.setVisibility(View.GONE);
                if(c111.isChecked() == true  || c113.isChecked() == true  || c114.isChecked() == true  || c115.isChecked() == true ){
                    c111.setChecked(false);
                    c113.setChecked(false);
                    c114.setChecked(false);
                    c115.setChecked(false);
                }
            }
        });
        c113.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s2.setVisibility(View.VISIBLE);
                s4.setVisibility(View.VISIBLE);
                s5.setVisibility(View.GONE);
                if(c111.isChecked() == true  || c112.isChecked() == true  || c114.isChecked() == true  || c115.isChecked() == true ){
                    c112.setChecked(false);
                    c111.setChecked(false);
                    c114.setChecked(false);
                    c115.setChecked(false);
                }
            }
        });
        c114.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s2.setVisibility(View.VISIBLE);
                s4.setVisibility(View.VISIBLE);
                s5.setVisibility(View.GONE);
                if(c111.isChecked() == true  || c112.isChecked() == true  || c113.isChecked() == true  || c115.isChecked() == true ){
                    c112.setChecked(false);
                    c113.setChecked(false);
                    c111.setChecked(false);
                    c115.setChecked(false);
                }
            }
        });
        c115.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing c115 collapses the fixture-related containers, including the photo
                // section s3, and shows the section-5 questions.
                s2.setVisibility(View.GONE);
                s3.setVisibility(View.GONE);
                s4.setVisibility(View.GONE);
                s5.setVisibility(View.VISIBLE);
                if(c111.isChecked() == true  || c112.isChecked() == true  || c113.isChecked() == true  || c114.isChecked() == true ){
                    c112.setChecked(false);
                    c113.setChecked(false);
                    c114.setChecked(false);
                    c111.setChecked(false);
                }
                // True only when this tap unchecked c115, which leaves no section-1 choice
                // selected.
                if(c111.isChecked() == false  && c112.isChecked() == false  && c114.isChecked() == false  && c113.isChecked() == false && c115.isChecked() == false){
                    s2.setVisibility(View.GONE);
                    s3.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Binds the yes/no pairs, the single-choice and multi-choice checkbox groups, and the four
     * text fields that submitRequest turns into question11 to question24.
     */
    public void section6bind(){

        section6header = (LinearLayout)mRootView.findViewById(R.id.section6header);
        section6 = (LinearLayout)mRootView.findViewById(R.id.section6);

        section6header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section6.getVisibility() == View.VISIBLE){
                    section6.setVisibility(View.GONE);
                    section6headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                }else{
                    section6headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section6.setVisibility(View.VISIBLE);
                }
            }
        });

        c611 = (RadioButton)mRootView.findViewById(R.id.c611);
        c612 = (RadioButton)mRootView.findViewById(R.id.c612);

        c621 = (RadioButton)mRootView.findViewById(R.id.c621);
        c622 = (RadioButton)mRootView.findViewById(R.id.c622);

        c631 = (RadioButton)mRootView.findViewById(R.id.c631);
        c632 = (RadioButton)mRootView.findViewById(R.id.c632);
        // c611/c612 is bound and made exclusive but is not one of the groups the submit check
        // requires. An unanswered pair is sent as "".
        c611.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c612.isChecked() == true){
                    c612.setChecked(false);
                }
                return;
            }
        });
        c612.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c611.isChecked() == true){
                    c611.setChecked(false);
                }
                return;
            }
        });
        c631 = (RadioButton)mRootView.findViewById(R.id.c631);
        c632 = (RadioButton)mRootView.findViewById(R.id.c632);
        c631.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c632.isChecked() == true){
                    c632.setChecked(false);
                }
                return;
            }
        });
        c632.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c631.isChecked() == true){
                    c631.setChecked(false);
                }
                return;
            }
        });
        c621 = (RadioButton)mRootView.findViewById(R.id.c621);
        c622 = (RadioButton)mRootView.findViewById(R.id.c622);
        c621.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c622.isChecked() == true){
                    c622.setChecked(false);
                }
                return;
            }
        });
        c622.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c621.isChecked() == true){
                    c621.setChecked(false);
                }
                return;
            }
        });
        c641 = (CheckBox) mRootView.findViewById(R.id.c641);
        c642 = (CheckBox) mRootView.findViewById(R.id.c642);
        c643 = (CheckBox) mRootView.findViewById(R.id.c643);
        // Every tap clears the other two boxes, including a tap that unchecks c641. That leaves
        // none checked, which fails the submit check for this group.
        c641.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c642.setChecked(false);
                c643.setChecked(false);
            }
        });
        c642.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c641.setChecked(false);
                c643.setChecked(false);
            }
        });
        c643.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c641.setChecked(false);
                c642.setChecked(false);
            }
        });
        // c671-c677 and c681-c687 get no listeners and allow any mix. submitRequest joins the
        // labels of the checked boxes into question18 and question19.
        c671 = (CheckBox) mRootView.findViewById(R.id.c671);
        c672 = (CheckBox) mRootView.findViewById(R.id.c672);
        c673 = (CheckBox) mRootView.findViewById(R.id.c673);
        c674 = (CheckBox) mRootView.findViewById(R.id.c674);
        c675 = (CheckBox) mRootView.findViewById(R.id.c675);
        c676 = (CheckBox) mRootView.findViewById(R.id.c676);
        c677 = (CheckBox) mRootView.findViewById(R.id.c677);
        c681 = (CheckBox) mRootView.findViewById(R.id.c681);
        c682 = (CheckBox) mRootView.findViewById(R.id.c682);
        c683 = (CheckBox) mRootView.findViewById(R.id.c683);
        c684 = (CheckBox) mRootView.findViewById(R.id.c684);
        c685 = (CheckBox) mRootView.findViewById(R.id.c685);
        c686 = (CheckBox) mRootView.findViewById(R.id.c686);
        c687 = (CheckBox) mRootView.findViewById(R.id.c687);
        c691 = (RadioButton) mRootView.findViewById(R.id.c691);
        c692 = (RadioButton) mRootView.findViewById(R.id.c692);
        c691.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c692.isChecked() == true){
                    c692.setChecked(false);
                }
                return;
            }
        });
        c692.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c691.isChecked() == true){
                    c691.setChecked(false);
                }
                return;
            }
        });
        c6101 = (CheckBox) mRootView.findViewById(R.id.c6101);
        c6102 = (CheckBox) mRootView.findViewById(R.id.c6102);
        c6103 = (CheckBox) mRootView.findViewById(R.id.c6103);
        c6104 = (CheckBox) mRootView.findViewById(R.id.c6104);
        // c6104 clears c6101-c6103 when tapped. Tapping one of those afterwards does not clear
        // c6104, and at submit a checked c6104 expands to all three labels.
        c6104.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c6101.setChecked(false);
                c6102.setChecked(false);
                c6103.setChecked(false);
            }
        });
        c6111 = (CheckBox) mRootView.findViewById(R.id.c6111);
        c6112 = (CheckBox) mRootView.findViewById(R.id.c6112);
        c6113 = (CheckBox) mRootView.findViewById(R.id.c6113);
        c6114 = (CheckBox) mRootView.findViewById(R.id.c6114);
        c6115 = (CheckBox) mRootView.findViewById(R.id.c6115);
        // These five handlers make c6111-c6115 a single choice. The checked box's label becomes
        // question23.
        c6111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c6112.setChecked(false);
                c6113.setChecked(false);
                c6114.setChecked(false);
                c6115.setChecked(false);

            }
        });
        c6112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c6111.setChecked(false);
                c6113.setChecked(false);
                c6114.setChecked(false);
                c6115.setChecked(false);

            }
        });
        c6113.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c6111.setChecked(false);
                c6112.setChecked(false);
                c6114.setChecked(false);
                c6115.setChecked(false);
            }
        });
        c6114.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c6111.setChecked(false);
                c6112.setChecked(false);
                c6113.setChecked(false);
                c6115.setChecked(false);
            }
        });
        c6115.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c6111.setChecked(false);
                c6112.setChecked(false);
                c6113.setChecked(false);
                c6114.setChecked(false);
            }
        });
        // A multi-select group with no listeners. It is not among the groups the submit check
        // requires, and its checked labels become question24.
        c6121 = (CheckBox) mRootView.findViewById(R.id.c6121);
        c6122 = (CheckBox) mRootView.findViewById(R.id.c6122);
        c6123 = (CheckBox) mRootView.findViewById(R.id.c6123);
        c6124 = (CheckBox) mRootView.findViewById(R.id.c6124);
        c6125 = (CheckBox) mRootView.findViewById(R.id.c6125);

        mbps = (EditText) mRootView.findViewById(R.id.mbps);
        password = (EditText) mRootView.findViewById(R.id.password);
        username = (EditText) mRootView.findViewById(R.id.username);
        NumberofTshirt = (EditText) mRootView.findViewById(R.id.NumberofTshirt);

    }
    /**
     * The section7 fields are bound to the section8 ids in the layout. The three selection links
     * here open the dialogs for productListModel2, productListModel3 and productListModel4.
     */
    private void section7bind(){
        section7header = (LinearLayout)mRootView.findViewById(R.id.section8header);
        section7 = (LinearLayout)mRootView.findViewById(R.id.section8);

        section7header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(section7.getVisibility() == View.VISIBLE){
                    section7.setVisibility(View.GONE);
                    section7headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null));
                }else{
                    section7headerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.minus, null));
                    section7.setVisibility(View.VISIBLE);
                }
            }
        });

        MyTextView section7SelectModel = (MyTextView)mRootView.findViewById(R.id.section8Selectmodel);
        MyTextView section7SelectModelQty = (MyTextView)mRootView.findViewById(R.id.section8SelectmodelQty);
        MyTextView section7xSelectModel = (MyTextView)mRootView.findViewById(R.id.section8xSelectmodel);

        // The quantity link opens dialog 3, which fills productListModel3. Its selection is
        // required when c841 is Yes and becomes question30.
        section7SelectModelQty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProductDialog3();
            }
        });
        // Dialog 2 fills productListModel2. Its selection is required when c8x12 is chosen and
        // becomes question26.
        section7SelectModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProductDialog2();
            }
        });
        // Dialog 4 fills productListModel4. Its selection is required when c812 is chosen and
        // becomes question28.
        section7xSelectModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProductDialog4();
            }
        });

        c811 = (RadioButton)mRootView.findViewById(R.id.c811);
        c812 = (RadioButton)mRootView.findViewById(R.id.c812);

        c811.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes hides s8x and No shows it. The submit check requires productListModel4 picks
                // only when c812 is checked.
                if(c811.isChecked() == true){
                    s8x.setVisibility(View.GONE);
                }
                if(c812.isChecked() == true){
                    c812.setChecked(false);
                }
                return;

            }
        });
        c812.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c812.isChecked() == true){
                    s8x.setVisibility(View.VISIBLE);
                }
                if(c811.isChecked() == true){
                    c811.setChecked(false);
                }
                return;
            }
        });
        c8x11 = (RadioButton)mRootView.findViewById(R.id.c8x11);
        c8x12 = (RadioButton)mRootView.findViewById(R.id.c8x12);
        c8x11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes hides s8 and No shows it. c8x12 is the answer that makes the
                // productListModel2 selection mandatory.
                if(c8x11.isChecked() == true){
                    s8.setVisibility(View.GONE);
                }

                if(c8x12.isChecked() == true){
                    c8x12.setChecked(false);
                }
                return;
            }
        });
        c8x12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c8x12.isChecked() == true){
                    s8.setVisibility(View.VISIBLE);
                }
                if(c8x11.isChecked() == true){
                    c8x11.setChecked(false);
                }
                return;
            }
        });
        c841 = (RadioButton)mRootView.findViewById(R.id.c841);
        c842 = (RadioButton)mRootView.findViewById(R.id.c842);
        c841.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes shows s11 and No hides it. A Yes requires ASINs and quantities from
                // productListModel3.
                if(c841.isChecked() == true){
                    s11.setVisibility(View.VISIBLE);
                }
                if(c842.isChecked() == true){
                    c842.setChecked(false);
                }
                return;
            }
        });
        c842.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c842.isChecked() == true){
                    s11.setVisibility(View.GONE);
                }
                if(c841.isChecked() == true){
                    c841.setChecked(false);
                }
                return;
            }
        });
        c8121 = (RadioButton)mRootView.findViewById(R.id.c8121);
        c8122 = (RadioButton)mRootView.findViewById(R.id.c8122);
        c8123 = (RadioButton)mRootView.findViewById(R.id.c8123);
        // These three handlers each clear the other two buttons of the trio, so at most one ends
        // up checked. The answer becomes question31.
        c8121.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c8122.isChecked() == true){
                    c8122.setChecked(false);
                }
                if(c8123.isChecked() == true){
                    c8123.setChecked(false);
                }
            }
        });
        c8122.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c8121.isChecked() == true){
                    c8121.setChecked(false);
                }
                if(c8123.isChecked() == true){
                    c8123.setChecked(false);
                }
            }
        });
        c8123.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(c8121.isChecked() == true){
                    c8121.setChecked(false);
                }
                if(c8122.isChecked() == true){
                    c8122.setChecked(false);
                }
            }
        });
        // Multi-select boxes with no listeners. At least one must be checked to submit, and their
        // labels form question32.
        c8131 = (CheckBox)mRootView.findViewById(R.id.c8131);
        c8132 = (CheckBox)mRootView.findViewById(R.id.c8132);
        c8133 = (CheckBox)mRootView.findViewById(R.id.c8133);
        c8134 = (CheckBox)mRootView.findViewById(R.id.c8134);


    }


    /**
     * Scratch copy used only while filtering a freshly loaded list down to items with a non-null
     * type.
     */
    private ArrayList<ProductTypeListModel.Device> tempproductListModel = new ArrayList<>();
    /**
     * Static, so it outlives the dialog and the fragment instance. Selection lives in each
     * Device's type field as "true" or "false". The dialog, the submit check and submitRequest all
     * read these same objects.
     */
    public static ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<>();
    ProductModelSelectionAdapter adapter;
    private ArrayList<ProductTypeListModel.Device> tempproductListModel2 = new ArrayList<>();
    public static ArrayList<ProductTypeListModel.Device> productListModel2 = new ArrayList<>();
    ProductModelSelectionAdapter adapter2;

    ArrayList<ProductTypeListModel.Device> tempproductListModel3 = new ArrayList<>();
    public static ArrayList<ProductTypeListModel.Device> productListModel3 = new ArrayList<>();
    ProductSelectionQtyAdapter adapter3;

    ArrayList<ProductTypeListModel.Device> tempproductListModel4 = new ArrayList<>();
    public static ArrayList<ProductTypeListModel.Device> productListModel4 = new ArrayList<>();
    ProductSelectionQtyAdapter4 adapter4;
    /**
     * Kept as a field so the confirm and cancel listeners created in skipDialog can dismiss the
     * same dialog.
     */
    private Dialog mDailog;
    /**
     * Builds a new full-screen dialog on each call, which cannot be closed by touching outside it.
     * Nothing is read back when it closes, because AddAllData binds the list view straight to the
     * static list and the click handler writes the selection into it.
     */
    public void SelectProductDialog() {
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_products);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final ListView mProductListview = ((ListView) dialog.findViewById(R.id.product_listview));
        AddAllData(mProductListview);
        dialog.show();
    }
    public void SelectProductDialog2() {
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_products);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final ListView mProductListview = ((ListView) dialog.findViewById(R.id.product_listview));
        AddAllData2(mProductListview);
        dialog.show();
    }

    public void SelectProductDialog3() {
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_products);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final ListView mProductListview = ((ListView) dialog.findViewById(R.id.product_listview));
        // Lets focusable widgets inside the rows take focus. The quantity dialogs 3 and 4 set
        // this, while dialogs 1 and 2 do not.
        mProductListview.setItemsCanFocus(true);
        AddAllData3(mProductListview);
        dialog.show();
    }

    public void SelectProductDialog4() {
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_products);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final ListView mProductListview = ((ListView) dialog.findViewById(R.id.product_listview));
        mProductListview.setItemsCanFocus(true);
        AddAllData4(mProductListview);

        // The dialog layout has three header text views. The first is marked selected and the
        // others not, and no listeners are attached to them here.
        TextView kindle=(TextView) dialog.findViewById(R.id.kindle);
        TextView Echo=(TextView) dialog.findViewById(R.id.echo);
        TextView FireTV=(TextView) dialog.findViewById(R.id.firetv);

        kindle.setSelected(true);
        Echo.setSelected(false);
        FireTV.setSelected(false);

        dialog.show();
    }

    /**
     * Loads the list only when it is empty, meaning the first open since onCreateView cleared it.
     * The loaded items pass through the temp list so that only items with a non-null type are
     * kept, which keeps later getType().equals calls on these items from hitting null. On a reopen
     * the else branch reuses the existing objects, so earlier ticks remain.
     */
    private void AddAllData(final ListView mProductListview) {
        if (SODchecklistFragment.productListModel.size() == 0) {
            SODchecklistFragment.productListModel.clear();
            tempproductListModel.clear();
            SODchecklistFragment.productListModel.addAll(UtilityMethods.ConverterProductModelForPosition00(0));
            tempproductListModel.addAll(SODchecklistFragment.productListModel);
            // If the load returns nothing, no adapter is set and the dialog shows an empty list.
            // The list stays empty, so the next open tries the load again.
            if (tempproductListModel.size() > 0) {
                SODchecklistFragment.productListModel.clear();
                for (int i = 0; i < tempproductListModel.size(); i++) {
                    if (tempproductListModel.get(i).getType() != null) {
                        SODchecklistFragment.productListModel.add(tempproductListModel.get(i));
                    }
                }
                adapter = new ProductModelSelectionAdapter(getActivity(), SODchecklistFragment.productListModel);
                mProductListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes productListModel directly because the adapter wraps
                        // that same list. The row's checkbox is shown only while the item is
                        // selected and is hidden again on deselect.
                        final CheckBox check = (CheckBox) view.findViewById(R.id.check);
                        if (check.isChecked()) {
                            check.setVisibility(View.GONE);
                            SODchecklistFragment.productListModel.get(i).setType("false");
                            check.setChecked(false);
                        } else {
                            check.setChecked(true);
                            SODchecklistFragment.productListModel.get(i).setType("true");
                            check.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mProductListview.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        } else {
            adapter = new ProductModelSelectionAdapter(getActivity(), SODchecklistFragment.productListModel);
            mProductListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    final CheckBox check = (CheckBox) view.findViewById(R.id.check);
                    if (check.isChecked()) {
                        check.setVisibility(View.GONE);
                        SODchecklistFragment.productListModel.get(i).setType("false");
                        check.setChecked(false);
                    } else {
                        check.setChecked(true);
                        SODchecklistFragment.productListModel.get(i).setType("true");
                        check.setVisibility(View.VISIBLE);
                    }
                }
            });
            mProductListview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
    private void AddAllData2(final ListView mProductListview) {
        if (SODchecklistFragment.productListModel2.size() == 0) {
            SODchecklistFragment.productListModel2.clear();
            tempproductListModel2.clear();
            // Lists 2 to 4 load through ConverterProductModelForPosition0, while list 1 uses
            // ConverterProductModelForPosition00. Apart from the list, the dialog and the click
            // handling follow AddAllData.
            SODchecklistFragment.productListModel2.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
            tempproductListModel2.addAll(SODchecklistFragment.productListModel2);
            if (tempproductListModel2.size() > 0) {
                SODchecklistFragment.productListModel2.clear();
                for (int i = 0; i < tempproductListModel2.size(); i++) {
                    if (tempproductListModel2.get(i).getType() != null) {
                        SODchecklistFragment.productListModel2.add(tempproductListModel2.get(i));
                    }
                }
                adapter2 = new ProductModelSelectionAdapter(getActivity(), SODchecklistFragment.productListModel2);
                mProductListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        final CheckBox check = (CheckBox) view.findViewById(R.id.check);
                        if (check.isChecked()) {
                            check.setVisibility(View.GONE);
                            SODchecklistFragment.productListModel2.get(i).setType("false");
                            check.setChecked(false);
                        } else {
                            check.setChecked(true);
                            SODchecklistFragment.productListModel2.get(i).setType("true");
                            check.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mProductListview.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();

            }
        } else {
            adapter2 = new ProductModelSelectionAdapter(getActivity(), SODchecklistFragment.productListModel2);
            mProductListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    final CheckBox check = (CheckBox) view.findViewById(R.id.check);
                    if (check.isChecked()) {
                        check.setVisibility(View.GONE);
                        SODchecklistFragment.productListModel2.get(i).setType("false");
                        check.setChecked(false);
                    } else {
                        check.setChecked(true);
                        SODchecklistFragment.productListModel2.get(i).setType("true");
                        check.setVisibility(View.VISIBLE);
                    }
                }
            });
            mProductListview.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Same lazy load and null-type filter as AddAllData, but with no item click listener. This
     * file never writes type or qty for these items, and submit reads both as the adapter rows
     * leave them.
     */
    private void AddAllData3(final ListView mProductListview) {
        if (SODchecklistFragment.productListModel3.size() == 0) {
            SODchecklistFragment.productListModel3.clear();
            tempproductListModel3.clear();
            SODchecklistFragment.productListModel3.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
            tempproductListModel3.addAll(SODchecklistFragment.productListModel3);
            if (tempproductListModel3.size() > 0) {
                SODchecklistFragment.productListModel3.clear();
                for (int i = 0; i < tempproductListModel3.size(); i++) {
                    if (tempproductListModel3.get(i).getType() != null) {
                        SODchecklistFragment.productListModel3.add(tempproductListModel3.get(i));
                    }
                }
                adapter3 = new ProductSelectionQtyAdapter(getActivity(), SODchecklistFragment.productListModel3);
                mProductListview.setAdapter(adapter3);
                adapter3.notifyDataSetChanged();
            }
        } else {
            adapter3 = new ProductSelectionQtyAdapter(getActivity(), SODchecklistFragment.productListModel3);
            mProductListview.setAdapter(adapter3);
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors AddAllData3 for productListModel4. The reopen branch builds its adapter from
     * MainActivity.context instead of getActivity().
     */
    private void AddAllData4(final ListView mProductListview) {
        if (SODchecklistFragment.productListModel4.size() == 0) {
            SODchecklistFragment.productListModel4.clear();
            tempproductListModel4.clear();
            SODchecklistFragment.productListModel4.addAll(UtilityMethods.ConverterProductModelForPosition0(0));
            tempproductListModel4.addAll(SODchecklistFragment.productListModel4);
            if (tempproductListModel4.size() > 0) {
                SODchecklistFragment.productListModel4.clear();
                for (int i = 0; i < tempproductListModel4.size(); i++) {
                    if (tempproductListModel4.get(i).getType() != null) {
                        SODchecklistFragment.productListModel4.add(tempproductListModel4.get(i));
                    }
                }
                adapter4 = new ProductSelectionQtyAdapter4(getActivity(), SODchecklistFragment.productListModel4);
                mProductListview.setAdapter(adapter4);
                adapter4.notifyDataSetChanged();
            }
        } else {
            adapter4 = new ProductSelectionQtyAdapter4(MainActivity.context, SODchecklistFragment.productListModel4);
            mProductListview.setAdapter(adapter4);
            adapter4.notifyDataSetChanged();
        }
    }
    /**
     * Packs every answer into one JSON object. Single-choice groups become a fixed label or "",
     * multi-choice groups become comma-joined checkbox labels, and product lists become
     * comma-joined ASINs, with quantities appended after "*" where they exist. The object is then
     * posted together with pathOfPic. No question3 key is written here, and "question3" is instead
     * passed as a separate argument to the upload helper.
     */
    private void submitRequest(String skipM, String skipM2) {
        JSONObject obj = new JSONObject();
        try {
            String valueString = "";
            obj.put("skip", skipM);
            obj.put("store_id", storeId);
            // Remarks are filled only for a skip ("No"). A full submission sends an empty remarks
            // field.
            if (skipM.equals("No")) {
                obj.put("remarks", skipM2);
            } else {
                obj.put("remarks", "");
            }
            obj.put("uniquecode", PreferenceConfigration.getPreference("uniquecode").toString());
            // If several section-1 boxes were somehow checked, the first in this chain decides
            // question1. The handlers normally leave only one checked.
            if(c111.isChecked() == true){
                obj.put("question1", "2/3 sided AUF");
            }else if(c112.isChecked() == true){
                obj.put("question1", "AWUF");
            }else if(c113.isChecked() == true){
                obj.put("question1", "GT fixture");
            }else if(c114.isChecked() == true){
                obj.put("question1", "Kiosk");
            }else if(c115.isChecked() == true){
                obj.put("question1", "No fixture");
            }else{
                obj.put("question1", "");
            }

            // Cleaning answer. It is sent even when c115 hid s2 and s3, in which case it is
            // usually "".
            if (this.c211.isChecked()) {
                obj.put("question2", "Yes");
            } else if (this.c212.isChecked()) {
                obj.put("question2", "No");
            } else {
                obj.put("question2", "");
            }
            String skipMessage = "";
            // Rebuilt from productListModel rather than reused from the submit check, so the skip
            // path also sends whatever ASINs are currently ticked.
            for ( ProductTypeListModel.Device item : productListModel) {
                if (item.getType().equals("true")) {
                    if (skipMessage.equals("")) {
                        skipMessage = item.getAsin();
                    } else {
                        skipMessage = skipMessage + "," + item.getAsin();
                    }
                }
            }

            obj.put("question4", skipMessage);
            if (this.c411.isChecked()) {
                obj.put("question5", "Yes");
            } else if (this.c412.isChecked()) {
                obj.put("question5", "No");
            } else {
                obj.put("question5", "");
            }

            if (this.c421.isChecked()) {
                obj.put("question6", "Yes");
            } else if (this.c422.isChecked()) {
                obj.put("question6", "No");
            } else {
                obj.put("question6", "");
            }

            if (this.c511.isChecked()) {
                obj.put("question7", "Yes");
            } else if (this.c512.isChecked()) {
                obj.put("question7", "No");
            } else {
                obj.put("question7", "");
            }
            if (this.c521.isChecked()) {
                obj.put("question8", "Yes");
            } else if (this.c522.isChecked()) {
                obj.put("question8", "No");
            } else {
                obj.put("question8", "");
            }
            if (this.c531.isChecked()) {
                obj.put("question9", "Yes");
            } else if (this.c532.isChecked()) {
                obj.put("question9", "No");
            } else {
                obj.put("question9", "");
            }
            if (this.c541.isChecked()) {
                obj.put("question10", "Yes");
            } else if (this.c542.isChecked()) {
                obj.put("question10", "No");
            } else {
                obj.put("question10", "");
            }
            if (this.c611.isChecked()) {
                obj.put("question11", "Yes");
            } else if (this.c612.isChecked()) {
                obj.put("question11", "No");
            } else {
                obj.put("question11", "");
            }
            if (this.c621.isChecked()) {
                obj.put("question12", "Yes");
            } else if (this.c622.isChecked()) {
                obj.put("question12", "No");
            } else {
                obj.put("question12", "");
            }
            if (this.c631.isChecked()) {
                obj.put("question13", "Yes");
            } else if (this.c632.isChecked()) {
                obj.put("question13", "No");
            } else {
                obj.put("question13", "");
            }
            // One of three fixed labels for c641, c642 and c643, or "" when none is checked. The
            // order of the checks decides the label if more than one box is set.
            if (this.c641.isChecked()) {
                obj.put("question14", "Airtel");
            } else if (this.c642.isChecked()) {
                obj.put("question14", "Vodafone");
            } else if (this.c643.isChecked()) {
                obj.put("question14", "Jio");
            } else {
                obj.put("question14", "");
            }
            // Raw text, not trimmed. On the skip path these may be empty strings, since only the
            // submit button checks them.
            obj.put("question15", this.mbps.getText().toString());
            obj.put("question16", this.username.getText().toString());
            obj.put("question17", this.password.getText().toString());
            // Labels come from each checkbox's own text, in view order. For example, c672 and c675
            // checked gives "label672,label675", and none checked gives "".
            skipMessage = "";
            if (this.c671.isChecked()) {
                skipMessage = this.c671.getText().toString();
            }
            if (this.c672.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c672.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c672.getText().toString();
                }
            }
            if (this.c673.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c673.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c673.getText().toString();
                }
            }
            if (this.c674.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c674.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c674.getText().toString();
                }
            }
            if (this.c675.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c675.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c675.getText().toString();
                }
            }
            if (this.c676.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c676.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c676.getText().toString();
                }
            }
            if (this.c677.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c677.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c677.getText().toString();
                }
            }
            obj.put("question18", skipMessage);
            skipMessage = "";
            if (this.c681.isChecked()) {
                skipMessage = this.c681.getText().toString();
            }
            if (this.c682.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c682.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c682.getText().toString();
                }
            }
            if (this.c683.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c683.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c683.getText().toString();
                }
            }
            if (this.c684.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c684.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c684.getText().toString();
                }
            }
            if (this.c685.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c685.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c685.getText().toString();
                }
            }
            if (this.c686.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c686.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c686.getText().toString();
                }
            }
            if (this.c687.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c687.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c687.getText().toString();
                }
            }
            obj.put("question19", skipMessage);
            if (this.c691.isChecked()) {
                obj.put("question20", "Yes");
            } else if (this.c692.isChecked()) {
                obj.put("question20", "No");
            } else {
                obj.put("question20", "");
            }
            skipMessage = "";
            if (this.c6101.isChecked()) {
                skipMessage = this.c6101.getText().toString();
            }
            if (this.c6102.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c6102.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c6102.getText().toString();
                }
            }
            if (this.c6103.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c6103.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c6103.getText().toString();
                }
            }
            // Overrides whatever was collected above. A checked c6104 always sends c6101, c6102
            // and c6103's labels, for example "a,b,c", even if one of them was also ticked.
            if (c6104.isChecked()) {
                skipMessage = c6101.getText() + "," + c6102.getText() + "," + c6103.getText();
            }

            obj.put("question21", skipMessage);
            obj.put("question22", NumberofTshirt.getText().toString());
            // The first checked box in order c6111 to c6115 supplies the label. The click handlers
            // keep at most one checked.
            if(c6111.isChecked() == true){
                obj.put("question23",c6111.getText().toString());
            }else if(c6112.isChecked() == true){
                obj.put("question23",c6112.getText().toString());
            }else if(c6113.isChecked() == true){
                obj.put("question23",c6113.getText().toString());
            }else if(c6114.isChecked() == true){
                obj.put("question23",c6114.getText().toString());
            }else if(c6115.isChecked() == true){
                obj.put("question23",c6115.getText().toString());
            }else{
                obj.put("question23","");
            }

            skipMessage = "";
            if (this.c6121.isChecked()) {
                skipMessage = this.c6121.getText().toString();
            }
            if (this.c6122.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c6122.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c6122.getText().toString();
                }
            }
            if (this.c6123.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c6123.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c6123.getText().toString();
                }
            }
            if (this.c6124.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c6124.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c6124.getText().toString();
                }
            }
            if (this.c6125.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c6125.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c6125.getText().toString();
                }
            }
            obj.put("question24", skipMessage);
            // c8x11 maps to "Yes" and c8x12 to "No". A "No" is the answer that makes question26
            // mandatory on submit.
            if(c8x11.isChecked() == true){
                obj.put("question25", "Yes");
            }else if(c8x12.isChecked() == true){
                obj.put("question25", "No");
            }else{
                obj.put("question25", "");
            }
            skipMessage = "";
            for ( ProductTypeListModel.Device item : productListModel2) {
                if (item.getType().equals("true")) {
                    if (skipMessage.equals("")) {
                        skipMessage = item.getAsin();
                    } else {
                        skipMessage = skipMessage + "," + item.getAsin();
                    }
                }
            }
            obj.put("question26", skipMessage);

            if(c811.isChecked() == true){
                obj.put("question27", "Yes");
            }else if(c812.isChecked() == true){
                obj.put("question27", "No");
            }else{
                obj.put("question27", "");
            }
            skipMessage = "";
            valueString = "";
            // Builds two parallel lists from the same selected items, so the nth ASIN pairs with
            // the nth quantity.
            for ( ProductTypeListModel.Device item : productListModel4) {
                if (item.getType().equals("true")) {
                    if (skipMessage.equals("")) {
                        skipMessage = item.getAsin();
                        valueString = item.getQty();
                    } else {
                        skipMessage = skipMessage + "," + item.getAsin();
                        valueString = valueString + "," + item.getQty();
                    }
                }
            }

            // Format is ASINs, then "*", then quantities. For example, items A (qty 2) and C (qty
            // 5) give "A,C*2,5", and no selection gives "*".
            obj.put("question28", skipMessage + "*" + valueString);
            if(c841.isChecked() == true){
                obj.put("question29", "Yes");
            }else if(c842.isChecked() == true){
                obj.put("question29", "No");
            }else{
                obj.put("question29", "");
            }
            skipMessage = "";
            valueString = "";
            for ( ProductTypeListModel.Device item : productListModel3) {
                if (item.getType().equals("true")) {
                    if (skipMessage.equals("")) {
                        skipMessage = item.getAsin();
                        valueString = item.getQty();
                    } else {
                        skipMessage = skipMessage + "," + item.getAsin();
                        valueString = valueString + "," + item.getQty();
                    }
                }
            }

            // Same "ASINs*quantities" format, taken from productListModel3.
            obj.put("question30", skipMessage + "*" + valueString);
            // c8123 sends a third label instead of Yes or No.
            if(c8121.isChecked() == true){
                obj.put("question31", "Yes");
            }else if(c8122.isChecked() == true){
                obj.put("question31", "No");
            }else if(c8123.isChecked() == true) {
                obj.put("question31", "No Incentive is running");
            }else{
                obj.put("question31", "");
            }


            // Collected in reverse order, c8134 first. For example, c8131 and c8133 checked gives
            // "label8133,label8131".
            skipMessage = "";
            if (this.c8134.isChecked()) {
                skipMessage = this.c8134.getText().toString();
            }
            if (this.c8133.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c8133.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c8133.getText().toString();
                }
            }
            if (this.c8132.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c8132.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c8132.getText().toString();
                }
            }
            if (this.c8131.isChecked()) {
                if (skipMessage.equals("")) {
                    skipMessage = this.c8131.getText().toString();
                } else {
                    skipMessage = skipMessage + "," + this.c8131.getText().toString();
                }
            }
            obj.put("question32", skipMessage);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Passes the JSON text and pathOfPic to the upload helper together with the two labels
        // "all_data" and "question3". pathOfPic is passed whatever the cleaning answer is, and may
        // be null when no photo was taken or the camera was cancelled.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "question3",
                "https://asm-portal.example/api/asm/get-data/sod-check-list", obj.toString(), pathOfPic, new HTTPcallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Toasts go through runOnUiThread so they run on the main thread whichever
                        // thread delivers the callback. The null check skips feedback if no
                        // MainActivity context is set.
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(String result) {
                        // On a non-empty reply, the "message" field is shown as a snackbar and the
                        // back stack is popped, which leaves this form. A parse failure or a
                        // missing "message" key is swallowed, so nothing is shown and the form
                        // stays open.
                        if (result != null && !result.isEmpty()) {
                            try {
                                JSONObject jsonObject2 = new JSONObject(result);
                                final String alert = jsonObject2.getString("message");

                                if (MainActivity.context != null) {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(alert);
                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        }
                                    });
                                }

                            } catch (Exception ex) {
                            }


                        } else {
                            // A null or empty reply shows the same error text as a network
                            // failure.
                            Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks for a skip reason, then sends the form marked "No" with that reason. A failure while
     * building the dialog only prints its trace.
     */
    public void skipDialog() {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(false);
            mDailog.setContentView(R.layout.dialog_skip);
            mDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Button cancelButton = (Button) mDailog.findViewById(R.id.bt_dialog_cancel);
            Button confirmButton = (Button) mDailog.findViewById(R.id.bt_dialog_confirm);
            final EditText remarks = (EditText) mDailog.findViewById(R.id.remarks);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejects exactly "" and exactly " ". A reason made of two spaces passes this
                    // check.
                    if(remarks.getText().toString().equals("") || remarks.getText().toString().equals(" ")){
                        Toast.makeText(MainActivity.context, "Enter reason to skip.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The dialog closes before the store check. If no valid store is chosen, the
                    // typed reason is lost and the user must reopen the dialog.
                    mDailog.dismiss();
                    if (storeSpinner.getSelectedItemPosition() == 0 || storeId == null) {
                        Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_SHORT).show();
                        return;                       }
                    submitRequest("No", remarks.getText().toString());
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.dismiss();

                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file the camera is told to write into. onActivityResult compresses this file for request
     * code 12.
     */
    File photoFile = null;
    /**
     * Offers gallery (the "phone" view) or camera. Each choice first dismisses the chooser and
     * then starts its own permission check and intent.
     */
    public void imageUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        View dialogView = inflater.inflate(R.layout.photo_galary_dialog, null);
        builder.setView(dialogView);
        TextView galaryOptionButton = (TextView) dialogView.findViewById(R.id.phone);
        TextView cameraOptionButton = (TextView) dialogView.findViewById(R.id.camera);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        galaryOptionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });
        cameraOptionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();
            }
        });

    }

    /**
     * With read permission already granted, it opens a picker chooser with request code 11.
     * Otherwise it only asks for the permission. onRequestPermissionsResult does nothing, so the
     * user has to tap upload again after granting.
     */
    private void Uploadintentimage() {
        if (this.checkPermission("android.permission.READ_EXTERNAL_STORAGE", getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
            return;
        }
        requestPermission("android.permission.READ_EXTERNAL_STORAGE", 1, getActivity());
    }

    /**
     * Checks camera permission first, then write permission, asking for whichever is missing, so a
     * fresh install may need several taps. pathOfPic is set by createImageFile before the intent
     * starts, because the result for code 12 reads it and no path comes back in the intent.
     */
    public void openCamera() {
        if (!checkPermission("android.permission.CAMERA", this.getActivity().getApplicationContext(), getActivity())) {
            requestPermission("android.permission.CAMERA", 1, getActivity());
        } else if (checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this.getActivity().getApplicationContext(), getActivity())) {
            try {
                this.photoFile = createImageFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.photoFile != null) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // From API 24 the file is shared as a content Uri from the FileProvider at the
                // package name plus ".provider", because the platform rejects plain file Uris
                // passed to other apps. The read grant lets the camera app open it.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri photoURI = FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", this.photoFile);
                    intent.putExtra("output", photoURI);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra("output", Uri.fromFile(this.photoFile));
                }
                startActivityForResult(intent, 12);
                return;
            }
            // Reached when createImageFile failed or returned null. The toast appears and both
            // permissions are requested again.
            Toast.makeText(MainActivity.context, "Try Again.", Toast.LENGTH_LONG).show();
            requestPermission("android.permission.CAMERA", 1, getActivity());
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 1, getActivity());
        } else {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 1, getActivity());
        }


    }

    /**
     * Creates a uniquely named file in the public Pictures directory, creating that directory if
     * needed. The name is "JPEG_", then a yyyyMMdd_HHmmss timestamp and "_", then digits added by
     * createTempFile, ending in ".jpg". If the directory cannot be made it returns null and
     * pathOfPic keeps its earlier value.
     */
    private File createImageFile() throws Exception {
        File storageDir = Environment.getExternalStoragePublicDirectory("Pictures");
        if (storageDir.exists() || storageDir.mkdirs()) {
            File image = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", storageDir);
            this.pathOfPic = image.getAbsolutePath();
            return image;
        }
        return null;
    }

    public void requestPermission(String permission, int requestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. The activity parameter is not consulted.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        if (ContextCompat.checkSelfPermission(context, permission) == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Handles both image sources. Gallery (11) and camera (12) each show the original path in the
     * upload view, then compress the image and store the compressed file's path in pathOfPic. Any
     * exception is passed to UtilityMethods.saveException and leaves pathOfPic as it was at the
     * point of failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The gallery path is read from the MediaStore "_data" column.
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                // The picked Uri is resolved to a file path through the "_data" column. If the
                // cursor is null or empty, pathOfPic keeps its previous value and that path is
                // what gets shown and compressed.
                Uri returnUri = data.getData();
                String[] filePathColumn = new String[]{"_data"};
                Cursor cursor = MainActivity.context.getContentResolver().query(returnUri, filePathColumn, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    this.pathOfPic = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                }
                section3ImgUpload.setText(pathOfPic);
                // Below API 29 the project's SiliCompressor returns the new path. From API 29 on,
                // Compressor scales the image to at most 700 by 480 at JPEG quality 75 and writes
                // it to the public Downloads directory.
                if (Build.VERSION.SDK_INT < 29) {
                    this.pathOfPic = SiliCompressor.with(MainActivity.context).compress(this.pathOfPic, true);

                } else {
                    File compressedImageFile = new Compressor(MainActivity.context).setMaxWidth(700).setMaxHeight(480).setQuality(75).setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).compressToFile(new File(this.pathOfPic));
                    this.pathOfPic = compressedImageFile.getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {

                // The label shows the uncompressed path set in createImageFile. The compressed
                // copy's path then replaces pathOfPic for the upload.
                section3ImgUpload.setText(pathOfPic);
                if (Build.VERSION.SDK_INT < 29) {
                    this.pathOfPic = SiliCompressor.with(MainActivity.context).compress(this.pathOfPic, true);

                } else {
                    File compressedImageFile = new Compressor(MainActivity.context).setMaxWidth(700).setMaxHeight(480).setQuality(75).setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).compressToFile(this.photoFile);
                    this.pathOfPic = compressedImageFile.getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
            // -1 is Activity.RESULT_OK, so this runs when a capture was cancelled or failed.
            // Clearing pathOfPic stops the path prepared before launch from being uploaded or from
            // passing the photo check.
            if (requestCode == 12 && resultCode != -1) {
                this.pathOfPic = null;
            }
        } catch (Exception ex) {
            UtilityMethods.saveException(ex.getMessage(), "sod am");
        }
    }
}
