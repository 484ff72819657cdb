/*
 * Binds ProductTypeListModel.Device entries to list_item_product_list rows, showing each device's
 * ASIN, description and MRP. getView builds a row or reuses a recycled one through a ViewHolder
 * tag, then reads the device through getItem. It then animates the row by scroll direction and
 * stripes the background by position. lastPosition is the only state kept between getView calls,
 * and it is what sets the animation direction.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.ProductTypeListModel;

public class ProductMasterAdapter extends BaseAdapter {
    private Context context;
    private ProductTypeListModel.Device productModel;
    private ArrayList<ProductTypeListModel.Device> arrayList;
    private ArrayList<ProductTypeListModel.Device> mStringFilterList;
    private LayoutInflater inflater;
    /**
     * Position of the previously bound row. The initial -1 makes the first bind at 0 count as
     * downward scrolling.
     */
    private int lastPosition = -1;

    //Constructor to initialize values
    public ProductMasterAdapter(Context context, ArrayList<ProductTypeListModel.Device> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.mStringFilterList = arrayList;
    }

    @Override
    public int getCount() {
        // A null or empty list both give a count of 0, so getView is only asked for rows that
        // exist.
        if (arrayList == null || arrayList.size() <= 0)
            return 0;
        else
            return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Indexes arrayList directly, so an out-of-range i throws IndexOutOfBoundsException.
        // getView relies on this to fetch each row's device.
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are looked up once per inflated row. A reused row gets its cached holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_product_list, null);
            holder = new ViewHolder();
            // The generic findViewById takes MyTextView as its type from the holder fields. The
            // views with these ids in the layout must be MyTextView instances, or a
            // ClassCastException follows.
            holder.asinId = convertView.findViewById(R.id.product_id_tv);
            holder.productDescription = convertView.findViewById(R.id.product_description_tv);
            holder.productPrice = convertView.findViewById(R.id.product_price_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This guard skips binding for a position beyond the list. The row still animates and gets
        // a background colour below.
        if(arrayList.size() > position) {
            ProductTypeListModel.Device model = (ProductTypeListModel.Device) getItem(position);

            // Blank or null values are replaced with "" so a recycled row does not keep the old
            // device's text.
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
        }

        // Scrolling down (position greater than lastPosition) plays up_from_bottom, and scrolling
        // up plays down_from_top. For example, 7 after 6 slides up, while 2 after 6 slides down.
        Animation animation = AnimationUtils.loadAnimation(MainActivity.context,
                (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;

        // Alternating stripes: even positions use glass and odd ones use transparent.
        if (position % 2 == 0)
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        else
            convertView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));

        return convertView;
    }

    class ViewHolder
    {
        MyTextView asinId, productDescription, productPrice;
    }
}
