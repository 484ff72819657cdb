/*
 * Lists meeting records held as string maps, showing the date with the time, the status with a "
 * Lead" suffix, the place and the minutes text beside a colored stripe. getView inflates
 * mom_in_item once per row and caches its views in ViewHolder through the view tag. It then fills
 * them from the map at the same position. It also slides rows in according to scroll direction,
 * tracked in lastPosition, and cycles the stripe color every six rows.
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

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class MomAdapter extends BaseAdapter {
        /**
         * Each map should hold the keys date, time, status, place and mom. A missing status key
         * shows as "null Lead".
         */
        private ArrayList<HashMap<String, String>> arrayList;
    private Context context;
    private int lastPosition = -1;

    public MomAdapter(Context applicationContext, ArrayList<HashMap<String, String>> arrayList) {
            this.arrayList = arrayList;
            this.context = applicationContext;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every position, so row data is reachable only through the list
            // itself.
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
                view = LayoutInflater.from(context).inflate(R.layout.mom_in_item, null);
                holder = new ViewHolder();
                // The ids do not follow field order: col3 holds the date, col1 the minutes, col2
                // the status and col4 the place.
                holder.date = (TextView) view.findViewById(R.id.col3);
                holder.mom = (TextView) view.findViewById(R.id.col1);
                holder.status = (TextView) view.findViewById(R.id.col2);
                holder.place = (TextView) view.findViewById(R.id.col4);
                holder.rect = view.findViewById(R.id.rect);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (arrayList.size() > position) {
                HashMap<String, String> task = arrayList.get(position);
                // The date is converted from yyyy-MM-dd to dd MMM, yyyy and joined with the time.
                // If anything throws, the date text is left as it was.
                try {
                    String val = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", task.get("date"));
                    holder.date.setText(val+" "+task.get("time"));


                } catch (Exception e) {

                }
                // Status has " Lead" appended, so "Hot" would show as "Hot Lead".
                holder.status.setText(task.get("status")+" Lead");
                holder.place.setText(task.get("place"));
                holder.mom.setText(task.get("mom"));
            }

            // A position above lastPosition slides the row up from the bottom; a lower one drops
            // it from the top.
            Animation animation = AnimationUtils.loadAnimation(MainActivity.context,
                    (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
            view.startAnimation(animation);
            lastPosition = position;

            // The stripe color repeats every six rows, with red at both 0 and 4. For example,
            // position 10 gives 10 % 6 = 4, which is red.
            switch (position % 6) {
                case 0: holder.rect.setBackgroundResource(R.drawable.red_rect);break;
                case 1: holder.rect.setBackgroundResource(R.drawable.green_rect);break;
                case 2: holder.rect.setBackgroundResource(R.drawable.blue_rect);break;
                case 3: holder.rect.setBackgroundResource(R.drawable.black_rect);break;
                case 4: holder.rect.setBackgroundResource(R.drawable.red_rect);break;
                case 5: holder.rect.setBackgroundResource(R.drawable.yellow_rect);break;
            }

            return view;
        }

        class ViewHolder {
            TextView date, mom, status, place;
            View rect;

        }
    }
