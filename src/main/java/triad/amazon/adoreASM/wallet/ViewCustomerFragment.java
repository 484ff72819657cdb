/*
 * Shows the details of one sales lead, passed in as JSON arguments, and lets the user change its
 * funnel stage, attach an invoice picture, pick a billing ND and record the people contacted.
 * onCreateView parses the lead, fills the read-only views, wires every listener and then calls
 * fetchLastContacts; that reply decides whether earlier contacts can be viewed or an empty contact
 * card is added to dynamic_ll. Pressing Next runs checks that depend on which inputs are visible,
 * and then changeLeadStatus reads every contact card and posts a multipart update carrying the
 * JSON and the file at pathOfPic. onActivityResult fills pathOfPic after compressing a gallery
 * pick or camera capture. The billing fields are filled from ndList, which fetchNDlist loads once
 * and which backs spinner_nd, and network callbacks touch views only through runOnUiThread on
 * MainActivity.context or getActivity().
 */
package triad.amazon.adoreASM.wallet;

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
import android.util.Log;
import android.util.Patterns;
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

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ModelListSpinnerAdapter;
import triad.amazon.adoreASM.customfonts.MyEditText;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.MOMmodel2;
import triad.amazon.adoreASM.models.leadmodel.LeadData;
import triad.amazon.adoreASM.models.ndlist.Datum_nd;
import triad.amazon.adoreASM.models.ndlist.NDListModelModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Reads its lead only from the arguments and reaches the hosting activity through the static
 * MainActivity.context for toasts, dialogs, inflation and posts to the UI thread.
 */
public class ViewCustomerFragment extends Fragment {
    private View rootview;
    MyTextView profile_name, address, mrp, bill, qty, complete_btn, confidence, reseller, time, billing_tv;
    LinearLayout lay_attachment;
    MyEditText gst;
    TextView attachment;
    /**
     * Billing choice sent with the update. All three stay at their initial values until a row
     * below the placeholder is picked in spinner_nd, and billing_type is only ever set to "nd".
     */
    String billing_name = "", billing_uniquecode = "", billing_type = "";
    /**
     * Rows backing spinner_nd, in spinner order. Index 0 is a placeholder map holding only "city"
     * and "key1", and each later row holds "key1", "name" and "uniquecode" for one ND. It stays
     * empty until fetchNDlist gets data, and the size check there stops a second fetch.
     */
    ArrayList<HashMap<String, String>> ndList = new ArrayList<>();
    Spinner spinner_nd;
    TextView percentage;

    private EditText po_et, comment_et;
    private LinearLayout dynamic_ll;
    MyTextView product;
    MyTextView nd;
    Spinner spinner1;
    String fragment;
    LeadData leadData;
    /**
     * parent_tag counts contact cards added by addContact and becomes each card's tag, with -1
     * meaning none yet. parent_tag2 numbers the rows in the contact dialog and is reset to -1 each
     * time that dialog opens.
     */
    int parent_tag = -1, parent_tag2 = -1;
    int postion;
    /**
     * Earlier contacts for this lead. fetchLastContacts sets it from the lead-detail reply and
     * viewContactDialog reads it; it is null until that reply arrives.
     */
    MOMmodel2.Data[] contact_list;

