/*
 * Builds and sends a support ticket form. The subject spinner decides which other controls are
 * shown: product, model, store, pre-book, description, DSN fields and attachment. The submit
 * handler checks only the controls that are visible, then picks submitTicket or submitTicketCombo.
 * Choosing a product fills productListModel, and the model spinner's adapter rebuilds its rows
 * from that list on each notify. Camera, gallery and barcode results all arrive through
 * onActivityResult and update the shared fields pathOfPic and dtnBarcode. Both submit paths post
 * the JSON text together with the file at pathOfPic, and on status "1" they show the ticket id and
 * pop the back stack.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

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
import triad.amazon.adoreASM.adapters.ModelListSpinnerAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class RaiseTicketFragment extends Fragment {
    /**
     * Keys for the arguments bundle. onCreate copies their values into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private LinearLayout mAttachmentLayout;
    private EditText mDescriptionEditText;
    private TextView mAttachmentUrl;
    private AppCompatButton mSubmitButton;

    /**
     * Temporary file that createImageFile makes for the camera. The camera result (request code
     * 12) compresses this file.
     */
    private File photoFile;

    private Context mCtx;
    private AppCompatSpinner mSubjectSpinner;
    private View mView;
    /**
     * Path of the current attachment, and "" when there is none. createImageFile sets it, a
     * gallery pick sets it, and compression replaces it with the compressed file's path. Both
     * submit paths send this file and add "aboutphoto":"nophoto" when it is empty.
     */
    String pathOfPic = "";
    /**
     * Zero-based index into MainActivity.ProductData for the chosen product. It is the spinner
     * position minus one, because position 0 is the placeholder.
     */
    private int productPosition = 0;
    /**
     * Zero-based sub-category index, passed as the first argument of
     * UtilityMethods.ConverterProductModel. It is reset to 0 whenever the product or sub-category
     * selection changes.
     */
    public int skuPosition = 0;
    Spinner mProductSpinner, product_cat_spinner;
    private AppCompatSpinner spinner_description;
    /**
     * The DSN row field that the next barcode scan result is written into. It is set when that
     * row's barcode icon is tapped, just before the scan starts.
     */
    EditText dtnBarcode;
    Spinner mProductTypeSpinner, product_category_spinner;
    TextInputLayout layout_fsn_no;
    private EditText et_fsn_no;
    private Spinner storeSpinner;
    ModelListSpinnerAdapter adapterList;
    ArrayAdapter productListAdapter;
    private Spinner prebookoffer_spinner;
    private Spinner prebookoffer_spinnerCategory;
    private LinearLayout mContainer;
    /**
     * The "key1" value of the last accepted store, sent as store_id. It stays null until a store
     * with usable key5 and key6 values is picked.
     */
    String storeId;

    /**
     * Models for the chosen product or sub-category. submitTicket indexes it directly with the
     * model spinner's selected position, so its order must match the rows the adapter shows.
     */
    private ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<>();
    /**
     * Backing rows of the model spinner adapter. The overridden notifyDataSetChanged clears them
     * and refills them from productListModel.
     */
    private ArrayList<HashMap<String, String>> modelRows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        this.setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in mView. When the fragment's view is created again, the
        // same view is returned with its selections intact, and the setup below runs only once per
        // fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_support_raise_ticket, container, false);
            // Order matters: mContainer must exist before the product listener can add DSN rows.
            // bindView also creates adapterList and mProductTypeSpinner, which the product
            // listener uses.
            AddCombo();
            bindView();
            AddProductSpinner();
            storeSpinnerSetup();


            // The subject listener set in bindView touches these two spinners. They are found
            // here, after bindView, and are assigned by the time a selection reaches that
            // listener.
            prebookoffer_spinner = mView.findViewById(R.id.prebookoffer_spinner);
            prebookoffer_spinnerCategory = mView.findViewById(R.id.prebookoffer_spinnerCategory);
            // Selecting a pre-book item changes nothing here. submitTicket reads the selection
            // directly.
            prebookoffer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
        return mView;
    }

    private void storeSpinnerSetup() {
        // Shared static list owned by DashboardMainFragment. Spinner position i maps to
        // store_list.get(i - 1), because index 0 holds the placeholder.
        final ArrayList<HashMap<String, String>> store_list = DashboardMainFragment.store_list;
        storeSpinner = (Spinner) mView.findViewById(R.id.storeSpinner);
        // One slot more than the stores, for the "Select Store" prompt. For example, 3 stores give
        // a 4-entry array, with the stores at positions 1 to 3.
        String[] store_List = new String[store_list.size() + 1];
        store_List[0] = "Select Store";
        int index = 1;
        for (HashMap<String, String> item : store_list) {
            // Each label is "key1-key2" of one store entry.
            store_List[index] = item.get("key1") + "-" + item.get("key2");
            index++;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown_item, store_List);
        storeSpinner.setAdapter(adapter);
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A store is accepted only when its key5 and key6 values are neither empty nor
                // null. Otherwise a toast is shown and storeId keeps its earlier value. Position 0
                // does nothing.
                if (i != 0 && store_list.size() > 0 && !"".equals(store_list.get(i - 1).get("key5")) && !"".equals(store_list.get(i - 1).get("key6")) && store_list.get(i - 1).get("key5") != null && store_list.get(i - 1).get("key6") != null) {
                    HashMap<String, String> item = DashboardMainFragment.store_list.get(i - 1);
                    storeId = item.get("key1");

                } else if (i != 0) {
                    Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Finds the container that holds the per-FSN DSN rows. CheckFSNCheck, getFSNLIst and
     * addcustomview all read or write it.
     */
    void AddCombo() {
        mContainer = mView.findViewById(R.id.container);
    }

    /**
     * Returns false as soon as any row's DSN text is not exactly 16 characters long. With no rows
     * it returns true.
     */
    boolean CheckFSNCheck() {
        boolean validate = true;
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = mContainer.getChildAt(i);
            EditText DSN_NO = v.findViewById(R.id.dtn);
            if (DSN_NO.getText().toString().length() != 16)
                return false;

        }
        return validate;
    }

    /**
     * Joins every row's DSN with a trailing ";". For example, rows "A" and "B" give "A;B;", and an
     * empty container gives "".
     */
    String getFSNLIst() {
        int childCount = mContainer.getChildCount();
        String Bardcode_list = "";
        for (int i = 0; i < childCount; i++) {
            View v = mContainer.getChildAt(i);
            EditText DSN_NO = v.findViewById(R.id.dtn);
            Bardcode_list += DSN_NO.getText().toString() + ";";
        }
        return Bardcode_list;
    }

    /**
     * Wires the product spinner and the sub-category spinner. Their selections decide
     * productListModel, and for combo products they decide the DSN rows.
     */
    private void AddProductSpinner() {
        mProductSpinner = mView.findViewById(R.id.product_spinner);
        product_cat_spinner = mView.findViewById(R.id.product_cat_spinner);
        // The product labels come from MainActivity.ProductListForAdapter. Position p (p > 0)
        // corresponds to MainActivity.ProductData[p - 1].
        productListAdapter = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every product change resets the sub-category and model choices and hides the
                // sub-category spinner before the new choice is applied.
                productPosition = 0;
                product_cat_spinner.setSelection(0);
                skuPosition = 0;
                mProductTypeSpinner.setSelection(0);
                product_cat_spinner.setVisibility(View.GONE);

                if (position == 0) {
                    return;
                }else if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                    productPosition = position - 1;
                    ArrayAdapter arrayAdapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, UtilityMethods.getSubcategory(productPosition));
                    product_cat_spinner.setAdapter(arrayAdapter);
                    product_cat_spinner.setVisibility(View.VISIBLE);
                    return;
                } else {
                    productPosition = position - 1;
                    // For these two subjects, picking a single product shows the product and model
                    // spinners again and empties the model list until it is refilled below.
                    if (mSubjectSpinner.getSelectedItem().toString().equals("Pre-Book Offer")) {
                        product_category_spinner.setVisibility(View.VISIBLE);
                        productListModel.clear();
                        adapterList.notifyDataSetChanged();
                        mProductSpinner.setVisibility(View.VISIBLE);
                        spinner_description.setVisibility(View.GONE);
                        mDescriptionEditText.setVisibility(View.VISIBLE);
                        et_fsn_no.setVisibility(View.GONE);

                    }
                    if (mSubjectSpinner.getSelectedItem().toString().equals("Pre-Booked Sale")) {
                        product_category_spinner.setVisibility(View.VISIBLE);
                        productListModel.clear();
                        adapterList.notifyDataSetChanged();
                        mProductSpinner.setVisibility(View.VISIBLE);
                        spinner_description.setVisibility(View.GONE);
                        mDescriptionEditText.setVisibility(View.VISIBLE);
                        et_fsn_no.setVisibility(View.GONE);

                    }
                }


                productListModel.clear();

                // Single-product path: the sub-category index is 0 and the product index is
                // position - 1.
                productListModel.addAll(UtilityMethods.ConverterProductModel(0, position - 1));
                adapterList.notifyDataSetChanged();
                mProductTypeSpinner.setSelection(0);
                int size = 0;
                if (position != 0) {
                    // The number of DSN rows comes from getNo_of_fsn of the first entry of that
                    // product. Integer.parseInt throws NumberFormatException on text that is not
                    // numeric.
                    size = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());

                }
                // Example: no_of_fsn "3" with subject "DSN Related" clears the container, adds 3
                // rows and hides the single DSN field. Submit then routes to submitTicketCombo
                // because et_fsn_no is hidden.
                if (size > 1 && (mSubjectSpinner.getSelectedItem().toString().equals("DSN Related") || mSubjectSpinner.getSelectedItem().toString().equals("Super Seller Issue"))) {
                    // Combo product: one DSN entry row per FSN
                    mContainer.removeAllViews();
                    et_fsn_no.setVisibility(View.GONE);
                    // Resets the row label counter so the labels of the new rows start again from
                    // it.
                    i = 0;
                    for (int index = 0; index < size; index++) {
                        addcustomview();
                    }
                } else {
                    // Products with one FSN, or other subjects, use the single DSN field and hide
                    // the row container.
                    et_fsn_no.setVisibility(View.VISIBLE);
                    mContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A sub-category choice reloads the models for (skuPosition, productPosition). Position 0,
        // the placeholder, only clears the model choice.
        product_cat_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                skuPosition = 0;
                mProductTypeSpinner.setSelection(0);
                if (position == 0) {
                    return;
                }
                skuPosition = position - 1;
                productListModel.clear();
                // Argument order is sub-category index first and product index second, the same as
                // the single-product call above.
                productListModel.addAll(UtilityMethods.ConverterProductModel(skuPosition, productPosition));
                adapterList.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Label counter for DSN rows. addcustomview shows its current value and then increments it.
     */
    int i = 1;

    /**
     * Inflates one DSN row, labels it, wires its barcode icon and appends it to mContainer. The
     * returned view is also reachable through the container.
     */
    private View addcustomview() {
        mContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myLayout = inflater.inflate(R.layout.combo_tile, null);
        TextView no = myLayout.findViewById(R.id.no);
        EditText dtn = myLayout.findViewById(R.id.dtn);
        ImageView barcode = myLayout.findViewById(R.id.barcode);
        // The DSN field cannot be typed into, so its text comes only from a scan result written
        // through dtnBarcode.
        dtn.setEnabled(false);
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers which row asked, because the scan result arrives later in
                // onActivityResult with no reference to the row.
                dtnBarcode = dtn;
                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                    // A support-fragment integrator delivers the scan result to this fragment's
                    // onActivityResult rather than to the activity's.
                    IntentIntegrator supportFragment = IntentIntegrator.forSupportFragment(RaiseTicketFragment.this);
                    supportFragment.initiateScan();
                } else {

                    // onRequestPermissionsResult does nothing, so after permission is granted the
                    // user must tap the icon again to scan.
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }
            }
        });
        no.setText("" + (i));
        i++;
        mContainer.addView(myLayout);
        return myLayout;
    }

    /**
     * Looks up the form views and installs the adapters, the subject listener, the submit handler
     * and the description listener.
     */
    public void bindView() {
        mCtx = getActivity();
        mProductTypeSpinner = mView.findViewById(R.id.product_category_spinner);
        // The model spinner lists productListModel; each notify rebuilds its rows from it.
        adapterList = new ModelListSpinnerAdapter(getActivity(), R.layout.spinner_lay, modelRows) {
            @Override
            public void notifyDataSetChanged() {
                modelRows.clear();
                UtilityMethods.ModelList_table(modelRows, productListModel);
                super.notifyDataSetChanged();
            }
        };
        mProductTypeSpinner.setAdapter(adapterList);
        layout_fsn_no = mView.findViewById(R.id.layout_fsn_no);
        product_category_spinner = mView.findViewById(R.id.product_category_spinner);
        et_fsn_no = mView.findViewById(R.id.et_fsn_no);
        mSubjectSpinner = mView.findViewById(R.id.spinner_subject_raise_ticket);
        // Subject labels come from MainActivity.ticketSubject. The submit handler treats the item
        // "Subject" as no choice.
        ArrayAdapter<String> d = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ((MainActivity) MainActivity.context).ticketSubject);
        mSubjectSpinner.setAdapter(d);
        spinner_description = mView.findViewById(R.id.spinner_description);
        mSubjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each subject change first restores the defaults: pre-book controls hidden,
                // attachment shown, store hidden, and a plain-text description. The branches below
                // then adjust from those defaults.
                prebookoffer_spinner.setVisibility(View.GONE);
                prebookoffer_spinnerCategory.setVisibility(View.GONE);
                mProductSpinner.setEnabled(true);
                mAttachmentLayout.setVisibility(View.VISIBLE);
                storeSpinner.setVisibility(View.GONE);
                mDescriptionEditText.setHint("Enter description");
                mDescriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                if (mSubjectSpinner.getSelectedItem().toString().equals("Store Related")) {
                    storeSpinner.setVisibility(View.VISIBLE);

                }
                // Pre-Book Offer uses its own controls. The product and model spinners are hidden,
                // the description takes a phone-style reference number, a store is required and no
                // attachment is offered. It returns so the branches below do not override these
                // settings.
                if (mSubjectSpinner.getSelectedItem().toString().equals("Pre-Book Offer")) {
                    prebookoffer_spinner.setVisibility(View.VISIBLE);
                    prebookoffer_spinnerCategory.setVisibility(View.VISIBLE);
                    product_category_spinner.setVisibility(View.GONE);
                    mProductSpinner.setVisibility(View.GONE);
                    et_fsn_no.setVisibility(View.GONE);
                    mDescriptionEditText.setHint("Mention Pre-Booking Reference Number");
                    mDescriptionEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                    storeSpinner.setVisibility(View.VISIBLE);
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    spinner_description.setVisibility(View.GONE);
                    mDescriptionEditText.setVisibility(View.VISIBLE);
                    mAttachmentLayout.setVisibility(View.GONE);
                    return;
                }


                // DSN Related shows the DSN field, the product and model spinners, and the preset
                // description list in place of free text.
                if (mSubjectSpinner.getSelectedItem().toString().equals("DSN Related")) {
                    layout_fsn_no.setVisibility(View.VISIBLE);
                    product_category_spinner.setVisibility(View.VISIBLE);
                    mProductSpinner.setVisibility(View.VISIBLE);
                    spinner_description.setVisibility(View.VISIBLE);
                    mDescriptionEditText.setVisibility(View.GONE);
                } else {
                    spinner_description.setVisibility(View.GONE);
                    mDescriptionEditText.setVisibility(View.VISIBLE);
                    mContainer.setVisibility(View.GONE);
                    // Subjects other than "Stock not available", "Sales return", "Training" and
                    // "Super Seller Issue" hide the product and model controls and return. Those
                    // four subjects fall through and show product and model without the DSN field.
                    if (!mSubjectSpinner.getSelectedItem().toString().equals("Stock not available")) {
                        if (!mSubjectSpinner.getSelectedItem().toString().equals("Sales return")) {
                            if (!mSubjectSpinner.getSelectedItem().toString().equals("Training")) {
                                if (!mSubjectSpinner.getSelectedItem().toString().equals("Super Seller Issue")) {
                                    layout_fsn_no.setVisibility(View.GONE);
                                    product_category_spinner.setVisibility(View.GONE);
                                    mProductSpinner.setVisibility(View.GONE);
                                    return;
                                }
                            }
                        }
                    }
                    layout_fsn_no.setVisibility(View.GONE);
                    product_category_spinner.setVisibility(View.VISIBLE);
                    mProductSpinner.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAttachmentLayout = mView.findViewById(R.id.raise_ticket_attachment);
        mDescriptionEditText = mView.findViewById(R.id.et_description_raise_ticket);
        mAttachmentUrl = mView.findViewById(R.id.tv_raise_ticket_attachment);
        mSubmitButton = mView.findViewById(R.id.button_submit_raise);
        mAttachmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog();
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and the first failure shows a message and stops. Every check
                // except the subject check applies only to controls that are visible for the
                // current subject.
                if (mSubjectSpinner.getSelectedItem() == null || mSubjectSpinner.getSelectedItem().equals("Subject")) {
                    UtilityMethods.ShowSnackBarNotification("Please select subject");
                    return;

                }

                // product_category_spinner and mProductTypeSpinner are found by the same id, so
                // this checks the model choice.
                if (product_category_spinner.getVisibility() == View.VISIBLE && product_category_spinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (storeSpinner.getSelectedItemPosition() == 0 && storeSpinner.getVisibility() == View.VISIBLE) {
                    Toast.makeText(MainActivity.context, "Select Store", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (spinner_description.getVisibility() == View.VISIBLE && spinner_description.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select description", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (mDescriptionEditText.getVisibility() == View.VISIBLE && mDescriptionEditText.getText().toString().equals("")) {
                    UtilityMethods.ShowSnackBarNotification("Please enter description");
                    return;
                }
                // For these subjects a product and a model are required even though the checks
                // above only cover visible controls.
                if (mSubjectSpinner.getSelectedItem().toString().equals("Stock not available") || mSubjectSpinner.getSelectedItem().toString().equals("Sales return") || mSubjectSpinner.getSelectedItem().toString().equals("Training")) {
                    if (mProductSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (product_category_spinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                if (mSubjectSpinner.getSelectedItem().toString().equals("DSN Related")) {
                    if (mProductSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (product_category_spinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (mDescriptionEditText.getVisibility() == View.VISIBLE && mDescriptionEditText.getText().toString() != null && mDescriptionEditText.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter some Description.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A visible single DSN field must be non-empty. When it is hidden, every combo
                    // row must hold exactly 16 characters.
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if (et_fsn_no.getText().toString() == null || et_fsn_no.getText().toString().isEmpty()) {
                            Toast.makeText(MainActivity.context, "Enter DSN no", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (!CheckFSNCheck()) {
                        Toast.makeText(MainActivity.context, "Enter DSN no", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The attachment label still reading "Attachment" means no file was picked,
                    // since a pick or capture replaces the label text with the file path.
                    if (mAttachmentUrl.getVisibility() == View.VISIBLE && mAttachmentUrl.getText().toString().equals("Attachment")) {
                        Toast.makeText(MainActivity.context, "Add attachment", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // Compares against the placeholder text rather than position 0.
                if (mProductSpinner.getVisibility() == View.VISIBLE && mProductSpinner.getSelectedItem().toString().equals("Select Product")) {
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Pre-Book Offer always goes to submitTicket, which first checks its own pre-book
                // selection.
                if (prebookoffer_spinner.getVisibility() == View.VISIBLE) {

                    submitTicket();


                    return;
                }
                // A visible single DSN field sends through submitTicket. When that field is
                // hidden, submitTicketCombo sends the rows.
                if (et_fsn_no.getVisibility() == View.VISIBLE) {
                    submitTicket();
                } else {
                    submitTicketCombo();
                }
            }
        });

        spinner_description.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the "Other" preset reveals the free-text description. Submit sends the
                // field's text when it is visible and the preset label when it is not.
                if (spinner_description.getSelectedItem().toString().equals("Other")) {

                    mDescriptionEditText.setVisibility(View.VISIBLE);
                } else {
                    mDescriptionEditText.setVisibility(View.GONE);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Shows a full-screen chooser between camera and gallery. Each choice closes the dialog before
     * starting its flow. Any exception while building the dialog is printed and no dialog appears.
     */
    public void MessageDialog() {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView mPhoneButton = (TextView) mDailog.findViewById(R.id.phone);
            TextView mCameraButton = (TextView) mDailog.findViewById(R.id.camera);
            mCameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();

                    openCamera();

                }
            });
            mPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();
                    Uploadintentimage();
                }
            });
            mDailog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a URI to the hosting activity when it implements OnFragmentInteractionListener, and
     * does nothing otherwise.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface. onDetach clears it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Needs camera and then storage permission. If either is missing it requests that one and
     * stops, so the user taps again once it is granted. With both granted it creates the target
     * file and starts capture with request code 12.
     */
    public void openCamera() {
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {

            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            return;
        }

        if (!(checkPermission
                (Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context, getActivity()))) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // photoFile stays null when file creation threw, and in that case no capture is
            // started.
            if (photoFile != null) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From API 24 the file is shared through a FileProvider content URI whose
                // authority is the package name plus ".provider", with read access granted. Older
                // versions pass a file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri photoURI = FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile
                    );

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    Uri photoURI = Uri.fromFile(photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }

                startActivityForResult(cameraIntent, 12);

            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory and stores its path in pathOfPic as a
     * side effect. The name is "JPEG_", a yyyyMMdd_HHmmss timestamp and "_", followed by the
     * random part and suffix that File.createTempFile adds.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        pathOfPic = image.getAbsolutePath();

        return image;
    }

    /**
     * Opens an image picker with request code 11 when read permission is granted. Otherwise it
     * only requests the permission, so the user picks again afterwards.
     */
    private void Uploadintentimage() {


        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent intentuploadimage = new Intent(Intent.ACTION_PICK);
            intentuploadimage.setType("image/*");
            startActivityForResult(Intent.createChooser(intentuploadimage, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());

        }

    }

    /**
     * Asks for a single permission. The result reaches onRequestPermissionsResult, which ignores
     * it.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permissionName}, permissionRequestCode);
    }


     /*
     Returns whether the given permission is granted
     */

    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Permission results are not acted on, so each flow is restarted by the user.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the picked URI is resolved to a file path through the MediaStore DATA
        // column, shown in the label, and then replaced by the path of a compressed copy. An
        // exception in any step is swallowed, which leaves pathOfPic at whatever value it reached.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Reads the first row of the query. A null cursor or a missing column throws, and
                // the catch below absorbs it.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pathOfPic = cursor.getString(columnIndex);
                mAttachmentUrl.setText(pathOfPic);
                String newpath;
                // Below API 29 SiliCompressor compresses the file at pathOfPic. From API 29,
                // Compressor writes a JPEG of at most 700 by 480 pixels at quality 75 into the
                // public Downloads folder from the picked file.
                if (Build.VERSION.SDK_INT < 29) {
                    if (Build.VERSION.SDK_INT < 29)
                        newpath = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    else
                        newpath = new Compressor(MainActivity.context).setMaxWidth(700)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).
                                        compressToFile(new File(pathOfPic)).getAbsolutePath();
                    pathOfPic = newpath;
                } else {
                    newpath = new Compressor(MainActivity.context).setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).
                                    compressToFile(new File(pathOfPic)).getAbsolutePath();

                    pathOfPic = newpath;
                }


                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {

            }
        }

        // Camera result: the label shows the original capture path first. pathOfPic then becomes
        // the path of the compressed copy of photoFile, made with SiliCompressor below API 29 and
        // with Compressor from API 29.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {

            mAttachmentUrl.setText(pathOfPic);

            try {
                String newpath;
                if (Build.VERSION.SDK_INT < 29) {
                    if (Build.VERSION.SDK_INT < 29)
                        newpath = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    else
                        newpath = new Compressor(MainActivity.context).setMaxWidth(700)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).
                                        compressToFile(photoFile).getAbsolutePath();
                    pathOfPic = newpath;
                } else {
                    newpath = new Compressor(MainActivity.context).setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).
                                    compressToFile(photoFile).getAbsolutePath();
                    pathOfPic = newpath;
                }


                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ex) {
            }
        }
        // parseActivityResult returns null for results that did not come from the scanner, so
        // camera and gallery results skip this block. A null content means the scan was cancelled
        // and prompts "try again".
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanningResult != null) {
            if (scanningResult.getContents() == null) {
                Toast toast = Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG);
                toast.show();
            } else {
                // Writes the scanned text into the row that was tapped last.
                dtnBarcode.setText(scanningResult.getContents().toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Sends tickets whose DSNs come from combo rows, and also the plain subjects whose single DSN
     * field is hidden. It builds the JSON, posts it with the attachment, and reports the outcome
     * on the UI thread.
     */
    private void submitTicketCombo() {
        String requestBody = "";
        String uniquecode;
        JSONObject jsonObject = new JSONObject();
        try {
            uniquecode = PreferenceConfigration.getPreference("uniquecode");

            jsonObject.put("store_id", storeId);
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("subject", mSubjectSpinner.getSelectedItem().toString());
            jsonObject.put("sendto", "SM");
            // sku is the product spinner's label text, not an identifier.
            jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());


            if (mSubjectSpinner.getSelectedItem().toString().equals("Pre-Book Offer")) {


            }

            // The description is the free text when it is visible, and otherwise the selected
            // preset label.
            if (mDescriptionEditText.getVisibility() == View.VISIBLE) {
                jsonObject.put("description", mDescriptionEditText.getText().toString());
            } else {
                jsonObject.put("description", spinner_description.getSelectedItem().toString());
            }

            jsonObject.put("ticket_related", "NA");
            if (mSubjectSpinner.getSelectedItem().toString().equals("DSN Related")) {
                if (et_fsn_no.getVisibility() == View.VISIBLE) {
                    jsonObject.put("dsn", et_fsn_no.getText().toString());

                } else {
                    // The joined list is put under "dsn" first, then the loop overwrites "dsn"
                    // with the first row and adds later rows as "dsn1", "dsn2" and so on. For
                    // example, rows A, B and C give dsn=A, dsn1=B and dsn2=C.
                    jsonObject.put("dsn", getFSNLIst());
                    int childCount = mContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View v = mContainer.getChildAt(i);
                        EditText DSN_NO = v.findViewById(R.id.dtn);
                        if (i == 0) {
                            jsonObject.put("dsn", DSN_NO.getText().toString());

                        } else {
                            jsonObject.put("dsn" + i, DSN_NO.getText().toString());
                        }

                    }
                }
            }
            if (mSubjectSpinner.getSelectedItem().toString().equals("Stock not available") || mSubjectSpinner.getSelectedItem().toString().equals("Sales return")) {
            }

            if (mSubjectSpinner.getSelectedItem().toString().equals("Training")) {
            }
            // Tells the server that no file accompanies the request.
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            }
            requestBody = jsonObject.toString();


        } catch (Exception e) {

        }
        // The JSON text and pathOfPic go to OKhttpConnect with the names "all_data" and
        // "attachment". If building the JSON threw, requestBody is still "" and is sent as is.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://tickets.example/api/asm/ticket/raise-ticket", requestBody, pathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status "1" means success. A missing "status" or "ticket_id" throws
                    // JSONException, which is printed without a message to the user.
                    if (jsonObject.getString("status").equals("1")) {
                        final String ticket_id = jsonObject.getString("ticket_id");
                        final Activity activity = getActivity();
                        // getActivity() is null once the fragment is detached, and the snackbar is
                        // then skipped.
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification("Ticket raised successfully, Ticket id " + ticket_id);
                            }
                        });

                        // Pops the back stack through the static MainActivity.context, so the form
                        // closes even when this fragment is already detached.
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }


                    } else {
                        final Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification("Ticket not raised successfully.");
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
        // Shown as soon as the request is handed off, before any response arrives.
        Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends single-DSN, product-only, store and pre-book tickets. It checks the pre-book selection
     * and the DSN length, builds the JSON, posts it with the attachment, and reports the outcome
     * like submitTicketCombo.
     */
    private void submitTicket() {
        String requestBody = "";
        String uniquecode;
        JSONObject jsonObject = new JSONObject();
        // For Pre-Book Offer, a pre-book item other than the placeholder at position 0 is
        // required.
        if (prebookoffer_spinner.getVisibility() == View.VISIBLE
                && prebookoffer_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonObject.put("store_id", storeId);
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("subject", mSubjectSpinner.getSelectedItem().toString());
            jsonObject.put("sendto", "SM");
            jsonObject.put("ticket_related", "NA");
            if (mDescriptionEditText.getVisibility() == View.VISIBLE) {
                jsonObject.put("description", mDescriptionEditText.getText().toString());
            } else {
                jsonObject.put("description", spinner_description.getSelectedItem().toString());
            }

            jsonObject.put("ticket_related", "NA");
            // sku is the product spinner label. A visible pre-book spinner then overwrites it with
            // its selected item.
            jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());
            if (prebookoffer_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("sku", prebookoffer_spinner.getSelectedItem());
            }


            if (mSubjectSpinner.getSelectedItem().toString().equals("DSN Related")) {
                // Devices take a 16 character DSN, other products a 12 digit UPC
                if (productListModel.get(product_category_spinner.getSelectedItemPosition()).getType().equals("device")) {
                    if (et_fsn_no.getText().toString().length() != 16) {
                        Toast.makeText(MainActivity.context, "DSN is wrong", Toast.LENGTH_SHORT).show();
                        return;

                    }
                } else {
                    if (et_fsn_no.getText().toString().length() != 12) {
                        Toast.makeText(MainActivity.context, "UPC is wrong", Toast.LENGTH_SHORT).show();
                        return;

                    }
                }
                jsonObject.put("fsn", et_fsn_no.getText().toString());
            }
            if (mSubjectSpinner.getSelectedItem().toString().equals("Stock not available") || mSubjectSpinner.getSelectedItem().toString().equals("Sales return") || mSubjectSpinner.getSelectedItem().toString().equals("Training")) {

                // The ASIN of the chosen model, read by the model spinner position.
                jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
            }
            if (prebookoffer_spinner.getVisibility() == View.VISIBLE) {
                // A pre-book ticket sends one of two fixed ASIN values, chosen by whether the
                // selected pre-book label equals this literal.
                if (prebookoffer_spinner.getSelectedItem().equals("Fire TV")) {
                    jsonObject.put("asin", "B079QQZZJK");

                } else {
                    jsonObject.put("asin", "B077454Z99");
                }
            }
            // Same no-attachment flag as in submitTicketCombo.
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            }
            requestBody = jsonObject.toString();


        } catch (Exception e) {

        }
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://tickets.example/api/asm/ticket/raise-ticket", requestBody, pathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        final String ticket_id = jsonObject.getString("ticket_id");
                        final Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification("Ticket raised successfully, Ticket id " + ticket_id);
                            }
                        });

                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }


                    } else {
                        final Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification("Ticket not raised successfully.");
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
        Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by activities that contain this fragment to receive
     * interaction events from it.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
