package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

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
import triad.amazon.adoreASM.models.ViewLeaveModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Adapter for the leave status list. Shows the leave id, the date range and the status of each leave,
 * and can be filtered by leave status.
 */
public class ViewLeaveAdapter extends BaseAdapter implements Filterable {

    FragmentManager frm;

    private Context context;
    private ArrayList<ViewLeaveModel> arrayList;
    private ViewLeaveModel viewLeaveModel;
    private ValueFilter valueFilter;
    private ArrayList<ViewLeaveModel> mStringFilterList;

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
    public ViewLeaveAdapter(Context context, ArrayList<ViewLeaveModel> arrayList) {

        // The list passed in is kept by reference, not copied, so changes the caller makes to it
        // show up here until the first filter result replaces arrayList.
        this.arrayList = arrayList;
        this.context = context;
        // mStringFilterList stays the full list; filtering only ever swaps arrayList, so clearing
        // the filter brings every item back.
        mStringFilterList = arrayList;
        // Creates the single ValueFilter up front; later calls to getFilter return this same
        // instance.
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
            // A null list is treated as empty, so the list view shows no rows instead of failing.
            return 0;
        } else {
            //if list data is having data in that case return it's size
            return arrayList.size();
        }

    }

    @Override
    public Object getItem(int position) {
        // There is no bounds or null check here, so callers must pass a position below getCount().
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across filtering or data changes.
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

            viewHolder.rect = convertView.findViewById(R.id.rect);
            viewHolder.status = (TextView) convertView.findViewById(R.id.leave_view_status_tv);
            viewHolder.cancelLeave = (TextView) convertView.findViewById(R.id.leave_view_cancelleave_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Guards against a stale position after the list has been swapped by the filter; a
        // recycled row then keeps its old text.
        if (arrayList.size() > position) {
            //get data with position
            viewLeaveModel = (ViewLeaveModel) getItem(position);
            //check here id is not null or empty
            if (viewLeaveModel.getId() != null && !viewLeaveModel.getId().isEmpty()) {
                //if it's ok then show data to text view else show empty value.
                viewHolder.leaveId.setText(viewLeaveModel.getId());
            } else {
                viewHolder.leaveId.setText("");
            }

            if (viewLeaveModel.getLeave_from() != null && !viewLeaveModel.getLeave_from().isEmpty()) {


                // The server date is expected as yyyy-MM-dd, for example 2020-03-05 is shown as 05
                // Mar, 2020.
                leaveFromDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewLeaveModel.getLeave_from());

                viewHolder.fromDate.setText(leaveFromDate);


            } else {
                viewHolder.fromDate.setText("");
            }

            if (viewLeaveModel.getLeave_to() != null && !viewLeaveModel.getLeave_to().isEmpty()) {

                leaveToDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewLeaveModel.getLeave_to());

                String startDate = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewLeaveModel.getLeave_from());

                // The combined range, for example 05 Mar, 2020 - 07 Mar, 2020, overwrites the
                // single from date set above; toDate is never filled.
                viewHolder.fromDate.setText(startDate + " - " + leaveToDate);


            } else {
                viewHolder.fromDate.setText("");
            }

            //check here status is not null or empty
            if (viewLeaveModel.getStatus() != null && !viewLeaveModel.getStatus().isEmpty()) {
                //if it's ok then show data to text view else show empty value.
                viewHolder.status.setText(viewLeaveModel.getStatus());
            } else {
                viewHolder.status.setText("");
            }

            // The status is read again here; a null status is treated as not Pending.
            if (viewLeaveModel.getStatus() != null && viewLeaveModel.getStatus().equalsIgnoreCase("Pending")) {
                viewHolder.cancelLeave.setTextColor(context.getResources().getColor(R.color.red));
                // Only a status equal to Pending, in any case, shows in red; every other status is
                // shown as Cancelled in gray.
                viewHolder.cancelLeave.setText(viewLeaveModel.getStatus());
            } else {

                viewHolder.cancelLeave.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.cancelLeave.setText("Cancelled");
            }

        }


        // Here you apply the animation when the view is bound


        Animation animation = AnimationUtils.loadAnimation(MainActivity.context, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        // Rows with a higher position than the last bound one slide up and others slide down, so
        // the direction follows the scroll direction.
        convertView.startAnimation(animation);
        lastPosition = position;


        // The stripe colour cycles every six rows by position, for example rows 0 and 4 are both
        // red, so it does not depend on the data.
        switch (position % 6) {
            case 0:
                viewHolder.rect.setBackgroundResource(R.drawable.red_rect);
                break;
            case 1:
                viewHolder.rect.setBackgroundResource(R.drawable.green_rect);
                break;

            case 2:
                viewHolder.rect.setBackgroundResource(R.drawable.blue_rect);
                break;

            case 3:
                viewHolder.rect.setBackgroundResource(R.drawable.black_rect);
                break;

            case 4:
                viewHolder.rect.setBackgroundResource(R.drawable.red_rect);
                break;

            case 5:
                viewHolder.rect.setBackgroundResource(R.drawable.yellow_rect);
                break;

        }


        // convertView is never null by this point, so the inflate on the right-hand side does not
        // run.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_item_leaverequest, null);
    }


    /**
     * Holds the views of one list row.
     */
    class ViewHolder {
        TextView leaveId, fromDate, toDate, status, cancelLeave;
        View rect;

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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (userJson == null) {
            return;
        }

        // The body is a JSON object holding uniquecode and leave_id, sent as a POST while a loader
        // is shown.
        OKhttpConnect.doPosttRequestWithLoader("http://rewards.example/api/earn_learn.php?type=leave&form=leave_cancel", userJson.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        String uniquecode = jsonobject.getString("uniquecode");
                        String status = jsonobject.getString("status");

                        // Only status "1" counts as success; a missing key throws JSONException
                        // and ends in the catch below.
                        if (status.equals("1")) {

                            UtilityMethods.ShowSnackBarNotification("Your leave application is canceled");
                            // The list is only redrawn; no item is removed from it here.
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
            // A null or empty constraint restores the full source list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ViewLeaveModel> filterList = new ArrayList<>();
                filterList.clear();

                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // The match is case-sensitive and can be any part of the status, for example
                    // "end" matches Pending; a null status throws.
                    if ((mStringFilterList.get(i).getStatus()).contains(constraint.toString())) {

                        // Each match is copied into a new model, so edits to a filtered item do
                        // not reach the source list.
                        ViewLeaveModel filteredGroupList = new ViewLeaveModel();
                        filteredGroupList.setId(mStringFilterList.get(i).getId());
                        filteredGroupList.setLeave_id(mStringFilterList.get(i).getLeave_id());
                        filteredGroupList.setStatus(mStringFilterList.get(i).getStatus());
                        filteredGroupList.setLeave_from(mStringFilterList.get(i).getLeave_from());
                        filteredGroupList.setLeave_to(mStringFilterList.get(i).getLeave_to());
                        filteredGroupList.setCancel_leave(mStringFilterList.get(i).getCancel_leave());
                        filteredGroupList.setLeave_reason(mStringFilterList.get(i).getLeave_reason());
                        filteredGroupList.setLeave_days(mStringFilterList.get(i).getLeave_days());
                        filteredGroupList.setLeave_time(mStringFilterList.get(i).getLeave_time());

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

            // arrayList is replaced by the filter result, and getView and getCount read from it
            // from now on.
            arrayList = (ArrayList<ViewLeaveModel>) results.values;
            notifyDataSetChanged();


        }
    }
}
