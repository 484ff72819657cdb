/*
 * A fragment form that records minutes of a meeting: a place, a discussion, a status and contact
 * cards for the people met, posted together as one JSON body. onCreate reads type, code and name
 * from the arguments, and onCreateView builds the layout once and wires the back, submit and
 * add-card buttons. addContact appends numbered cards to dynamic_ll. ADDMom checks every card in
 * order and sends the request. onActivityResult copies a picked contact's phone into the `number`
 * field, which ADDMom re-points at each card's number box in turn.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class AddMOMFragment extends Fragment {
    private String type;
    private String code;
    /**
     * Defaults to an empty string, so beat_id is sent empty when the arguments carry no "transid".
     */
    private String transid = "";
    private String name;
    private View mRootView;
    EditText number,discusss_et,place_et;
    Spinner status_spinner1;
    MyTextView city_et,customer_et;
    private LinearLayout dynamic_ll;
    /**
     * Holds the tag of the most recently added card, or -1 before any card exists; addContact
     * pre-increments it.
     */
    int parent_tag = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            code = getArguments().getString("code");
            name= getArguments().getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call and then reused, so typed text and added cards
        // survive a return from the back stack.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.add_mom_fragment, container, false);
            dynamic_ll = mRootView.findViewById(R.id.dynamic_ll);

            mRootView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });
            // Replaces the empty default only when the key is present.
            if(getArguments().containsKey("transid")) transid= getArguments().getString("transid");
            discusss_et=  mRootView.findViewById(R.id.discuss_et);
            place_et=  mRootView.findViewById(R.id.place_et);
            status_spinner1=  mRootView.findViewById(R.id.status_spinner1);
            city_et=  mRootView.findViewById(R.id.city_et);
            customer_et=  mRootView.findViewById(R.id.customer_tv);
            customer_et.setText(name + " " + type);
            MyTextView applied_leave_days_et=  mRootView.findViewById(R.id.applied_leave_days_et);
            try {
                // The pattern expects the date and time joined with no separator. If the
                // preference is missing or doesn't parse, the exception is printed and the label
                // keeps its layout text.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
               Date date = inputFormat.parse(PreferenceConfigration.getPreference("time"));
               applied_leave_days_et.setText(date.toString());            }
            catch (Exception e){ e.printStackTrace();}

            mRootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in the order place, discussion, status, and the first one that
                    // fails shows its toast and stops. Spinner position 0 counts as no status
                    // chosen.
                    if (place_et.getText().length() == 0) {
                        Toast.makeText(MainActivity.context, "Add place", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (discusss_et.getText().length() == 0) {
                        Toast.makeText(MainActivity.context, "Enter discussion", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (status_spinner1.getSelectedItemPosition() == 0) {
                        Toast.makeText(MainActivity.context, "Select Status", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ADDMom();
                }
            });
            dynamic_ll = mRootView.findViewById(R.id.dynamic_ll);
            mRootView.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button hides after one tap; a card's remove icon makes it visible
                    // again.
                    mRootView.findViewById(R.id.add).setVisibility(View.GONE);
                    addContact();
                    Toast.makeText(MainActivity.context, "One more Added", Toast.LENGTH_LONG).show();

                }
            });


        }
        return mRootView;
    }

    /**
     * Inflates a card, labels it with a 1-based number and tags it with its 0-based index. For
     * example, the first call sees parent_tag -1, hides the remove icon, raises the tag to 0 and
     * shows "1."; the second call keeps the icon, tags 1 and shows "2.". Removing a card never
     * lowers parent_tag, so numbering continues past gaps.
     */
    private void addContact() {

        // Inflated with a null parent, so the card gets default layout params from addView.
        final CardView cardView = (CardView) ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.dynamic_child_ll, null);
        ImageView rem = cardView.findViewById(R.id.add);
        if (parent_tag == -1) {
            rem.setVisibility(View.GONE);
        }

        rem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamic_ll.removeView(cardView);
                mRootView.findViewById(R.id.add).setVisibility(View.VISIBLE);
                Toast.makeText(MainActivity.context, "Removed", Toast.LENGTH_LONG).show();
            }
        });
        TextView no_tv = cardView.findViewById(R.id.no);
        no_tv.setText((++parent_tag + 1) + ".");
        cardView.setTag(parent_tag);
        dynamic_ll.addView(cardView);
    }

    /**
     * The whole string must match Android's EMAIL_ADDRESS pattern, not just a part of it.
     */
    private boolean validEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Walks the cards in display order. The first card with an empty name, number or discussion,
     * or a non-empty email that fails validEmail, shows a toast with its 1-based position and
     * returns before any request is made. Designation, next and email may be empty. With no cards,
     * contact_data goes out as an empty array.
     */
    public void ADDMom(){
        JSONArray jsonArray = new JSONArray();
        EditText name, designation, discuss, next, email;
        for (int i = 0; i < dynamic_ll.getChildCount(); i++) {
            ViewGroup view = (ViewGroup) dynamic_ll.getChildAt(i);
            name = (EditText) view.findViewById(R.id.name);
            // Assigns the shared field, so after this loop `number` refers to the number box of
            // the last card visited.
            number = (EditText) view.findViewById(R.id.number);
            email = (EditText) view.findViewById(R.id.email);
            designation = (EditText) view.findViewById(R.id.designation);
            discuss = (EditText) view.findViewById(R.id.discuss);
            next = (EditText) view.findViewById(R.id.next);
            if (name.getText().length() == 0) {
                Toast.makeText(MainActivity.context, "Add Name of person " + (i + 1), Toast.LENGTH_LONG).show();
                return;
            }
            if (number.getText().length() == 0) {
                Toast.makeText(MainActivity.context, "Add Number of person " + (i + 1), Toast.LENGTH_LONG).show();
                return;
            }
            // An empty email is accepted; only a non-empty one is checked.
            if (!(email.getText().length() > 0)) {

            } else {
                if (!validEmail(email.getText().toString())) {
                    Toast.makeText(MainActivity.context, "Enter valide Email of person" + (i + 1), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            if (discuss.getText().length() == 0) {
                Toast.makeText(MainActivity.context, "Add Discussion items of person " + (i + 1), Toast.LENGTH_LONG).show();
                return;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", name.getText().toString());
                jsonObject.put("number", number.getText().toString());
                jsonObject.put("designation", designation.getText().toString());
                jsonObject.put("discuss", discuss.getText().toString());
                jsonObject.put("next", next.getText().toString());
                jsonObject.put("email", email.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        // The top-level body combines the screen's own fields with the per-card array built above.
        JSONObject jsonObjecttemp = null;
        try {
            jsonObjecttemp = new JSONObject();
            jsonObjecttemp.put("type", type);
            jsonObjecttemp.put("code", code);
            jsonObjecttemp.put("beat_id", transid);
            jsonObjecttemp.put("discussion", "" + discusss_et.getText().toString());
            jsonObjecttemp.put("place", "" +place_et.getText().toString());
            // Sends the spinner's display text rather than its position.
            jsonObjecttemp.put("status", "" +status_spinner1.getSelectedItem().toString());
            jsonObjecttemp.put("contact_data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://portal.example/api/asm/beatplan/add-mom";
        // A successful reply is parsed as JSON, and its "message" is shown on the UI thread before
        // the fragment pops itself. A reply that isn't JSON is dropped silently, and onFailure
        // does nothing, so the user stays on the form in both cases.
        OKhttpConnect.doPosttRequestWithLoader(url, jsonObjecttemp.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String output) {
                try {
                    final JSONObject jsonObject = new JSONObject(output);
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UtilityMethods.ShowSnackBarNotification(jsonObject.get("message").toString());
                                // The snackbar is shown before this check, so the message appears
                                // even if the fragment stays on screen.
                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }
    /**
     * requestCode is never checked, so any OK result is treated as a picked contact.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check whether the result is ok
        if (resultCode == Activity.RESULT_OK) {
            // When ADDMom has never run, `number` is still null, so the last card's number box is
            // used. Once set, the field keeps pointing wherever ADDMom last left it.
            if (number == null && dynamic_ll != null && dynamic_ll.getChildCount() > 0) {
                number = (EditText) dynamic_ll.getChildAt(dynamic_ll.getChildCount() - 1).findViewById(R.id.number);
            }
            try {
                // Get Contact URI
                Uri contactUri = data.getData();
                // create instance of cursor management the content
                Cursor cursor = MainActivity.context.getContentResolver().query(contactUri, null, null, null, null);
                // Only the first row of the picked contact is read.
                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is stored as text, so it is parsed before comparing it with
                    // 1.
                    if (Integer.valueOf(hasPhone) == 1) {
                        // Query and loop for every phone number of the contact
                        Cursor phoneCursor = MainActivity.context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        // Every phone number of the contact is written in turn, so the last one
                        // returned is the one that stays in the box.
                        while (phoneCursor.moveToNext()) {
                            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Only the last 10 digits are kept, for example "+91 98765 43210"
                            // becomes "9876543210". A number shorter than 10 digits throws, and
                            // the catch below then shows the permission toast.
                            phoneNumber = phoneNumber.replaceAll("[^0-9]", "");
                            number.setText(phoneNumber.substring(phoneNumber.length() - 10));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is reported with this same toast, including a null intent, a null
                // cursor or a field that is still null.
                Toast.makeText(MainActivity.context, "Do not have permission", Toast.LENGTH_LONG).show();
            }
        }
    }

}
