/*
 * Shows ProductTypeListModel.Device entries in list_item_product_list2 rows, grouped under a
 * category header and marked with a checkbox when selected. Rows are display-only: no listeners
 * are attached, and the checkbox follows each device's type string alone. getView recycles rows
 * through a ViewHolder stored as the tag, and it reads items through getItem, which indexes
 * arrayList by position. Because a header depends on the previous row's category, the list must
 * already be ordered by category for the grouping to read correctly.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.models.ProductTypeListModel;

public class ProductModelSelectionAdapter extends BaseAdapter {
    private Context context;
    private ProductTypeListModel.Device productModel;
    private ArrayList<ProductTypeListModel.Device> arrayList;
    private ArrayList<ProductTypeListModel.Device> mStringFilterList;
    private LayoutInflater inflater;
    //Constructor to initialize values
    public ProductModelSelectionAdapter(Context context, ArrayList<ProductTypeListModel.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.mStringFilterList = arrayList;
    }
    @Override
    public int getCount() {
        // A null or empty list both report zero rows.
        if(arrayList == null || arrayList.size() <= 0)
            return 0;
        else
            return arrayList.size();
    }
    @Override
    public Object getItem(int i) {
        // Returns the device at i straight from arrayList. It throws IndexOutOfBoundsException for
        // a position outside the list.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its five views are cached in the holder. Recycled rows skip
        // the lookups by reading the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_product_list2, null);
            holder = new ViewHolder();
            holder.asinId = (TextView) convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = (TextView) convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price_tv);
            holder.check=(CheckBox) convertView.findViewById(R.id.check);
            holder.product_tv = (TextView) convertView.findViewById(R.id.product_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions beyond the list are left unbound and keep their recycled content.
        if(arrayList.size() > position) {
            ProductTypeListModel.Device model = (ProductTypeListModel.Device) getItem(position);
            // Each text field is cleared when its value is null or empty, so no stale text
            // survives recycling.
            if (model.getAsin() != null && !model.getAsin().isEmpty()) {
                holder.asinId.setText(model.getAsin());
            } else {
                holder.asinId.setText("");
            }
            if (model.getItem_description() != null && !model.getItem_description().isEmpty()) {
                holder.productDescription.setText(model.getItem_description());
            } else {
                holder.productDescription.setText("");
            }
            if (model.getMrp() != null && !model.getMrp().isEmpty()) {
                holder.productPrice.setText(model.getMrp());
            } else {
                holder.productPrice.setText("");
            }

            // A header is shown at position 0 or where the category differs from the row above.
            // For categories A, A, B, headers appear at rows 0 and 2. The position == 0 test
            // short-circuits first, so getItem(-1) is never called. Every device's category must
            // be non-null, or equals throws.
            if(position==0||!model.getCategory().equals(((ProductTypeListModel.Device) getItem(position - 1)).getCategory())){
                holder.product_tv.setVisibility(View.VISIBLE);
                holder.product_tv.setText(model.getCategory());
            }
            else{
                holder.product_tv.setVisibility(View.GONE);
            }

            // The checkbox is reset before the type test, so a recycled row starts unchecked and
            // hidden.
            holder.check.setVisibility(View.GONE);
            holder.check.setChecked(false);
            // Only the exact string "false" hides the checkbox; any other value, such as "true",
            // shows it checked. A null type throws a NullPointerException here.
            if (((ProductTypeListModel.Device)getItem(position)).getType().equals("false")){
                holder.check.setVisibility(View.GONE);
                holder.check.setChecked(false);
            } else {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setChecked(true);
            }
        }
        return convertView;
    }
    /**
     * Holds the row's views, including the category header and the selection checkbox.
     */
    class ViewHolder
    {
        TextView asinId, productDescription, productPrice,product_tv;
        CheckBox check;
    }
}