    /**
     * Builds the view only on the first call. Later calls, such as a return from the back stack,
     * reuse rootview with its listeners and typed input intact and only refresh the contact data.
     * The arguments must carry "fragment" and "LeadData", because fragment and leadData are used
     * below without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.view_customer, container, false);
            if (getArguments() != null) {
                fragment = getArguments().getString("fragment");
                // LeadData arrives as a JSON string in the arguments and is parsed back into a
                // LeadData object with Gson.
                leadData = new Gson().fromJson(getArguments().getString("LeadData"), LeadData.class);
                Log.d("TAG", "onCreateView: viewlead " + new Gson().toJson(leadData));
            }
            spinner1 = rootview.findViewById(R.id.spinner1);
            complete_btn = rootview.findViewById(R.id.complete_btn);
            percentage = rootview.findViewById(R.id.percentage);
            complete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeLeadStatusToComplete();
                }
            });
            // Only "leadwon" mode shows the complete button, which converts the lead through
            // changeLeadStatusToComplete.
            if (fragment.equals("leadwon")) {
                complete_btn.setVisibility(View.VISIBLE);
            }
            // The stage spinner gets its choices only in "leadlist" mode. Each label reads "Stage
            // - percent", and changeLeadStatus sends the text before the first hyphen, so
            // "Negotiate - 75%" sends "Negotiate" and "Closed - lost - 0%" sends "Closed".
            // Position 0 is the prompt, which Next rejects.
            if (fragment.equals("leadlist")) {
                String status[] = {"Select Lead Status", "Prospecting - 0%", "Develop - 25%", "Prove - 50%", "Negotiate - 75%", "Implementation - 100%", "Stalled - 0%", "Closed - lost - 0%", "Won - 100%"};
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_item, status);
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner1.setAdapter(dataAdapter1);
            }
            // Hides the stage-change section for won leads, end customers and customers, and for
            // any lead whose funnel stage is exactly "Delivered", whatever the mode.
            if (fragment.equals("leadwon") || fragment.equals("leadendCustomer") || leadData.getCurrentFunnelStage().equals("Delivered") || fragment.equals("customer")) {
                rootview.findViewById(R.id.layout_change).setVisibility(View.GONE);
            }
            comment_et = rootview.findViewById(R.id.comment_et);
            billing_tv = rootview.findViewById(R.id.billing_tv);
            spinner_nd = rootview.findViewById(R.id.spinner_nd);
            // Tapping the billing text starts the ND list load. Once ndList is filled, later taps
            // send no request, because fetchNDlist checks the list size first.
            billing_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchNDlist();
                }
            });
            spinner_nd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 is the "Select ND" placeholder; an ND picked below it is the billing ND.
                    if (position > 0) {
                        billing_name = ndList.get(position).get("name");
                        billing_uniquecode = ndList.get(position).get("uniquecode");
                        billing_type = "nd";
                        billing_tv.setText(billing_name);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            profile_name = rootview.findViewById(R.id.profile_name);
            profile_name.setText(leadData.getName());
            address = rootview.findViewById(R.id.address);
            address.setText(leadData.getCity());
            bill = rootview.findViewById(R.id.bill);
            bill.setText(UtilityMethods.seTextGrouping(leadData.getSupportAmount()));
            mrp = rootview.findViewById(R.id.mrp);
            mrp.setText(UtilityMethods.seTextGrouping(leadData.getMrp()));
            qty = rootview.findViewById(R.id.qty);
            qty.setText(leadData.getQuantity() + " product qty");
            TextView stage = rootview.findViewById(R.id.stage);
            // An empty funnel stage is shown as "No Lead" instead of a blank label.
            if (leadData.getCurrentFunnelStage().equals("")) {
                stage.setText("No Lead");
            } else {
                stage.setText(leadData.getCurrentFunnelStage());
            }
            product = rootview.findViewById(R.id.product);
            product.setText(leadData.getCategory() + ", " + leadData.getProductDescription() + ", " + leadData.getAsin());
            nd = rootview.findViewById(R.id.nd);
            nd.setText(leadData.getNdName() + ", " + leadData.getNdCode());
            reseller = rootview.findViewById(R.id.reseller);
            reseller.setText(leadData.getResellerName() + ", " + leadData.getResellerCode());
            time = rootview.findViewById(R.id.time);
            // The stored expected bill-out text, in the dd-MM-yyyy pattern, is reformatted to the
            // dd MMM, yyyy pattern before the label prefix is added.
            String bill_out = UtilityMethods.formateDateFromstring("dd-MM-yyyy", "dd MMM, yyyy", leadData.getExpectedBillOut());
            Log.d("TAG", "onCreateView: " + leadData);

            time.setText("Expected billout on " + bill_out);
            confidence = rootview.findViewById(R.id.confidence);
            confidence.setText(leadData.getLeadConfidence());

            gst = rootview.findViewById(R.id.gst_et);

            po_et = rootview.findViewById(R.id.po_et);

            lay_attachment = rootview.findViewById(R.id.lay_attachment);
            attachment = rootview.findViewById(R.id.attachment);
            // The attachment row opens the gallery-or-camera chooser, and the chosen file reaches
            // pathOfPic through onActivityResult.
            lay_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picSelectDialog();
                }
            });
            // Opens AddLeadFragment with this lead's customer name through MainActivity's
            // replaceFragment.
            rootview.findViewById(R.id.create_lead).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) MainActivity.context).replaceFragment(new AddLeadFragment(leadData.getName()), true, "AddLeadFragment", "AddLeadFragment");
                }
            });
            rootview.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });

            // Next runs its checks in a fixed order and stops at the first failure with a toast. A
            // stage must be chosen, a visible GST field must hold a valid GSTIN, a visible billing
            // field needs an ND, and a visible PO field and attachment must be filled. Only then
            // does changeLeadStatus run, and it checks the contact cards in turn.
            rootview.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (spinner1.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Status", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        // A visible GST field holding exactly the fixed value compared here skips
                        // GSTIN validation, and any other text must pass
                        // UtilityMethods.validGSTIN. An exception inside this try block is
                        // swallowed and the submit carries on past it.
                        if (gst.getVisibility() == View.VISIBLE && !gst.getText().toString().equals("111111111111111")) {
                            if (gst.getVisibility() == View.VISIBLE && !UtilityMethods.validGSTIN(gst.getText().toString())) {
                                Toast.makeText(MainActivity.context, "Wrong GST number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // Billing mode is required only while billing_tv is visible; billing_name
                        // stays empty until an ND is picked in spinner_nd.
                        if (billing_tv.getVisibility() == View.VISIBLE && billing_name.equals("")) {
                            Toast.makeText(MainActivity.context, "Select billing mode", Toast.LENGTH_LONG).show();
                            return;
                        }

                    } catch (Exception e) {

                    }
                    // The PO number and invoice are needed only while visible, and the stage
                    // spinner's listener ties their visibility to "Won - 100%".
                    if (po_et.getVisibility() == View.VISIBLE && po_et.getText().length() == 0) {
                        Toast.makeText(MainActivity.context, "Enter PO number", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The invoice counts as chosen once the attachment label holds a dot, as a
                    // path with an extension such as the .jpg files written here does.
                    if (lay_attachment.getVisibility() == View.VISIBLE && !attachment.getText().toString().contains(".")) {
                        Toast.makeText(MainActivity.context, "Select invoice", Toast.LENGTH_LONG).show();
                        return;
                    }
                    changeLeadStatus();

                }
            });
            gst = rootview.findViewById(R.id.gst_et);

            // Choosing "Won - 100%" shows the PO field and attachment row, and any other choice
            // hides them, so this listener decides whether the Next checks require PO and invoice.
            // Leaving Won hides them but keeps what was typed or picked, and changeLeadStatus
            // still sends po_et's text and pathOfPic.
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (spinner1.getSelectedItem().toString().equals("Won - 100%")) {
                        po_et.setVisibility(View.VISIBLE);
                        lay_attachment.setVisibility(View.VISIBLE);
                    } else {
                        po_et.setVisibility(View.GONE);
                        lay_attachment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {


                }
            });
            dynamic_ll = rootview.findViewById(R.id.dynamic_ll);
            // The page-level add button hides itself and adds one removable contact card. A second
            // card cannot be added from here until that card is removed through its own icon,
            // which shows this button again.
            rootview.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the clicked button itself, so this hides the add button.
                    v.findViewById(R.id.add).setVisibility(View.GONE);
                    addContact(false);
                    Toast.makeText(MainActivity.context, "Added", Toast.LENGTH_LONG).show();
                }
            });
            // Lists earlier contacts in a dialog. fetchLastContacts makes this button visible only
            // when the server returned at least one contact.
            rootview.findViewById(R.id.view_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewContactDialog();
                }
            });
        }
        // Runs on every call, including when rootview is reused, so the contact buttons follow the
        // server's latest reply.
        fetchLastContacts();
        return rootview;
    }

    //-----------------------ADD DYNAMIC CHILD START-----------------------------------
    private void addContact(boolean is_add_allowed) {
        // Inflates one editable contact card and appends it to dynamic_ll, where changeLeadStatus
        // later reads its name, number, email, designation, discuss and next fields. The card's
        // add icon acts as its remove button, except on the first card added with is_add_allowed
        // true. fetchLastContacts adds that card when a lead has no earlier contacts, and it has
        // no remove icon, so at least one contact must be filled in.
        dynamic_ll.setVisibility(View.VISIBLE);
        CardView cardView = (CardView) ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.dynamic_child_ll, null);
        ImageView add = cardView.findViewById(R.id.add);
        if (parent_tag == -1 && is_add_allowed)
            add.setVisibility(View.GONE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A removed card's inputs are dropped, since changeLeadStatus only reads cards
                // still in dynamic_ll.
                dynamic_ll.removeView(cardView);
                rootview.findViewById(R.id.add).setVisibility(View.VISIBLE);
                Toast.makeText(MainActivity.context, "Removed", Toast.LENGTH_LONG).show();
            }
        });
        TextView no = cardView.findViewById(R.id.no);
        // Tags go 0, 1, 2 in insertion order and are never lowered on removal, so the tags can
        // have gaps after a card is removed. The number label is hidden on editable cards.
        parent_tag++;
        no.setVisibility(View.GONE);
        cardView.setTag(parent_tag);
        dynamic_ll.addView(cardView);
    }

    /**
     * Shows the contacts in contact_list as numbered read-only cards in a full-screen dialog built
     * fresh on each call. Any exception, including one from a null contact_list, is caught and
     * only printed, and then no dialog appears.
     */
    public void viewContactDialog() {
        try {
            // Reset so numbering restarts at "1." each time. addLastContact increments the counter
            // before labelling, so three contacts show 1., 2. and 3.
            parent_tag2 = -1;
            final Dialog contactDialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            contactDialog.setCanceledOnTouchOutside(true);
            contactDialog.setContentView(R.layout.view_contact);
            contactDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout dynamic_ll = contactDialog.findViewById(R.id.dynamic_ll);
            for (MOMmodel2.Data data : contact_list) {
                addLastContact(data, dynamic_ll);
            }
            contactDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one read-only card from a contact and appends it to the given container, which is the
     * dialog's own dynamic_ll and not the fragment field of that name. The email, designation and
     * next-step rows are hidden when their value is null or empty, while name, number and
     * discussion are always set.
     */
    private void addLastContact(MOMmodel2.Data data, LinearLayout dynamic_ll) {
        CardView cardView = (CardView) ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.dynamic_child_ll_view, null);
        TextView name = cardView.findViewById(R.id.name);
        TextView number = cardView.findViewById(R.id.number);
        TextView email = cardView.findViewById(R.id.email);
        TextView designation = cardView.findViewById(R.id.designation);
        TextView discuss = cardView.findViewById(R.id.discuss);
        TextView next = cardView.findViewById(R.id.next);
        TextView no = cardView.findViewById(R.id.no);
        // Tapping the email opens a send chooser addressed to that email, with a fixed subject and
        // body prefix. An empty label only shows a toast, and any failure to start the chooser is
        // ignored.
        cardView.findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (email.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Email ID", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent email1 = new Intent(Intent.ACTION_SEND);
                    email1.setType("text/plain");
                    email1.putExtra(Intent.EXTRA_TEXT, "Support Team : ");
                    email1.putExtra(Intent.EXTRA_EMAIL, new String[]{email.getText().toString()});
                    email1.putExtra(Intent.EXTRA_SUBJECT, "Retailer App Adoption");
                    startActivity(Intent.createChooser(email1, "choose one"));
                } catch (Exception ex) {
                }
            }
        });
        cardView.findViewById(R.id.number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Country code 91 is placed before the stored digits, so a number shown as
                    // 12345 goes into the phone parameter as 9112345.
                    String toNumber = "91" + number.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, "Support team: ");

                    // The intent is pinned by setPackage to one app's package and opened through a
                    // chooser with a fixed text, and any exception while starting it is ignored.
                    intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + "Support team : "));
                    intent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(intent, ""));
                } catch (Exception e) {
                }
            }
        });


        name.setText(data.getName());
        number.setText(data.getNumber());
        if (data.getEmail() == null || data.getEmail().equals("")) {
            email.setVisibility(View.GONE);
        } else {
            email.setText(data.getEmail());
        }
        if (data.getDesignation() == null || data.getDesignation().equals("")) {
            designation.setVisibility(View.GONE);
        } else {
            designation.setText(data.getDesignation());

        }
        discuss.setText(data.getDiscuss());
        if (data.getNext() == null || data.getNext().equals("")) {
            next.setVisibility(View.GONE);
        } else {
            next.setText(data.getNext());
        }
        parent_tag2++;
        no.setText((parent_tag2 + 1) + ".");

        dynamic_ll.addView(cardView);
    }

    //-----------------------ADD DYNAMIC CHILD END-----------------------------------
    private void fetchLastContacts() {
        // Posts the lead's transaction id to the lead-detail endpoint and stores the reply's data
        // array in contact_list. When earlier contacts exist, both the view and add buttons are
        // shown. When there are none and dynamic_ll has no cards, the add button is hidden and one
        // non-removable card is added. Failures are ignored and leave contact_list as it was.
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object().key("lead_id").value(leadData.getLeadTxn()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, no request is sent and the contact buttons keep their
        // current state.
        if (jsonData == null)
            return;
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://backend.example/api/asm/lead/lead-detail", jsonData.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(String responseBody) {
                        // contact_list is assigned on the callback's thread before the UI runnable
                        // reads it.
                        MOMmodel2 mOMmodel = new Gson().fromJson(responseBody, new TypeToken<MOMmodel2>() {
                        }.getType());
                        contact_list = mOMmodel.getData();
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (contact_list != null && contact_list.length != 0) {
                                    rootview.findViewById(R.id.view_contact).setVisibility(View.VISIBLE);
                                    rootview.findViewById(R.id.add).setVisibility(View.VISIBLE);
                                } else if (dynamic_ll.getChildCount() == 0) {
                                    rootview.findViewById(R.id.add).setVisibility(View.GONE);
                                    addContact(true);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                });
    }

    /**
     * Posts the lead id to the convert-end-customer endpoint, and the reply's status picks the
     * outcome. "0" shows the message as a snackbar, "-1" shows it in a dialog, and "2" shows the
     * reply's data field and pops the back stack, while other values only show Next again. A reply
     * that is not JSON, or lacks status or message, is caught and ignored.
     */
    private void changeLeadStatusToComplete() {
        JSONStringer jsonData = null;
        try {
            jsonData = new JSONStringer().object().key("lead_id").value(leadData.getLeadTxn()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null)
            return;
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/lead/convert-end-customer", jsonData.toString(),
                new HTTPcallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            // getActivity() returns null once the fragment is detached, and the
                            // exception that follows is caught, so a late reply leaves the view
                            // unchanged.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rootview.findViewById(R.id.next).setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String responseBody) {
                        try {
                            JSONObject jsonobject = new JSONObject(responseBody);
                            String status = jsonobject.getString("status");
                            String msg = jsonobject.getString("message");
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootview.findViewById(R.id.next).setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (status.equals("0")) {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            } else if (status.equals("-1")) {
                                final String msg1 = jsonobject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (msg1.equalsIgnoreCase(msg1)) {
                                            UtilityMethods.requestDialog(msg1);
                                        }
                                    }
                                });
                            } else if (status.equals("2")) {

                                // For status "2" the text shown comes from "data", not from
                                // "message".
                                final String msg1 = jsonobject.getString("data");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg1);
                                        if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        }

                                    }
                                });

                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();

                        }
                    }
                });
    }

    /**
     * True only when the whole string matches Android's EMAIL_ADDRESS pattern; the only caller
     * passes it non-empty text.
     */
    private boolean validEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Validates every contact card in dynamic_ll in display order and stops at the first bad one
     * with a toast that counts people from 1. Then it builds one JSON payload and posts it as
     * multipart, together with the file at pathOfPic. Designation and next step are optional, and
     * email is optional but must be well formed when given.
     */
    private void changeLeadStatus() {
        JSONArray jsonDatacontact = new JSONArray();
        for (int i = 0; i < dynamic_ll.getChildCount(); i++) {
            ViewGroup viewGroup = (ViewGroup) dynamic_ll.getChildAt(i);
            EditText name_et = viewGroup.findViewById(R.id.name);
            EditText number_et = viewGroup.findViewById(R.id.number);
            EditText email_et = viewGroup.findViewById(R.id.email);
            EditText designation_et = viewGroup.findViewById(R.id.designation);
            EditText discuss_et = viewGroup.findViewById(R.id.discuss);
            EditText next_et = viewGroup.findViewById(R.id.next);
            // Each card is read by view id. Name and discussion must be non-empty and the number
            // must be exactly 10 characters long, so with two cards where the second has a 9-digit
            // number, the toast names person 2 and nothing is sent.
            if (name_et.getText().length() == 0) {
                Toast.makeText(MainActivity.context, "Add Name of person " + (i + 1), Toast.LENGTH_LONG).show();
                return;
            }
            if (number_et.getText().length() != 10) {
                Toast.makeText(MainActivity.context, "Enter 10 digit valid Number of person " + (i + 1), Toast.LENGTH_LONG).show();
                return;
            }
            if (email_et.getText().length() > 0) {
                if (!validEmail(email_et.getText().toString())) {
                    Toast.makeText(MainActivity.context, "Enter valide Email of person" + (i + 1), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            if (discuss_et.getText().length() == 0) {
                Toast.makeText(MainActivity.context, "Add Discussion items of person " + (i + 1), Toast.LENGTH_LONG).show();
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", name_et.getText().toString());
                jsonObject.put("number", number_et.getText().toString());
                jsonObject.put("designation", designation_et.getText().toString());
                jsonObject.put("discuss", discuss_et.getText().toString());
                jsonObject.put("next", next_et.getText().toString());
                jsonObject.put("email", email_et.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonDatacontact.put(jsonObject);
        }
        JSONStringer jsonData = null;
        try {
            // The status sent is the stage label up to its first hyphen, trimmed, so "Won - 100%"
            // becomes "Won". GST, PO, comment and billing values are sent whatever their
            // visibility, and contact_data embeds the array built above.
            jsonData = new JSONStringer().object().key("status").value(spinner1.getSelectedItem().toString().split("-")[0].trim()).key("lead_id").value(leadData.getLeadTxn()).key("po_number").value(po_et.getText().toString()).key("comment").value(comment_et.getText().toString()).key("gst").value(gst.getText().toString()).
                    key("billing_name").value(billing_name).key("billing_type").value(billing_type)
                    .key("billing_uniquecode").value(billing_uniquecode).
                            key("contact_data").value(jsonDatacontact).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonData == null)
            return;
        // Next is hidden here, once every check has passed, to block a second submit; the update
        // callbacks make it visible again on a failure or a response.
        rootview.findViewById(R.id.next).setVisibility(View.INVISIBLE);
        // The JSON goes in the "all_data" part and the picture in the "image" part. pathOfPic
        // still holds its initial value when no picture was attached.
        OKhttpConnect.doPosttRequestWithMutipartWithoutChecks("all_data", "image", "https://backend.example/api/asm/lead/update", jsonData.toString(),
                pathOfPic, new HTTPcallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rootview.findViewById(R.id.next).setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String responseBody) {
                        // Same status handling as changeLeadStatusToComplete, except that status
                        // "2" shows the reply's message before it pops the back stack.
                        try {
                            JSONObject jsonobject = new JSONObject(responseBody);
                            String status = jsonobject.getString("status");
                            String msg = jsonobject.getString("message");
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootview.findViewById(R.id.next).setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (status.equals("0")) {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            } else if (status.equals("-1")) {
                                final String msg1 = jsonobject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (msg1.equalsIgnoreCase(msg1)) {
                                            UtilityMethods.requestDialog(msg1);
                                        }
                                    }
                                });
                            } else if (status.equals("2")) {

                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                        if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        }

                                    }
                                });

                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();

                        }
                    }
                });
    }

    //---------------------------------------------CAMERA CODE START----------------------------------------
    private File photoFile;
    /**
     * Holds the attachment path: onActivityResult sets it to the compressed file once a picture
     * is picked or taken.
     */
    String pathOfPic = "";

    /**
     * Handles both picture sources: code 11 is a gallery pick and code 12 is a camera capture into
     * photoFile. Each result is compressed and pathOfPic is set to the compressed file. Below API
     * 29 SiliCompressor does the work; otherwise Compressor scales to at most 700 by 480 at JPEG
     * quality 75 into the public Downloads folder. Cancelled results are skipped, and an exception
     * leaves pathOfPic and the label as they were when it was thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {
                Uri contentURI = data.getData();
                // The picked content URI is resolved to a file path by reading the MediaStore DATA
                // column of the first row returned.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(contentURI, filePathColumn, null, null, null);
                cursor.moveToFirst();
                pathOfPic = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                // The label shows the original path while pathOfPic moves on to the compressed
                // copy. If compression throws, pathOfPic keeps the original path.
                attachment.setText(pathOfPic);
                if (Build.VERSION.SDK_INT < 29) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } else {
                    File compressedImageFile = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).compressToFile(new File(pathOfPic));
                    pathOfPic = compressedImageFile.getAbsolutePath();
                }
            } catch (Exception e) {
            }
        }
        // Code 12 is the camera capture; the photo was written to photoFile.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                if (Build.VERSION.SDK_INT < 29) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(photoFile.getAbsolutePath(), true);
                } else {
                    File compressedImageFile = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).compressToFile(photoFile);
                    pathOfPic = compressedImageFile.getAbsolutePath();
                }
                // For camera shots the label shows the compressed file's path, and it is set only
                // after compression succeeds.
                attachment.setText(pathOfPic);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the image picker with request code 11 when storage read permission is held. Otherwise
     * it only asks for the permission with code 1, and since onRequestPermissionsResult does
     * nothing, the user must tap again after granting.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * Full-screen chooser; both options close it before they start the camera or gallery flow.
     */
    public void picSelectDialog() {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, android.R.style.Widget_Material);

            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView phone = mDailog.findViewById(R.id.phone);
            TextView camera = mDailog.findViewById(R.id.camera);


            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    openCamera();
                }
            });

            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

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
     * Needs camera permission and then storage write permission, asking for at most one per tap
     * before returning. With both held, it creates an empty file and starts the capture with
     * request code 12, using that file as the output. If the file cannot be created, nothing is
     * launched.
     */
    public void openCamera() {
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            return;
        }
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context, getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }
        try {
            photoFile = createImageFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photoFile != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 a file URI cannot be handed to another app, so the file is shared
            // through FileProvider under the package name plus ".provider", with the
            // read-permission flag added.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getApplicationContext().getPackageName() + ".provider",
                                photoFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            startActivityForResult(intent, 12);
        }
    }

    /**
     * Makes an empty temp JPEG in public Pictures named JPEG_yyyyMMdd_HHmmss_ plus a random part,
     * for the camera to write into.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Asks for a single permission. The result arrives in onRequestPermissionsResult, which
     * ignores it.
     */
    public void requestPermission(String permission, int code, Activity activity) {
        {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
        }
    }

    /**
     * True only when the permission is already granted to the given context.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Grant results are not acted on, so every permission flow above resumes only when the user
     * taps again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    //---------------------------------------------CAMERA CODE END----------------------------------------

    void fetchNDlist() {
        // Loads the ND list only while ndList is empty, posting the user's uniquecode from
        // preferences. On a reply with data, ndList is rebuilt on the UI thread as the placeholder
        // row followed by one row per ND in server order, and the spinner adapter is reset even
        // when no data came back. Parse failures go to Crashlytics and show an "error" snackbar,
        // and network failures are ignored.
        if (ndList.size() == 0) {
            JSONObject object = new JSONObject();
            String test = "";
            try {
                object.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                test = object.toString();
            } catch (Exception e) {
            }
            OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/lead/nd_list", test, new HTTPcallback() {
                @Override
                public void onResponse(String responseBody) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    try {
                        NDListModelModel ndListModel = new Gson().fromJson(responseBody,
                                new TypeToken<NDListModelModel>() {
                                }.getType());
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (ndListModel != null && ndListModel.getData().size() > 0) {
                                        // Clearing before refilling keeps spinner positions equal
                                        // to ndList indices. With two NDs returned, the list has
                                        // three rows, and picking position 2 selects the second
                                        // ND.
                                        ndList.clear();
                                        HashMap<String, String> hashMap8 = null;
                                        hashMap8 = new HashMap<>();
                                        hashMap8.put("city", "Select ND");
                                        hashMap8.put("key1", "Select ND");
                                        ndList.add(hashMap8);
                                        for (int i = 0; i < ndListModel.getData().size(); i++) {
                                            Datum_nd datumNd = ndListModel.getData().get(i);
                                            HashMap<String, String> hashMap9 = null;
                                            hashMap9 = new HashMap<>();
                                            hashMap9.put("key1", datumNd.getName());
                                            hashMap9.put("name", datumNd.getName());
                                            hashMap9.put("uniquecode", datumNd.getUniquecode());
                                            ndList.add(hashMap9);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                ND_SpinnerdataSet();

                            }
                        });
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        UtilityMethods.ShowSnackBarNotification("error");

                    }


                }

                @Override
                public void onFailure(Call call, IOException e) {

                }
            });
        }
    }

    /**
     * Rebinds spinner_nd to ndList, the same list the selection listener indexes by position. The
     * two stay aligned only as long as this runs again after every change to ndList.
     */
    void ND_SpinnerdataSet() {


        ModelListSpinnerAdapter modelListSpinnerAdapter = new ModelListSpinnerAdapter(getActivity(),
                R.layout.spinner_lay, ndList);
        spinner_nd.setAdapter(modelListSpinnerAdapter);
    }


}
