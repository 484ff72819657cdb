/*
 * Binds ProductTypeListModel.Device entries to list_item_product_list4 rows, where each product
 * can be selected and given a quantity between 1 and 50. Selection and quantity changes go
 * directly into the static SODchecklistFragment.productListModel3, indexed by the row's position.
 * Binding reads the type through getItem from arrayList and the quantity from productListModel3,
 * so the two lists must line up position for position. getView recycles rows through a ViewHolder
 * tag, and it shows a category header wherever the category changes from the previous row.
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
import triad.amazon.adoreASM.newfragment.SODchecklistFragment;

public class ProductSelectionQtyAdapter2 extends BaseAdapter {
    private Context context;
    private ProductTypeListModel.Device productModel;
    private ArrayList<ProductTypeListModel.Device> arrayList;
    private ArrayList<ProductTypeListModel.Device> mStringFilterList;
    private LayoutInflater inflater;

    //Constructor to initialize values
    public ProductSelectionQtyAdapter2(Context context, ArrayList<ProductTypeListModel.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        // A null or empty list yields a count of 0, so no row is requested.
        if(arrayList == null || arrayList.size() <= 0)
            return 0;
        else
            return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns arrayList's element at i, throwing IndexOutOfBoundsException if i is outside the
        // list.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflation and view lookup happen once per new row; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_product_list4, null);
            holder = new ViewHolder();
            holder.asinId = (TextView) convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = (TextView) convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price_tv);
            holder.numberPicker = (NumberPicker) convertView.findViewById(R.id.numberPicker);
            holder.lay = (LinearLayout) convertView.findViewById(R.id.lay);
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.product_tv = (TextView) convertView.findViewById(R.id.product_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The range is fixed at 1 to 50 and the value starts at 1, before the stored quantity is
        // applied further down.
        holder.numberPicker.setMinValue(1);
        holder.numberPicker.setMaxValue(50);
        holder.numberPicker.setValue(1);

        if(arrayList.size() > position) {

            // The listeners need a final reference to the holder. Setting new listeners on each
            // bind keeps a reused row tied to its current position.
            final ViewHolder finalHolder = holder;
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the row from the checkbox's own state. Unchecking writes "false",
                    // makes the box INVISIBLE and removes the picker with GONE. Checking writes
                    // "true" and makes the box and the picker visible.
                    if (finalHolder.check.isChecked()) {
                        finalHolder.check.setVisibility(View.INVISIBLE);
                        SODchecklistFragment.productListModel3.get(position).setType("false");
                        finalHolder.check.setChecked(false);
                        finalHolder.numberPicker.setVisibility(View.GONE);
                    } else {
                        finalHolder.numberPicker.setVisibility(View.VISIBLE);
                        finalHolder.check.setChecked(true);
                        SODchecklistFragment.productListModel3.get(position).setType("true");
                        finalHolder.check.setVisibility(View.VISIBLE);
                    }

                }
            });
            holder.numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    // Keeps the quantity as a string, for example 12 is stored as "12". The next
                    // bind parses it back into the picker.
                    SODchecklistFragment.productListModel3.get(position).setQty(newVal + "");
                }
            });
            ProductTypeListModel.Device model = (ProductTypeListModel.Device) getItem(position);
            // Empty or null values become "" so reused rows drop the previous device's text.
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
            // The header shows for the first row or for any row whose category differs from the
            // one above. With categories X, X, Y, Y, headers appear at 0 and 2. position == 0 is
            // tested first, so position - 1 is never negative. A null category throws.
            if (position == 0 || !model.getCategory().equals(((ProductTypeListModel.Device) getItem(position - 1)).getCategory())) {
                holder.product_tv.setVisibility(View.VISIBLE);
                holder.product_tv.setText(model.getCategory());
            } else {
                holder.product_tv.setVisibility(View.GONE);
            }
            // The box is cleared before the type test; both branches then set it explicitly.
            holder.check.setVisibility(View.INVISIBLE);
            holder.check.setChecked(false);
            // Integer.parseInt throws NumberFormatException unless the stored quantity is a valid
            // integer string; "" or null fail.
            holder.numberPicker.setValue(Integer.parseInt(SODchecklistFragment.productListModel3.get(position).getQty()));

            // The exact string "false" means unselected, with the box invisible and the picker
            // gone. Any other type string, for example "true", means selected, so the box shows
            // checked and the picker appears. A null type throws.
            if (((ProductTypeListModel.Device)getItem(position)).getType().equals("false")) {

                holder.check.setVisibility(View.INVISIBLE);
                holder.check.setChecked(false);
                holder.numberPicker.setVisibility(View.GONE);
            } else {

                holder.check.setVisibility(View.VISIBLE);
                holder.check.setChecked(true);
                holder.numberPicker.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * The cached views for one row, read by getView and by the click and value-change listeners.
     */
    class ViewHolder
    {
        TextView asinId, productDescription, productPrice,product_tv;
        NumberPicker numberPicker;
        LinearLayout lay;
        CheckBox check;
    }
}
