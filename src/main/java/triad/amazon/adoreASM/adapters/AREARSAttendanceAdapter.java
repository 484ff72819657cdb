/*
 * Renders attendance rows in a ListView as up to five text columns, taking the column values from
 * string maps keyed "key1" and "key2". When the attendance fragment's shared search text is set,
 * the matching part of either column is painted blue. The third column reads "View", and tapping
 * it opens the attendance detail fragment for that row's "key2" code through the main activity.
 * Every getView call also slides the row in with an animation chosen from the scroll direction,
 * using lastPosition kept across calls, and paints alternate rows in two colours.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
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
import triad.amazon.adoreASM.newfragment.AREAttendanceFragment;
import triad.amazon.adoreASM.newfragment.AreArsAttendnaceViewFragment;

public class AREARSAttendanceAdapter extends BaseAdapter {
    private ArrayList<HashMap<String, String>> objects = null;
    private LayoutInflater inflater;
    private int resources;
    private String tag = "";
    /**
     * The number of visible columns; col3, col4 and col5 are looked up and shown only when it
     * exceeds 2, 3 and 4 respectively.
     */
    private int columnCount;
    /**
     * Position from the previous getView call, -1 before the first, used to pick the animation
     * direction.
     */
    private int lastPosition = -1;

    public static class ViewHolder {
    public MyTextView col1;
    public MyTextView col2;
    public MyTextView col3;
    public MyTextView col4;
    public MyTextView col5;
  }

  public AREARSAttendanceAdapter(Context context, ArrayList<HashMap<String, String>> productList, int row_resources,
            AdapterCommand _listener,int columnCount) {
        if (_listener != null) {
            listener = (AdapterCommand) context;
        }
        this.columnCount=columnCount;
        // A row layout id of 0 falls back to R.layout.master_tile.
        if (row_resources != 0) {
            resources = row_resources;
        } else {
            resources = R.layout.master_tile;
        }
        objects = productList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    return objects.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the row when position is below the list size, else null; the loop body returns on
    // its first pass.
    if (objects.size() > position) for (int i = 0; i < objects.size(); i++) return objects.get(position);
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  private AdapterCommand listener;

  @Override
  public View getView(final int position, View rowView, ViewGroup parent) {
    ViewHolder viewHolder;
    // Views come back recycled, so the holder is built once per inflated row and stored as its
    // tag, and later calls only rebind text.
    if (rowView == null) {
      rowView = inflater.inflate(resources, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.col1 = (MyTextView) rowView.findViewById(R.id.col1);
      viewHolder.col2 = (MyTextView) rowView.findViewById(R.id.col2);
      if(columnCount>2){
          viewHolder.col3 = (MyTextView) rowView.findViewById(R.id.col3);
          viewHolder.col3.setVisibility(View.VISIBLE);
      }
      if(columnCount>3){
          viewHolder.col4 = (MyTextView) rowView.findViewById(R.id.col4);
          viewHolder.col4.setVisibility(View.VISIBLE);
      }
      if(columnCount>4){
          viewHolder.col5= (MyTextView) rowView.findViewById(R.id.col5);
          viewHolder.col5.setVisibility(View.VISIBLE);
      }

      rowView.setTag(viewHolder);
    } else viewHolder = (ViewHolder) rowView.getTag();
    // Positions past the list end get no text or click listener, only the animation and
    // background.
    if (objects.size() > position) {
      final HashMap<String, String> row_pos = objects.get(position);

        viewHolder.col1.setText(row_pos.get("key1"));
        viewHolder.col2.setText(row_pos.get("key2"));
        viewHolder.col3.setText("View");

        // Matching lowercases the column text but not searchText, so it ignores case only when
        // searchText is already lowercase.
        if (AREAttendanceFragment.searchText != null && !AREAttendanceFragment.searchText.equals("")) {
            if (row_pos.get("key1").toLowerCase().contains(AREAttendanceFragment.searchText)) {
                // Example: "Area North" with searchText "north" gives startPos 5 and endPos 10, so
                // only "North" turns blue.
                int startPos = row_pos.get("key1").toLowerCase().indexOf(AREAttendanceFragment.searchText);
                int endPos = startPos + AREAttendanceFragment.searchText.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(row_pos.get("key1"));
                spanText.setSpan(new ForegroundColorSpan(Color.BLUE), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.col1.setText(spanText, TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.col1.setText(row_pos.get("key1"));
            }
            if (row_pos.get("key2").toLowerCase().contains(AREAttendanceFragment.searchText)) {
                int startPos = row_pos.get("key2").toLowerCase().indexOf(AREAttendanceFragment.searchText);
                int endPos = startPos + AREAttendanceFragment.searchText.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(row_pos.get("key2"));
                spanText.setSpan(new ForegroundColorSpan(Color.BLUE), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.col2.setText(spanText, TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.col2.setText(row_pos.get("key2"));
            }

        } else viewHolder.col1.setText(row_pos.get("key1"));


        ////---------------------click event -------------///
          viewHolder.col3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The code passed on is key2, read at click time from the position this row was
              // bound with.
              AreArsAttendnaceViewFragment fragment = new AreArsAttendnaceViewFragment();
              Bundle args = new Bundle();
              args.putString("are_code", objects.get(position).get("key2"));
              fragment.setArguments(args);
              ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "AreArs Attendance View", "AreArs Attendance View");

            }
          });

    }
    // Binding a higher position than the last one plays up_from_bottom, and a lower one plays
    // down_from_top. For example, binding 5 after 4 plays up_from_bottom, then binding 3 plays
    // down_from_top.
    Animation animation = AnimationUtils.loadAnimation(MainActivity.context,
            (position > lastPosition)
                    ? R.anim.up_from_bottom
                    : R.anim.down_from_top);
    rowView.startAnimation(animation);
    lastPosition = position;
    // Both branches set a colour because recycled views keep the previous row's background; even
    // positions get glass, odd ones transparent.
    if (position % 2 == 0) {
      int colorTo = ContextCompat.getColor(MainActivity.context, R.color.glass);
      rowView.setBackgroundColor(colorTo);

    } else {
      int colorTo = ContextCompat.getColor(MainActivity.context, R.color.transparent);
      rowView.setBackgroundColor(colorTo);
    }
    return rowView;
  }
}
