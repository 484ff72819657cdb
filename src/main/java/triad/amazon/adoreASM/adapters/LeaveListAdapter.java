/*
 * Binds a list of ViewLeaveModel leave requests into RecyclerView rows that show a date range, a
 * status text and a colored stripe. onCreateViewHolder inflates list_item_leaverequest, and
 * MyViewHolder caches its three child views. onBindViewHolder fills those views from the list
 * entry at the same position and sets a click handler driven by status and cancel_leave. Accepted
 * or pending requests that are not cancelled open AppliedLeaveViewerFragment through MainActivity,
 * with the leave fields passed in a Bundle. Cancelled or rejected requests only show a snackbar
 * message.
 */
package triad.amazon.adoreASM.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.ViewLeaveModel;
import triad.amazon.adoreASM.newfragment.AppliedLeaveViewerFragment;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.MyViewHolder> {
    /**
     * Backing list, stored as passed in. getItemCount reports its size and onBindViewHolder
     * indexes it by adapter position, so it must not be null.
     */
    private ArrayList<ViewLeaveModel> arrayList;
    Context context;

    public LeaveListAdapter(Context context, ArrayList<ViewLeaveModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_leaverequest, viewGroup, false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Declared final so the click listener below keeps the model bound at this moment, even
        // after the holder is reused.
        final ViewLeaveModel viewLeaveModel = arrayList.get(i);

        // An absent or empty start date blanks the date text.
        if (viewLeaveModel.getLeave_from() != null && !viewLeaveModel.getLeave_from().isEmpty()) {
            String firstDateString = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewLeaveModel.getLeave_from());

            myViewHolder.fromDate.setText(firstDateString);
        } else {

            myViewHolder.fromDate.setText("");
        }
        // When an end date is present, the text becomes "start - end", with both dates converted
        // from yyyy-MM-dd to dd MMM, yyyy. Without an end date the text is blanked.
        if (viewLeaveModel.getLeave_to() != null && !viewLeaveModel.getLeave_to().isEmpty()) {
            String secondDateString = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewLeaveModel.getLeave_to());
            String firstDateString = UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", viewLeaveModel.getLeave_from());
            myViewHolder.fromDate.setText(firstDateString + " - " + secondDateString);
        } else {
            myViewHolder.fromDate.setText("");
        }

        myViewHolder.leave_view_status_tv.setText(viewLeaveModel.getStatus());

        // The stripe color cycles every six rows, with red at both 0 and 4. For example, position
        // 7 gives 7 % 6 = 1, which is green.
        switch (i % 6) {
            case 0:
                myViewHolder.rect.setBackgroundResource(R.drawable.red_rect);
                break;

            case 1:
                myViewHolder.rect.setBackgroundResource(R.drawable.green_rect);
                break;
            case 2:
                myViewHolder.rect.setBackgroundResource(R.drawable.blue_rect);
                break;
            case 3:
                myViewHolder.rect.setBackgroundResource(R.drawable.black_rect);
                break;

            case 4:
                myViewHolder.rect.setBackgroundResource(R.drawable.red_rect);
                break;
            case 5:
                myViewHolder.rect.setBackgroundResource(R.drawable.yellow_rect);
                break;
        }


        // A new listener is set on each bind and replaces the one from any earlier row this holder
        // showed.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String leavId = viewLeaveModel.getLeave_id();
                String leavReason = viewLeaveModel.getLeave_reason();
                String leavFrom = viewLeaveModel.getLeave_from();
                String leavTo = viewLeaveModel.getLeave_to();
                String leavDays = viewLeaveModel.getLeave_days();
                String leavTime = viewLeaveModel.getLeave_time();


                // Status and cancel_leave are compared without regard to case and must be non-null
                // here. An accepted leave that is not cancelled opens the viewer with its id,
                // reason, dates, day type and time type under the Bundle keys below.
                if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Leave Id", leavId);
                    bundle.putString("Reason", leavReason);
                    bundle.putString("From Date", leavFrom);
                    bundle.putString("To Date", leavTo);

                    bundle.putString("Day Type", leavDays);
                    bundle.putString("Time Type", leavTime);


                    AppliedLeaveViewerFragment appliedLeaveFragment = new AppliedLeaveViewerFragment();
                    appliedLeaveFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(appliedLeaveFragment, true, "Leave", "Leave");
                }
                // An accepted leave that was later cancelled only shows a message; no screen
                // opens.
                if (viewLeaveModel.getStatus().equalsIgnoreCase("Accepted") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                    UtilityMethods.ShowSnackBarNotification("Approved Leave Cancelled");
                }
                // A pending leave that is not cancelled opens the same viewer with the same Bundle
                // keys as the accepted case.
                if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("No")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Leave Id", leavId);
                    bundle.putString("Reason", leavReason);
                    bundle.putString("From Date", leavFrom);
                    bundle.putString("To Date", leavTo);

                    bundle.putString("Day Type", leavDays);
                    bundle.putString("Time Type", leavTime);


                    AppliedLeaveViewerFragment appliedLeaveFragment = new AppliedLeaveViewerFragment();
                    appliedLeaveFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(appliedLeaveFragment, true, "Leave", "Leave");

                }
                // A pending leave that was cancelled only shows a message.
                if (viewLeaveModel.getStatus().equalsIgnoreCase("Pending") && viewLeaveModel.getCancel_leave().equalsIgnoreCase("Yes")) {
                    UtilityMethods.ShowSnackBarNotification("Leave Cancelled");

                }
                // "Rejected" is matched case-sensitively, unlike the other statuses, and does not
                // look at cancel_leave. Any status and cancel combination not matched above does
                // nothing on click.
                if (viewLeaveModel.getStatus().equals("Rejected")) {
                    UtilityMethods.ShowSnackBarNotification("Leave is Rejected");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }



    /**
     * Holds the row's stripe, date text and status text, looked up once at inflation so that
     * binding avoids repeated findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView fromDate, leave_view_status_tv;
        View rect;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rect = itemView.findViewById(R.id.rect);

            fromDate = itemView.findViewById(R.id.leave_view_fromdate_tv);
            leave_view_status_tv = itemView.findViewById(R.id.leave_view_status_tv);
        }
    }
}
