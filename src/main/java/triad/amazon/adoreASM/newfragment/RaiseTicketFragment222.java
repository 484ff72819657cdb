/*
 * Drives a support-ticket form in which the chosen subject decides which inputs are shown, and
 * then posts the ticket as JSON plus an optional image. Each subject entry carries a list of
 * values whose ids "0" to "6" switch the attachment row, product and model spinners, description
 * field or spinner, single serial field, pre-book spinners and store spinner on or off. Choosing a
 * product fills the model spinner and, when several serial numbers are needed, adds numbered tiles
 * that are filled only by barcode scans. Camera or gallery images land in pathOfPic through
 * onActivityResult and are compressed there. On submit the visible inputs are checked one by one,
 * and then submitTicket or submitTicketCombo builds the request body and sends it.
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
import triad.amazon.adoreASM.models.TicketsModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class RaiseTicketFragment222 extends Fragment {
    private EditText et_fsn_no;
    private AppCompatButton mSubmitButton;
    private TextView mAttachmentUrl;
    private LinearLayout mAttachmentLayout;
    private EditText mDescriptionEditText;
    /**
     * Backs the first adapter that prebookoffer() builds; nothing else in this class fills it.
     */
    public ArrayList<String> preBookitemListModel = new ArrayList<>();
    private AppCompatSpinner mSubjectSpinner;
    private AppCompatSpinner spinner_description;
    private View mView;
    private Spinner prebookoffer_spinner;
    Spinner product_category_spinner, mProductSpinner;
    private LinearLayout mContainer;
    private File photoFile;
    /**
     * Absolute path of the current attachment: set by createImageFile or by a gallery pick, then
     * replaced by the compressed file's path. An empty value makes both submit methods add
     * "aboutphoto":"nophoto" to the body.
     */
    String pathOfPic = "";
    /**
     * The tile field whose barcode icon was tapped last; onActivityResult writes the scan contents
     * into it, so with several tiles a scan always fills the most recently tapped one.
     */
    EditText dtnBarcode;
    /**
     * Number printed on the next tile by addcustomview, which then increments it. It starts at 1
     * but is reset to 0 before tiles are rebuilt, so rebuilt tiles read 0, 1, 2 and so on.
     */
    int i = 1;
    private Spinner prebookoffer_spinnerCategory;
    private ArrayList<String> preBookitemModelListCategory = new ArrayList<>();
    /**
     * Devices of the chosen product. The model spinner's selected position is used directly as an
     * index into this list when the submit methods read getAsin() or getType(), so both must stay
     * in the same order.
     */
    private ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<>();
    /**
     * Rows actually shown by the model spinner; the overridden notifyDataSetChanged in bindView
     * rebuilds them from productListModel each time.
     */
    private ArrayList<HashMap<String, String>> modelRows = new ArrayList<>();
    ArrayAdapter productListAdapter;
    ModelListSpinnerAdapter adapterList;
    private Spinner storeSpinner;
    /**
     * key1 of the chosen store, sent as store_id. It stays null until a store with both location
     * fields is picked, and a later pick of a store without them leaves the previous id in place.
     */
    String storeId;

    /**
     * The pre-book value saved by getProductpreProductArray when called with a non-null value;
     * later calls with null read its products from here.
     */
    TicketsModel.Value value;
    /**
     * Subject chosen in the subject spinner, null until a non-placeholder item is picked. Its
     * value at index 1 decides whether serial tiles are built and whether serial checks run on
     * submit.
     */
    TicketsModel.Data selectedTicketSubjectdata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in mView, so when the fragment is shown again the same view
        // tree, with its spinner selections and listeners, is returned and the setup below runs
        // only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_support_raise_a_ticket, container, false);
            mContainer = (LinearLayout) mView.findViewById(R.id.container);
            prebookoffer_spinner = mView.findViewById(R.id.prebookoffer_spinner);
            prebookoffer_spinnerCategory = mView.findViewById(R.id.prebookoffer_spinnerCategory);

            // All three setup calls must run before any spinner listener fires, because those
            // listeners read adapterList, et_fsn_no, storeSpinner and the other views they assign.
            bindView();
            AddProductSpinner();
            storeSpinnerSetup();
        }
        return mView;
    }

    /**
     * Fills two spinners from fixed lists: picking position 1 or 2 in the first gives the second a
     * placeholder plus one fixed entry.
     */
    private void prebookoffer() {

        prebookoffer_spinner = mView.findViewById(R.id.prebookoffer_spinner);
        prebookoffer_spinnerCategory = mView.findViewById(R.id.prebookoffer_spinnerCategory);

        ArrayAdapter<String> preBookadapterList1 = new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item, preBookitemListModel);
        prebookoffer_spinner.setAdapter(preBookadapterList1);

        ArrayAdapter<String> preBookadapterList2 = new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item, preBookitemModelListCategory);
        prebookoffer_spinnerCategory.setAdapter(preBookadapterList2);

        prebookoffer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                       long l) {
                // Cleared first so each selection replaces the list instead of appending;
                // positions other than 1 and 2 leave it empty.
                preBookitemModelListCategory.clear();
                if (i == 1) {
                    preBookitemModelListCategory.add("Select Product Type");
                    preBookitemModelListCategory.add("All-New Kindle Paperwhite (10th gen) - 6 'High Resolution Display with Built-in Light, 8GB, Waterproof, WiFi'");

                }
                if(i==2) {
                    preBookitemModelListCategory.add("Select Product Type");
                    preBookitemModelListCategory.add("Amazon FireTV stick 4K");
                }
                // The adapter wraps this same list object, so it only redraws after this notify.
                preBookadapterList2.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Titles come from DashboardMainFragment.store_list as "key1-key2", with "Select Store" at
     * index 0. Spinner position p therefore maps to store_list index p-1; for example, two stores
     * give a three-entry array and position 2 reads store_list[1].
     */
    private void storeSpinnerSetup() {
        storeSpinner = mView.findViewById(R.id.storeSpinner);

        final ArrayList<HashMap<String, String>> store_list = DashboardMainFragment.store_list;
        String[] stringlistForTitle = new String[store_list.size() + 1];
        stringlistForTitle[0] = "Select Store";
        int counter = 1;
        for (HashMap<String, String> map : store_list) {
            stringlistForTitle[counter] = map.get("key1") + "-" + map.get("key2");
            counter++;
        }
        ArrayAdapter<String> productadapterstringList = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown_item, stringlistForTitle);
        storeSpinner.setAdapter(productadapterstringList);

        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Position 0 is the placeholder and selects nothing.
                if (position != 0) {
                    // A store counts only when both key5 and key6 are present; otherwise a toast
                    // is shown and storeId keeps whatever it held before.
                    if (store_list.size() > 0 && store_list.get(position - 1).get("key5") != "" && store_list.get(position - 1).get("key6") != "" && store_list.get(position - 1).get("key5") != null && store_list.get(position - 1).get("key6") != null) {
                        HashMap<String, String> map = DashboardMainFragment.store_list.get(position - 1);
                        storeId = map.get("key1");
                    } else {
                        Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });
    }

    /**
     * Returns false as soon as one tile's dtn text is not exactly 16 characters long. With no
     * tiles in the container it returns true.
     */
    boolean CheckFSNCheck() {
        boolean value  = true;
        final int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText) mContainer.getChildAt(i).findViewById(R.id.dtn);
            if(editText.getText().toString().length()!=16) {
                return false;
            }
        }
        return value;
    }

    /**
     * Joins every tile's text with a trailing ";" after each entry, so tiles "A" and "B" give
     * "A;B;" and an empty container gives "".
     */
    String getFSNLIst() {
        String value = "";
        final int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText) mContainer.getChildAt(i).findViewById(R.id.dtn);
            String serialString = editText.getText().toString() + ";";
            value = value + serialString;
        }
        return value;
    }

    /**
     * The product list comes from MainActivity.ProductListForAdapter with a placeholder at
     * position 0. That is why position i maps to MainActivity.ProductData[i - 1] below.
     */
    private void AddProductSpinner() {
        mProductSpinner = mView.findViewById(R.id.product_spinner);

        productListAdapter = new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);

        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                productListModel.clear();
                int NumFSN = 0;
                // Calling notifyDataSetChanged on adapterList runs its override in bindView, which
                // rebuilds modelRows from the list just refilled.
                productListModel.addAll(UtilityMethods.ConverterProductModel(0, i - 1));
                adapterList.notifyDataSetChanged();
                if (i != 0) {
                    // The serial count is the first product entry's no_of_fsn string parsed as an
                    // int; a value such as "3" later yields three tiles, while a non-numeric
                    // string makes parseInt throw.
                    NumFSN = Integer.parseInt(MainActivity.ProductData[i - 1].getProduct()[0].getNo_of_fsn());
                }

                // Tiles are used only when more than one serial is needed and the subject's value
                // at index 1 is visible. Otherwise the single field is shown and the container
                // hidden; old tiles stay as hidden children.
                if (NumFSN > 1 && selectedTicketSubjectdata != null && selectedTicketSubjectdata.getValue()[1].getVisibility().equals("1")) {
                    // Old tiles are removed first so the number of tiles matches NumFSN for the
                    // new product.
                    mContainer.removeAllViews();
                    et_fsn_no.setVisibility(View.GONE);
                    // restart the tile numbering
                    RaiseTicketFragment222.this.i = 0;
                    // With NumFSN = 3 and the counter reset, this adds tiles labelled 0, 1 and 2.
                    for (int j = 0; j < NumFSN; j++) {
                        addcustomview();
                    }
                } else {
                    et_fsn_no.setVisibility(View.VISIBLE);
                    mContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Inflates one serial tile, makes the container visible and appends the tile, labelled with
     * the current counter value.
     */
    private View addcustomview() {
        mContainer.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = layoutInflater.inflate(R.layout.combo_tile, null);
        TextView textOut = addView.findViewById(R.id.no);
        final EditText dtn = addView.findViewById(R.id.dtn);

        ImageView barcode = addView.findViewById(R.id.barcode);
        // The field is disabled, so its text can only come from a barcode scan written back in
        // onActivityResult.
        dtn.setEnabled(false);
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // start barcode capture
                dtnBarcode = dtn;
                // Without camera permission the request is made and nothing else happens;
                // onRequestPermissionsResult is empty, so the scan starts only on a later tap
                // after the grant.
                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                    // forSupportFragment sends the scan result to this fragment's onActivityResult
                    // rather than to the activity's.
                    IntentIntegrator.forSupportFragment(RaiseTicketFragment222.this).initiateScan();
                } else {
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }


            }
        });
        // Tiles are labelled by the shared counter i, not by their position in the container.
        textOut.setText(""+i);
        i++;
        mContainer.addView(addView);
        return addView;
    }


    /**
     * Wires the model spinner, subject spinner, attachment row, submit button and description
     * spinner.
     */
    public void bindView() {
        product_category_spinner = mView.findViewById(R.id.product_category_spinner);
        // The model spinner lists productListModel; each notify rebuilds its rows from it.
        adapterList = new ModelListSpinnerAdapter(getActivity(), R.layout.spinner_lay, modelRows) {
            @Override
            public void notifyDataSetChanged() {
                // Cleared first so each notify replaces the rows instead of appending to them.
                modelRows.clear();
                UtilityMethods.ModelList_table(modelRows, productListModel);
                super.notifyDataSetChanged();
            }
        };
        product_category_spinner.setAdapter(adapterList);
        et_fsn_no = (EditText) mView.findViewById(R.id.et_fsn_no);
        mSubjectSpinner = mView.findViewById(R.id.spinner_subject_raise_ticket);
        // Subject titles come from MainActivity's ticketSubject list with a placeholder at
        // position 0, so position p maps to MainActivity.ticketModel[p - 1].
        ArrayAdapter<String> subjectadapterList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ((MainActivity) MainActivity.context).ticketSubject);
        mSubjectSpinner.setAdapter(subjectadapterList);
        spinner_description = (AppCompatSpinner) mView.findViewById(R.id.spinner_description);
        mSubjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                       long l) {
                if (i != 0) {
                    selectedTicketSubjectdata = MainActivity.ticketModel[i - 1];
                    // Each value's id picks one widget and its visibility "1" shows it, while any
                    // other string hides it. Ids: "0" attachment row, "1" product and model
                    // spinners, "2" description text, "3" single serial field, "4" description
                    // spinner, "5" pre-book spinners, "6" store spinner. Ids outside this set are
                    // skipped.
                    for (int j = 0; j < selectedTicketSubjectdata.getValue().length; j++) {
                        TicketsModel.Value val_data = selectedTicketSubjectdata.getValue()[j];
                        switch (val_data.getId()) {
                            case "0":
                                if (val_data.getVisibility().equals("1"))
                                    mAttachmentLayout.setVisibility(View.VISIBLE);
                                else
                                    mAttachmentLayout.setVisibility(View.GONE);
                                break;
                            case "1":
                                if (val_data.getVisibility().equals("1")) {
                                    mProductSpinner.setVisibility(View.VISIBLE);
                                    product_category_spinner.setVisibility(View.VISIBLE);
                                } else {
                                    mProductSpinner.setVisibility(View.GONE);
                                    product_category_spinner.setVisibility(View.GONE);

                                }
                                break;
                            case "2":
                                if (val_data.getVisibility().equals("1")) {
                                    mDescriptionEditText.setVisibility(View.VISIBLE);
                                    mDescriptionEditText.setHint(val_data.getLabel());
                                    // Plain single-line text input, with the value's label as the
                                    // hint.
                                    mDescriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                } else
                                    mDescriptionEditText.setVisibility(View.GONE);
                                break;
                            case "3":
                                if (val_data.getVisibility().equals("1")) {
                                    et_fsn_no.setHint(val_data.getLabel());
                                    et_fsn_no.setVisibility(View.VISIBLE);
                                } else
                                    et_fsn_no.setVisibility(View.GONE);
                                break;
                            case "4":
                                if (val_data.getVisibility().equals("1")) {
                                    spinner_description.setVisibility(View.VISIBLE);
                                    // Options come from the value's description array; submit
                                    // treats position 0 as nothing chosen.
                                    ArrayAdapter<String> descriptionadapterList = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, val_data.getDescription());
                                    spinner_description.setAdapter(descriptionadapterList);
                                } else
                                    spinner_description.setVisibility(View.GONE);
                                break;
                            case "5":
                                if (val_data.getVisibility().equals("1")) {
                                    prebookoffer_spinnerCategory.setVisibility(View.VISIBLE);
                                    prebookoffer_spinner.setVisibility(View.VISIBLE);
                                    // Passing the value stores it in the field value and yields
                                    // "Select Product" followed by each product's sku.
                                    ArrayAdapter<String> preBookadapterList1 = new ArrayAdapter<String>(MainActivity.context,
                                            android.R.layout.simple_spinner_dropdown_item, getProductpreProductArray(val_data, 0));
                                    prebookoffer_spinner.setAdapter(preBookadapterList1);
                                    // Each pick rebuilds the second spinner from the picked
                                    // product's subcategory models; position 0 gives it only the
                                    // placeholder.
                                    prebookoffer_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            ArrayAdapter<String> preBookadapterList2 = new ArrayAdapter<String>(MainActivity.context,
                                                    android.R.layout.simple_spinner_dropdown_item, getProductpreProductArray(null, i));
                                            prebookoffer_spinnerCategory.setAdapter(preBookadapterList2);
                                            preBookadapterList2.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {

                                        }
                                    });
                                } else {
                                    prebookoffer_spinnerCategory.setVisibility(View.GONE);
                                    prebookoffer_spinner.setVisibility(View.GONE);
                                }
                                break;
                            case "6":
                                if (val_data.getVisibility().equals("1")) {
                                    storeSpinner.setVisibility(View.VISIBLE);
                                } else
                                    storeSpinner.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Assigned after the subject listener is set, which works because that listener fires only
        // later, once the spinner has laid out.
        mAttachmentLayout = (LinearLayout) mView.findViewById(R.id.raise_ticket_attachment);
        mDescriptionEditText = (EditText) mView.findViewById(R.id.et_description_raise_ticket);
        mAttachmentUrl = (TextView) mView.findViewById(R.id.tv_raise_ticket_attachment);
        mSubmitButton = mView.findViewById(R.id.button_submit_raise);
        // Tapping the attachment row opens the camera or gallery chooser.
        mAttachmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog();
            }
        });

        // Checks run in this order and the first failure shows a toast and returns, so only one
        // message shows per tap. Most checks apply only to widgets the subject made visible.
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (storeSpinner.getSelectedItemPosition() == 0 && storeSpinner.getVisibility() == View.VISIBLE) {
                    Toast.makeText(MainActivity.context, "Select Store", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Position 0 of the subject spinner is the placeholder.
                if (mSubjectSpinner.getSelectedItem() != null && mSubjectSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Please select subject", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mAttachmentLayout.getVisibility() == View.VISIBLE) {
                    // The attachment counts as missing while the label still reads "Attachment",
                    // the text it keeps until onActivityResult writes a path into it.
                    if (mAttachmentUrl.getText().toString().equals("Attachment")) {
                        Toast.makeText(MainActivity.context, "Add attachment", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Position 0 in the product and model spinners is the placeholder.
                if (mProductSpinner.getVisibility() == View.VISIBLE && mProductSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (product_category_spinner.getVisibility() == View.VISIBLE && product_category_spinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty description is refused only while the text field is visible.
                if (mDescriptionEditText.getVisibility() == View.VISIBLE && mDescriptionEditText.getText().toString() != null) {
                    if (mDescriptionEditText.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter some Description.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Serial checks run only when the subject shows the product spinners. The single
                // field must be non-empty here, and its length is checked later in submitTicket;
                // tiles must each hold exactly 16 characters.
                if (selectedTicketSubjectdata.getValue()[1].getVisibility().equals("1")) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if (et_fsn_no.getText().toString().equals("") || et_fsn_no.getText().toString().isEmpty()) {
                            Toast.makeText(MainActivity.context, "Enter DSN no", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (CheckFSNCheck() == false) {
                            Toast.makeText(MainActivity.context, "Enter DSN no", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                if (spinner_description.getVisibility() == View.VISIBLE && spinner_description.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select description", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (prebookoffer_spinner.getVisibility() == View.VISIBLE && prebookoffer_spinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (prebookoffer_spinnerCategory.getVisibility() == View.VISIBLE && prebookoffer_spinnerCategory.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A visible single field selects the one-serial request, and every other case,
                // including tiles or no serial field at all, goes to submitTicketCombo.
                if(et_fsn_no.getVisibility() == View.VISIBLE) {
                    submitTicket();
                } else {
                    submitTicketCombo();
                }
            }
        });

        // The description spinner's selection decides whether free text is also collected.
        spinner_description.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                                       long l) {
                // Choosing "Other" reveals the free-text field, and any other choice hides it.
                // Both submit methods send the text when it is visible and the spinner item
                // otherwise.
                if (spinner_description.getSelectedItem().toString().equals("Other")) {
                    mDescriptionEditText.setVisibility(View.VISIBLE);
                } else
                    mDescriptionEditText.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Has two modes. With a value, it stores that value in the field value and returns "Select
     * Product" plus each product's sku. With null, it returns "Select Product Type" plus the
     * models of value's product at position - 1. For example, position 2 lists product index 1's
     * subcategories. The null mode needs an earlier non-null call.
     */
    private String[] getProductpreProductArray(TicketsModel.Value val_data, int position) {

        if (val_data != null) {
            value = val_data;
            ArrayList<String> categoryList = new ArrayList<>();
            categoryList.add("Select Product");

            for (int i = 0; i < val_data.getProduct().length; i++) {
                categoryList.add(val_data.getProduct()[i].getSku());
            }
            return categoryList.toArray(new String[categoryList.size()]);
        } else {
            ArrayList<String> categoryList = new ArrayList<>();
            categoryList.add("Select Product Type");
            // Position 0 is the placeholder, so only the placeholder is returned.
            if (position != 0) {
                TicketsModel.SubCategory[] subCategory = value.getProduct()[position - 1].getSubCategory();
                for (int i = 0; i < subCategory.length; i++) {
                    categoryList.add(subCategory[i].getModel());
                }
            }
            return categoryList.toArray(new String[categoryList.size()]);
        }

    }

    /**
     * Shows a full-screen dialog offering the camera or the gallery; any exception while building
     * it is printed and no dialog appears.
     */
    public void MessageDialog() {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            // Set after setContentView so the dialog window fills the screen.
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final TextView mess = (TextView) mDailog.findViewById(R.id.phone);
            TextView cancel2 = mDailog.findViewById(R.id.camera);
            cancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the camera or gallery launches, so it is not
                    // left behind on return.
                    mDailog.cancel();
                    openCamera();
                }
            });
            mess.setOnClickListener(new View.OnClickListener() {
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
     * Launches the camera with request code 12 after checking camera and then storage permission.
     * A missing permission is requested and the method returns, so the user must choose again
     * after granting.
     */
    public void openCamera() {
        // Reset so that a failed file creation leaves null and skips the launch.
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context, getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {

                Intent camera_intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // From API 24 on, a file URI passed to another app throws FileUriExposedException,
                // so a FileProvider content URI with authority "<package>.provider" is passed
                // instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    // Grants the receiving camera app read access to that content URI.
                    camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } else {
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                startActivityForResult(camera_intent, 12);
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory, named "JPEG_" plus a yyyyMMdd_HHmmss
     * stamp and the random suffix that createTempFile adds.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The path is recorded before the camera writes the file; the request code 12 branch of
        // onActivityResult reads it from here.
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens a gallery picker with request code 11; if read permission is missing it is requested
     * instead and nothing is picked.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * The value argument is the request code passed to requestPermissions; every call in this
     * class passes 1.
     */
    public void requestPermission(String permission, int value, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, value);
    }

    /**
     * True only when the permission is currently granted to the given context.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Handles three results: code 11 for a gallery pick, code 12 for a camera shot and the barcode
     * scan. Exceptions in the two image branches are swallowed, leaving pathOfPic at whatever it
     * held before the step that failed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {
                // Resolves the picked content URI to a file path through the MediaStore DATA
                // column of the first row.
                Uri selectedImageUri = imageReturnedIntent.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pathOfPic = cursor.getString(columnIndex);
                // The label shows the original path; the compressed path below replaces only
                // pathOfPic.
                mAttachmentUrl.setText(pathOfPic);

                // Below API 29 SiliCompressor produces the path. From API 29 on, the Compressor
                // library writes a JPEG at most 700 by 480 pixels at quality 75 into the public
                // Downloads directory.
                if (android.os.Build.VERSION.SDK_INT < 29)
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                else
                    pathOfPic = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(new File(pathOfPic)).getAbsolutePath();

                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

            } catch (Exception e) {
            }
        }
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // The camera has already filled the file made by createImageFile, so pathOfPic still
            // holds its path here.
            mAttachmentUrl.setText(pathOfPic);

            try {
                if (android.os.Build.VERSION.SDK_INT < 29)
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                else
                    pathOfPic = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(photoFile).getAbsolutePath();

                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            } catch (Exception e) {
            }
        }
        // parseActivityResult returns a result only for the scanner's own request code, so gallery
        // and camera results fall through with null.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (result != null) {
            // Null contents mean the scan gave no value, such as when it was cancelled; the tile
            // is left unchanged.
            if (result.getContents() == null) {
                Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
            } else {
                dtnBarcode.setText(result.getContents().toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

    }

    /**
     * Builds the request body for the multi-tile case. If building throws, postData stays "" and
     * the request is still sent.
     */
    private void submitTicketCombo() {
        String postData = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // The uniquecode stored in preferences is sent with every ticket.
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            jsonObject.put("store_id", storeId);
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("subject", mSubjectSpinner.getSelectedItem().toString());
            jsonObject.put("sendto", "SM");
            jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());

            // Subjects are matched by their displayed text; each match adds the asin of the device
            // at the model spinner's position in productListModel.
            if (mSubjectSpinner.getSelectedItem().toString().equals("Pre-Book Offer")) {
                jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
            }

            // Sends the free text when visible, otherwise the description spinner's selected item.
            if (mDescriptionEditText.getVisibility() == View.VISIBLE) {
                jsonObject.put("description", mDescriptionEditText.getText().toString());
            } else {
                jsonObject.put("description", spinner_description.getSelectedItem().toString());
            }
            jsonObject.put("ticket_related", "NA");
            jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());

            if (mSubjectSpinner.getSelectedItem().toString().equals("FSN Related")) {
                jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                if (et_fsn_no.getVisibility() == View.VISIBLE) {
                    jsonObject.put("fsn", et_fsn_no.getText().toString());
                } else {
                    // "fsn" first gets the joined list, then the loop below overwrites it with the
                    // first tile's text and adds "fsn1", "fsn2" and so on for the rest. With three
                    // tiles the body holds fsn, fsn1 and fsn2.
                    jsonObject.put("fsn", getFSNLIst());
                    final int childCount = mContainer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        EditText editText = (EditText) mContainer.getChildAt(i).findViewById(R.id.dtn);
                        if(i == 0) {
                            jsonObject.put("fsn", editText.getText().toString());
                        } else {
                            jsonObject.put("fsn"+i, editText.getText().toString());
                        }
                    }
                }
            }
            if (mSubjectSpinner.getSelectedItem().toString().equals("Stock not available")
                    || mSubjectSpinner.getSelectedItem().toString().equals("Sales return")
                    || mSubjectSpinner.getSelectedItem().toString().equals("Training")) {
                jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
            }
            // With no attachment path the body carries "aboutphoto":"nophoto".
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            }
            postData = jsonObject.toString();


        } catch (Exception ex) {

        }
        // Passes the JSON string, the two field names and pathOfPic to
        // OKhttpConnect.doPosttRequestWithMutipart, which delivers the outcome to this callback.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment",
                "https://tickets.example/api/asm/ticket/raise-ticket", postData, pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // Status "1" means success and carries the ticket_id shown in the
                            // snackbar; any other status shows the failure message.
                            if (responseObject.getString("status").equals("1")) {
                                String ticket_id = responseObject.getString("ticket_id");
                                // getActivity() may be null if the fragment was detached before
                                // the response arrived, so the UI work is skipped then.
                                // runOnUiThread puts it on the main thread.
                                Activity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification("Ticket raised successfully, Ticket id " + ticket_id);
                                    }
                                });
                                if (MainActivity.context != null) {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            } else {
                                Activity activity = getActivity();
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

                    // Network failures show no message; only the "Raising Ticket ..." toast
                    // appears.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
        // Shown right after the request is queued, before any response.
        Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds and sends the request body for the single-serial case; it repeats the pre-book check
     * and adds serial length checks of its own.
     */
    private void submitTicket() {
        String postData = "";

        JSONObject jsonObject = new JSONObject();
        // Repeats the pre-book placeholder check made by the submit button.
        if (prebookoffer_spinner.getVisibility() == View.VISIBLE && prebookoffer_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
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
            jsonObject.put("sku", mProductSpinner.getSelectedItem().toString());
            // When the pre-book spinner is visible its selected item replaces the sku taken from
            // the product spinner.
            if (prebookoffer_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("sku", prebookoffer_spinner.getSelectedItem());
            }

            if (mSubjectSpinner.getSelectedItem().toString().equals("FSN Related")) {
                // The serial length depends on the selected model's type: "device" needs exactly
                // 16 characters, any other type exactly 12. A 12-character code passes for a
                // non-device model, and a 16-character one fails.
                if (productListModel.get(product_category_spinner.getSelectedItemPosition()).getType().equals("device")){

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

                // Sent only after the length check passes; a failed check returns before anything
                // is posted.
                jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
                jsonObject.put("fsn", et_fsn_no.getText().toString());
            }
            if (mSubjectSpinner.getSelectedItem().toString().equals("Stock not available")
                    || mSubjectSpinner.getSelectedItem().toString().equals("Sales return")
                    || mSubjectSpinner.getSelectedItem().toString().equals("Training")) {
                jsonObject.put("asin", productListModel.get(product_category_spinner.getSelectedItemPosition()).getAsin());
            }
            // Put last so that it overwrites any asin set above. The selected item is compared
            // with one fixed label to pick one of two fixed asin strings.
            if (prebookoffer_spinner.getVisibility() == View.VISIBLE) {
                if (prebookoffer_spinner.getSelectedItem().equals("Fire TV")) {
                    jsonObject.put("asin", "B079QQZZJK");
                } else {
                    jsonObject.put("asin", "B077454Z99");
                }
            }
            // With no attachment path the body carries "aboutphoto":"nophoto".
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            }
            postData = jsonObject.toString();

        } catch (Exception ex) {

        }

        // Same call and callback handling as in submitTicketCombo, with this body and pathOfPic.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment",
                "https://tickets.example/api/asm/ticket/raise-ticket", postData, pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // Status "1" means success and carries the ticket_id; any other status
                            // shows the failure message.
                            if (responseObject.getString("status").equals("1")) {
                                String ticket_id = responseObject.getString("ticket_id");
                                Activity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification("Ticket raised successfully, Ticket id " + ticket_id);
                                    }
                                });
                                if (MainActivity.context != null) {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            } else {
                                Activity activity = getActivity();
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

                    // Network failures show no message; only the "Raising Ticket ..." toast
                    // appears.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
        // Shown right after the request is queued, before any response.
        Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
    }
}
