/*
 * Shows the product categories from MainActivity.ProductData in a RecyclerView, each with its
 * image and name. Tapping a category with more than one product opens a dialog holding a
 * two-column grid of its products, built by SubCategoryAdpater with this adapter as its callback.
 * When that grid reports a choice, CallBack closes the dialog and forwards the choice to the outer
 * callback along with the saved category position. A category with exactly one product skips the
 * dialog and reports that product's sub-category at once with "0" as the first argument.
 * ShowProductList has to run before CallBack, because CallBack dismisses the dialog it creates.
 */
package triad.amazon.adoreASM.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.callback;
import triad.amazon.adoreASM.models.ProductTypeListModel;

public class ProductsListSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  callback {
    /**
     * Category position saved when the dialog opens, so CallBack can report which category the
     * dialog belongs to.
     */
    int productPosition;
    Dialog dialog;
    /**
     * Array reference read from MainActivity.ProductData when the adapter is built; the dialog
     * code reads that static field again.
     */
    private ProductTypeListModel.Data[] mDataset;
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    /**
     * Receives the final selection, either straight from a row tap or through CallBack.
     */
    callback callbackmethod;
    public ProductsListSelectionAdapter(callback productsListSelectionFragment) {
        mDataset = MainActivity.ProductData;
        this.callbackmethod = productsListSelectionFragment;


    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_sales_top_list, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder always creates a ViewHolder, so every row passes this check.
        if (holder instanceof ViewHolder) {
            final ViewHolder holder1 = (ViewHolder) holder;
            holder1.txtHeader.setVisibility(View.VISIBLE);
            final ProductTypeListModel.Data md = mDataset[position];
            // An empty image URL skips loading; the value must be non-null for equals to be called
            // on it.
            if (!md.getCategory_image().equals("")) {
                // Both Picasso callback handlers are empty, so a load result changes nothing else.
                Picasso.get().load(md.getCategory_image()).into(holder1.icon, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            holder1.txtHeader.setText(md.getCategory());
            holder1.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each category needs at least one product, because the single-product branch
                    // reads index 0.
                    if (md.getProduct().length > 1) {
                        productPosition = position;
                        ShowProductList(position, md.getCategory());
                    } else {
                        if (MainActivity.ProductData != null) {
                            // Tapping category 3 with a single product sends ("0", 3, that
                            // product's sub-category).
                            callbackmethod.CallBack("0", position, md.getProduct()[0].getSub_category());
                        }
                    }
                }
            });

        }
    }

    private void ShowProductList(int position, String category) {
        // MainActivity.context must hold a MainActivity, as the cast below needs its layout
        // inflater.
        dialog = new AppCompatDialog(MainActivity.context, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((MainActivity) MainActivity.context).getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.subcategory_dialog_layout, null);
        setUpRecyclerView(dialogView,position);
        // The window animation is set before show so it applies when the dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(dialogView);
        dialog.show();

    }

    // initializing recyclerview and populating adapter
    private void setUpRecyclerView(View dialogView,int position) {
        RecyclerView recyclerView = dialogView.findViewById(R.id.my_recycler_view);
        // set a GridLayoutManager with default vertical orientation and 2 number of columns
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.context, 2));
        // set the adapter
        ProductTypeListModel.Product[] subCategoryList= MainActivity.ProductData[position].getProduct();

        // Gets the category position, that category's products, and this adapter as callback, so a
        // tap in the grid comes back to CallBack below.
        SubCategoryAdpater subCategoryAdpater=new SubCategoryAdpater(position,subCategoryList,this);
        recyclerView.setAdapter(subCategoryAdpater);
        subCategoryAdpater.notifyDataSetChanged();

    }
    // callback on item select dismisses dialog and return result to callback
    //CallBack from SubCategory Adapter
    @Override
    public void CallBack(String type,int position,String productname) {
        // The type argument is not used; if the grid reports position 1 while productPosition is
        // 2, the outer callback gets ("1", 2, name).
        dialog.dismiss();
        callbackmethod.CallBack(position+"",productPosition,productname);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Returns zero if MainActivity.ProductData was null when the adapter was built.
        return mDataset == null ? 0 : mDataset.length;
    }



    /**
     * Row 0 gets type 0 and all others type 1; onCreateViewHolder builds the same holder for both,
     * but RecyclerView keeps them in separate recycling pools.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Caches the category image and name views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView txtHeader;
        public final View mView;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            icon = v.findViewById(R.id.iv);
            txtHeader = v.findViewById(R.id.topItem);

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader;
        public TextView txtFooter;
        public final View mView;

        public HeaderViewHolder(View v) {
            super(v);
            mView = v;
            txtHeader = v.findViewById(R.id.firstLine);
        }
    }
}
