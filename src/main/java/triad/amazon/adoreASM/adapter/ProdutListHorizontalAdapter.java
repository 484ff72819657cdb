/*
 * Feeds a horizontal RecyclerView with product cards, each showing a title and, when one is given,
 * an image loaded by Picasso from a URL. Rows come from a list of string maps keyed "title" and
 * "img", passed in through the Header constructor. Binding and the item count both read that list.
 * Every position reports the same view type, so one holder class, VHItem, serves all rows and is
 * built from the item_recycler_sales_top_list layout.
 */
package triad.amazon.adoreASM.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.model.Header;

public class ProdutListHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    Header header;
    Context mctx;
    int img_index=3;
    ArrayList<String> objectList = null;
    /**
     * Each map must hold "title" and "img", because binding reads both for every position.
     */
    ArrayList<HashMap<String,String>> productList = null;
    ArrayList<String> mProductListForAdapter;
    /**
     * Stores the context and the string list that getItem reads.
     */
    public ProdutListHorizontalAdapter(Context mctx,ArrayList<String> objects) {
        this.mctx=mctx;
        this.objectList = objects;

    }
    public ProdutListHorizontalAdapter(Header header, ArrayList<HashMap<String,String>> objects) {
        this.header = header;
        this.productList = objects;
    }

    /* Now we have to inflate a layout from xml and return corresponding VieHolder */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_sales_top_list, parent, false);
        return new VHItem(v);
    }

    // get the item of specific position
    private String getItem(int position) {
        return objectList.get(position);
    }

    /* now bind data to each row */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            VHItem VHitem = (VHItem) viewHolder;
              VHitem.txtName.setText(productList.get(position).get("title"));
            // An empty "img" string skips the Picasso load. The card then keeps whatever image its
            // layout or an earlier binding left in it.
            if(!productList.get(position).get("img").equals("")){
                Picasso.get().load(productList.get(position).get("img")).into(VHitem.img);
            }


    }

    /* how much item have to display set that */
    @Override
    public int getItemCount() {

        return productList.size();
    }


    // if position of rows is equal to the position of header set position 0
    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so onCreateViewHolder ignores viewType.
        return TYPE_ITEM;
    }

    // holder class
    class VHHeader extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView img;

        public VHHeader(View itemView) {
            super(itemView);
            this.txtTitle = itemView.findViewById(R.id.headerr);
            this.img = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    // holder class
    class VHItem extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView img;
        public VHItem(View itemView) {
            super(itemView);
            txtName = (TextView) itemView.findViewById(R.id.topItem);
            img = (ImageView) itemView.findViewById(R.id.iv);

        }
    }

}
