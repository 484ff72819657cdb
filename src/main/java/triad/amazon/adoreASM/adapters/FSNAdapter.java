/*
 * Binds a list of AccessariesModel entries into a RecyclerView, one stock_in_fsn_list_item row per
 * entry, showing the entry's FSN text and a display-unit badge. getItemViewType reports position 0
 * as a header type and every other position as an item type. onCreateViewHolder inflates the same
 * row layout and returns a ViewHolder whatever the type, so each bind runs the ViewHolder branch.
 * Row backgrounds alternate between two colours by position parity, read through the static
 * MainActivity.context. Anim gives a view a one-time slide-in and records that it ran by setting
 * the view's tag.
 */
package triad.amazon.adoreASM.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.models.AccessariesModel;

public class FSNAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so getItemCount and binding see later changes the caller makes to the
     * same list, once the adapter is notified.
     */
    private ArrayList<AccessariesModel> mDataset;
    /**
     * View-type codes from getItemViewType: position 0 gets 0 and every other position gets 1.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;
    private AddFragmentCallBack addFragmentCallBack;

    public FSNAdapter(ArrayList<AccessariesModel> mDataset) {
        this.mDataset = mDataset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout does not depend on viewType; passing parent with attachToRoot false gives the
        // row the RecyclerView's layout params without adding it to the parent, which RecyclerView
        // does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_in_fsn_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * A null tag marks a view that has not been animated yet; the tag is only set once the posted
     * runnable runs, not at the time of the check.
     */
    public void Anim(View mView, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (mView.getTag() == null) {
            // Posting defers the work until after layout, so getBottom returns the laid-out bottom
            // edge rather than 0.
            mView.post(new Runnable() {
                @Override
                public void run() {
                    mView.setTag("k");
                    int bottom = mView.getBottom();

                    // Arguments are fromX, toX, fromY, toY: the view starts shifted down by its
                    // own bottom coordinate and slides up to its place, e.g. bottom 300 starts 300
                    // px lower, while X moves from 0 to 1 px.
                    Animation animation = new TranslateAnimation(0.0f, 1.0f, bottom, 0.0f);
                    animation.setDuration(400);
                    // Fill-after keeps the end transform once the 400 ms run is over, instead of
                    // snapping back to the start offset.
                    animation.setFillAfter(true);

                    Animation animation1 = new AlphaAnimation(1,0.5f);
                    animation1.setDuration(400);
                    animation1.setFillAfter(true);
                    // false lets each child keep its own interpolator; only the translation is
                    // added to this set.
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
            // position indexes straight into mDataset, including position 0, which getItemViewType
            // reports as the header.
            final AccessariesModel data = mDataset.get(position);
            if (data != null) {
                viewHolder.fsn.setText(data.getFsn());
            }
            // Each bind replaces the earlier listener; its body is empty, so a tap on the FSN text
            // is taken by that view and does nothing.
            viewHolder.fsn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The badge shows only for a "Yes" row, so a recycled row that showed it hides it
            // again.
            if (data != null && data.getIsDisplayUnit() != null && data.getIsDisplayUnit().equals("Yes")) {
                viewHolder.is_display_tv.setVisibility(View.VISIBLE);

            } else {
                viewHolder.is_display_tv.setVisibility(View.GONE);
            }

        } else {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        }
        // Both branches set a colour on every bind, so a recycled row never keeps its old stripe:
        // position 4 gets glass and position 5 gets transparent. ContextCompat.getColor needs
        // MainActivity.context to be non-null when this runs.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.glass));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.transparent));
        }

    }

    /**
     * Looks up the FSN TextView and the badge once per inflated row. onClick and onLongClick
     * forward to clickListener with the adapter position and a long-press flag, so
     * setClickListener must be called before either one fires.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final View mView;
        public TextView fsn;

        private ItemClickListener clickListener;
        MyTextView is_display_tv;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            fsn = (TextView) view.findViewById(R.id.fsn_stock_in);
            is_display_tv = (MyTextView) view.findViewById(R.id.is_display_tv);

        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            clickListener.onClick(view, getAdapterPosition(), false);
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true marks the long press as consumed, so no plain click is delivered
            // after it.
            clickListener.onClick(view, getAdapterPosition(), true);
            return true;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * Only position 0 counts as the header.
     */
    private boolean isPositionHeader(int position) {
        return (position == 0);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView fsn;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            fsn = (TextView) view.findViewById(R.id.fsn_stock_in);
        }
    }

    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }

    @Override
    public int getItemCount() {
        // The count is the full list size, header position included.
        return mDataset.size();
    }
}
