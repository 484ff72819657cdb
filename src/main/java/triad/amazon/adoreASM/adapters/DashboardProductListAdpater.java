/*
 * Shows the product categories from the static MainActivity.ProductData as numbered tiles with
 * images loaded through Picasso. Tapping a category with more than one product opens a dialog grid
 * of its products. That grid's SubCategoryAdpater is given this adapter as its callback. CallBack
 * here dismisses the dialog and forwards the chosen product index, plus the remembered category
 * position, to the outer callback. A category with one product or none skips the dialog and
 * reports product "0" straight away.
 */
package triad.amazon.adoreASM.adapters;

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

public class DashboardProductListAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements callback {
    Dialog dialog;
    private int TYPE_HEADER = 0, TYPE_ITEM = 1;
    /**
     * The array reference is captured once at construction, and binding and counting use it.
     * setUpRecyclerView reads MainActivity.ProductData again instead.
     */
    private ProductTypeListModel.Data mDataset[]=MainActivity.ProductData;
    callback callbackmethod;
    /**
     * Category position of the tile that opened the dialog; CallBack passes it on as the second
     * argument.
     */
    int productPosition;


    public DashboardProductListAdpater(callback callbackmethod) {
           this.callbackmethod=callbackmethod;
    }


    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Every view type gets the same product_selection_item layout and ViewHolder, so position 0 is
     * bound like any other tile.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_selection_item, parent, false);

        return new DashboardProductListAdpater.ViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof ViewHolder) {
            final ViewHolder currFooter = (ViewHolder) holder;
            currFooter.txtHeader.setVisibility(View.VISIBLE);



               final ProductTypeListModel.Data hash = mDataset[position];

            // An empty image URL skips loading, so the icon keeps whatever the recycled view last
            // showed.
            if (!(hash.getCategory_image().equals(""))) {
                Picasso.get().load(hash.getCategory_image()).into(currFooter.icon, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }


            // Tile numbers are one-based: position 0 shows "1".
            currFooter.counter.setText((position + 1) + "");
            currFooter.txtHeader.setText(hash.getCategory());

            currFooter.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More than one product opens the chooser dialog. Otherwise index "0" is
                    // reported at once, but only while MainActivity.ProductData is non-null.
                    if (hash.getProduct().length>1) {
                        productPosition=position;
                        ShowProductList(position,hash.getCategory());

                    } else {
                        if (MainActivity.ProductData != null) {
                            callbackmethod.CallBack("0", position,hash.getCategory());
                        }
                    }


                }
            });
        }


    }

    /**
     * Builds an untitled AppCompatDialog on the static MainActivity.context, which must be a
     * MainActivity because of the inflater cast. The dialog is kept in a field so CallBack can
     * dismiss it.
     */
    private void ShowProductList(int position,String category) {

        dialog = new AppCompatDialog(MainActivity.context,R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = ((MainActivity) MainActivity.context).getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.subcategory_dialog_layout, null);

        setUpRecyclerView(dialoglayout,position);

        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(dialoglayout);
        dialog.show();
    }

    /**
     * Lays out a two-column grid of the chosen category's products and passes this adapter in as
     * the selection callback.
     */
    private void setUpRecyclerView(View dialoglayout, int position) {
        RecyclerView recyclerView = dialoglayout.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(MainActivity.context, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        ProductTypeListModel.Product[] productData=MainActivity.ProductData[position].getProduct();
        SubCategoryAdpater customAdapter = new SubCategoryAdpater(position,productData, this);
        recyclerView.setAdapter(customAdapter);
        customAdapter.notifyDataSetChanged();

    }


    /**
     * ShowProductList must have run first, because dismiss uses the dialog field. The incoming
     * index becomes the string argument and the stored category position goes second. For example,
     * product 2 chosen under category 4 sends ("2", 4, category).
     */
    @Override
    public void CallBack(String listed, int productPosition,String category) {
        dialog.dismiss();
        callbackmethod.CallBack(productPosition+"", this.productPosition,category);
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    /**
     * Position 0 reports TYPE_HEADER and every other position TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView txtHeader, txtFooter;


        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            txtHeader = (TextView) view.findViewById(R.id.firstLine);

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView txtHeader,  counter,txtFooter ,tv_set_date;
        public ImageView icon;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            icon = (ImageView) view.findViewById(R.id.icon);
            counter = (TextView) view.findViewById(R.id.number);
            txtHeader = (TextView) view.findViewById(R.id.firstLine);
            txtFooter = (TextView) view.findViewById(R.id.secondLine);
            tv_set_date= (TextView) view.findViewById(R.id.tv_set_date);
        }
    }


}
