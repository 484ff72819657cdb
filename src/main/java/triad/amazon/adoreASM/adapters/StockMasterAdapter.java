/*
 * Shows rows of string maps, read under the keys key1, key2 and key3, in a configurable tile
 * layout, and colors the current StockFragment search text blue. The constructors pick the layout
 * and the number of visible columns. getView inflates a tile once, keeps its columns in a
 * ResellersAdapter.ViewHolder stored as the view tag, then fills the text, highlights matches,
 * animates the row and alternates its background. The search text is read from a static field on
 * StockFragment at each bind, so a new query shows only on rows bound after it is set.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.newfragment.StockFragment;

public class StockMasterAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int resources;
    private AdapterCommand listener;
    private int columnCount;

    private int lastPosition = -1;

    public StockMasterAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand command, int columnCount) {
        // Only whether command is null matters here. The listener is the context cast to
        // AdapterCommand, so a non-null command requires a context that implements that interface,
        // or the cast throws ClassCastException.
        if (command != null) {
            listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;

        // A resources value of 0 falls back to the master_tile layout.
        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.master_tile;
        }
        this.objects = objects;


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private String tag = "";

    public StockMasterAdapter(Context context, ArrayList<HashMap<String, String>> objects, int resources, AdapterCommand command, int columnCount, String tag) {
        if (command != null) {
            listener = (AdapterCommand) context;
        }
        this.columnCount = columnCount;
        this.tag = tag;

        if (resources != 0) {
            this.resources = resources;
        } else {
            this.resources = R.layout.master_tile;
        }
        this.objects = objects;


        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        if (objects.size() > position) {
            return objects.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type is ResellersAdapter.ViewHolder, not the nested ViewHolder below, so
        // every tag set and read in this method is of that type.
        ResellersAdapter.ViewHolder holder;


        if (convertView == null) {
            convertView = inflater.inflate(resources, parent, false);
            holder = new ResellersAdapter.ViewHolder();

            holder.col1 = (MyTextView) convertView.findViewById(R.id.col1);
            holder.col2 = (MyTextView) convertView.findViewById(R.id.col2);
            // Columns 3 to 5 are looked up and made visible only as far as columnCount allows: 3
            // shows col3, 4 adds col4, and 5 adds col5. Because columnCount is fixed for each
            // adapter, a recycled tile has the same fields filled in.
            if (columnCount > 2) {
                holder.col3 = (MyTextView) convertView.findViewById(R.id.col3);
                holder.col3.setVisibility(View.VISIBLE);
            }
            if (columnCount > 3) {
                holder.col4 = (MyTextView) convertView.findViewById(R.id.col4);
                holder.col4.setVisibility(View.VISIBLE);
            }
            if (columnCount > 4) {
                holder.col5 = (MyTextView) convertView.findViewById(R.id.col5);
                holder.col5.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        } else {
            holder = (ResellersAdapter.ViewHolder) convertView.getTag();
        }

        if (objects.size() > position) {
            final HashMap<String, String> _obj = objects.get(position);

            holder.col1.setText(_obj.get("key1"));
            holder.col2.setText(_obj.get("key2"));


            // col3 is written only when columnCount is at least 3. Each of key1 to key3 that is
            // written must be present in the map, because toLowerCase below is called on it.
            if (columnCount > 2) {
                holder.col3.setText(_obj.get("key3"));
            }


            // The lower-cased cell is compared against searchText as it is stored, so only a
            // lower-case query can match, and only the first match is colored. For key1 "Blue
            // Widget" and searchText "wid", indexOf gives 5 and endPos 8, so characters 5 to 7,
            // "Wid", turn blue.
            if (StockFragment.searchText != null && !StockFragment.searchText.equals("") && _obj.get("key1").toLowerCase().contains(StockFragment.searchText)) {

                int startPos = _obj.get("key1").toLowerCase().indexOf(StockFragment.searchText);
                int endPos = startPos + StockFragment.searchText.length();
                // The span is built on the original text, so the displayed casing is kept; the
                // lower-cased copy only supplies the indices.
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(_obj.get("key1"));
                spanText.setSpan(new ForegroundColorSpan(Color.BLUE), startPos, endPos,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.col1.setText(spanText, TextView.BufferType.SPANNABLE);

            } else {
                holder.col1.setText(_obj.get("key1"));
            }


            if (StockFragment.searchText != null && !StockFragment.searchText.equals("") && _obj.get("key2").toLowerCase().contains(StockFragment.searchText)) {

                int startPos = _obj.get("key2").toLowerCase().indexOf(StockFragment.searchText);
                int endPos = startPos + StockFragment.searchText.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(_obj.get("key2"));
                spanText.setSpan(new ForegroundColorSpan(Color.BLUE), startPos, endPos,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.col2.setText(spanText, TextView.BufferType.SPANNABLE);

            } else {
                holder.col2.setText(_obj.get("key2"));
            }


            // columnCount is tested first so that key3 is read and col3 touched only when col3 was
            // looked up at creation.
            if (columnCount > 2 && StockFragment.searchText != null && !StockFragment.searchText.equals("") && _obj.get("key3").toLowerCase().contains(StockFragment.searchText)) {

                int startPos = _obj.get("key3").toLowerCase().indexOf(StockFragment.searchText);
                int endPos = startPos + StockFragment.searchText.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(_obj.get("key3"));
                spanText.setSpan(new ForegroundColorSpan(Color.BLUE), startPos, endPos,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.col3.setText(spanText, TextView.BufferType.SPANNABLE);

            } else if (columnCount > 2) {
                holder.col3.setText(_obj.get("key3"));
            }

        }


        // A row bound at a higher position than the previous bind slides up from the bottom, and
        // any other row slides down from the top. After binding 5, binding 6 uses up_from_bottom
        // and binding 4 uses down_from_top.
        final Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        // Even positions get the glass color and odd positions get transparent, which gives
        // striped rows. The color is set on every bind because a recycled view keeps its old
        // color.
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        return convertView;
    }


    public static class ViewHolder {
        public MyTextView col1, col2, col3, col4, col5;
    }


}
