/*
 * Binds a list of Device rows into a ListView. Each row shows the ASIN, description and MRP, a
 * category header where the category changes, and a checkbox with a quantity picker. Tapping a row
 * toggles its selection by writing "true" or "false" into the type of the entry at the same index
 * in SODchecklistFragment.productListModel4. Moving the picker writes the new quantity there as a
 * string. Every bind resets the row and then restores the check state and quantity from stored
 * data, so the adapter's list and productListModel4 must keep the same order and size.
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
import triad.amazon.adoreASM.newfragment.SODchecklistFragment;

public class ProductSelectionQtyAdapter4 extends BaseAdapter {
    private  Device productModel;
    private Context context;
    private   LayoutInflater inflater;
    private  ArrayList<Device> mStringFilterList;

    /**
     * The caller's list itself, not a copy, so rows and headers follow its current contents on the
     * next refresh.
     */
    private  ArrayList<Device> arrayList;

    public ProductSelectionQtyAdapter4(Context context, ArrayList<Device> currencyModelList) {
        super();
        this.arrayList = currencyModelList;
        this.context = context;
        mStringFilterList = currencyModelList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, so the ListView shows no rows.
        if (arrayList != null && arrayList.size()>0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        // Views are looked up only when a row is first inflated and are cached in the tag; a
        // recycled view reuses its holder.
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

        // The picker's range is 1 to 50, and it is reset to 1 before the stored quantity is
        // restored further down.
        holder.numberPicker.setMinValue(1);
        holder.numberPicker.setMaxValue(50);
        holder.numberPicker.setValue(1);



        if(arrayList.size()>index) {

            final ViewHolder finalHolder = holder;
            // Listeners are set again on every bind so they capture the current index; a view
            // recycled from row 3 to row 10 then writes to entry 10, not 3.
            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A checked row becomes unselected, hiding its check and picker; an unchecked
                    // row becomes selected and shows both.
                    if(finalHolder.check.isChecked()){
                        finalHolder.check.setVisibility(View.INVISIBLE);
                        SODchecklistFragment.productListModel4.get(index).setType("false");

                        finalHolder.check.setChecked(false);
                        finalHolder.numberPicker.setVisibility(View.GONE);
                    }else {
                        finalHolder.numberPicker.setVisibility(View.VISIBLE);
                        finalHolder.check.setChecked(true);
                        SODchecklistFragment.productListModel4.get(index).setType("true");
                        finalHolder.check.setVisibility(View.VISIBLE);

                    }
                }
            });

            // Each change made with the picker is stored as text, so turning it to 4 stores "4".
            holder.numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                    SODchecklistFragment.productListModel4.get(index).setQty(""+newVal);
                }
            });

            // Each text field below falls back to an empty string, so a recycled row does not keep
            // the previous row's text.
            ProductTypeListModel.Device model = (ProductTypeListModel.Device) getItem(index);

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
                // Reached for the first row or when the category differs from the row above; with
                // categories A, A, B the header shows on rows 0 and 2 only.
                holder.product_tv.setVisibility(View.VISIBLE);
                holder.product_tv.setText(model.getCategory());
            } else {
                holder.product_tv.setVisibility(View.GONE);

            }
            // Start from the unselected look, then apply the stored state below.
            holder.check.setVisibility(View.INVISIBLE);
            holder.check.setChecked(false);
            // The stored quantity must be a numeric string, or parseInt throws
            // NumberFormatException.
            holder.numberPicker.setValue(Integer.parseInt(SODchecklistFragment.productListModel4.get(index).getQty()));
            // Only the exact value "false" counts as unselected; any other non-null value,
            // including "true", shows the check and the picker.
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
     * Holds one row's views, so findViewById runs only when a row is inflated.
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
