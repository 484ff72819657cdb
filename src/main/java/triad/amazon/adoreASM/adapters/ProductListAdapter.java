/*
 * Binds a list of ProductListModel entries to list_item_product_list rows, showing each entry's
 * ASIN, description and MRP as text. The ListView asks getCount for the size and getView for each
 * row. getView builds a new row or reuses a recycled one, with its TextViews cached in a
 * ViewHolder kept as the view's tag. Every bind also picks a slide animation from the scroll
 * direction, tracked in lastPosition, and sets an alternating background colour.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.ProductListModel;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private ProductListModel productModel;
    private ArrayList<ProductListModel> arrayList;
    private ArrayList<ProductListModel> mStringFilterList;
    /**
     * Index of the row bound most recently. It starts at -1, so the first row bound (position 0)
     * counts as moving down the list.
     */
    private int lastPosition = -1;

    //Constructor to initialize values
    public ProductListAdapter(Context context, ArrayList<ProductListModel> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so the adapter can be set on a list before any data
        // exists.
        if(arrayList == null)
            return 0;
        else
            return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and searched for its views. A recycled row gets its
        // ViewHolder back from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_product_list, null);
            holder = new ViewHolder();
            holder.asinId = (TextView) convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = (TextView) convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = (TextView) convertView.findViewById(R.id.product_price_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // For a position past the end of the list, binding is skipped and the row keeps whatever
        // text it held before.
        if(arrayList.size() > position) {
            productModel = arrayList.get(position);

            // Null or empty fields are set to "" explicitly, so a recycled row never shows the
            // previous product's values.
            if (productModel.getAsin() != null && !productModel.getAsin().isEmpty()) {
                holder.asinId.setText(productModel.getAsin());
            } else {
                holder.asinId.setText("");
            }
            if (productModel.getItem_description() != null && !productModel.getItem_description().isEmpty()) {
                holder.productDescription.setText(productModel.getItem_description());
            } else {
                holder.productDescription.setText("");
            }
            if (productModel.getMrp() != null && !productModel.getMrp().isEmpty()) {
                holder.productPrice.setText(productModel.getMrp());
            } else {
                holder.productPrice.setText("");
            }

        }

        // A position above the last bound one means scrolling down and plays up_from_bottom;
        // otherwise down_from_top plays. For example, binding 5 after 4 slides up, and binding 3
        // after 4 slides down.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context,
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        // Even positions get the glass colour and odd positions transparent: 0 glass, 1
        // transparent, 2 glass.
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        return convertView;
    }

    class ViewHolder
    {
        TextView asinId, productDescription, productPrice;
    }
}
