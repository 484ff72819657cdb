/*
 * Lists StorePerformaceSellOutModel.Fsns entries as rows with an FSN label and a checkbox, and
 * writes each checkbox change back into the array as the string "true" or "false". The array is
 * public, so the checked states set here can be read from outside once the user has made changes.
 * getView inflates a row once and attaches a single listener to its box. On each bind it detaches
 * the box from any position, resets it from the entry, and only then tags it with the new
 * position.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.StorePerformaceSellOutModel;

public class StorePerformaceSellOutAdapter extends BaseAdapter {
    /**
     * Last bound position, used only to choose which way the row animation slides. It starts at
     * -1.
     */
    private int lastPosition = -1;
    private Context context;
    public StorePerformaceSellOutModel.Fsns[] arrayList;
    public StorePerformaceSellOutAdapter(Context context, StorePerformaceSellOutModel.Fsns[] arrayList){
        this.arrayList=arrayList;
        this.context=context;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return arrayList.length;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.store_performance_sellout_item, null);
            holder = new ViewHolder();
            holder.fsn = (TextView) view.findViewById(R.id.fsn);
            holder.check=(AppCompatCheckBox)view.findViewById(R.id.check);
            // The listener is attached once, when the view is created. It reads the currently
            // bound position from the checkbox tag, so recycled views update the right item.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Object tag = buttonView.getTag();
                    if (tag != null)
                        arrayList[(Integer) tag].setChecked(""+isChecked);
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The box is cleared before it is rebound. The tag is cleared first, so the listener
        // does not write back to arrayList while the row is being rebound.
        holder.check.setTag(null);
        if(holder.check.isChecked()) {
            holder.check.setChecked(false);
        }
        if (arrayList.length > position) {

            holder.fsn.setText(arrayList[position].getFsn());
            // An entry whose checked value is null leaves the box unchecked, as the reset above
            // set it.
            if(arrayList[position].getChecked()!=null) {
                // Stored values come from ""+isChecked, so the text is compared.
                if ("true".equals(arrayList[position].getChecked()))
                    holder.check.setChecked(true);
                else
                    holder.check.setChecked(false);
            }
            // The tag is set last, so the listener sees this position only after the box shows the
            // stored state. Rows past the end of the array stay untagged, and changes on them are
            // ignored.
            holder.check.setTag(position);
        }
        if ((position % 2 == 0))
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            view.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        // Binding a higher position than the last one slides the row up from the bottom; any other
        // order slides it down from the top.
        final Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        view.startAnimation(animation);
        lastPosition = position;
        return view;
    }

    class ViewHolder {
        TextView fsn;
        AppCompatCheckBox check;
    }
}
