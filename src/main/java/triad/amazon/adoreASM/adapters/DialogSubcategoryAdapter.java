/*
 * Fills a dialog list with one row per product. Each row is labelled with the product's
 * sub-category, or with the category name when that is empty. The row count comes from the length
 * argument rather than the array. Callers must therefore pass a length no greater than the array
 * size, because getView indexes the array directly.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.ProductTypeListModel.Product;

public class DialogSubcategoryAdapter extends BaseAdapter {

    private Product[] product;
    private Context context;
    private ArrayList<Product> arrayList;
    private int length;
    private String categoryName;

    // Constructor
    public DialogSubcategoryAdapter(Context context, Product[] product, int length, String categoryName) {
        this.product = product;
        this.context = context;
        this.length = length;
        this.categoryName = categoryName;
    }

    @Override
    public int getCount() {
        // A negative length is treated as zero rows.
        return length > 0 ? length : 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the holder goes into the tag so recycled rows skip
            // findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_subcategory, null);
            holder = new ViewHolder();
            holder.model = (MyTextView) convertView.findViewById(R.id.model);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (length > position) {

            // An empty sub-category falls back to categoryName. For example, a product with ""
            // under category "Shoes" shows "Shoes".
            if (product[position].getSub_category().equals("") || product[position].getSub_category().isEmpty()) {
                holder.model.setText(categoryName);
            } else
                holder.model.setText(product[position].getSub_category());


        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        MyTextView model;
    }
}
