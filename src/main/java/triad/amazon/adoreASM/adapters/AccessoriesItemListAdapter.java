/*
 * Adapts a list of device models for a spinner, showing each one as its internal name followed by
 * a dash and its description, or as the name alone. The closed spinner view and the drop-down rows
 * both inflate spinner_tile and keep a Holder as the view tag for reuse. Only drop-down rows get
 * alternating background colours and the slide-in animation, whose direction depends on
 * lastPosition kept between calls.
 */
package triad.amazon.adoreASM.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;

public class AccessoriesItemListAdapter  extends ArrayAdapter<AccessoriesItemListModel.Device> {
    private Context context;
    private AccessoriesItemListModel[] values;
    private ArrayList<AccessoriesItemListModel.Device> val = null;

    public AccessoriesItemListAdapter(Context context, int textViewResourceId, ArrayList<AccessoriesItemListModel.Device> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.val = values;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the spinner never reads val.
        return (val==null||val.size()<=0)?0:val.size();

    }


    static class Holder{
        TextView txtTitle;

    }
    /**
     * Used only by getDropDownView: the last position shown, or -1 before any.
     */
    private int lastPosition=-1;
    @Override
    public View getView(int position, View listitem, ViewGroup parent) {
        Holder holder;

        if (listitem == null) {

            // The context must be an Activity, since its layout inflater is reached through a
            // cast.
            listitem = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile,parent,false);
            holder = new Holder();

            holder.txtTitle = listitem.findViewById(R.id.myTxt);


            listitem.setTag(holder);

        } else {
            holder = (Holder) listitem.getTag();
        }
            // The label is the internal name, " - " and the description; the else branch shows the
            // name with one trailing space.
            if(val.get(position).getDescription()!="null"){
                holder.txtTitle.setText(val.get(position).getInternal_name() +" - " + val.get(position).getDescription());
            }else{
                holder.txtTitle.setText(val.get(position).getInternal_name() +" ");
            }

        return listitem;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // This fresh holder is kept only for a new view; a reused view replaces it with the holder
        // stored in its tag.
        Holder holder = new Holder();
        View listitem=null;
        if (cnvtView == null) {
            listitem = ((Activity) context).getLayoutInflater().inflate(R.layout.spinner_tile,prnt,false);

            holder.txtTitle = (TextView)  listitem.findViewById(R.id.myTxt);
            listitem.setTag(holder);

        } else {
            listitem=cnvtView;
            holder = (Holder) listitem.getTag();
        }
            if(val.get(position).getDescription()!="null"){
                holder.txtTitle.setText(val.get(position).getInternal_name() +" - " + val.get(position).getDescription());
            }else{
                holder.txtTitle.setText(val.get(position).getInternal_name() +" ");
            }

        // Even positions get glass and odd ones transparent; both branches set a colour because
        // drop-down rows are reused.
        if (position % 2 == 0) {
            int colorTo = ContextCompat.getColor(context, R.color.glass);
            listitem.setBackgroundColor(colorTo);

        } else {
            int colorTo = ContextCompat.getColor(context, R.color.transparent);
            listitem.setBackgroundColor(colorTo);
        }

        Animation animation = AnimationUtils.loadAnimation(context,
                (position > lastPosition)
                        ? R.anim.up_from_bottom
                        : R.anim.down_from_top);
        listitem.startAnimation(animation);
        lastPosition = position;

        return listitem;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }
}
