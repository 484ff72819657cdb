/*
 * Binds AccessariesModel entries into a RecyclerView using the soft-bundle row layout, which also
 * holds a check box. Position 0 is reported as a header type, but onCreateViewHolder returns the
 * same ViewHolder for every type, so every row is bound as an item with its FSN text and
 * display-unit badge. Unlike FSNAdapter, binding sets no background colour, so rows keep the
 * colour their layout gives them. Anim offers a one-time slide-in, guarded by the view's tag.
 */
package triad.amazon.adoreASM.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.models.AccessariesModel;

public class FSSNAdapterSoftBundle extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; the size check in onBindViewHolder and getItemCount both read this same
     * list.
     */
    private ArrayList<AccessariesModel> mDataset;
    /**
     * Codes from getItemViewType: 0 for position 0 and 1 for every later position.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    private AddFragmentCallBack addFragmentCallBack;

    public FSSNAdapterSoftBundle(ArrayList<AccessariesModel> mDataset) {
        this.mDataset = mDataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same soft-bundle layout is used for every view type, attached to the parent only by
        // RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_in_fsn_list_item_softbundle, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Runs the slide only while the tag is still null; the tag is set inside the posted runnable,
     * once the view has a real bottom edge.
     */
    public void Anim(View mView, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (mView.getTag() == null) {
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mView.setTag("k");
                    int bottom = mView.getBottom();
                    // fromY is the view's bottom coordinate and toY is 0, so the row rises by its
                    // own bottom offset, e.g. 250 px, over 400 ms.
                    Animation animation = new TranslateAnimation(0.0f, 1.0f, bottom, 0.0f);
                    animation.setDuration(400);
                    animation.setFillAfter(true);
                    Animation animation1 = new AlphaAnimation(1, 0.5f);
                    animation1.setDuration(400);
                    animation1.setFillAfter(true);
                    // false keeps each child's own interpolator; the set holds the translation
                    // only.
                    AnimationSet animationSet = new AnimationSet(false);
                    animationSet.addAnimation(animation);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mView.startAnimation(animationSet);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // On an empty list nothing is bound, and the row keeps whatever text and badge it
            // showed before.
            if (mDataset.size() > 0) {
                final AccessariesModel data = mDataset.get(position);
                if (data != null) {
                    viewHolder.fsn.setText(data.getFsn());
                }

                // Each bind replaces the earlier listener; the body is empty, so a tap on the FSN
                // text does nothing.
                viewHolder.fsn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The badge is shown for display units and hidden otherwise, so a recycled row
                // does not keep it.
                if (data != null && data.getIsDisplayUnit() != null && data.getIsDisplayUnit().equals("Yes")) {
                    viewHolder.is_display_tv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.is_display_tv.setVisibility(View.GONE);
                }
            }
        } else {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final View mView;
        public TextView fsn;
        /**
         * Looked up once per row; nothing in this adapter reads or sets its checked state, so a
         * recycled row keeps the state it had.
         */
        CheckBox check;
        private ItemClickListener clickListener;
        MyTextView is_display_tv;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            fsn = (TextView) view.findViewById(R.id.fsn_stock_in);
            check = (CheckBox) view.findViewById(R.id.check);
            is_display_tv = (MyTextView) view.findViewById(R.id.is_display_tv);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        /**
         * Forwards with the current adapter position; clickListener must first be set through
         * setClickListener.
         */
        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            // Consumes the long press so that no plain click follows it.
            clickListener.onClick(view, getAdapterPosition(), true);
            return true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 maps to the header code.
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return (position == 0);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        /**
         * The view with id fsn_stock_in is cast to MyTextView here, so a HeaderViewHolder needs
         * that view to be a MyTextView or the cast throws ClassCastException.
         */
        public MyTextView fsn;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            fsn = (MyTextView) view.findViewById(R.id.fsn_stock_in);
        }
    }

    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
