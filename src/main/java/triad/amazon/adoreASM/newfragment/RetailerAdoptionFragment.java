/*
 * Shows one retailer's name, store, phone and email, and sends that retailer a fixed invitation
 * message by email, SMS or WhatsApp. Method reads the fragment arguments into the fields, fills
 * the widgets and builds the message once. Each send button checks its field, starts a share
 * intent and then calls save, which posts the channel name, email, phone and retailer code to the
 * server. The phone field can also be filled from a picked contact, whose result comes back
 * through onActivityResult. READ_CONTACTS is requested when the view is created, if it is not
 * already granted.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;

public class RetailerAdoptionFragment extends Fragment
{

    public static String searchText = "";
    /**
     * Assigned in Method and read later by the click handlers, save and onActivityResult, so they
     * hold whatever text is in the fields at that moment.
     */
    EditText phone,email;
    private View mRootView;
    private View view;
    /**
     * These start empty and keep that value only when the fragment has no arguments bundle;
     * otherwise Method overwrites each from its key, and a key missing from the bundle gives null.
     */
    private String email_string="";
    private String retialer_code="";
    private String strore_string="";
    private String name_string="";
    private String phone_string="";
    private String username_string="";

    public RetailerAdoptionFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be set before Method runs, because Method looks up every widget through it.
        view = inflater.inflate(R.layout.retailer_fragment_layout, container, false);
        Method();

        // The check uses MainActivity.context rather than the fragment's own context, and it runs
        // after the listeners are wired, so the contact button is live before permission is
        // granted.
        if (!checkPermission(Manifest.permission.READ_CONTACTS,MainActivity.context)) {
            requestPermission();
        }
        return view;
    }

    /**
     * Returns true only when the result is PERMISSION_GRANTED; the first parameter can be any
     * permission name.
     */
    public boolean checkPermission(String contacts,Context context) {
        int result = ContextCompat.checkSelfPermission(context, contacts);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;
        }
    }

    public void requestPermission() {

        // Uses request code 1 through the fragment's own requestPermissions.
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);

    }

    /**
     * Copies arguments key1, key8, key9, key10, key11 and key12 into the fields, fills the three
     * widgets, builds the invitation text and attaches the email, SMS, WhatsApp and contact-pick
     * listeners.
     */
    private void Method() {
        if (getArguments() != null) {
            strore_string = getArguments().getString("key1");
            email_string = getArguments().getString("key8");
            phone_string = getArguments().getString("key9");
            username_string = getArguments().getString("key11");
            name_string = getArguments().getString("key10");
            retialer_code = getArguments().getString("key12");
        }
        TextView name = (TextView)view.findViewById(R.id.name);
        phone = (EditText)view.findViewById(R.id.phone);
        email = (EditText)view.findViewById(R.id.email);
        // Shown as "name, store", for example "Ravi, City Mobiles".
        name.setText(name_string+", "+strore_string);
        phone.setText(phone_string);
        email.setText(email_string);


        // Built once when the view is created, from the stored "fname" preference and
        // username_string, so editing the fields later does not change the text that is sent.
        final String msg="Dear Contoso Retail Partner,\nThis is "+ PreferenceConfigration.getPreference("fname")+" your Area Manager.\nPlease download this Northwind Retailer app by accessing the following link https://northwind.example/app/retailer.apk Your User id is "+username_string+" and password is the same as this User id.\nAfter first login you will be prompted to change your password.";

        view.findViewById(R.id.email_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // A blank field shows a toast and returns without starting an intent or
                    // calling save.
                    if (email.getText().toString().equals("")){
                        Toast.makeText(MainActivity.context, "Enter Email ID", Toast.LENGTH_SHORT).show();
                    }else{
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, msg);
                        // EXTRA_EMAIL takes an array of recipients, here holding just the typed
                        // address.
                        i.putExtra(Intent.EXTRA_EMAIL,new String[] {email.getText().toString()});
                        i.putExtra(Intent.EXTRA_SUBJECT, "Retailer App Adoption");
                        startActivity(Intent.createChooser(i, "choose one"));
                        // save runs right after the chooser starts, so the share is recorded
                        // whether or not the user actually sends it; if startActivity throws, the
                        // catch skips save.
                        save("email");
                    }
                }catch (Exception e){

                }
            }
        });

        view.findViewById(R.id.msg_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (phone.getText().toString().equals("")){
                        Toast.makeText(MainActivity.context, "Enter Phone number", Toast.LENGTH_SHORT).show();
                    }else{
                        // The sms: URI carries the typed number and the "sms_body" extra carries
                        // the message.
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("sms:"+phone.getText().toString()));
                        i.putExtra("sms_body", msg);
                        startActivity(Intent.createChooser(i, "choose one"));
                        save("message");
                    }
                }catch (Exception e){

                }
            }
        });

        view.findViewById(R.id.Whatapp_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (phone.getText().toString().equals("")){
                        Toast.makeText(MainActivity.context, "Enter Phone number", Toast.LENGTH_SHORT).show();
                    }else{
                        // The typed number gets "91" in front of it, so "9876543210" becomes
                        // phone=919876543210, and the message is appended to the URL as it stands.
                        String whatsappUrl="https://api.whatsapp.com/send?phone=91"+phone.getText().toString()+"&text="+msg;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        intent.setData(Uri.parse(whatsappUrl));
                        intent.setPackage("com.whatsapp");
                        startActivity(Intent.createChooser(intent,""));
                        // The channel is sent to the server spelled "whatapp", exactly as here.
                        save("whatapp");
                    }
                }catch (Exception e){

                }
            }
        });
        ImageView bt_pick_contact = (ImageView)view.findViewById(R.id.btpick_contact);
        bt_pick_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // onActivityResult tests only the result code, not this request number.
                startActivityForResult(i, 49374);
            }
        });
    }

    private void save(String share) {
        JSONStringer user=null;
        try {
            user=new JSONStringer()
                    .object()

                    .key("email").value(email.getText().toString())
                    .key("share").value(share)
                    .key("retailer_code").value(retialer_code)
                    .key("mobile").value(phone.getText().toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // user stays null only when building the JSON threw; in that case nothing is posted.
        if(user==null)
            return;
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://northwind.example/api/asm/update_data/update_retailer_share_detail", user.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String statusReq = jsonObject.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result marked RESULT_OK is read as a picked contact, whatever request produced it.
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri contactData = data.getData();
                Cursor c =  MainActivity.context.getContentResolver().query(contactData, null, null, null, null);
                // moveToFirst is false when the URI matches no row, and the method then does
                // nothing.
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER comes back as the string "1" when the contact has at least
                    // one number.
                    if (Integer.valueOf(hasPhone) == 1) {
                        // The contact's phone rows are selected by joining the _ID from the first
                        // query into the selection string.
                        Cursor phones = MainActivity.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Only the last ten digits of each number are kept, so
                            // "+919876543210" becomes "9876543210". A number shorter than ten
                            // digits throws here and lands in the catch below, which shows the
                            // permission toast. Each phone row overwrites the field, so the last
                            // row returned is the one kept.
                            number = number.replaceAll("[^0-9]", "");
                            phone.setText(number.substring(number.length() - 10));
                        }
                    }
                }
            }catch (Exception e){
                // Any failure in this block ends up here, including null intent data or a query
                // refused for lack of READ_CONTACTS.
                Toast.makeText(MainActivity.context,"Do not have permission",Toast.LENGTH_LONG).show();
            }
        }
    }
}
