/*
 * Displays rows in a ListView as a name with a bracketed extra value and a quantity, taken from
 * string maps keyed "key1", "key3" and "key2". Rows are recycled through a ViewHolder stored as
 * the view tag. Each getView also animates the row by scroll direction, tracked in lastPosition
 * across calls, and alternates the background colour.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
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

public class ActivityMixAdapter extends BaseAdapter {
  private int lastPosition = -1;
  Context context;
  private ArrayList<HashMap<String, String>> objects = null;
  private LayoutInflater inflater;

  public ActivityMixAdapter(Context context, ArrayList<HashMap<String, String>> productList
  ) {
    this.context = context;
    this.objects = productList;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return objects.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the row when position is in range, else null; the loop returns during its first
    // pass.
    if (objects.size() > position) for (int i = 0; i < objects.size(); i++) return objects.get(position);
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View sth_convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (sth_convertView == null) {
      sth_convertView = LayoutInflater.from(context).inflate(R.layout.activity_stck_list, null);
      viewHolder = new ViewHolder();
      viewHolder.sth_internal_name =  sth_convertView.findViewById(R.id.sth_internal_name);
      viewHolder.sth_qty =  sth_convertView.findViewById(R.id.sth_qty);
      sth_convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) sth_convertView.getTag();
    }
    // Positions past the list end keep the recycled row's text.
    if (objects.size() > position) {
      HashMap<String, String> row_pos = objects.get(position);
      // Example: key1 "Widget" and key3 "Red" show as "Widget (Red)"; a missing key3 shows as
      // "(null)" through string concatenation.
      viewHolder.sth_internal_name.setText(row_pos.get("key1")+" ("+row_pos.get("key3")+")");
      viewHolder.sth_qty.setText(row_pos.get("key2"));
    }
    // A higher position than the last bound one plays up_from_bottom; any other position plays
    // down_from_top.
    Animation animation = AnimationUtils.loadAnimation(context,
            (position > lastPosition)
                    ? R.anim.up_from_bottom
                    : R.anim.down_from_top);
    sth_convertView.startAnimation(animation);
    lastPosition = position;
    // Even rows get glass and odd rows transparent, set on every call because rows are reused.
    if (position % 2 == 0) {
      int colorTo = ContextCompat.getColor(MainActivity.context, R.color.glass);
      sth_convertView.setBackgroundColor(colorTo);

    } else {
      int colorTo = ContextCompat.getColor(MainActivity.context, R.color.transparent);
      sth_convertView.setBackgroundColor(colorTo);
    }
    return sth_convertView;
  }

  public static class ViewHolder {
    public TextView sth_internal_name;
    public TextView sth_qty;

  }
}
