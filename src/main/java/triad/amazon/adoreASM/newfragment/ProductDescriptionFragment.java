/*
 * Shows a product's category, model and description, each after a bullet, taken from the fragment
 * arguments, and also puts the category in the header.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import triad.amazon.adoreASM.R;

public class ProductDescriptionFragment extends Fragment {
    ImageView img;
    View mView;
    TextView header,category,model,description;
    String image = "";
    String model_text = "";
    String category_text = "";
    String description_text = "" ;
    public ProductDescriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_product_description, container, false);
        img = mView.findViewById(R.id.back_img);
        header = mView.findViewById(R.id.hhh);
        category = mView.findViewById(R.id.prdct_desc_category);
        model = mView.findViewById(R.id.prdct_desc_model);
        description = mView.findViewById(R.id.prdct_desc_description);

        // Without arguments the fields keep their empty strings, so the views show only the
        // bullets; a missing key yields null, which string concatenation prints as "null".
        Bundle args = getArguments();
        if (args != null) {
             image = args.getString("img");
             model_text = args.getString("model");
             category_text = args.getString("category");
             description_text = args.getString("desc");
        }
        header.setText(category_text);
        category.setText("• "+category_text);
        model.setText("• "+model_text);
        description.setText("• "+description_text);



        return mView;
    }
}
