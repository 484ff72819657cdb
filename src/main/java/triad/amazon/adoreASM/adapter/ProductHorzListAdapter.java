package triad.amazon.adoreASM.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.model.Header;

/**
 * Shows a single text row per string in the list; every row uses the item layout and no header row
 * is ever produced, although a Header is stored.
 */
public class ProductHorzListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    Header header;
    ArrayList<String> objectList = null;

    /**
     * The list is kept by reference, so changes made to it by the caller show up only after the
     * adapter is notified.
     */
    public ProductHorzListAdapter(Header header, ArrayList<String> objects) {
        this.header = header;
        this.objectList = objects;
    }

    /* Now we have to inflate a layout from xml and return corresponding VieHolder */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_sales_top_list, parent, false);
            return new VHItem(v);

    }

    // get the item of specific position
    private String getItem(int position) {
        return objectList.get(position);
    }

    /* now bind data to each row */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Position must be within the list; an out-of-range position throws from the list lookup.
        String object = getItem(position);

            VHItem VHitem = (VHItem) viewHolder;
            VHitem.txtName.setText(object);
    }

    /* how much item have to display set that */
    @Override
    public int getItemCount() {
        return objectList.size();
    }

    /**
     * Always reports the item type, so onCreateViewHolder never has to branch and the cast in
     * onBindViewHolder always holds.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    // if position of rows is equal to the position of header set position 0
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    // holder class
    class VHItem extends RecyclerView.ViewHolder {
        TextView txtName;

        public VHItem(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.topItem);
        }
    }

}
