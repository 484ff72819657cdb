/*
 * Collects a support ticket from the user and posts it to the server as a multipart request. The
 * chosen subject's entry in MainActivity.ticketSubjectListDetails decides which inputs are needed:
 * product and model spinners, one DSN field or a set of DSN rows, and an attachment. It records
 * these needs in asinFlag, dsnFlag, attachmentFlagForMandatory and specialValue. The product
 * spinner then fills productListModel and builds the DSN rows. Gallery and camera pictures land in
 * pathOfPic and are compressed in onActivityResult. The submit button checks all of this and calls
 * one of four senders, which build the JSON, post it and act on the reply's status.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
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
import triad.amazon.adoreASM.adapters.DialogSubcategoryAdapter;
import triad.amazon.adoreASM.adapters.ModelListSpinnerAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Position 0 of the subject, store, product and model spinners is a placeholder that submission
 * rejects, so list lookups use position - 1. The exception is productListModel, which is indexed
 * by the model spinner's position with no offset.
 */
public class TicketRaiseFragment extends Fragment {


    private View rootView;
    private AddFragmentCallBack mListener;
    private AppCompatSpinner spinner_subject_raise_ticket;
    private LinearLayout raise_ticket_attachment;
    private EditText et_fsn_no;
    TextInputLayout layout_fsn_no;
    private TextView tv_raise_ticket_attachment;
    private ImageView raise_ticket_img;
    private EditText et_description_raise_ticket;
    private AppCompatButton button_submit_raise;
    /**
     * Absolute path of the attachment, or empty for none. createImageFile sets it before the
     * camera opens, and the gallery result sets it from the media store. A successful compression
     * replaces it with the compressed file's path. The senders send "nophoto" as aboutphoto when
     * it is empty or the text "null", and each mandatory-attachment check rejects it when it is
     * null or empty.
     */
    String pathOfPic = "";
    private File photoFile;
    Spinner spinner_asin;
    ArrayAdapter productListAdapter;
    /**
     * The subject listener sets these from the chosen subject's details and clears them when the
     * placeholder is chosen. asinFlag means product and model must be chosen and sent, dsnFlag
     * means a DSN is sent, and attachmentFlagForMandatory means pathOfPic must not be empty.
     */
    boolean asinFlag = false;
    boolean dsnFlag = false;
    boolean attachmentFlagForMandatory = false;
    private Spinner storeSpinner;
    /**
     * Holds key1 of the selected store. The store listener clears it when the chosen store lacks
     * key5 or key6. It is sent as retailer_code only while the store spinner is visible.
     */
    private String storeId = "";
    /**
     * Copied from the subject's "special_value" entry when that is non-empty. While specialValue
     * is true, the product listener builds the model list with SpecialConverterProductModel and
     * this string instead of ConverterProductModel.
     */
    private String specialValueString = "";
    boolean specialValue = false;
    // running number shown on each added DSN row
    int i = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call, and later calls return the same
        // rootView. Entered text, flags and listeners therefore stay in place for as long as this
        // fragment instance lives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_raiseticket, container, false);
            spinner_subject_raise_ticket = rootView.findViewById(R.id.spinner_subject_raise_ticket);
            // The subject names come from MainActivity.ticketSubject. Position 0 is the
            // placeholder, so subject position p matches ticketSubjectListDetails entry p - 1.
            ArrayAdapter<String> ticket_subject_adapter = new ArrayAdapter<>(MainActivity.context, R.layout.spinner_tile, ((MainActivity) MainActivity.context).ticketSubject);
            spinner_subject_raise_ticket.setAdapter(ticket_subject_adapter);
            raise_ticket_attachment = rootView.findViewById(R.id.raise_ticket_attachment);
            et_fsn_no = rootView.findViewById(R.id.et_fsn_no);
            layout_fsn_no = rootView.findViewById(R.id.layout_fsn_no);
            spinner_asin = rootView.findViewById(R.id.product_category_spinner);
            tv_raise_ticket_attachment = rootView.findViewById(R.id.tv_raise_ticket_attachment);
            raise_ticket_img = rootView.findViewById(R.id.raise_ticket_img);
            et_description_raise_ticket = rootView.findViewById(R.id.et_description_raise_ticket);
            button_submit_raise = rootView.findViewById(R.id.button_submit_raise);
            raise_ticket_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageUploadDialog();
                }
            });

            // The same defaults are applied again at the top of every subject selection, so the
            // attachment row and the description start out visible whatever subject is chosen.
            tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
            raise_ticket_attachment.setVisibility(View.VISIBLE);
            et_description_raise_ticket.setVisibility(View.VISIBLE);
            et_description_raise_ticket.setHint("Description");
            et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_TEXT);


            spinner_subject_raise_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // spinner_category, productListModel, adapterList and sub_category are set up
                    // further down in onCreateView. This listener reads all of them, so it depends
                    // on that setup having finished before a selection is delivered.
                    spinner_category.setEnabled(true);
                    tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
                    raise_ticket_attachment.setVisibility(View.VISIBLE);
                    et_description_raise_ticket.setVisibility(View.VISIBLE);
                    et_description_raise_ticket.setHint("Description");
                    et_description_raise_ticket.setInputType(InputType.TYPE_CLASS_TEXT);
                    if (position != 0) {
                        // Each details map must hold "asin", "dsn_required" and "attachment" keys,
                        // because their values are compared with "yes" directly. For example, a
                        // subject with asin "yes" and dsn_required "no" shows the product and
                        // model spinners and hides the DSN wrapper.
                        if (MainActivity.ticketSubjectListDetails.get(position - 1).get("asin").equals("yes")) {
                            spinner_asin.setVisibility(View.VISIBLE);
                            spinner_category.setVisibility(View.VISIBLE);
                            asinFlag = true;
                        } else {
                            spinner_asin.setVisibility(View.GONE);
                            spinner_category.setVisibility(View.GONE);
                            asinFlag = false;
                        }

                        if (MainActivity.ticketSubjectListDetails.get(position - 1).get("dsn_required").equals("yes")) {
                            // Only the wrapper layout is toggled here. The product listener
                            // decides whether the single et_fsn_no field or the row container is
                            // used inside it, and the submit handler tells the two apart by
                            // et_fsn_no's visibility.
                            layout_fsn_no.setVisibility(View.VISIBLE);
                            dsnFlag = true;
                        } else {
                            layout_fsn_no.setVisibility(View.GONE);
                            dsnFlag = false;
                        }

                        // On "no" the attachment row stays visible from the defaults above and
                        // only the mandatory flag changes. An attachment can still be added and is
                        // still sent.
                        if (MainActivity.ticketSubjectListDetails.get(position - 1).get("attachment").equals("yes")) {
                            tv_raise_ticket_attachment.setVisibility(View.VISIBLE);
                            raise_ticket_attachment.setVisibility(View.VISIBLE);
                            attachmentFlagForMandatory = true;
                        } else {
                            attachmentFlagForMandatory = false;
                        }

                        String specialValueTemp = MainActivity.ticketSubjectListDetails.get(position - 1).get("special_value");
                        if (specialValueTemp != null && !specialValueTemp.isEmpty()) {
                            specialValue = true;
                            specialValueString = specialValueTemp;
                        } else {
                            specialValue = false;
                            specialValueString = "";
                        }


                        // Changing subject empties the model list and resets the product spinner
                        // to its placeholder. A model picked under the previous subject, possibly
                        // from a different special_value list, cannot carry over, and the product
                        // has to be chosen again.
                        productListModel.clear();
                        if (adapterList != null) {
                            adapterList.notifyDataSetChanged();
                        }
                        sub_category = "";
                        spinner_category.setSelection(0);
                    } else {
                        // The placeholder subject clears every requirement flag.
                        // specialValueString keeps its old text, but nothing reads it while
                        // specialValue is false.
                        asinFlag = false;
                        dsnFlag = false;
                        attachmentFlagForMandatory = false;
                        specialValue = false;
                        productListModel.clear();
                        if (adapterList != null) {
                            adapterList.notifyDataSetChanged();
                        }
                        sub_category = "";
                        spinner_category.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });

            button_submit_raise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store check runs first and applies only while the store spinner is
                    // visible. Its position 0 is the "Select Store" placeholder.
                    if ((storeSpinner.getSelectedItemPosition() == 0) && storeSpinner.getVisibility() == View.VISIBLE) {
                        Toast.makeText(MainActivity.context, "Select Store", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An empty subject list means MainActivity has not loaded the subjects yet, so
                    // the user is asked to wait. Each branch of this chain shows one toast and
                    // stops, so later checks run only when all earlier ones pass.
                    if (((MainActivity) MainActivity.context).ticketSubject.size() == 0) {
                        Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (spinner_subject_raise_ticket.getSelectedItem().toString().equals("Select Subject") || spinner_subject_raise_ticket.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Subject", Toast.LENGTH_SHORT).show();
                    } else if (spinner_subject_raise_ticket.getSelectedItem() != null && asinFlag && (spinner_asin.getSelectedItemPosition() == 0 || spinner_category.getSelectedItemPosition() == 0)) {
                        Toast.makeText(MainActivity.context, "Select Product and Product type", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!(et_description_raise_ticket.getVisibility() != View.VISIBLE) && et_description_raise_ticket.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter some Description.", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (asinFlag && spinner_asin.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Model", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // With dsnFlag, a visible single field goes to submitTicket, and rows go
                        // to submitTicketCombo after CheckFSNCheck. Without dsnFlag, the
                        // attachment rule is checked and apiTicketWithoutDSNOnly is called; only
                        // when asinFlag and specialValue are both false is apiTicketSimple called
                        // instead. asinFlag is passed on to decide whether product fields are
                        // sent. For example, asinFlag and dsnFlag true with three distinct
                        // 16-character rows leads to submitTicketCombo(true).
                        if (spinner_subject_raise_ticket.getSelectedItem() != null) {
                            if (!spinner_subject_raise_ticket.getSelectedItem().toString().equals("Subject")) {

                                if (asinFlag) {

                                    if (spinner_category.getSelectedItemPosition() == 0) {
                                        Toast.makeText(MainActivity.context, "Select Category", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (spinner_asin.getSelectedItemPosition() == 0) {
                                        Toast.makeText(MainActivity.context, "Select Asin", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Under asinFlag, the special and plain branches below call
                                    // the same senders with the same arguments. A change to this
                                    // routing has to be made in both.
                                    if (specialValue) {

                                        if (dsnFlag) {
                                            if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                // The single field must hold exactly 16 characters.
                                                // For example, "ABC" has length 3, so the toast
                                                // shows and nothing is sent.
                                                if (et_fsn_no.getText().toString().length() != 16) {
                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    submitTicket(true);
                                                }
                                            } else {
                                                // CheckFSNCheck returns 1 for a row that is not 16
                                                // characters, 2 when all rows pass, and 3 when a row
                                                // repeats an earlier row.
                                                int state = CheckFSNCheck();
                                                if (state == 1) {
                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                    return;
                                                } else if (state == 3) {
                                                    Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                // Reached only when CheckFSNCheck returned 2, which
                                                // means every row has 16 characters and no two rows
                                                // match.
                                                submitTicketCombo(true);
                                            }
                                        } else {

                                            if (attachmentFlagForMandatory) {

                                                // When the attachment is mandatory, an empty
                                                // pathOfPic stops here. Otherwise any attachment
                                                // goes along with the request.
                                                if (pathOfPic == null || pathOfPic.isEmpty()) {
                                                    Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    apiTicketWithoutDSNOnly();
                                                }
                                            } else {
                                                apiTicketWithoutDSNOnly();
                                            }
                                        }

                                    } else {

                                        if (dsnFlag) {
                                            if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                if (et_fsn_no.getText().toString().length() != 16) {
                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    submitTicket(true);
                                                }
                                            } else {
                                                int state = CheckFSNCheck();
                                                if (state == 1) {
                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                    return;
                                                } else if (state == 3) {
                                                    Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                submitTicketCombo(true);
                                            }
                                        } else {

                                            if (attachmentFlagForMandatory) {

                                                if (pathOfPic == null || pathOfPic.isEmpty()) {
                                                    Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    apiTicketWithoutDSNOnly();
                                                }
                                            } else {
                                                apiTicketWithoutDSNOnly();
                                            }
                                        }
                                    }

                                } else {

                                    // Without asinFlag the same routing applies, but false is
                                    // passed to the DSN senders, so sku, sub_category and asin go
                                    // out empty.
                                    if (specialValue) {

                                        if (dsnFlag) {
                                            if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                if (et_fsn_no.getText().toString().length() != 16) {
                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    submitTicket(false);
                                                }
                                            } else {
                                                int state = CheckFSNCheck();
                                                if (state == 1) {
                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                    return;
                                                } else if (state == 3) {
                                                    Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                submitTicketCombo(false);
                                            }
                                        } else {


                                            if (attachmentFlagForMandatory) {

                                                if (pathOfPic == null || pathOfPic.isEmpty()) {
                                                    Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    apiTicketWithoutDSNOnly();
                                                }
                                            } else {
                                                apiTicketWithoutDSNOnly();
                                            }
                                        }
                                    } else {
                                        if (dsnFlag) {
                                            if (et_fsn_no.getVisibility() == View.VISIBLE) {
                                                if (et_fsn_no.getText().toString().length() != 16) {
                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    submitTicket(false);
                                                }
                                            } else {
                                                int state = CheckFSNCheck();
                                                if (state == 1) {
                                                    Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                                                    return;
                                                } else if (state == 3) {
                                                    Toast.makeText(MainActivity.context, "DSNs should be different", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                submitTicketCombo(false);
                                            }
                                        } else {

                                            // Only this branch, where asinFlag, specialValue and
                                            // dsnFlag are all false, uses apiTicketSimple, which
                                            // reads no product spinner at all.
                                            if (attachmentFlagForMandatory) {

                                                if (pathOfPic == null || pathOfPic.isEmpty()) {
                                                    Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    apiTicketSimple();
                                                }
                                            } else {
                                                apiTicketSimple();
                                            }
                                        }
                                    }

                                }

                            } else {
                                Toast.makeText(MainActivity.context, "Please select Subject", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Wait", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });


            // The model spinner lists productListModel; each notify rebuilds its rows from it.
            adapterList = new ModelListSpinnerAdapter(getActivity(), R.layout.spinner_lay, modelRows) {
                // Callers change only productListModel and then call notifyDataSetChanged. This
                // override first rebuilds modelRows, the adapter's own rows, from it with
                // UtilityMethods.ModelList_table, so both lists are refreshed together before the
                // spinner redraws.
                @Override
                public void notifyDataSetChanged() {
                    modelRows.clear();
                    UtilityMethods.ModelList_table(modelRows, productListModel);
                    super.notifyDataSetChanged();
                }
            };
            spinner_asin.setAdapter(adapterList);


            // Assigns spinner_category and its listener, both read by the subject listener, the
            // submit handler and the senders.
            AddProductSpinner();

            // When the argument "FsnRelated" is the string "true", subject position 6 is selected
            // up front. The subject listener then applies that subject's requirements as if the
            // user had picked it.
            if (getArguments() != null && getArguments().getString("FsnRelated") != null && getArguments().getString("FsnRelated").equals("true")) {
                spinner_subject_raise_ticket.setSelection(6);
            }
            // AddCombo assigns mContainer, which holds the DSN rows read by the product listener,
            // CheckFSNCheck, getFSNLIst and submitTicketCombo. storeSpinnerSetup assigns
            // storeSpinner, which the submit handler and every sender read.
            AddCombo();
            storeSpinnerSetup();
        }

        return rootView;
    }

    /**
     * Builds the store labels from the static DashboardMainFragment.store_list and casts each
     * entry to HashMap<String, String>. The array is one longer than the list to hold the
     * placeholder. For example, two stores give three labels: "Select Store" and then key1, a
     * hyphen and key2 for each store in list order.
     */
    private void storeSpinnerSetup() {
        storeSpinner = rootView.findViewById(R.id.storeSpinner);
        ArrayList store_list = DashboardMainFragment.store_list;
        String[] storeStringBuilder = new String[store_list.size() + 1];
        storeStringBuilder[0] = "Select Store";
        int x = 1;
        for (Object keyOBJ : store_list) {
            HashMap<String, String> map = (HashMap<String, String>) keyOBJ;
            storeStringBuilder[x] = "" + map.get("key1") + "-" + map.get("key2");
            x++;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_dropdown_item, storeStringBuilder);
        // Setting ArrayAdapter data on the Spinner
        storeSpinner.setAdapter(dataAdapter);

        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Spinner position p maps to store_list entry p - 1. A store with a null or empty
                // key5 or key6 is rejected with a toast, and storeId is cleared.
                if ((position == 0 || store_list.size() <= 0) || ("".equals(((HashMap<String, String>) store_list.get(position - 1)).get("key5")) || "".equals(((HashMap<String, String>) store_list.get(position - 1)).get("key6")) || ((HashMap<String, String>) store_list.get(position - 1)).get("key5") == null || ((HashMap<String, String>) store_list.get(position - 1)).get("key6") == null)) {
                    // Choosing the placeholder leaves storeId as it was. Choosing a store without
                    // location data shows a warning and clears storeId. The submit handler still
                    // blocks position 0 while the spinner is visible.
                    if (position != 0) {
                        Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                        storeId = "";
                    }
                } else {
                    HashMap<String, String> map = DashboardMainFragment.store_list.get(position - 1);
                    // Only a store with non-empty key5 and key6 reaches here, and its key1 becomes
                    // storeId.
                    storeId = map.get("key1");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Sends a ticket with product data but no DSN. sku is the product spinner's text, sub_category
     * is the value the product listener stored, and asin is read from productListModel at the
     * model spinner's position. When flag is false, meaning the last picture failed to compress,
     * only "Take image again" is shown and nothing is posted.
     */
    private void apiTicketWithoutDSNOnly() {
        String json = "";
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {
                String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                // retailer_code is added only while the store spinner is visible, so a hidden
                // spinner means the key is left out rather than sent empty.
                if (storeSpinner.getVisibility() == View.VISIBLE)
                    jsonObject.put("retailer_code", storeId);
                jsonObject.put("uniquecode", uniquecode);
                jsonObject.put("sku", spinner_category.getSelectedItem().toString());
                jsonObject.put("sub_category", sub_category);
                jsonObject.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("DEVICE").toString());
                jsonObject.put("dsn", "");
                jsonObject.put("token", UtilityMethods.tokenValue());
                if (!et_description_raise_ticket.getText().toString().isEmpty())
                    jsonObject.put("description", et_description_raise_ticket.getText().toString());
                else
                    jsonObject.put("description", "");
                jsonObject.put("ticket_related", "NA");
                // aboutphoto is "nophoto" when pathOfPic is empty or the literal text "null", and
                // an empty string otherwise. The file itself is passed as pathOfPic in the same
                // call.
                if (pathOfPic.equals("") || pathOfPic.equals("null"))
                    jsonObject.put("aboutphoto", "nophoto");
                else
                    jsonObject.put("aboutphoto", "");

                json = jsonObject.toString();
            } catch (Exception e) {
            }
            // The JSON text and pathOfPic are handed to OKhttpConnect with the part names
            // "all_data" and "attachment". The reply arrives through the callback below.
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://tickets.example/api/asm/ticket/raise-ticket", json, pathOfPic, new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(String res) {
                    // The reply must be JSON with "status" and "message" strings; a missing key
                    // raises JSONException, which is only printed. Status "0" shows the message,
                    // and "2" shows it and pops the back stack to leave the form. "-1" opens
                    // UtilityMethods.requestDialog with it, and any other status does nothing. The
                    // "2" and "-1" actions run on the main thread through runOnUiThread.
                    if (res != null && !res.isEmpty()) {
                        try {
                            JSONObject jsonObject_resopose = new JSONObject(res);
                            String status = jsonObject_resopose.getString("status");
                            String message = jsonObject_resopose.getString("message");
                            switch (status) {
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    break;
                                case "2":
                                    final String message_later = jsonObject_resopose.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(message_later);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                    break;
                                case "-1":
                                    final String restartAppMsg = jsonObject_resopose.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                                UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            });

            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This toast is posted right after the request is handed off, so it appears
                    // before any reply and whatever the request's outcome.
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Sends a ticket with no product and no DSN: sku, sub_category, dsn and asin all go out empty.
     * The flag gate, the aboutphoto rule and the reply handling match apiTicketWithoutDSNOnly. A
     * change to the reply handling has to be made in all four senders.
     */
    private void apiTicketSimple() {
        String json = "";
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {
                String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                if (storeSpinner.getVisibility() == View.VISIBLE)
                    jsonObject.put("retailer_code", storeId);
                jsonObject.put("uniquecode", uniquecode);
                jsonObject.put("sku", "");
                jsonObject.put("sub_category", "");
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("DEVICE").toString());
                jsonObject.put("dsn", "");
                jsonObject.put("asin", "");
                jsonObject.put("token", UtilityMethods.tokenValue());

                if (!et_description_raise_ticket.getText().toString().isEmpty())
                    jsonObject.put("description", et_description_raise_ticket.getText().toString());
                else
                    jsonObject.put("description", "");

                jsonObject.put("ticket_related", "NA");
                if (pathOfPic.equals("") || pathOfPic.equals("null"))
                    jsonObject.put("aboutphoto", "nophoto");
                else
                    jsonObject.put("aboutphoto", "");
                json = jsonObject.toString();
            } catch (Exception e) {
            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://tickets.example/api/asm/ticket/raise-ticket", json, pathOfPic, new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(String res) {
                    if (res != null && !res.isEmpty()) {
                        try {
                            JSONObject jsonObject_resopose = new JSONObject(res);
                            String status = jsonObject_resopose.getString("status");
                            String message = jsonObject_resopose.getString("message");
                            switch (status) {
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    break;
                                case "2":
                                    final String message_later = jsonObject_resopose.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(message_later);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                    break;
                                case "-1":
                                    final String restartAppMsg = jsonObject_resopose.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                                UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            });
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    Spinner spinner_category;
    private ArrayList<String> itemList = new ArrayList<String>();
    /**
     * Sub-category of the chosen product entry, sent along with the product data. It is emptied
     * whenever the product or the subject is reset.
     */
    private String sub_category = "";
    /**
     * Models for the chosen product, indexed directly by the model spinner's position. The submit
     * handler requires that position to be above 0 before any sender reads from this list.
     */
    private ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<>();
    private ArrayList<HashMap<String, String>> modelRows = new ArrayList<>();
    ModelListSpinnerAdapter adapterList;

    /**
     * Product spinner position p refers to MainActivity.ProductData[p - 1]. A category with more
     * than one product entry first asks for a sub-category, and one with a single entry uses entry
     * 0 at once. Either way productListModel is rebuilt, the model spinner goes back to 0,
     * sub_category is stored and the DSN input is shaped from no_of_fsn.
     */
    private void AddProductSpinner() {
        spinner_category = rootView.findViewById(R.id.product_spinner); // product category


        productListAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, MainActivity.ProductListForAdapter);
        spinner_category.setAdapter(productListAdapter);

        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {

                    boolean dialogShown = false;
                    // For example, a category holding three products opens the dialog. A category
                    // holding one product skips to the else branch with product index 0.
                    if ((MainActivity.ProductData[position - 1].getProduct().length > 1)) {
                        dialogShown = true;

                    }

                    if (dialogShown) {

                        final DialogSubCategorySelection dialogSubCategorySelection = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, MainActivity.ProductData[position - 1].getProduct(), MainActivity.ProductData[position - 1].getProduct().length, MainActivity.ProductData[position - 1].getCategory());
                        dialogSubCategorySelection.show();
                        // finalPosition keeps the category position, because the click listener's
                        // own parameter, also named position, hides it and holds the sub-category
                        // index.
                        final int finalPosition = position;
                        // listView exists only after show(), because the dialog assigns it in its
                        // onCreate. The listener set here replaces the one set there, so a click
                        // does not update the dialog's positionSubCategory or name.
                        dialogSubCategorySelection.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                dialogSubCategorySelection.dismiss();
                                productListModel.clear();

                                if (specialValue) {

                                    // With a special value, the models are built from
                                    // specialValueString. A result of one entry or none counts as
                                    // no models: the category is reset and the user is told that
                                    // the current subject has none under it.
                                    productListModel.addAll(UtilityMethods.SpecialConverterProductModel(position, finalPosition - 1, specialValueString));

                                    if (productListModel.size() <= 1) {
                                        productListModel.clear();
                                        // Resetting the category to its placeholder brings this
                                        // listener back with position 0, which clears the model
                                        // list and sub_category again.
                                        spinner_category.setSelection(0);
                                        adapterList.notifyDataSetChanged();
                                        sub_category = "";
                                        Toast.makeText(MainActivity.context, "No asin under this category for " + spinner_subject_raise_ticket.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                                    } else {

                                        adapterList.notifyDataSetChanged();
                                        spinner_asin.setSelection(0);
                                        sub_category = MainActivity.ProductData[finalPosition - 1].getProduct()[position].getSub_category();


                                        // no_of_fsn must be numeric text, or Integer.parseInt
                                        // throws NumberFormatException.
                                        int no_of_fsn = Integer.parseInt(MainActivity.ProductData[finalPosition - 1].getProduct()[position].getNo_of_fsn());

                                        // If there is more than one DSN and the subject has asin
                                        // "yes", the single field is replaced by fresh rows. Old
                                        // rows are removed, the counter is reset to 0 and one row
                                        // is added per DSN, so no_of_fsn 3 gives rows labelled 0,
                                        // 1 and 2. Otherwise the single field is shown and the
                                        // container hidden. Its rows stay in place, but the submit
                                        // handler reads them only while et_fsn_no is hidden.
                                        if ((no_of_fsn > 1) && ((MainActivity.ticketSubjectListDetails.get(spinner_subject_raise_ticket.getSelectedItemPosition() - 1)).get("asin").equals("yes"))) {
                                            mContainer.removeAllViews();
                                            et_fsn_no.setVisibility(View.GONE);
                                            TicketRaiseFragment.this.i = 0;
                                            for (int i = 0; i < no_of_fsn; i++) {
                                                addcustomview();
                                            }
                                        } else {
                                            et_fsn_no.setVisibility(View.VISIBLE);
                                            mContainer.setVisibility(View.GONE);
                                        }
                                    }
                                } else {

                                    productListModel.addAll(UtilityMethods.ConverterProductModel(position, finalPosition - 1));

                                    adapterList.notifyDataSetChanged();
                                    spinner_asin.setSelection(0);
                                    sub_category = MainActivity.ProductData[finalPosition - 1].getProduct()[position].getSub_category();

                                    int no_of_fsn = Integer.parseInt(MainActivity.ProductData[finalPosition - 1].getProduct()[position].getNo_of_fsn());

                                    // This test requires a chosen subject (position above 0)
                                    // before it reads ticketSubjectListDetails at position - 1.
                                    if ((no_of_fsn > 1) && spinner_subject_raise_ticket.getSelectedItemPosition() > 0 && ((MainActivity.ticketSubjectListDetails.get(spinner_subject_raise_ticket.getSelectedItemPosition() - 1)).get("asin").equals("yes"))) {
                                        mContainer.removeAllViews();
                                        et_fsn_no.setVisibility(View.GONE);
                                        TicketRaiseFragment.this.i = 0;
                                        for (int i = 0; i < no_of_fsn; i++) {
                                            addcustomview();
                                        }
                                    } else {
                                        et_fsn_no.setVisibility(View.VISIBLE);
                                        mContainer.setVisibility(View.GONE);
                                    }

                                }
                            }
                        });
                    } else {
                        // A single-product category builds the model list from product index 0
                        // without a dialog. The same rules as above apply for special values and
                        // DSN rows.
                        productListModel.clear();
                        if (specialValue) {
                            productListModel.addAll(UtilityMethods.SpecialConverterProductModel(0, position - 1, specialValueString));


                            if (productListModel.size() <= 1) {
                                productListModel.clear();
                                spinner_category.setSelection(0);
                                adapterList.notifyDataSetChanged();
                                sub_category = "";
                                Toast.makeText(MainActivity.context, "No asin under this category for " + spinner_subject_raise_ticket.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                            } else {

                                adapterList.notifyDataSetChanged();
                                spinner_asin.setSelection(0);
                                sub_category = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();


                                int no_of_fsn = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());

                                if ((no_of_fsn > 1) && ((MainActivity.ticketSubjectListDetails.get(spinner_subject_raise_ticket.getSelectedItemPosition() - 1)).get("asin").equals("yes"))) {
                                    mContainer.removeAllViews();
                                    et_fsn_no.setVisibility(View.GONE);
                                    TicketRaiseFragment.this.i = 0;
                                    for (int i = 0; i < no_of_fsn; i++) {
                                        addcustomview();
                                    }
                                } else {
                                    et_fsn_no.setVisibility(View.VISIBLE);
                                    mContainer.setVisibility(View.GONE);
                                }


                            }
                        } else {

                            productListModel.addAll(UtilityMethods.ConverterProductModel(0, position - 1));
                            adapterList.notifyDataSetChanged();
                            spinner_asin.setSelection(0);
                            sub_category = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();


                            int no_of_fsn = Integer.parseInt(MainActivity.ProductData[position - 1].getProduct()[0].getNo_of_fsn());

                            if ((no_of_fsn > 1) && spinner_subject_raise_ticket.getSelectedItemPosition() > 0 && ((MainActivity.ticketSubjectListDetails.get(spinner_subject_raise_ticket.getSelectedItemPosition() - 1)).get("asin").equals("yes"))) {
                                mContainer.removeAllViews();
                                et_fsn_no.setVisibility(View.GONE);
                                TicketRaiseFragment.this.i = 0;
                                for (int i = 0; i < no_of_fsn; i++) {
                                    addcustomview();
                                }
                            } else {
                                et_fsn_no.setVisibility(View.VISIBLE);
                                mContainer.setVisibility(View.GONE);
                            }


                        }
                    }
                } else {
                    // The placeholder category empties the model list and sub_category. The
                    // "Select Product" toast also appears whenever other code resets this spinner
                    // to 0.
                    productListModel.clear();
                    adapterList.notifyDataSetChanged();
                    sub_category = "";
                    Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });


    }

    // Adds one numbered DSN input row (with barcode scan button) to the container
    private View addcustomview() {
        // Showing the container here undoes the GONE set when a single-DSN product was chosen
        // earlier.
        mContainer.setVisibility(View.VISIBLE);
        // Each call inflates a new combo_tile row with no parent. Its EditText with id dtn is the
        // view that CheckFSNCheck, getFSNLIst and submitTicketCombo look up in every child of
        // mContainer.
        View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.combo_tile, null);
        TextView no = view.findViewById(R.id.no);
        final EditText dtn = view.findViewById(R.id.dtn);
        ImageView barcode = view.findViewById(R.id.barcode);
        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own EditText is stored in dtnBarcode, so onActivityResult writes the
                // scanned text into the row whose scan button was tapped.
                dtnBarcode = dtn;
                if (checkPermission("android.permission.CAMERA", MainActivity.context, getActivity())) {
                    new IntentIntegrator(getActivity());
                    // forSupportFragment starts the scan from this fragment, so the result comes
                    // back to its onActivityResult. Without camera permission, only the request is
                    // made; onRequestPermissionsResult takes no action, so the user taps the
                    // button again after granting.
                    IntentIntegrator.forSupportFragment(TicketRaiseFragment.this).initiateScan();
                } else {
                    requestPermission("android.permission.CAMERA", 1, getActivity());
                }
            }
        });
        // The label takes the current counter value and then the counter advances. The product
        // listener resets the counter to 0 before adding a batch of rows.
        no.setText("" + i);
        i++;
        mContainer.addView(view);
        return view;
    }

    /**
     * Lists the product entries of one category so the user can pick a sub-category. The product
     * listener decides what a click does.
     */
    public class DialogSubCategorySelection extends Dialog {
        public String name;
        public String header = "";
        public ListView listView;
        public Context context;
        public Dialog dialog;
        public MyTextView cat;
        DialogSubcategoryAdapter adapter;
        public int positionSubCategory;
        public String id;
        private ProductTypeListModel.Product[] product;
        private int length = 0;

        /**
         * length is passed on to DialogSubcategoryAdapter together with the array; the product
         * listener passes the array's own length.
         */
        public DialogSubCategorySelection(Context context, int themeResId, ProductTypeListModel.Product[] product, int length, String string) {
            super(context, themeResId);
            this.product = product;
            this.context = context;
            header = "";
            this.length = length;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_sub_category_slection);

            listView = findViewById(R.id.listview);
            cat = findViewById(R.id.cat);

            // header is the empty string in this class, so the title reads "Select " followed by
            // nothing.
            cat.setText("Select " + header);

            adapter = new DialogSubcategoryAdapter(context, product, length, header);
            listView.setAdapter(adapter);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    positionSubCategory = position;
                    name = product[position].getSub_category();
                }
            });


        }


    }

    // Dialog letting the user choose between camera and gallery for the attachment
    public class MessageDialogFragment extends DialogFragment {
        /**
         * Offers the same camera or gallery choice as imageUploadDialog, as a DialogFragment. Each
         * option cancels the dialog first and then calls the outer fragment's openCamera or
         * Uploadintentimage.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View view = inflater.inflate(R.layout.photo_galary_dialog, null);

            TextView phone = view.findViewById(R.id.phone);
            TextView camera = view.findViewById(R.id.camera);

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    openCamera();
                }
            });

            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().cancel();
                    Uploadintentimage();
                }
            });


            builder.setView(view);


            return builder.create();
        }


    }


    // Shows the gallery / camera choice for the attachment
    public void imageUploadDialog() {
        // Touching outside does not close this dialog. Each option dismisses it before starting
        // its own flow, so neither the picker nor the camera opens on top of it.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.photo_galary_dialog, null);
        builder.setView(view);

        TextView phone = view.findViewById(R.id.phone);
        TextView camera = view.findViewById(R.id.camera);


        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Uploadintentimage();
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();
            }
        });
    }

    // Opens the camera app to capture the attachment
    public void openCamera() {
        // photoFile is reset first, so a failed file creation leaves it null and no camera intent
        // is sent.
        photoFile = null;
        // Camera permission is checked first, then storage permission. A missing one is requested
        // and the method ends, so the user has to pick the camera again once it is granted.
        if (!checkPermission("android.permission.CAMERA", getActivity().getApplicationContext(), getActivity())) {
            requestPermission("android.permission.CAMERA", 1, getActivity());
        } else {
            if (!checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getActivity().getApplicationContext(), getActivity())) {
                requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 1, getActivity());
            } else {
                try {
                    photoFile = createImageFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getApplicationContext().getPackageName() + ".provider",
                                photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    }
                    // Request code 12 marks a camera result in onActivityResult, and 11 marks a
                    // gallery pick.
                    startActivityForResult(intent, 12);
                }
            }
        }
    }

    /**
     * The name is "JPEG_", the local time as yyyyMMdd_HHmmss, "_" and a random part added by
     * createTempFile, with suffix ".jpg", in the public Pictures directory. If that directory is
     * missing and cannot be made, it returns null and pathOfPic is untouched. Otherwise pathOfPic
     * points at the still empty file before the camera writes to it.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storagedir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storagedir.exists())
            if (!storagedir.mkdirs()) {
                return null;
            }
        File image = File.createTempFile(imageFileName, /* prefix */ ".jpg", /* suffix */ storagedir /* directory */
        );
        // Remember the file path for the upload
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    private void Uploadintentimage() {
        // Without read permission, the permission is requested and no picker opens, so the user
        // tries again after granting. The chooser's result comes back with request code 11.
        if (checkPermission("android.permission.READ_EXTERNAL_STORAGE", getActivity().getApplicationContext(), getActivity())) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 11);
        } else
            requestPermission("android.permission.READ_EXTERNAL_STORAGE", 1, getActivity());

    }

    /**
     * Asks for one permission; the answer reaches onRequestPermissionsResult, which takes no
     * action.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity currActivity) {
        ActivityCompat.requestPermissions(currActivity,
                new String[]{permissionName}, permissionRequestCode);
    }

    public boolean checkPermission(String permissionType, Context context, Activity currentActivity) {
        int result = ContextCompat.checkSelfPermission(context, permissionType);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    // false when compressing the picked or captured image failed
    boolean flag = true;

    /**
     * Handles three kinds of result: a gallery pick (11), a camera shot (12) and a barcode scan.
     * flag is set back to true at the start of every call, so a later result of any kind, a scan
     * included, clears an earlier compression failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        flag = true;
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // The gallery URI is turned into a file path through the media store's DATA column. If
            // the cursor is null or empty, pathOfPic keeps its previous value, and a null column
            // value becomes an empty string.
            Uri selectedImage = data.getData();
            String[] filePath = {
                    MediaStore.Images.Media.DATA
            };
            Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filePath, null, null, null);
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                pathOfPic = c.getString(columnIndex);
                if (pathOfPic == null)
                    pathOfPic = "";
            }


            // The label shows the picked path before compression. pathOfPic then moves to the
            // compressed copy, so the label and the uploaded file differ.
            tv_raise_ticket_attachment.setText((pathOfPic).toString().trim());

            // compress the image before upload
            try {

                // Below Android Q, SiliCompressor writes the compressed copy. From Q on,
                // Compressor scales the image to at most 700 by 480 and saves it as JPEG at
                // quality 75 in the public Downloads directory; its path replaces pathOfPic. Any
                // exception leaves pathOfPic as it was and sets flag false, so every sender shows
                // "Take image again" instead of posting.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                else {
                    Compressor compressedImageFile = new Compressor(MainActivity.context);
                    compressedImageFile.setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                    pathOfPic = compressedImageFile.compressToFile(new File(pathOfPic)).getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }

        // The camera wrote into the file made by createImageFile, so pathOfPic and photoFile name
        // the same file. Below Q the compressor gets the path, and from Q on it gets the File.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                tv_raise_ticket_attachment.setText((pathOfPic).toString().trim());

                // compress the image before upload
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                else {
                    Compressor compressedImageFile = new Compressor(MainActivity.context);
                    compressedImageFile.setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                    pathOfPic = compressedImageFile.compressToFile(photoFile).getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;

            }
        }


        // parseActivityResult returns null for results that did not come from the scanner, so
        // gallery and camera results skip this block. A scan with no contents, such as a cancelled
        // one, shows "try again". Otherwise the text goes into the row saved in dtnBarcode.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
            } else {
                dtnBarcode.setText(result.getContents().toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement AddFragmentCallBack; attaching to any other context throws a
        // RuntimeException at once.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the fragment from holding on to the host
        // activity.
        mListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private LinearLayout mContainer;

    void AddCombo() {
        mContainer = rootView.findViewById(R.id.container);
    }

    /**
     * Scratch reference that CheckFSNCheck reuses for the row whose length it is checking.
     */
    EditText dtn;

    /**
     * Walks the rows in order; each row is first compared with every earlier row and then its
     * length is checked, so the first problem found decides the result. An empty container gives
     * 2. Rows "X" and "X" give 1, because row 0 fails the length test before row 1 is compared.
     * Two identical 16-character rows give 3, and two different ones give 2.
     */
    int CheckFSNCheck() {

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view1 = mContainer.getChildAt(i);
            for (int j = 0; j < i; j++) {
                if (((EditText) mContainer.getChildAt(j).findViewById(R.id.dtn)).getText().toString().equals(((EditText) view1.findViewById(R.id.dtn)).getText().toString())) {
                    return 3;// same as an earlier row
                }
            }
            dtn = (EditText) view1.findViewById(R.id.dtn);

            if (dtn.getText().toString().length() != 16) {
                return 1; // not 16 digits
            }
        }
        return 2;// all valid
    }

    /**
     * Joins the text of every row, each followed by ";". Rows A, B and C give "A;B;C;", and an
     * empty container gives an empty string.
     */
    String getFSNLIst() {
        String data = "";
        Integer totalChild = mContainer.getChildCount();
        for (int i = 0; i < totalChild; i++) {
            View view1 = mContainer.getChildAt(i);
            EditText dtn = (EditText) view1.findViewById(R.id.dtn);
            data = data + dtn.getText().toString() + ";";
        }
        return data;
    }

    EditText dtnBarcode;

    /**
     * Sends a ticket with DSN data taken from the rows, or from the single field when that is
     * visible. asinnnn decides whether the product fields come from the spinners or are sent
     * empty. The DSN and attachment checks repeat the submit handler's, and their return
     * statements leave the method before anything is posted.
     */
    private void submitTicketCombo(Boolean asinnnn) {
        String json = "";
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {
                String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                if (storeSpinner.getVisibility() == View.VISIBLE)
                    jsonObject.put("retailer_code", storeId);
                jsonObject.put("uniquecode", uniquecode);
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("DEVICE").toString());
                jsonObject.put("token", UtilityMethods.tokenValue());
                jsonObject.put("description", et_description_raise_ticket.getText().toString());
                jsonObject.put("ticket_related", "NA");
                if (asinnnn) {
                    jsonObject.put("sku", spinner_category.getSelectedItem().toString());
                    jsonObject.put("sub_category", sub_category);
                    jsonObject.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                } else {
                    jsonObject.put("sku", "");
                    jsonObject.put("sub_category", "");
                    jsonObject.put("asin", "");
                }

                if (dsnFlag) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if ((et_fsn_no.getText().toString().length() != 16)) {
                            Toast.makeText(MainActivity.context, "Please enter 16 digit DSN.", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            jsonObject.put("dsn", et_fsn_no.getText().toString());
                        }
                    } else {
                        // The joined list is written first, then the loop overwrites "dsn" with
                        // row 0 and adds "dsn1", "dsn2" and so on. With rows A, B and C the JSON
                        // ends up with dsn A, dsn1 B and dsn2 C.
                        jsonObject.put("dsn", getFSNLIst());
                        int totalChild = mContainer.getChildCount();
                        for (int i = 0; i < totalChild; i++) {
                            View view1 = mContainer.getChildAt(i);
                            EditText dtn = (EditText) view1.findViewById(R.id.dtn);
                            if (i == 0) {
                                jsonObject.put("dsn", dtn.getText().toString());
                            } else {
                                jsonObject.put("dsn" + i, dtn.getText().toString());
                            }
                        }
                    }
                } else {
                    jsonObject.put("dsn", "");
                }
                if (attachmentFlagForMandatory) {

                    if (pathOfPic == null || pathOfPic.isEmpty()) {
                        Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (pathOfPic.equals("") || pathOfPic.equals("null"))
                    jsonObject.put("aboutphoto", "nophoto");
                else
                    jsonObject.put("aboutphoto", "");
                json = jsonObject.toString();
            } catch (Exception e) {
            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://tickets.example/api/asm/ticket/raise-ticket", json, pathOfPic, new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(String res) {
                    if (res != null && !res.isEmpty()) {
                        try {
                            JSONObject jsonObject_resopose = new JSONObject(res);
                            String status = jsonObject_resopose.getString("status");
                            String message = jsonObject_resopose.getString("message");
                            switch (status) {
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    break;
                                case "2":
                                    final String message_later = jsonObject_resopose.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(message_later);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });

                                    break;
                                case "-1":
                                    final String restartAppMsg = jsonObject_resopose.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                                UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            });

            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Works like submitTicketCombo except for the rows: when the single field is hidden, "dsn"
     * holds the joined list from getFSNLIst, for example "A;B;C;", and no per-row keys are added.
     */
    private void submitTicket(Boolean asinnnn) {
        String json = "";
        if (flag) {
            JSONObject jsonObject = new JSONObject();
            try {
                String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                if (storeSpinner.getVisibility() == View.VISIBLE)
                    jsonObject.put("retailer_code", storeId);
                jsonObject.put("uniquecode", uniquecode);
                jsonObject.put("subject", spinner_subject_raise_ticket.getSelectedItem().toString());
                jsonObject.put("device", PreferenceConfigration.getPreference("DEVICE").toString());
                jsonObject.put("token", UtilityMethods.tokenValue());
                jsonObject.put("description", et_description_raise_ticket.getText().toString());
                jsonObject.put("ticket_related", "NA");
                if (asinnnn) {
                    jsonObject.put("sku", spinner_category.getSelectedItem().toString());
                    jsonObject.put("sub_category", sub_category);
                    jsonObject.put("asin", productListModel.get(spinner_asin.getSelectedItemPosition()).getAsin());
                } else {
                    jsonObject.put("sku", "");
                    jsonObject.put("sub_category", "");
                    jsonObject.put("asin", "");
                }

                if (dsnFlag) {
                    if (et_fsn_no.getVisibility() == View.VISIBLE) {
                        if ((et_fsn_no.getText().toString().length() != 16)) {
                            Toast.makeText(MainActivity.context, "Please enter 16 digit DSN.", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            jsonObject.put("dsn", et_fsn_no.getText().toString());
                        }
                    } else {
                        jsonObject.put("dsn", getFSNLIst());
                    }
                } else {
                    jsonObject.put("dsn", "");
                }
                if (attachmentFlagForMandatory) {

                    if (pathOfPic == null || pathOfPic.isEmpty()) {
                        Toast.makeText(MainActivity.context, "Please Add Attachment...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (pathOfPic.equals("") || pathOfPic.equals("null"))
                    jsonObject.put("aboutphoto", "nophoto");
                else
                    jsonObject.put("aboutphoto", "");
                json = jsonObject.toString();
            } catch (Exception e) {
            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data", "attachment", "https://tickets.example/api/asm/ticket/raise-ticket", json, pathOfPic, new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(String res) {
                    if (res != null && !res.isEmpty()) {
                        try {
                            JSONObject jsonObject_resopose = new JSONObject(res);
                            String status = jsonObject_resopose.getString("status");
                            String message = jsonObject_resopose.getString("message");
                            switch (status) {
                                case "0":
                                    UtilityMethods.ShowSnackBarNotification(message);
                                    break;
                                case "2":
                                    final String message_later = jsonObject_resopose.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UtilityMethods.ShowSnackBarNotification(message_later);
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });

                                    break;
                                case "-1":
                                    final String restartAppMsg = jsonObject_resopose.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                                UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    });
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            });
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "Raising Ticket ...", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.context, "Take image again", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
}
