/*
 * Lists the DSN entries that the server returns for one product description, lets the user filter
 * them by typing, and opens a sell-out screen for the tapped entry. onCreateView builds the view
 * only once and reads the arguments (description, model, store, transaction id, type, combo flag,
 * source fragment), which later feed both the request bodies and the bundle handed on when a row
 * is tapped. Every onResume refetches through getFsnCombo or getFsn, chosen by isCombo. Each fetch
 * clears fsn_strings, posts a JSON body, parses the "data" rows on the callback thread, then on
 * the UI thread appends them to fsn_strings and copies them into tempCategoryItemList. The search
 * watcher rebuilds fsn_strings from that copy, so fsn_strings, the list given to FSNAdapter,
 * always shows either every fetched row or a filtered subset.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.FSNAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessariesModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Constants;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.RecyclerItemClickListener;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class StockInFsnFragment extends Fragment {

    /**
     * Cached across onCreateView calls, so returning to this fragment reuses the same view,
     * listeners and adapter instead of inflating again.
     */
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Written only by the scroll listener below, which samples the layout manager on every scroll
     * event.
     */
    int totalitem, visibleItem;
    int pastItem;

    /**
     * Only the scroll listener reads and clears this; once it is false, nothing in this class sets
     * it back to true.
     */
    private boolean loading = true;

    String description, model, store_id;
    private LinearLayoutManager mLayoutManager;
    /**
     * Only ever changed in place with clear and addAll and never reassigned, so the list object
     * given to FSNAdapter stays the one being updated.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    TextView tv_fsn_headline;
    public EditText search;
    /**
     * Unfiltered copy of the last server response; the search filter always reads from here so
     * that clearing the query can restore every row.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();
    private boolean isCombo;

    private String transactionId = "";
    private String type = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn, container, false);


            if (getArguments() != null) {
                Bundle bundle = getArguments();
                description = bundle.getString("description");
                model = bundle.getString("model");
                store_id = bundle.getString("store_id");
                // Bundle.getString returns null for a missing key, so an absent "s4" or "type"
                // replaces the "" default with null, and that null is then sent in the request
                // body and the sell-out bundle.
                transactionId = getArguments().getString("s4");
                type = getArguments().getString("type");
                isCombo = getArguments().getBoolean("isCombo");
                fragment = getArguments().getString("fragment");
            }

            ImageView imageView = rootView.findViewById(R.id.product_img);


            // Any exception thrown while building the image request, for example from indexing
            // ProductData with ProductPosition, is caught, so the image stays blank and the rest
            // of the view is still set up.
            try {
                Picasso.get().load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image())
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
            } catch (Exception ex) {

            }


            mRecyclerView = rootView.findViewById(R.id.fsn_recycler_view);
            // The search field must be looked up before addTextListener runs, because the watcher
            // is attached to this field.
            search = rootView.findViewById(R.id.et_search_fsn);
            search.setHint("Search DSN for " + description);

            tv_fsn_headline = rootView.findViewById(R.id.tv_fsn_headline);
            tv_fsn_headline.setText(description);


            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(MainActivity.context);

            mRecyclerView.setLayoutManager(mLayoutManager);

            addTextListener();
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Guards against a tap on a position that is no longer in the list, for
                    // example after a new filter or a refresh has shrunk fsn_strings.
                    if (fsn_strings.size() > position) {
                        final AccessariesModel accessariesModel = fsn_strings.get(position);

                        final SelloutFragment selloutFragment = new SelloutFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("param1", accessariesModel.getFsn());
                        bundle.putString("trade_type", accessariesModel.getTrade_type());
                        bundle.putString("store_id", store_id);
                        bundle.putString("s4", transactionId);
                        bundle.putString("type", type);
                        bundle.putString("model", model);
                        // The sku comes from static state on ProductSelectionFragment, not from
                        // this fragment's arguments, so it reflects whatever was selected there
                        // last.
                        bundle.putString("sku", ProductSelectionFragment.skuCategory);
                        bundle.putString("fragment", fragment);

                        // The "id" key is added only when the row had one, so the next screen can
                        // tell a missing id apart from a present one.
                        if ((accessariesModel.getId() != null)) {
                            bundle.putString("id", accessariesModel.getId());
                        }

                        selloutFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(selloutFragment, true, "SellOutManual", "SellOutManual");
                    }

                }

            }));

            // Worked example: with 20 items, 8 children visible and the last visible position at
            // 12, 8 + 12 = 20 reaches the total and loading turns false. A list of 15 items never
            // clears it, because the second condition requires at least 20.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loading) {

                        totalitem = mLayoutManager.getItemCount();
                        visibleItem = mLayoutManager.getChildCount();
                        pastItem = mLayoutManager.findLastVisibleItemPosition();
                        // stop tracking once the end of a list of at least 20 items is reached
                        if ((visibleItem + pastItem >= totalitem) & (totalitem >= 20)) {

                            loading = false;
                        }
                    }
                }
            });

            // The adapter starts over the empty list; rows only arrive after onResume's request
            // completes.
            mAdapter = new FSNAdapter(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }


    /**
     * On every text change the query is uppercased and matched as a substring of each FSN in
     * tempCategoryItemList. Only the query is uppercased, so typing "ab12" searches for "AB12" and
     * matches "XAB123" but not "xab123". An empty query copies the whole snapshot back.
     */
    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String query = s.toString().toUpperCase();

                if (!query.equals("")) {

                    // Filtered rows are the unfiltered entries themselves, so a tapped filtered row
                    // keeps its trade type and the other fields for the sell-out screen.
                    final ArrayList<AccessariesModel> filteredList = new ArrayList<>();

                    for (int i = 0; i < tempCategoryItemList.size(); i++) {
                        if (tempCategoryItemList.get(i).getFsn().contains(query)) {
                            filteredList.add(tempCategoryItemList.get(i));
                        }
                    }

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(filteredList);
                    mAdapter.notifyDataSetChanged();  // data set changed
                } else {
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();  // data set changed
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from the sell-out screen, so the list is
        // refetched each time the fragment comes back.
        if (isCombo)
            getFsnCombo();
        else
            getFsn();
    }

    /**
     * Source-fragment tag taken from the arguments and passed on unchanged to SelloutFragment.
     */
    private String fragment = "";

    /**
     * Combo variant: "asin" is optional in each response row here, unlike in getFsn.
     */
    private void getFsnCombo() {

        String uniquecode = PreferenceConfigration.getPreference("uniquecode");

        JSONStringer jsonStringer = null;
        try {
            // Note the mapping: "sku" carries skuCategory, "sub_category" carries sku, and "asin"
            // carries the model argument.
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("type").value(type)
                    .key("unique_tran_id").value(transactionId)
                    .key("uniquecode").value(uniquecode)
                    .key("retailer_code").value(store_id)
                    .key("asin").value(model)
                    .key("device").value(Constants.limitedDeviceInfo.toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the JSON failed, no request is sent and the current list is left as it is.
        if (jsonStringer == null) return;

        // The shown rows are cleared before the request so that rows from an earlier fetch don't
        // stay visible while waiting; this is skipped when the view has not been built.
        if (mRecyclerView == null) {
        } else {
            fsn_strings.clear();
            mAdapter.notifyDataSetChanged();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/stock-data/echo-bundle-stock-dsn", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String message) {

                try {
                    // A reply without a "data" array throws here and is caught below, which leaves
                    // the list empty after the clear above.
                    JSONObject jsonObject = new JSONObject(message);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    final ArrayList<AccessariesModel> rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        AccessariesModel accessariesModel = new AccessariesModel();
                        // "trade_type" and "dsn" are required; a row missing either throws and
                        // discards the whole batch, because rows are only published after the loop
                        // ends.
                        accessariesModel.setTrade_type(jsonObject1.getString("trade_type"));
                        accessariesModel.setFsn(jsonObject1.getString("dsn"));
                        if ((jsonObject1.has("asin"))) {
                            accessariesModel.setModel_number(jsonObject1.getString("asin"));
                        }
                        if ((jsonObject1.has("id"))) {
                            accessariesModel.setId(jsonObject1.getString("id"));
                        }
                        if ((jsonObject1.has("is_display_unit"))) {
                            accessariesModel.setIsDisplayUnit(jsonObject1.getString("is_display_unit"));
                        }


                        // Rows are collected on the HTTP callback thread and added to fsn_strings
                        // on the UI thread, where the adapter is notified.
                        rows.add(accessariesModel);
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list was cleared when the request started, so after this append
                            // it holds exactly this reply's rows, and the snapshot below is copied
                            // from it.
                            fsn_strings.addAll(rows);
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(fsn_strings);
                            if (mRecyclerView == null) {

                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure leaves the list in its cleared, empty state.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    /**
     * This is the non-combo variant. Here "asin" is required in every row, so a row without it
     * makes getString throw. The catch then ends parsing, and the rows parsed so far are not
     * added to the list.
     */
    private void getFsn() {

        String uniquecode = PreferenceConfigration.getPreference("uniquecode");

        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("type").value(type)
                    .key("unique_tran_id").value(transactionId)
                    .key("uniquecode").value(uniquecode).key("retailer_code").value(store_id).key("asin").value(model).key("device").value(Constants.limitedDeviceInfo.toString()).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonStringer == null) return;

        if (mRecyclerView == null) {
        } else {
            fsn_strings.clear();
            mAdapter.notifyDataSetChanged();
        }

        // The same request body as the combo variant, sent to the plain stock endpoint; the
        // response is parsed the same way except that "asin" is required.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/stock-data/stock-dsn", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String message) {

                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    final ArrayList<AccessariesModel> rows = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        AccessariesModel accessariesModel = new AccessariesModel();
                        accessariesModel.setTrade_type(jsonObject1.getString("trade_type"));
                        accessariesModel.setFsn(jsonObject1.getString("dsn"));
                        accessariesModel.setModel_number(jsonObject1.getString("asin"));
                        if ((jsonObject1.has("id"))) {
                            accessariesModel.setId(jsonObject1.getString("id"));
                        }
                        if ((jsonObject1.has("is_display_unit"))) {
                            accessariesModel.setIsDisplayUnit(jsonObject1.getString("is_display_unit"));
                        }


                        rows.add(accessariesModel);
                    }
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same publishing step as the combo variant: append on the UI thread,
                            // refresh the search snapshot, then notify the adapter.
                            fsn_strings.addAll(rows);
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(fsn_strings);
                            if (mRecyclerView == null) {

                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }
}
