/*
 * Lists an array of ProductTypeListModel.Device entries in a RecyclerView, each row showing the
 * description and ASIN. A tap on a row forwards that ASIN and position to the static
 * ProductSelectionFragment.asinCallbck. onBindViewHolder also colors a small marker view from a
 * repeating six-step palette keyed on position.
 */
package triad.amazon.adoreASM.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class AsinListAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Kept as given; getItemCount and each bind index this array directly, so a null array throws.
     */
    ProductTypeListModel.Device[] productListModel;

    public AsinListAdpter(ProductTypeListModel.Device[] productListModel) {
        this.productListModel = productListModel;
    }

    public
    @Override
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_in_fsn_list_item_softbundle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        if (holder1 instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) holder1;
            // Description and ASIN are joined with a single space.
            holder.fsn.setText(productListModel[position].getItem_description() + " " + productListModel[position].getAsin());
            // Clears any checked-change listener left on the recycled holder's checkbox; no new
            // listener is set here.
            holder.check.setOnCheckedChangeListener(null);
            // position is captured at bind time, so the callback gets the index this row had when
            // it was last bound.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductSelectionFragment.asinCallbck(productListModel[position].getAsin(), position);
                }
            });

            // The palette repeats every six rows: red, green, blue, black, red, yellow. Example:
            // position 7 gives 7 % 6 = 1, so green; position 10 gives 4, so red.
            switch (position % 6) {

                case 0:
                    holder.rect.setBackgroundResource(R.drawable.red_rect);
                    break;
                case 1:
                    holder.rect.setBackgroundResource(R.drawable.green_rect);
                    break;
                case 2:
                    holder.rect.setBackgroundResource(R.drawable.blue_rect);
                    break;

                case 3:
                    holder.rect.setBackgroundResource(R.drawable.black_rect);
                    break;

                case 4:
                    holder.rect.setBackgroundResource(R.drawable.red_rect);
                    break;

                case 5:
                    holder.rect.setBackgroundResource(R.drawable.yellow_rect);
                    break;
            }

        }

    }

    @Override
    public int getItemCount() {
        // Row count equals the array length; an empty array shows nothing.
        return productListModel.length;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView fsn;
        CheckBox check;
        public final View rect;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            rect = view.findViewById(R.id.rect);
            fsn = (TextView) view.findViewById(R.id.fsn_stock_in);
            check = (CheckBox) view.findViewById(R.id.check);

        }


    }

}
