/*
 * Shows an array of product sub-category entries as numbered, clickable rows in a RecyclerView.
 * onBindViewHolder fills each row from the Product at that index: an optional Picasso image, a
 * 1-based counter, a title that falls back from sub-category to category, and an alternating
 * background. A click passes the fixed productPosition given at construction, the row index and
 * the sub-category to the callback, but only while MainActivity.ProductData is non-null.
 * onCreateViewHolder uses one layout for every view type.
 */
package triad.amazon.adoreASM.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.callback;
import triad.amazon.adoreASM.models.ProductTypeListModel;

public class SubCategoryAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once in the constructor and sent as a string with every click callback; binding a row
     * never changes it.
     */
    int productPosition;

    /**
     * Backing array whose length is the item count, so it must be non-null before the list is laid
     * out.
     */
    private ProductTypeListModel.Product[] mDataset;
    callback productSelectionFragment;
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;

    // Provide a suitable constructor (depends on the kind of dataset)
    public SubCategoryAdpater(int productPosition, ProductTypeListModel.Product[] mDataset, callback productSelectionFragment) {
        this.productPosition = productPosition;
        this.mDataset = mDataset;
        this.productSelectionFragment = productSelectionFragment;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // viewType is not read, so position 0, reported as the header type, still gets this layout
        // and a ViewHolder, which the cast in onBindViewHolder relies on.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_selection_item, parent, false);
        return new ViewHolder(view);


    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.txtHeader.setVisibility(View.VISIBLE);
        final ProductTypeListModel.Product product = mDataset[position];

        // Loading starts only for a non-empty URL; equals is called on the value, so
        // getSub_category_image must not return null.
        if (!product.getSub_category_image().equals("")) {
            Picasso.get().load(product.getSub_category_image()).
                    into(viewHolder.icon, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    })
            ;
        }

        // Shows the position as 1-based, e.g. position 0 displays "1" and position 4 displays "5".
        viewHolder.counter.setText("" + (position + 1));

        // An empty sub-category name falls back to the category name.
        if (!product.getSub_category().equals("")) {
            viewHolder.txtHeader.setText(product.getSub_category());
        } else {
            viewHolder.txtHeader.setText(product.getCategory());
        }


        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.ProductData != null) {
                    // productPosition becomes a String by concatenation; position is the index
                    // captured when this listener was set during binding.
                    productSelectionFragment.CallBack(productPosition + "", position, product.getSub_category());
                }
            }
        });

        // Even rows get the glass colour and odd rows transparent, e.g. rows 0 and 2 glass, rows 1
        // and 3 transparent; both branches set a colour, so a recycled row always gets the colour
        // for its new position.
        if (position % 2 == 0) {
            viewHolder.mView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            viewHolder.mView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        return mDataset.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 counts as the header.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ImageView icon;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter;
        public TextView tv_set_date;

        public ViewHolder(View v) {
            super(v);


            mView = v;
            icon = (ImageView) v.findViewById(R.id.icon);
            counter = (TextView) v.findViewById(R.id.number);
            txtHeader = (TextView) v.findViewById(R.id.firstLine);
            txtFooter = (TextView) v.findViewById(R.id.secondLine);
            tv_set_date = (TextView) v.findViewById(R.id.tv_set_date);
        }


    }

    /**
     * Holder for a row where only the firstLine text view is looked up.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView txtHeader;
        public TextView txtFooter;

        public HeaderViewHolder(View v) {
            super(v);
            mView = v;
            txtHeader = (TextView) v.findViewById(R.id.firstLine);

        }
    }

}
