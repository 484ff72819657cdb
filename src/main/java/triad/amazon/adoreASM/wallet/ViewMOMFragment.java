/*
 * Shows one MOM record chosen by index from the static MomFragment.moMmodel data, followed by one
 * card per contact. The arguments supply position, name and type. If they are absent, position
 * stays 0 and the first record is shown. The root view is built once. addContact inflates a card
 * per contact, fills its fields and hides the optional ones when they are null or empty. Tapping a
 * card's email opens a send chooser, and tapping its number opens a chat link. dynamic_ll must be
 * assigned before addContact runs, because each card is appended to it.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.MOMmodel;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ViewMOMFragment extends Fragment {
    String name, type;
    MOMmodel.Data mom;
    View view;
    private int position;
    private LinearLayout dynamic_ll;
    /**
     * Starts at -1 so the first increment in addContact gives 0 and the label "1.".
     */
    int parent_tag = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            if (getArguments() != null) {
                // Bundle.getInt returns 0 when the key is missing, so a missing position picks the
                // first record.
                position = getArguments().getInt("position");
                type = getArguments().getString("type");
                name = getArguments().getString("name");
            }
            // Relies on MomFragment.moMmodel already holding data; an index outside the array
            // throws.
            mom = MomFragment.moMmodel.getData()[position];
            view = LayoutInflater.from(MainActivity.context).inflate(R.layout.fragment_view_mom, container, false);
            view.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });
            MyTextView title = view.findViewById(R.id.title);
            MyTextView date = view.findViewById(R.id.tv1);
            MyTextView place = view.findViewById(R.id.tv2);
            MyTextView category = view.findViewById(R.id.tv3);
            MyTextView mSummary = view.findViewById(R.id.tv4);
            title.setText(name + " ( " + type + " )");
            // The date is reformatted from "yyyy-MM-dd" to "dd MMM, yyyy", and the raw time is
            // appended after a space.
            String s=UtilityMethods.formateDateFromstring("yyyy-MM-dd","dd MMM, yyyy",mom.getDate())+" "+mom.getTime();
            date.setText(s);
            place.setText(mom.getPlace());
            // Status is shown with " Lead" appended, so a status "Hot" reads "Hot Lead".
            category.setText(mom.getStatus() + " Lead");
            mSummary.setText(mom.getMom());

            // Must be found before the loop, since each addContact call appends to this layout.
            dynamic_ll=view.findViewById(R.id.dynamic_ll);
            MOMmodel.Contact_data_json[] contact_data_json=mom.getContact_data_json();
            // One card per array element in array order; an empty array adds none, and the array
            // must not be null.
            for(MOMmodel.Contact_data_json  contact :contact_data_json){
                addContact(contact);
            }
        }
        return view;
    }

    private void addContact(MOMmodel.Contact_data_json contact_data_json) {
        // Inflated without a parent and attached only at the end through addView.
        CardView card_layout=(CardView) ((Activity) MainActivity.context).getLayoutInflater().inflate(
                R.layout.dynamic_child_ll_view, null);
        TextView name=card_layout.findViewById(R.id.name);
        TextView number=card_layout.findViewById(R.id.number);
        TextView email=card_layout.findViewById(R.id.email);
        TextView designation=card_layout.findViewById(R.id.designation);
        TextView discuss=card_layout.findViewById(R.id.discuss);
        TextView next=card_layout.findViewById(R.id.next);
        TextView no=card_layout.findViewById(R.id.no);

        card_layout.findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the TextView at click time. An empty email shows a toast; otherwise a
                    // plain-text ACTION_SEND goes through a chooser, with the address in
                    // EXTRA_EMAIL.
                    if (email.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Email ID", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Brightline Team : ");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.getText().toString()});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Retailer App Adoption");
                        startActivity(Intent.createChooser(intent, "choose one"));
                    }
                } catch (Exception e) {

                }
            }
        });

        card_layout.findViewById(R.id.number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (number.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Phone number", Toast.LENGTH_SHORT).show();
                    } else {
                        // The link puts the "91" prefix before the digits shown, so a number
                        // 9876543210 becomes phone=919876543210. setPackage limits the intent to
                        // one app, and if none handles it, startActivity throws into the empty
                        // catch.
                        String url = "https://api.whatsapp.com/send?phone=" + "91" + number.getText().toString() + "&text=" + "Brightline team : ";
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Brightline team: ");
                        intent.setData(Uri.parse(url));
                        intent.setPackage("com.whatsapp");
                        startActivity(Intent.createChooser(intent, ""));
                    }
                } catch (Exception e) {

                }
            }
        });

        name.setText(contact_data_json.getName());
        number.setText(contact_data_json.getNumber());

        // Email, designation and next are hidden when null or empty, while name, number and
        // discuss are always set.
        if(contact_data_json.getEmail()==null ||contact_data_json.getEmail().equals("")){
            email.setVisibility(View.GONE);
        }else {
            email.setText(contact_data_json.getEmail());
        }

        if(contact_data_json.getDesignation()==null ||contact_data_json.getDesignation().equals("")){
            designation.setVisibility(View.GONE);
        }else {
            designation.setText(contact_data_json.getDesignation());
        }

        discuss.setText(contact_data_json.getDiscuss());

        if(contact_data_json.getNext()==null ||contact_data_json.getNext().equals("")){
            next.setVisibility(View.GONE);
        }else {
            next.setText(contact_data_json.getNext());
        }
        // 1-based position label for each added contact card
        parent_tag++;
        // Evaluated left to right: parent_tag+1 is integer addition, then "." is appended, so
        // parent_tag 0 gives "1." and 2 gives "3.".
        no.setText(parent_tag+1 + ".");
        // Cards are appended in call order, so their labels match their on-screen order.
        dynamic_ll.addView(card_layout);
    }
}
