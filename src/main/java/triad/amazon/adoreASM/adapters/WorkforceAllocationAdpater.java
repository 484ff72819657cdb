/*
 * Feeds an expandable list where each group is a header string and its children are the maps
 * stored under that header in a LinkedHashMap. getGroupView shows the header text. getChildView
 * shows a child's key1 as an id, hidden when empty, and its key2 as a name, and both the check box
 * and the name pass the child's map to the WorkforeKreAllocation's callback_1. Every header in the
 * list must be a key in the child map, or the child count and child lookups throw a
 * NullPointerException.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.WorkforeAllocationleaveModel;
import triad.amazon.adoreASM.newfragment.WorkforeKreAllocation;

public class WorkforceAllocationAdpater extends BaseExpandableListAdapter {
    private ArrayList<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> _listDataChild;
    private WorkforeKreAllocation workforekreAllocation;

    /**
     * Keeps the header list and the child map by reference, so group and child counts are read
     * from them on each call.
     */
    public WorkforceAllocationAdpater(WorkforeKreAllocation workforekreAllocation1, ArrayList<String> liststoreName, LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> listguestlisit, WorkforeAllocationleaveModel.Allocation_data_retailer[] allocation_data_retailers) {
        this.workforekreAllocation = workforekreAllocation1;
        this._listDataHeader = liststoreName;
        this._listDataChild = listguestlisit;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Uses the group's header as the map key, then indexes by child position. For example,
        // group 1 with header "B" and child 2 returns the third map in _listDataChild.get("B").
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast holds because every child is a LinkedHashMap, which extends HashMap.
        final HashMap<String, String> childText = (HashMap<String, String>) getChild(groupPosition, childPosition);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(MainActivity.context)
                    .inflate(R.layout.workforce_allocation, null);

            holder = new ViewHolder();
            holder.tile = (LinearLayout) convertView.findViewById(R.id.tile);
            holder.id = convertView.findViewById(R.id.id);
            holder.name = convertView.findViewById(R.id.name);

            holder.check = convertView.findViewById(R.id.check);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Clears a recycled row's check box so a tick from the child it showed before does not
            // carry over to this one.
            holder.check.setChecked(false);
        }


        // Both listeners are set again on every bind so that they report the child now shown in
        // the row, not the one the row held before.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workforekreAllocation.callback_1(childText);

            }
        });
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workforekreAllocation.callback_1(childText);

            }
        });

        // A null key1 throws here. A recycled row that was hidden is shown again when the child
        // has an id.
        if (!(childText.get("key1")).equals("")) {

            holder.id.setVisibility(View.VISIBLE);
            holder.id.setText(childText.get("key1"));
        } else {
            holder.id.setVisibility(View.GONE);
        }

        holder.name.setText(childText.get("key2"));
        return convertView;
    }

    private void test() {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same header lookup as getChild, so a header whose list is empty gives a group
        // with no rows.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // Only a new header view is inflated. A recycled one just has its text replaced below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) MainActivity.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        MyTextView lblListHeader = (MyTextView) convertView.findViewById(R.id.lblListItem);
        lblListHeader.setText(headerTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are plain positions, which change when the data changes, so they are
        // not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        LinearLayout tile;
        MyTextView id, name;
        AppCompatCheckBox check;

    }
}
