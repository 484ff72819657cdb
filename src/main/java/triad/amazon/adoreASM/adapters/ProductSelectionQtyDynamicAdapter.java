/*
 * Binds Device rows into a ListView with ASIN, description, MRP, a category header where the
 * category changes, and a checkbox with a 1 to 50 quantity picker. Tapping a row toggles it by
 * writing "true" or "false" to the type of the stored entry in
 * SODdynamicFragment.productListModelWithQty. That entry is found first by the key given to the
 * constructor and then by row index. Picker changes store the quantity as text in the same entry.
 * Each bind restores the quantity from that keyed store and the check state from the adapter's own
 * list, so both must line up index for index.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.models.ProductTypeListModel.Device;
import triad.amazon.adoreASM.newfragment.SODdynamicFragment;

public class ProductSelectionQtyDynamicAdapter extends BaseAdapter {

    /**
     * Key that selects which stored product collection in
     * SODdynamicFragment.productListModelWithQty this adapter reads quantities from and writes
     * selections to.
     */
    String position = "";
    private Context context;
    /**
     * The caller's list, used as given for rows and headers.
     */
    private ArrayList<Device> productList;


    public ProductSelectionQtyDynamicAdapter(Context mContext, ArrayList<ProductTypeListModel.Device> productList, String position) {
        super();
        this.productList = productList;
        this.context = mContext;
        this.position = position;

    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        if (productList != null && productList.size()>0) {
            return productList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        // Inflated only when no recycled view is offered; the looked-up views are cached in the
        // tag for later binds.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_product_list4, null);
            holder = new ViewHolder();

            holder.asinId = view.findViewById(R.id.product_id_tv);
            holder.productDescription = view.findViewById(R.id.product_description_tv);
            holder.productPrice = view.findViewById(R.id.product_price_tv);
            holder.numberPicker = view.findViewById(R.id.numberPicker);
            holder.lay=view.findViewById(R.id.lay);
            holder.check=view.findViewById(R.id.check);

            holder.product_tv=view.findViewById(R.id.product_tv);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The range is fixed at 1 to 50 on every bind, and the value is reset before the stored
        // quantity is applied below.
        holder.numberPicker.setMinValue(1);
        holder.numberPicker.setMaxValue(50);
        holder.numberPicker.setValue(1);



        if(productList.size()>index) {

            final ViewHolder finalHolder = holder;
            // Listeners are replaced on each bind so they use this row's index with the adapter's
            // key; a row recycled to index 5 writes to entry 5.
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A checked row is unselected and its picker hidden; otherwise it is selected
                    // and its picker shown.
                    if(finalHolder.check.isChecked()){

                        finalHolder.check.setVisibility(View.INVISIBLE);
                        SODdynamicFragment.productListModelWithQty.get(position).get(index).setType("false");

                        finalHolder.check.setChecked(false);
                        finalHolder.numberPicker.setVisibility(View.GONE);
                    }else {
                        finalHolder.numberPicker.setVisibility(View.VISIBLE);
                        finalHolder.check.setChecked(true);
                        SODdynamicFragment.productListModelWithQty.get(position).get(index).setType("true");
                        finalHolder.check.setVisibility(View.VISIBLE);

                    }
                }
            });

            // With key "2", row 5 and a new value of 7, entry 5 under key "2" gets qty "7".
            holder.numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    SODdynamicFragment.productListModelWithQty.get(position).get(index).setQty(""+newVal);
                }
            });

            // The text fields below fall back to empty strings, so recycled rows drop the old
            // text.
            Device model = (Device) getItem(index);

            //Set the UI component with the item data at this position.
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
            // show the category header only where the category changes
            if (index == 0 || !model.getCategory().equals(((ProductTypeListModel.Device) getItem(index - 1)).getCategory())) {
                // Shown for row 0 or when the category differs from the row above; for categories
                // A, B, B only rows 0 and 1 get a header.
                holder.product_tv.setVisibility(View.VISIBLE);
                holder.product_tv.setText(model.getCategory());
            } else {
                holder.product_tv.setVisibility(View.GONE);

            }
            // Reset to unselected first, so the branch below decides the final look.
            holder.check.setVisibility(View.INVISIBLE);
            holder.check.setChecked(false);
            // The stored quantity must parse as an integer, or NumberFormatException is thrown.
            holder.numberPicker.setValue(Integer.parseInt(SODdynamicFragment.productListModelWithQty.get(position).get(index).getQty()));
            // Any type other than exactly "false" shows the row as selected, with its picker
            // visible.
            if(((ProductTypeListModel.Device) getItem(index)).getType().equals("false")){
                holder.check.setVisibility(View.INVISIBLE);
                holder.check.setChecked(false);
                holder.numberPicker.setVisibility(View.GONE);
            }else {
                holder.check.setVisibility(View.VISIBLE);

                holder.check.setChecked(true);

                holder.numberPicker.setVisibility(View.VISIBLE);
            }

        }


        return view;
    }

    /**
     * Caches one row's views so lookups happen only on inflation.
     */
    class ViewHolder {
        TextView asinId;
        TextView productDescription;
        TextView productPrice;
        NumberPicker numberPicker;   LinearLayout lay;
        CheckBox check;
        TextView product_tv;
    }
}
