/*
 * Shows a searchable list of resellers and, when one is reported back through ResellersCallback,
 * opens ViewResellerFragment for it. The list lives in static fields:
 * AddLeadFragment.resellersList acts as the shared cache, and resellersList_my points at the same
 * list once it is filled. If both are empty, fetchReseller posts a request and, on the UI thread,
 * stores the parsed data in both and builds the adapter. The root view is inflated once and kept,
 * so setup and the fetch run only on the first onCreateView. Text typed in the search box goes to
 * the adapter's filter.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ResellerSelectAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.interfaces.ResellersCallback;
import triad.amazon.adoreASM.models.resellermode.Datum_Reseller;
import triad.amazon.adoreASM.models.resellermode.ResellerModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Commons;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ResellersFragment extends Fragment implements ResellersCallback {
    private View view;
    private AppCompatEditText search;
    RecyclerView mRecyclerView;
    ResellerSelectAdapter resellerSelectAdapter;
    /**
     * Static, so it outlives fragment instances. Assigning AddLeadFragment.resellersList to it
     * shares one list object rather than copying it.
     */
    public static ArrayList<Datum_Reseller> resellersList_my = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the kept view, so the listener, adapter and request are not set up
        // again.
        if(view == null) {
            view = inflater.inflate(R.layout.store_layout1, container, false);
            search = view.findViewById(R.id.search);
            mRecyclerView = view.findViewById(R.id.mRecyclerView);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(llm);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter stays null until a list arrives from the cache or the request,
                    // so typing before then is ignored. Filtering happens locally on the loaded
                    // list.
                    if (resellerSelectAdapter != null) {
                        resellerSelectAdapter.getFilter().filter(s.toString());
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // A non-empty cache is shown at once, with no network call.
            if(AddLeadFragment.resellersList.size()>0){
                resellersList_my=AddLeadFragment.resellersList;
                resellerSelectAdapter = new ResellerSelectAdapter(getActivity(), AddLeadFragment.resellersList, this);
                mRecyclerView.setAdapter(resellerSelectAdapter);
            }
            // With a filled cache this only re-points resellersList_my, so the request runs only
            // when both lists are empty.
            fetchReseller();
        }
        return view;
    }

    @Override
    public void ResellersCallback(Datum_Reseller resellersCallback) {
        UtilityMethods.hideKeyboard(MainActivity.context, view);
        ViewResellerFragment alertFragment=new ViewResellerFragment();
        Bundle args = new Bundle();
        args.putString("fragment", "Reseller");
        args.putString("datum_reseller", new Gson().toJson(resellersCallback));
        alertFragment.setArguments(args);
        ((MainActivity)MainActivity.context).replaceFragment(alertFragment, true, "ViewResellerFragment", "ViewResellerFragment");
    }

    /**
     * Three cases: a cache with entries only re-points resellersList_my; an empty cache with an
     * empty resellersList_my sends the request; an empty cache with a non-empty resellersList_my
     * does nothing.
     */
    public void fetchReseller() {
        // If building the JSON throws, this stays the empty string and is posted as is.
        String requestBody = "";
        if(AddLeadFragment.resellersList.size()>0){
            resellersList_my=AddLeadFragment.resellersList;
        }
       else if(resellersList_my.size()==0) {
            // The dialog is dismissed on the UI-thread success and failure paths below, so a parse
            // error leaves it showing.
            Commons.showProgressDialog(getActivity());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                // page and search go out as empty strings; narrowing by text is done by the
                // adapter filter.
                jsonObject.put("page", "");
                jsonObject.put("search", "");
                requestBody = jsonObject.toString();
            } catch (Exception e) {

            }
            OKhttpConnect.doPosttRequestWithLoader2("https://brightline.example/api/asm/lead/reseller-list", requestBody, new HTTPcallback() {
                @Override
                public void onResponse(String jsonResponce) {
                  try {
                        // Parsing runs before the switch to the UI thread. A parse exception
                        // reaches the outer catch, which logs it, records it to Crashlytics and
                        // shows an "error" snackbar.
                        ResellerModel resellerModel = new Gson().fromJson(jsonResponce, ResellerModel.class);
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A response with null data keeps the previous list instead of
                                    // clearing it.
                                    if (resellerModel.getData() != null) resellersList_my = resellerModel.getData();
                                    // Writing back to the cache lets AddLeadFragment and later
                                    // instances reuse the list without refetching.
                                    AddLeadFragment.resellersList=resellersList_my;
                                    Commons.dismissProgressDialog();
                                    resellerSelectAdapter = new ResellerSelectAdapter(getActivity(), AddLeadFragment.resellersList, ResellersFragment.this);
                                    mRecyclerView.setAdapter(resellerSelectAdapter);

                                } catch (Exception e) {
                                    // Exceptions inside the UI-thread block are only logged.
                                    Log.d("TAG", "run:jdoe "+e);

                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.d("TAG", "run:jdoe " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        UtilityMethods.ShowSnackBarNotification( "error");
                    }
                }
                @Override
                public void onFailure(Call call, IOException e) {
                    // The failure path closes the dialog opened before the request and shows the
                    // "error" snackbar.
                    Commons.dismissProgressDialog();
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            });
        }
    }
}
