/*
 * Lists the product categories from MainActivity.ProductData in a RecyclerView. Each row shows a
 * 1-based counter, the category image and the category name. A tap on a category with several
 * products opens a light-themed dialog with a two-column grid of those products from
 * SubCategoryAdpater, and this adapter acts as that grid's callback. On a choice, CallBack
 * dismisses the dialog and passes the grid's position, the saved category position and the product
 * name to the outer callback. A category with one product reports its sub-category directly with
 * "0", without a dialog. CallBack relies on ShowProductList having created the dialog first.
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

public class ProductsSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  callback {
    /**
     * Holds the category position of the open dialog, so CallBack can send it on after the grid
     * reports a choice.
     */
    int productPosition;
    Dialog dialog;
    /**
     * Taken from MainActivity.ProductData at construction; the dialog setup reads the static field
     * again.
     */
    private ProductTypeListModel.Data[] mDataset;
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    /**
     * Outer receiver of every selection from this list.
     */
    callback callbackmethod;
    public ProductsSelectionAdapter(callback productsListSelectionFragment) {
        mDataset = MainActivity.ProductData;
        this.callbackmethod = productsListSelectionFragment;


    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_selection_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder as a ViewHolder, so this check always passes
        // here.
        if (holder instanceof ViewHolder) {
            final ViewHolder holder1 = (ViewHolder) holder;
            holder1.txtHeader.setVisibility(View.VISIBLE);
            final ProductTypeListModel.Data md = mDataset[position];
            // A non-null image URL is required; an empty one skips the Picasso load.
            if (!md.getCategory_image().equals("")) {
                // The success and error handlers do nothing, so the outcome of a load triggers no
                // further action.
                Picasso.get().load(md.getCategory_image()).into(holder1.icon, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            // The counter is 1-based, so row 0 shows "1" and row 4 shows "5".
            holder1.counter.setText((position+1)+"");
            holder1.txtHeader.setText(md.getCategory());
            holder1.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // More than one product opens the dialog; otherwise product 0 is reported, so
                    // a category with no products would throw here.
                    if (md.getProduct().length > 1) {
                        productPosition = position;
                        ShowProductList(position, md.getCategory());
                    } else {
                        if (MainActivity.ProductData != null) {
                            // For category 0 with one product, the outer callback receives ("0",
                            // 0, that product's sub-category).
                            callbackmethod.CallBack("0", position, md.getProduct()[0].getSub_category());
                        }
                    }
                }
            });

        }
    }

    private void ShowProductList(int position, String category) {
        // Uses the platform's light theme and needs MainActivity.context to be a MainActivity for
        // the cast below.
        dialog = new AppCompatDialog(MainActivity.context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = ((MainActivity) MainActivity.context).getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.subcategory_dialog_layout, null);
        setUpRecyclerView(dialogView,position);
        // Set before show so the open and close animation applies to this dialog.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(dialogView);
        dialog.show();

    }

    // initializing recyclerview and populating adapter
    private void setUpRecyclerView(View dialogView,int position) {
        RecyclerView recyclerView = dialogView.findViewById(R.id.my_recycler_view);
        // set a GridLayoutManager with default vertical orientation and 2 number of columns
        recyclerView.setHasFixedSize(true);
        // Two columns in the default vertical orientation.
        recyclerView.setLayoutManager(new GridLayoutManager(MainActivity.context, 2));
        // set the adapter
        ProductTypeListModel.Product[] subCategoryList= MainActivity.ProductData[position].getProduct();

        // Passing this adapter as callback routes a grid tap back to CallBack below.
        SubCategoryAdpater subCategoryAdpater=new SubCategoryAdpater(position,subCategoryList,this);
        recyclerView.setAdapter(subCategoryAdpater);
        subCategoryAdpater.notifyDataSetChanged();

    }
    // callback on item select dismisses dialog and return result to callback
    //CallBack from SubCategory Adapter
    @Override
    public void CallBack(String type,int position,String productname) {
        // The dialog from ShowProductList is closed first; the type argument is dropped and the
        // grid's position becomes the first argument as text.
        dialog.dismiss();
        callbackmethod.CallBack(position+"",productPosition,productname);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null array, as when MainActivity.ProductData was null at construction, gives 0 rows.
        if (mDataset != null) {
            return mDataset.length;
        }else {
            return 0;
        }
    }



    /**
     * Position 0 gets type 0 and the rest type 1; the created holder is the same for both, but
     * each type uses its own recycling pool.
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
     * Looks up each row's views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter;
        public final View mView;
        public  TextView tv_set_date;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            icon = v.findViewById(R.id.icon);
            counter = v.findViewById(R.id.number);
            txtHeader = v.findViewById(R.id.firstLine);
            txtFooter = v.findViewById(R.id.secondLine);
            tv_set_date = v.findViewById(R.id.tv_set_date);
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
