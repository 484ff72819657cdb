/*
 * Fills list rows from a list of string maps, one beat per row. key2, a capitalised key8 and key4
 * go into three text columns, and a colored strip cycles through six drawables by position. Each
 * row also has an update action, shown only when key4 is not "Visited" and the hour in the stored
 * "time" preference is before noon. Tapping it hands key7 and the row position to the fragment's
 * ShowDialog. The map list is held by reference, so changes to it show once the list redraws, and
 * rows are recycled through a ViewHolder kept in the view tag.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.wallet.PjPfragment;

public class BeatPlanAdapter extends BaseAdapter {
    /**
     * Set only by the eight-argument constructor; it stays 0 otherwise.
     */
    int planIndex = 0;
    PjPfragment dashboardBeatFragment;
    private ArrayList<HashMap<String, String>> objects;
    private LayoutInflater inflater;
    private int columnCount;
    private int resources;
    private AdapterCommand listener;
    private String tag = "";

    /**
     * When listener is non-null, the context itself, not the listener argument, is cast to
     * AdapterCommand and stored, so a context that does not implement it throws
     * ClassCastException. A category of 0 selects the default beat_tile layout. tag is not stored
     * here and keeps its empty initial value.
     */
    public BeatPlanAdapter(Context context, ArrayList<HashMap<String, String>> objects, int category, AdapterCommand listener, int columnscount, String tag, PjPfragment dashboardBeatFragment) {
        if (listener!=null)
            this.listener= (AdapterCommand) context;
        this.columnCount=columnscount;
        this.dashboardBeatFragment =dashboardBeatFragment;
        if(category!=0)
            this.resources =category;
        else
            this.resources = R.layout.beat_tile;
        this.objects = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same setup as the other constructor, but also keeps tag and planIndex.
     */
    public BeatPlanAdapter(Context context, ArrayList<HashMap<String, String>> objects, int category, AdapterCommand listener, int columnscount, String tag, PjPfragment dashboardBeatFragment, int planIndex) {
        this.planIndex=planIndex;
        if (listener!=null)
            this.listener= (AdapterCommand) context;
        this.columnCount=columnscount;
        this.tag =tag;
        if(category!=0)
            this.resources =category;
        else
            this.resources = R.layout.beat_tile;
        this.dashboardBeatFragment =dashboardBeatFragment;
        this.objects = objects;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The count is read straight from the shared list, so objects must not be null.
        return objects.size();
    }

    @Override
    public Object getItem(int index) {
        // A position at or past the end gives null instead of throwing.
        if(objects.size()>index)
            return objects.get(index);
        else
            return null;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The holder is attached to a new row through setTag as soon as it is created, so a
        // recycled row always carries its holder.
        if (convertView == null) {
            convertView = inflater.inflate(resources, parent, false);
            holder = new ViewHolder();
            holder.col1 = (TextView) convertView.findViewById(R.id.col1);
            holder.col2 = (TextView) convertView.findViewById(R.id.col2);
            holder.col3 = (TextView) convertView.findViewById(R.id.col3);
            holder.rect = convertView.findViewById(R.id.rect);
            holder.update = (TextView) convertView.findViewById(R.id.update);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Guards against the list shrinking after the count was taken; the row is then returned
        // with its recycled contents.
        if (objects.size()>position){
            try {
                final HashMap<String, String> item = objects.get(position);
                holder.col1.setText(item.get("key2"));
                // Capitalises the first letter of key8, so "pending" becomes "Pending". An empty
                // or missing key8 throws here, and the catch below leaves the rest of the row
                // unset.
                holder.col2.setText(item.get("key8").substring(0, 1).toUpperCase() + item.get("key8").substring(1));
                holder.col3.setText(item.get("key4"));

                // Hidden first, so a row whose time parse fails, or a recycled row that showed the
                // action, starts hidden.
                holder.update.setVisibility(View.GONE);
                // Each bind sets a fresh listener holding this row's item and position, replacing
                // the one left on a recycled row. Any exception from ShowDialog is swallowed.
                holder.update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dashboardBeatFragment.ShowDialog(item.get("key7"), position);
                        } catch (Exception e) {
                        }
                    }
                });
                Calendar c = Calendar.getInstance();
                // The pattern has no separator between the day and the hour. A stored value that
                // doesn't match throws ParseException, which is caught below with the update
                // action still hidden.
                Date strDate = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH).parse(PreferenceConfigration.getPreference("time"));
                // HOUR_OF_DAY runs 0 to 23, so a stored time of 11:59:59 still shows the action
                // for an unvisited beat and 12:00:00 hides it.
                c.setTime(strDate);

                // the update action is offered only for unvisited beats before noon
                if (!item.get("key4").equals("Visited") && c.get(Calendar.HOUR_OF_DAY) < 12) {
                    holder.update.setVisibility(View.VISIBLE);
                    convertView.setTag(holder);
                } else {
                    holder.update.setVisibility(View.GONE);
                    convertView.setTag(holder);
                }

                // Strip colors repeat every six rows: red, green, blue, black, red, yellow. Row 7
                // gives 7 % 6 = 1, so it is green.
                switch (position%6) {
                    case 0:
                        holder.rect.setBackgroundResource(R.drawable.red_rect);
                        break;
                    case 1:
                        holder.rect.setBackgroundResource(R.drawable.green_rect);
                        break;
                    case 2:
                        holder.rect.setBackgroundResource(R.drawable.blue_rect);
                        break;
                    case 3:
                        holder.rect.setBackgroundResource(R.drawable.black_rect);
                        break;
                    case 4:
                        holder.rect.setBackgroundResource(R.drawable.red_rect);
                        break;
                    case 5:
                        holder.rect.setBackgroundResource(R.drawable.yellow_rect);
                        break;
                }
            }
            catch (Exception e)
            {
                // A failure while filling the row is only logged. The row is still returned with
                // whatever was set before the failure.
                e.printStackTrace();
            }

        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items are inserted or removed.
        return position;
    }

    /**
     * Cached child views of one row, stored in the row's tag when it is inflated.
     */
    public static class ViewHolder {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        View rect;
        public TextView update;
    }


}
