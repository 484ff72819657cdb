/*
 * Binds each map in a list to a row with a label, an editable value and a submit button, and
 * passes an edited value back through an AdapterCommand. getView puts key1 in the label and key2
 * in the field, hides the button, and attaches a new TextWatcher that shows the button once the
 * user types. Clicking the button sends a new map, with the row's key3 as "id" and the field's
 * current text as "value", to callback_1.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;

public class WakinAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;

    AdapterCommand adapterCommand;
    /**
     * The list is kept by reference and getCount reads its size on each call, so the caller's list
     * decides how many rows there are.
     */
    public WakinAdapter(Context context, ArrayList<HashMap<String, String>> objects, AdapterCommand adapterCommand1) {
        this.adapterCommand = adapterCommand1;
        this.objects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HashMap<String ,String > object = objects.get(i);
        ViewHolder mViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.walkin_tile, viewGroup, false);
            mViewHolder = new ViewHolder();
            mViewHolder.col1 = (MyTextView) view.findViewById(R.id.col1);
            mViewHolder.col2 =  (TextInputEditText) view.findViewById(R.id.col2);
            mViewHolder.col3 = (Button) view.findViewById(R.id.col3);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        // Each bind starts with the button hidden, so a recycled row does not keep a button that
        // was shown by an edit to another item.
        mViewHolder.col3.setVisibility(View.GONE);
        ViewHolder holder=mViewHolder;

        // show the submit button once the value is edited
        if (holder.watcher != null) {
            holder.col2.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.col3.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // The listener is replaced on every bind and uses this bind's map and holder, so a reused
        // row sends the key3 of the item it now shows.
        holder.col3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String,String > hashMap= new HashMap<>();
                hashMap.put("id",object.get("key3"));
                hashMap.put("value",holder.col2.getText().toString());
             adapterCommand.callback_1(hashMap);
            }
        });
        mViewHolder.col1.setText(object.get("key1"));
        // The text is set before the text watcher is added, so binding leaves the button hidden.
        mViewHolder.col2.setText(object.get("key2"));
        mViewHolder.col2.addTextChangedListener(holder.watcher);

        return view;
    }

    public static class ViewHolder {
        public MyTextView col1;
        public TextInputEditText col2;
        public Button col3;
        public TextWatcher watcher;
    }
}
