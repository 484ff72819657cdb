/*
 * Fills a grid with menu tiles. Each tile shows its Menu's text and an image loaded by Picasso
 * from the Menu's image string, tinted with one of six colors by position. A tile is recycled only
 * by reusing the passed view, and its child views are looked up again on every call. getItem and
 * getItemId return fixed values, so a tile can only be identified by its position.
 */
package triad.amazon.adoreASM.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.models.Menu;

public class CustomGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference; getCount and getView read it directly.
     */
    private final ArrayList<Menu> gridValues;

    public CustomGridAdapter(Context context, ArrayList<Menu> gridValues) {

        this.context = context;
        this.gridValues = gridValues;
    }

    @Override
    public int getCount() {
        return gridValues.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so the Menu at a position must be taken from the list passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every tile reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {

                new View(context);

                // With a null parent, the layout_ attributes on the root of grid_item are not
                // applied when inflating.
                view = inflater.inflate(R.layout.grid_item, null);
        }

        TextView textViewAndroid = (TextView) view
                .findViewById(R.id.grid_item_label);
        // position must be within gridValues; getCount keeps it in that range.
        textViewAndroid.setText(gridValues.get(position).getMenu());

        final ImageView imageViewAndroid = (ImageView) view
                .findViewById(R.id.grid_item_image);
        String image = gridValues.get(position).getImage();
        // The tint is posted to the image view's message queue, so it runs after this call returns
        // rather than immediately.
        imageViewAndroid.post(new Runnable() {
            @Override
            public void run() {
                // Position 8 gives 8 % 6 = 2, so it is tinted grayDark. Positions 5 and 11 fall to
                // the last branch and get colorAccent.
                if(position%6==0)
                {
                    imageViewAndroid.setColorFilter(ContextCompat.getColor(context, R.color.light_brown), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
                else if(position%6==1)
                {
                    imageViewAndroid.setColorFilter(ContextCompat.getColor(context, R.color.green), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
                else if(position%6==2)
                {
                    imageViewAndroid.setColorFilter(ContextCompat.getColor(context, R.color.grayDark), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
                else if(position%6==3)
                {
                    imageViewAndroid.setColorFilter(ContextCompat.getColor(context, R.color.login_btn_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
                else if(position%6==4)
                {
                    imageViewAndroid.setColorFilter(ContextCompat.getColor(context, R.color.orange), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
                else
                {
                    imageViewAndroid.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
            }
        });

        // Picasso shows the animated placeholder while loading and ic_error on failure, and a
        // recycled ImageView's earlier request is replaced by this one. The callback does nothing
        // on either outcome.
        Picasso.get().load(image)
                .error(R.drawable.ic_error)
                .placeholder(R.drawable.progress_animation2)
                .into(imageViewAndroid, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });

        // The same view object is returned whether it was inflated or reused.
        return view;
    }

}
