package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.WinnerList;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Adapter for the winner list. Shows the store name, the winner name, the draw date and the gift status
 * of each winner, and can be filtered by gift status.
 */
public class WinnerListAdapter extends BaseAdapter implements Filterable {

    FragmentManager frm;

    private Context context;
    private ArrayList<WinnerList> arrayList;
    private WinnerList viewLeaveModel;
    private ValueFilter valueFilter;
    private ArrayList<WinnerList> mStringFilterList;

    private String leaveFromDate;
    private String leaveToDate;
    private int lastPosition = -1;


    /**
     * Sets the list data and the context used to inflate the rows. The same list is kept as the
     * unfiltered source for the filter.
     *
     * @param context
     * @param arrayList
     */
    public WinnerListAdapter(Context context, ArrayList<WinnerList> arrayList) {

        // The list passed in is kept by reference; mStringFilterList stays the full source while
        // filtering swaps arrayList.
        this.arrayList = arrayList;
        this.context = context;
        mStringFilterList = arrayList;
        getFilter();


    }


    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    @Override
    public int getCount() {
        //if list data is null or empty in that case return zero
        if ((arrayList == null) || (arrayList.size() <= 0)) {
            return 0;
        } else {
            //if list data is having data in that case return it's size
            return arrayList.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        //check view is null or we get from convertview
        if (convertView == null) {
            //if convert view is null in that case create it and inflate its layout
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_leaverequest, null);
            viewHolder = new ViewHolder();

            viewHolder.leaveId = (TextView) convertView.findViewById(R.id.leave_view_id_tv);
            viewHolder.fromDate = (TextView) convertView.findViewById(R.id.leave_view_fromdate_tv);
            viewHolder.toDate = (TextView) convertView.findViewById(R.id.leave_view_todate_tv);
            viewHolder.status = (TextView) convertView.findViewById(R.id.leave_view_status_tv);
            viewHolder.cancelLeave = (TextView) convertView.findViewById(R.id.leave_view_cancelleave_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Guards against a position that has gone stale after the filter replaced the list.
        if (arrayList.size() > position) {
            //get data with position
            viewLeaveModel = (WinnerList) getItem(position);
            //check here store name is not null or empty
            if (viewLeaveModel.getStore_name() != null && !viewLeaveModel.getStore_name().isEmpty()) {
                //if it's ok then show data to text view else show empty value.
                viewHolder.leaveId.setText(viewLeaveModel.getStore_name());
            } else {
                viewHolder.leaveId.setText("");
            }

            if (viewLeaveModel.getWinner_name() != null && !viewLeaveModel.getWinner_name().isEmpty()) {


                // The winner name is shown in the row's from-date field, and the store name in the
                // id field.
                leaveFromDate = viewLeaveModel.getWinner_name();

                viewHolder.fromDate.setText(leaveFromDate);


            } else {
                viewHolder.fromDate.setText("");
            }

            if (viewLeaveModel.getDraw_date() != null && !viewLeaveModel.getDraw_date().isEmpty()) {

                leaveToDate = viewLeaveModel.getDraw_date();


                viewHolder.toDate.setText(leaveToDate);


            } else {
                viewHolder.toDate.setText("");
            }

            //check here gift status is not null or empty
            if (viewLeaveModel.getGift_status() != null && !viewLeaveModel.getGift_status().isEmpty()) {
                //if it's ok then show data to text view else show empty value.
                viewHolder.cancelLeave.setText(viewLeaveModel.getGift_status());
            } else {
                viewHolder.cancelLeave.setText("");
            }

        }

        // Even rows get the glass colour and odd rows stay transparent, so rows alternate by
        // position.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }

        // Here you apply the animation when the view is bound


        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        // The direction follows the scroll, as it compares the position with the last bound row.
        convertView.startAnimation(animation);
        lastPosition = position;


        return convertView;
    }


    /**
     * Holds the views of one list row.
     */
    class ViewHolder {
        TextView leaveId, fromDate, toDate, status, cancelLeave;
        LinearLayout cancel_ll;

    }

    // Sends a leave cancel request to the server


    private void deleteLeaveListData(String uniqueCode, String leaveId) {
        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer()
                    .object()
                    .key("uniquecode")
                    .value(uniqueCode)
                    .key("leave_id")
                    .value(leaveId)
                    .endObject();
            Log.e("createleadsubmitbody", "" + userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (userJson == null) {
            return;
        }
        // The body carries uniquecode and leave_id; only status "1" in the reply counts as
        // success.
        OKhttpConnect.doPosttRequestWithLoader("http://rewards.example/api/earn_learn.php?type=leave&form=leave_cancel", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        String uniquecode = jsonobject.getString("uniquecode");
                        String status = jsonobject.getString("status");

                        if (status.equals("1")) {

                            UtilityMethods.ShowSnackBarNotification("Your leave application is canceled");
                            notifyDataSetChanged();

                        } else {
                            UtilityMethods.ShowSnackBarNotification("Server Error");
                        }

                    } catch (Exception e) {


                        e.printStackTrace();




                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }


    public class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<WinnerList> filterList = new ArrayList<>();
                filterList.clear();

                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // The match is case-sensitive and can be any part of the gift status; a null
                    // gift status throws.
                    if ((mStringFilterList.get(i).getGift_status()).contains(constraint.toString())) {

                        // The added item is the matching winner from the unfiltered list.
                        WinnerList filteredGroupList = mStringFilterList.get(i);

                        filterList.add(filteredGroupList);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The filter result replaces the shown list; the unfiltered list stays in
            // mStringFilterList.
            arrayList = (ArrayList<WinnerList>) results.values;
            notifyDataSetChanged();


        }
    }
}
