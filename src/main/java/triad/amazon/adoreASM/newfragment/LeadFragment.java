/*
 * Shows a lead table filtered by a product spinner and, for products with several subcategories, a
 * second subcategory spinner. The chosen sku and subcategory go into a POST request, and the
 * parsed rows replace the contents of dataList, which the MasterAdapter displays. onCreateView
 * builds the layout, listeners and adapter once and keeps the root view in a field.
 * stockInHandMethod must run before allDetailRequest, which calls adapter1 without a null check.
 * Tapping a row opens LeadFragmentKreCode with that row's values and the current filter.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.LeadModel;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LeadFragment extends Fragment {

    private View view;
    PJPmodel pjPmodel = new PJPmodel();
    public String subCategoryName = "";
    private View mRootView;
    Spinner product_cat_spinner;
    /**
     * Static, so every instance shares them, and LeadFragmentKreCode reads productPosition to pick
     * its image. productPosition indexes MainActivity.ProductData (product spinner index minus 1),
     * and skuPosition indexes that entry's products.
     */
    public static int skuPosition, productPosition;
    /**
     * The same list instance is passed to adapter1, so it is cleared and refilled in place, never
     * reassigned.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    public ArrayList<HashMap<String, String>> kredataList = new ArrayList<>();
    ListView listView;
    ArrayAdapter productListAdapter;
    Spinner mProductSpinner;
    private MasterAdapter adapter1;
    private SwipeRefreshLayout swipeRefreshLayoutLead;
    /**
     * Set by the product spinner listener: the category name for multi-product entries, the
     * spinner text otherwise, and empty for the first entry.
     */
    public String sku;


    public LeadFragment() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On later calls the cached view is returned as it is, with no new listeners and no new
        // request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_lead, container, false);
            listView = (ListView) view.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // The row's "key6" goes out as "s2" and "key1" as "s3", which
                    // LeadFragmentKreCode reads as the ARE code and ARE name.
                    LeadFragmentKreCode fragment = new LeadFragmentKreCode();
                    Bundle args = new Bundle();
                    args.putSerializable("fragmentname", "lead");
                    args.putString("s2", dataList.get(position).get("key6"));
                    args.putString("s3", dataList.get(position).get("key1"));
                    args.putString("sku", sku);
                    args.putString("subcategory", subCategoryName);
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "LeadFragmentkre", "LeadFragmentkre");

                }
            });

            // Writes the five column labels.
            settingtable(5);

            // Creates adapter1 before the spinners are wired, so any selection that reaches
            // allDetailRequest finds the adapter in place.
            stockInHandMethod();
            AddProductSpinner();
        }

        return view;
    }


    private void AddProductSpinner() {
        mProductSpinner = (Spinner) view.findViewById(R.id.product_spinner);
        product_cat_spinner = (Spinner) view.findViewById(R.id.product_cat_spinner);


        // Entry 0 of this spinner is treated as a placeholder, and entry i maps to
        // MainActivity.ProductData[i - 1].
        productListAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);


        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Every product choice first resets the subcategory spinner and both static
                // positions, so a stale subcategory index is never reused with a new product.
                product_cat_spinner.setSelection(0);
                productPosition = 0;
                product_cat_spinner.setSelection(0);
                skuPosition = 0;
                // Choosing the placeholder clears the filter and sends no request; the table keeps
                // its last rows.
                if (i == 0) {
                    sku = "";
                    subCategoryName = "";
                    return;
                }
                // The subcategory spinner is hidden here and shown again only for products with
                // more than one entry.
                product_cat_spinner.setVisibility(View.GONE);
                ImageView imageView = (ImageView) LeadFragment.this.view.findViewById(R.id.product_img);
                // The image is loaded only for a non-empty URL, and both Picasso callbacks are
                // empty, so a failed load leaves the ImageView unchanged.
                if (!MainActivity.ProductData[i - 1].getCategory_image().equals("")) {
                    Picasso.get().load(MainActivity.ProductData[i - 1].getCategory_image()).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }

                // For example, product spinner entry 3 reads ProductData[2]. If that entry has
                // three products, the subcategory spinner is filled from getSubcategory(2), sku
                // becomes the category name, and the request waits for a subcategory choice.
                if (MainActivity.ProductData[i - 1].getProduct().length > 1) {

                    productPosition = i - 1;
                    ArrayAdapter productListAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, UtilityMethods.getSubcategory(productPosition));
                    product_cat_spinner.setAdapter(productListAdapter);
                    product_cat_spinner.setVisibility(View.VISIBLE);
                    sku = MainActivity.ProductData[productPosition].getCategory();


                } else {

                    // With a single product, sku is the spinner's text, the subcategory comes from
                    // product 0, and the request is sent at once.
                    if (mProductSpinner.getSelectedItemPosition() != 0) {

                        productPosition = i - 1;
                        sku = mProductSpinner.getSelectedItem().toString();
                        if (MainActivity.ProductData[i - 1].getProduct().length <= 1) {
                            subCategoryName = MainActivity.ProductData[i - 1].getProduct()[0].getSub_category();
                            allDetailRequest(sku, subCategoryName);

                        }

                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        product_cat_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Entry 0 here is also a placeholder, and entry i maps to product i - 1 of the
                // currently selected product.
                if (i != 0) {
                    skuPosition = i - 1;

                    ImageView imageView = (ImageView) LeadFragment.this.view.findViewById(R.id.product_img);
                    if (!MainActivity.ProductData[productPosition].getCategory_image().equals("")) {
                        Picasso.get().load(MainActivity.ProductData[productPosition].getCategory_image()).into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }


                    if (mProductSpinner.getSelectedItemPosition() != 0) {
                        // For example, product spinner at 2 and subcategory spinner at 3 read
                        // ProductData[1].getProduct()[2]. sku keeps the category name set by the
                        // product listener.
                        subCategoryName = MainActivity.ProductData[mProductSpinner.getSelectedItemPosition() - 1].getProduct()[skuPosition].getSub_category();
                        allDetailRequest(sku, subCategoryName);
                    }
                } else {
                    // Choosing the placeholder clears only subCategoryName; dataList and the table
                    // keep the previous result.
                    subCategoryName = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Blanks the table header and sets the column labels ARE, Store Id, Hot, Warm and Product.
     */
    void settingtable(int length) {

        MyTextView header = (MyTextView) view.findViewById(R.id.table_header);
        header.setText("");
        MyTextView text = (MyTextView) view.findViewById(R.id.h1);
        text.setText("ARE");
        text = (MyTextView) view.findViewById(R.id.h2);
        text.setText("Store Id");
        text = (MyTextView) view.findViewById(R.id.h3);
        text.setText("Hot");
        text = (MyTextView) view.findViewById(R.id.h4);
        text.setText("Warm");
        text = (MyTextView) view.findViewById(R.id.h5);
        text.setText("Product");


    }

    /**
     * Creates adapter1 once over dataList and rebinds it on later calls, so the list, the adapter
     * and the empty view stay connected.
     */
    private void stockInHandMethod() {

        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        if (null == adapter1) {

            adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 5);
            listView.setAdapter(adapter1);
        } else
            listView.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();


    }


    /**
     * Clears the table before the request goes out, so old rows vanish while it runs and stay gone
     * if it fails.
     */
    public void allDetailRequest(final String sku, String subcategory) {

        dataList.clear();
        adapter1.notifyDataSetChanged();
        String Url = "https://backend.example/api/asm/lead/am";
        HTTPcallback callback = new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Any exception while parsing or reading the response is caught and ignored,
                    // leaving the table empty. This includes an empty data array, where data[0]
                    // throws.
                    LeadModel leadDetail = new Gson().fromJson(response, new TypeToken<LeadModel>() {
                    }.getType());
                    if (leadDetail != null) {
                        LeadModel.Data[] data = leadDetail.getData();

                        // Only the first element is checked for null before all of data is handed
                        // to Lead_table.
                        if (data != null && data[0] != null) {
                            // The rows are built here and swapped into dataList on the UI thread.
                            final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                            UtilityMethods.Lead_table(rows, data);
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing again inside the UI-thread runnable means only the
                                    // newly built rows are left in the list the adapter reads.
                                    dataList.clear();
                                    dataList.addAll(rows);
                                    if (adapter1 != null)
                                        adapter1.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // The message names the sku that returned no rows.
                            UtilityMethods.ShowSnackBarNotification("There is no Lead for " + sku);
                        }
                    } else {
                        UtilityMethods.ShowSnackBarNotification("There is no Lead");
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        };
        // The body carries the stored "uniquecode" with sku and sub_category. If building it
        // throws, postData stays empty and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        String postData = "";
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("sku", sku);
            jsonObject.put("sub_category", subcategory);
            postData = jsonObject.toString();
        } catch (Exception e) {

        }
        OKhttpConnect.doPosttRequestWithLoader(Url, postData, callback);
    }


}
