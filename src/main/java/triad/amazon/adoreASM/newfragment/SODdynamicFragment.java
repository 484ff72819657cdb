/*
 * Builds a store-visit questionnaire at runtime from a JSON question list, with one inflated view
 * per question, and posts the answers, with any photos, to a server. onCreateView parses the list
 * and sends each entry, by its type, to an add…Question method. Each of those tags its outer view
 * with the type and its inner container with the question number. submitRequest later walks those
 * views in order and reads the tags to pick a Find… helper per type. Text, radio and checkbox
 * answers are read back from the views, photo answers from an ImageView tag set in
 * onActivityResult, and model answers from static maps keyed by question number that the product
 * dialogs fill.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ProductModelSelectionAdapter;
import triad.amazon.adoreASM.adapters.ProductSelectionQtyDynamicAdapter;
import triad.amazon.adoreASM.customfonts.MyEditText;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.models.SODdynamicModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class SODdynamicFragment extends Fragment {

    /**
     * Parent of every question view; its child order is the order in which submitRequest validates
     * and reads the answers.
     */
    private LinearLayout main_container;
    /**
     * Product lists for "model" questions, keyed by question number, where a device's type field
     * carries its selection as "true" or "false". Being public and static, the map is shared by
     * all instances of this fragment and outlives its view.
     */
    public static HashMap<String, ArrayList<ProductTypeListModel.Device>> productListModels = new HashMap<>();
    /**
     * Same role as productListModels, but for "modelWithQty" questions, whose devices also carry a
     * quantity read at submit time.
     */
    public static HashMap<String, ArrayList<ProductTypeListModel.Device>> productListModelWithQty = new HashMap<>();
    /**
     * Staging copy for each quantity question: the freshly loaded list is copied here, then the
     * main list is rebuilt from it with null-type devices dropped.
     */
    public static HashMap<String, ArrayList<ProductTypeListModel.Device>> tempProductListModelWithQty = new HashMap<>();
    /**
     * Staging copy for each "model" question, used the same way when its list is first loaded.
     */
    public static HashMap<String, ArrayList<ProductTypeListModel.Device>> tempProductListModels = new HashMap<>();

    /**
     * Type strings that the JSON "type" field is matched against, both when views are built and
     * when answers are read; an entry with any other type gets no view, so it is neither shown nor
     * submitted.
     */
    interface questioType {
        String radiobtn = "radiobtn";
        String checkbox = "checkbox";
        String edittext = "edittext";
        String pic = "pic";
        String model = "model";
        String modelWithQty = "modelWithQty";

    }
    private View mRootView;
    private Spinner storeSpinner;
    /**
     * Set only when a valid store row is chosen; it stays null until then and keeps the last valid
     * value if a later choice is rejected.
     */
    private String storeId;

    /**
     * Kept as a field because submitRequest indexes its data array to learn whether each answer is
     * required.
     */
    SODdynamicModel soDdynamicModel;
    /**
     * The "done" image of the photo question tapped most recently; onActivityResult writes the
     * picked or captured photo into it, so the question text must be tapped before a picture is
     * chosen for it.
     */
    private ImageView CurrentPicImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is built once and reused whenever the fragment's view is recreated, so the
        // questions are not added to main_container a second time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_dynamic_sod,
                    container, false);

            main_container = mRootView.findViewById(R.id.main_container);

            // Skip opens a dialog that asks for a reason before sending the form as skipped.
            mRootView.findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipDialog();
                }
            });
            mRootView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position 0 is the "Select Store" placeholder, so a real store must be chosen
                    // before anything is sent.
                    if (storeSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A normal submit sends skip "Yes" with an empty reason.
                    submitRequest("Yes", "");
                }
            });
            // Assigns storeSpinner, which both button listeners read when tapped.
            storeSpinnerSetup();
            // The question list is parsed from a fixed JSON string: twelve entries numbered 1 to
            // 12 in array order, each of the six types appearing twice, all with isRequired "1"
            // except question 12, which has "2". submitRequest relies on each "no" being the
            // entry's index plus one.
            soDdynamicModel = new Gson().fromJson("{\n" +
                    "  \"message\":\"msg\",\n" +
                    "  \"status\":\"1\",\n" +
                    "  \"data\":[\n" +
                    " \n" +
                    "\n" +
                    "  { \n" +
                    "     \"isRequired\":\"1\",\n" +
                    "     \"dependent\":\"2\",\n" +
                    "    \"no\":\"1\",\"ques\":\"ques1\",\n" +
                    "    \"type\":\"radiobtn\",\n" +
                    "    \"options\":[\"jio\",\"airtel\",\"voda\"],\n" +
                    "    \"option_type\":\"single\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "  },\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "     \"no\":\"2\", \"ques\":\"ques2\",\n" +
                    "    \"type\":\"checkbox\",\n" +
                    "    \"options\":[\"jio\",\"airtel\",\"voda\"],\n" +
                    "    \"option_type\":\"number\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   },\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "     \"no\":\"3\", \"ques\":\"ques2\",\n" +
                    "    \"type\":\"edittext\",\n" +
                    "    \"options\":[],\n" +
                    "    \"option_type\":\"number\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   },\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "    \"no\":\"4\",  \"ques\":\"ques3\",\n" +
                    "    \"type\":\"pic\",\n" +
                    "    \"options\":[],\n" +
                    "    \"option_type\":\"\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   },\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "     \"no\":\"5\", \"ques\":\"ques4\",\n" +
                    "    \"type\":\"model\",\n" +
                    "    \"options\":[],\n" +
                    "    \"option_type\":\"\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   }\n" +
                    ",\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "     \"no\":\"6\", \"ques\":\"ques4\",\n" +
                    "    \"type\":\"modelWithQty\",\n" +
                    "    \"options\":[],\n" +
                    "    \"option_type\":\"\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   },\n" +
                    "\n" +
                    " { \n" +
                    " \"isRequired\":\"1\",\n" +
                    "     \"dependent\":\"2\",\n" +
                    "    \"no\":\"7\",\"ques\":\"ques1\",\n" +
                    "    \"type\":\"radiobtn\",\n" +
                    "    \"options\":[\"jio\",\"airtel\",\"voda\"],\n" +
                    "    \"option_type\":\"single\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "  },\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "     \"no\":\"8\", \"ques\":\"ques2\",\n" +
                    "    \"type\":\"checkbox\",\n" +
                    "    \"options\":[\"jio\",\"airtel\",\"voda\"],\n" +
                    "    \"option_type\":\"number\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   },\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "     \"no\":\"9\", \"ques\":\"ques2\",\n" +
                    "    \"type\":\"edittext\",\n" +
                    "    \"options\":[],\n" +
                    "    \"option_type\":\"number\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   },\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "    \"no\":\"10\",  \"ques\":\"ques3\",\n" +
                    "    \"type\":\"pic\",\n" +
                    "    \"options\":[],\n" +
                    "    \"option_type\":\"\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   },\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    " \"isRequired\":\"1\",\n" +
                    "     \"no\":\"11\", \"ques\":\"ques4\",\n" +
                    "    \"type\":\"model\",\n" +
                    "    \"options\":[],\n" +
                    "    \"option_type\":\"\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   }\n" +
                    ",\n" +
                    "  {\n" +
                    "     \"dependent\":\"2\",\n" +
                    "    \"isRequired\":\"2\",\n" +
                    "     \"no\":\"12\", \"ques\":\"ques4\",\n" +
                    "    \"type\":\"modelWithQty\",\n" +
                    "    \"options\":[],\n" +
                    "    \"option_type\":\"\",\n" +
                    "    \"other\":\"\"\n" +
                    "\n" +
                    "   }\n" +
                    "\n" +
                    "\n" +
                    " ]\n" +
                    "}", new TypeToken<SODdynamicModel>() {
            }.getType());

            // Dispatches each entry to its builder in array order, so the questions appear on
            // screen in the same order as the data.
            for (int i = 0; i < soDdynamicModel.getData().length; i++) {
                switch (soDdynamicModel.getData()[i].getType()) {
                    case questioType.checkbox:
                        addCheckboxQuestion(soDdynamicModel.getData()[i]);
                        break;
                    case questioType.modelWithQty:
                        addSelectModelQTYQuestion(soDdynamicModel.getData()[i]);
                        break;
                    case questioType.model:
                        addSelectModelQuestion(soDdynamicModel.getData()[i]);
                        break;
                    case questioType.edittext:
                        addEdittextQuestion(soDdynamicModel.getData()[i]);
                        break;
                    case questioType.pic:
                        addImageUploadQuestion(soDdynamicModel.getData()[i]);
                        break;
                    case questioType.radiobtn:
                        addRadioBtnQuestion(soDdynamicModel.getData()[i]);
                        break;
                }
            }

        }
        // These clears run on every call, including when the cached root view is returned, so any
        // model selections kept in the static maps are dropped each time the view is created.
        productListModels.clear();
        productListModelWithQty.clear();
        tempProductListModelWithQty.clear();
        tempProductListModels.clear();
        return mRootView;
    }

    /**
     * Fills the spinner from DashboardMainFragment.store_list, with a placeholder at position 0,
     * so spinner row n maps to store_list index n-1; "key1" of the chosen entry becomes storeId.
     */
    private void storeSpinnerSetup() {
        ArrayList<HashMap<String, String>> store_list = DashboardMainFragment.store_list;
        storeSpinner = (Spinner) mRootView.findViewById(R.id.storeSpinner);
        int i = 1;

        // One extra slot for the placeholder: with 3 stores the array has 4 labels, and each store
        // label is its "key1" and "key2" joined by a dash.
        String[] array = new String[store_list.size() + 1];
        array[0] = "Select Store";
        for (HashMap<String, String> map : store_list) {
            array[i] = map.get("key1") + "-" + map.get("key2");
            i++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_dropdown_item, array);
        storeSpinner.setAdapter(adapter);
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0, an empty list, or a missing or blank "key1" all fall to the toast.
                // For example, position 2 reads store_list index 1.
                if (position != 0 && store_list.size() > 0 &&
                        store_list.get(position - 1).get("key1") != null &&
                        !store_list.get(position - 1).get("key1").equals("")) {
                    final HashMap<String, String> storeMap = DashboardMainFragment.store_list
                            .get(position - 1);

                    storeId = storeMap.get("key1");
                } else {
                    Toast.makeText(MainActivity.context, "Store issue",
                            Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Builds a checkbox question: the options are laid out two per inflated row, and any number of
     * them may be ticked; the answer is read back later by FindAllCheckbox.
     */
    private void addCheckboxQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        v.setTag(data.getType());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getNo());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQues());
        int TotalOption = data.getOptions().length;
        // An odd count leaves the last row with a single box.
        boolean isEvenOption = data.getOptions().length % 2 == 0;
        ArrayList<CheckBox> list = new ArrayList<>();
        CheckBox r1, r2;
        // The loop consumes two options per pass by advancing i inside the body. With 3 options:
        // i=0 fills a row with options 0 and 1 and leaves i at 1; the loop moves i to 2, which is
        // the last of an odd count, so the second box is hidden. With 4 options the rows are 0–1
        // and 2–3.
        for (int i = 0; i < TotalOption; i++) {
            View rv = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_double_checkbox, null);
            r1 = rv.findViewById(R.id.r1);
            r2 = rv.findViewById(R.id.r2);
            r1.setText(data.getOptions()[i]);
            list.add(r1);
            if (!isEvenOption && i + 1 == TotalOption) {
                r2.setVisibility(View.GONE);
            } else {
                // The pre-increment moves i past the option placed in the second box, so the
                // loop's own increment lands on the next unused option.
                r2.setText(data.getOptions()[++i]);
                list.add(r2);
            }
            question_container.addView(rv);
        }
        for (final CheckBox r : list
        ) {
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Added without layout params; the outer view keeps the type tag that submitRequest
        // switches on.
        main_container.addView(v);
    }

    /**
     * Builds a single-choice question with the same two-per-row layout as the checkbox question;
     * FindAllRadioButton reads back the first checked button.
     */
    private void addRadioBtnQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        v.setTag(data.getType());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getNo());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQues());
        int TotalOption = data.getOptions().length;
        boolean isEvenOption = data.getOptions().length % 2 == 0;
        ArrayList<RadioButton> views = new ArrayList<>();
        RadioButton r1, r2;
        // Worked the same way as the checkbox loop: i advances twice per row, and the second
        // button is hidden on the last row of an odd count.
        for (int i = 0; i < TotalOption; i++) {
            View rv = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_double_radiobtn, null);
            r1 = rv.findViewById(R.id.r1);
            r2 = rv.findViewById(R.id.r2);
            r1.setText(data.getOptions()[i]);
            views.add(r1);
            if (!isEvenOption && i + 1 == TotalOption) {
                r2.setVisibility(View.GONE);
            } else {
                r2.setText(data.getOptions()[++i]);
                views.add(r2);
            }
            question_container.addView(rv);
        }
        // The buttons sit in separate inflated rows, so each click unchecks every other checked
        // button of this question, keeping at most one selected.
        for (final RadioButton r : views
        ) {
            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (RadioButton rb : views
                    ) {
                        if (rb != r && rb.isChecked()) {
                            rb.setChecked(false);
                        }
                    }
                }
            });
        }
        main_container.addView(v);
    }


    /**
     * Builds a free-text question whose single edit field uses the question number as its hint.
     */
    private void addEdittextQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        v.setTag(data.getType());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getNo());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQues());

        View rv = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_edittext, null);
        MyEditText editText = rv.findViewById(R.id.edittext);
        editText.setHint(data.getNo());

        // Only option_type "number" gives numeric input; any other value, "" included, gives plain
        // text.
        if (data.getOption_type().equals("number")) {
            if (Build.VERSION.SDK_INT >= 3) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 3) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

        }


        question_container.addView(rv);
        main_container.addView(v);
    }

    /**
     * Builds a photo question: a d_pic row holds the image that shows the chosen photo and whose
     * tag later holds its file path.
     */
    private void addImageUploadQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        v.setTag(data.getType());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getNo());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQues());

        final View rv = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_pic, null);
        // Tapping the question text, not the image, first records which image will receive the
        // result and then opens the gallery or camera chooser.
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentPicImageView = rv.findViewById(R.id.done);
                imageUploadDialog(data.getNo());

            }
        });
        question_container.addView(rv);
        main_container.addView(v);

    }

    /**
     * A model question adds no answer widget; its answer lives in productListModels under the
     * question number, filled through the dialog that the question text opens.
     */
    private void addSelectModelQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        v.setTag(data.getType());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getNo());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQues());
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SelectProductDialog(data.getNo());
            }
        });
        main_container.addView(v);
    }


    /**
     * Same as a model question, but answers are kept in productListModelWithQty and edited through
     * the quantity dialog.
     */
    private void addSelectModelQTYQuestion(final SODdynamicModel.Data data) {
        View v = LayoutInflater.from(MainActivity.context).inflate(R.layout.d_question_container, null);
        v.setTag(data.getType());
        LinearLayout question_container = v.findViewById(R.id.question_container);
        question_container.setTag(data.getNo());
        MyTextView question = v.findViewById(R.id.question);
        question.setText(data.getQues());
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectProductWithQtyDialog(data.getNo());

            }
        });
        main_container.addView(v);
    }

    /**
     * Shows a full-screen product list for one question; the dialog ignores outside taps, and the
     * list is tagged with the question number before it is filled, because AddproductListModels
     * reads that tag to pick its map entry.
     */
    public void SelectProductDialog(String questionno) {
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_products);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        ListView products_listview = (ListView) dialog
                .findViewById(R.id.product_listview);
        products_listview.setTag(questionno);
        AddproductListModels(products_listview);
        dialog.show();
    }

    /**
     * Same dialog as SelectProductDialog, but filled through AddproductListModelWithQty, which
     * uses the quantity adapter.
     */
    public void SelectProductWithQtyDialog(String questionno) {
        final Dialog dialog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_select_products);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        ListView products_listview = (ListView) dialog
                .findViewById(R.id.product_listview);
        products_listview.setTag(questionno);
        AddproductListModelWithQty(products_listview);
        dialog.show();
    }

    /**
     * Binds a question's product list to the dialog. On the first open the list is loaded and
     * registered in the static maps; on later opens the same list objects are reused, so earlier
     * ticks, stored in each device's type, are shown again.
     */
    private void AddproductListModels(final ListView product_listview) {

        final String QuestionNo = (String) product_listview.getTag();
        final ArrayList<ProductTypeListModel.Device> products_model_list;
        final ArrayList<ProductTypeListModel.Device> temp_products_model_list;
        // The list objects are put into the maps before they are filled, so the maps see the later
        // additions to the same lists.
        if (!productListModels.containsKey(QuestionNo)) {
            products_model_list = new ArrayList<>();
            temp_products_model_list = new ArrayList<>();
            productListModels.put(QuestionNo, products_model_list);
            tempProductListModels.put(QuestionNo, temp_products_model_list);
        } else {
            products_model_list = productListModels.get(QuestionNo);
            temp_products_model_list = tempProductListModels.get(QuestionNo);
        }
        // An empty list means nothing has been loaded yet; if the converter also returns nothing,
        // no adapter is set and the next open tries again.
        if (products_model_list.size() == 0) {
            products_model_list.clear();
            temp_products_model_list.clear();
            // The converter's result is cast to a Collection of devices and appended to the
            // question's list.
            products_model_list.addAll((Collection<? extends ProductTypeListModel.Device>) UtilityMethods
                                    .ConverterProductModelForPosition0(0));

            temp_products_model_list.addAll(products_model_list);
            if (temp_products_model_list.size() > 0) {
                products_model_list.clear();
                // Rebuilds the list from the staging copy, keeping only devices whose type is not
                // null. For example, 5 loaded devices with one null type leave 4 rows.
                for (int i = 0; i < temp_products_model_list.size(); i++) {
                    if (temp_products_model_list.get(i).getType() != null) {
                        products_model_list.add(temp_products_model_list.get(i));
                    }

                }
                final ProductModelSelectionAdapter pm_adapter = new ProductModelSelectionAdapter(
                        getActivity(), products_model_list);
                product_listview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0,
                                                    View view, int postion, long id) {

                                // Each tap flips both the row's checkbox and the device's type: a
                                // checked row becomes unchecked and hidden with type "false"; an
                                // unchecked row becomes checked and visible with type "true",
                                // which is what FindAllModel collects.
                                final CheckBox check = (CheckBox) view
                                        .findViewById(R.id.check);
                                if (check.isChecked()) {
                                    check.setVisibility(View.GONE);
                                    products_model_list.get(postion).setType("false");
                                    check.setChecked(false);
                                } else {
                                    check.setChecked(true);
                                    products_model_list.get(postion).setType("true");
                                    check.setVisibility(View.VISIBLE);
                                }

                            }
                        });
                product_listview.setAdapter(pm_adapter);
                pm_adapter.notifyDataSetChanged();

            }
        } else {

            // Reopening reuses the stored list, so its type flags carry the earlier selection into
            // the new adapter.
            final ProductModelSelectionAdapter pm_adapter = new ProductModelSelectionAdapter(
                    getActivity(), products_model_list);
            product_listview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View view,
                                                int postion, long id) {

                            final CheckBox check = (CheckBox) view
                                    .findViewById(R.id.check);
                            if (check.isChecked()) {
                                check.setVisibility(View.GONE);
                                products_model_list.get(postion).setType("false");
                                check.setChecked(false);
                            } else {
                                check.setChecked(true);
                                products_model_list.get(postion).setType("true");
                                check.setVisibility(View.VISIBLE);
                            }

                        }
                    });
            product_listview.setAdapter(pm_adapter);
            pm_adapter.notifyDataSetChanged();

        }
    }

    /**
     * Binds a quantity question's product list, loading it on the first open just as
     * AddproductListModels does. No item click listener is set here; the adapter receives the list
     * and the question number.
     */
    private void AddproductListModelWithQty(final ListView product_listview) {

        final String QuestionNo = (String) product_listview.getTag();
        final ArrayList<ProductTypeListModel.Device> products_model_list;
        final ArrayList<ProductTypeListModel.Device> temp_products_model_list;
        if (!productListModelWithQty.containsKey(QuestionNo)) {
            products_model_list = new ArrayList<>();
            temp_products_model_list = new ArrayList<>();
            productListModelWithQty.put(QuestionNo, products_model_list);
            tempProductListModelWithQty
                    .put(QuestionNo, temp_products_model_list);
        } else {
            products_model_list = productListModelWithQty.get(QuestionNo);
            temp_products_model_list = tempProductListModelWithQty
                    .get(QuestionNo);
        }
        if (products_model_list.size() == 0) {
            products_model_list.clear();
            temp_products_model_list.clear();
            products_model_list.addAll((Collection<? extends ProductTypeListModel.Device>) UtilityMethods
                                    .ConverterProductModelForPosition0(0));

            // productListModelWithQty already holds products_model_list for this question, so the
            // staging copy receives the freshly loaded devices.
            temp_products_model_list.addAll(productListModelWithQty.get(QuestionNo));
            if (temp_products_model_list.size() > 0) {
                products_model_list.clear();
                // Drops devices whose type is null before the list is shown.
                for (int i = 0; i < temp_products_model_list.size(); i++) {
                    if (temp_products_model_list.get(i).getType() != null) {
                        products_model_list.add(temp_products_model_list.get(i));
                    }
                }
                ProductSelectionQtyDynamicAdapter pm_adapterqty = new ProductSelectionQtyDynamicAdapter(getActivity(), products_model_list, QuestionNo);

                product_listview.setAdapter(pm_adapterqty);
                pm_adapterqty.notifyDataSetChanged();

            }
        } else {

            ProductSelectionQtyDynamicAdapter pm_adapterqty = new ProductSelectionQtyDynamicAdapter(getActivity(), products_model_list, QuestionNo);
            product_listview.setAdapter(pm_adapterqty);
            pm_adapterqty.notifyDataSetChanged();

        }
    }

    /**
     * Asks for a skip reason and, once one is given and a store is chosen, sends the form with
     * skip "No".
     */
    public void skipDialog() {
        // Kept in a one-element final array so the anonymous listeners below can dismiss the same
        // dialog.
        final Dialog[] dialog = {new Dialog(MainActivity.context, R.style.LogoutDialog)};
        dialog[0].setCanceledOnTouchOutside(false);
        dialog[0].setContentView(R.layout.dialog_skip);
        dialog[0].getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        Button cancelButton = (Button) dialog[0].findViewById(R.id.bt_dialog_cancel);
        Button confirmButton = (Button) dialog[0].findViewById(R.id.bt_dialog_confirm);
        final EditText remarks = (EditText) dialog[0].findViewById(R.id.remarks);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "" and a single space are refused; for example, two spaces pass as a
                // reason.
                if (remarks.getText().toString().equals("") || remarks.getText().toString().equals(" ")) {
                    Toast.makeText(MainActivity.context, "Enter reason to skip.", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes before the store check, so with no store chosen the typed
                    // reason is discarded along with the dialog.
                    dialog[0].dismiss();
                    if (storeSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getActivity(), "Select Store", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitRequest("No", remarks.getText().toString());
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
            }
        });

        dialog[0].show();
    }

    /**
     * Gathers answers into a JSON object keyed by question number. It stops at the first required
     * question left empty; only an isRequired value of "1" makes an answer mandatory. A photo
     * answer is its file's name, the file going as the part named by the question number. The
     * answers go to the checklist path with skip ("Yes" to submit, "No" to skip, as in
     * SODchecklistFragment), the store, the skip reason and the user.
     */
    private void submitRequest(String skip, String remarks) {
        // Question numbers become JSON keys, and the four form fields are added after the loop.
        JSONObject submitData = new JSONObject();
        // Maps a question number to the local path of that question's photo, for the upload.
        HashMap<String, String> photos = new HashMap<>();
        // Runs for both submit and skip, so required answers are checked in either case; the first
        // empty required answer shows a toast and returns before anything is sent.
        for (int i = 0; i < main_container.getChildCount(); i++) {
            // Each child of main_container must be a ViewGroup tagged with its type string, as
            // every add…Question method makes it.
            ViewGroup child = (ViewGroup) main_container.getChildAt(i);
            String type = (String) child.getTag();
            LinearLayout question_container = child.findViewById(R.id.question_container);
            String no = (String) question_container.getTag();

            // For example, a child tagged "checkbox" whose container has tag "2" is read by
            // FindAllCheckbox and stored under key "2".
            switch (type) {
                case questioType.checkbox:
                    try {
                        // A new helper is made for each question because the helpers accumulate
                        // the views they find.
                        String answer = new FindAllCheckbox().get(child);
                        // Question number n reads data[n-1], so numbers must run from 1 in array
                        // order, as in the JSON built in onCreateView.
                        if (soDdynamicModel.getData()[Integer.parseInt(no) - 1].getIsRequired().equals("1")) {
                            if (answer.equals("")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + no, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        submitData.put(no, answer);
                    } catch (JSONException ignored) {
                    }
                    break;

                case questioType.modelWithQty:
                    try {
                        // Model answers come from the static maps by question number, not from the
                        // view.
                        String answer = new FindAllModelWithQty().get(no);
                        if (soDdynamicModel.getData()[Integer.parseInt(no) - 1].getIsRequired().equals("1")) {
                            if (answer.equals("")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + no, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        submitData.put(no, answer);
                    } catch (JSONException ignored) {
                    }
                    break;
                case questioType.model:
                    try {
                        String answer = new FindAllModel().get(no);
                        if (soDdynamicModel.getData()[Integer.parseInt(no) - 1].getIsRequired().equals("1")) {
                            if (answer.equals("")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + no, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        submitData.put(no, answer);
                    } catch (JSONException ignored) {
                    }
                    break;
                case questioType.edittext:
                    try {
                        String answer = new FindAllEdittext().get(child);
                        if (soDdynamicModel.getData()[Integer.parseInt(no) - 1].getIsRequired().equals("1")) {
                            if (answer.equals("")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + no, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        submitData.put(no, answer);
                    } catch (JSONException ignored) {
                    }
                    break;
                case questioType.pic:
                    try {
                        String answer = new FindAllPic().get(child);
                        if (soDdynamicModel.getData()[Integer.parseInt(no) - 1].getIsRequired().equals("1")) {
                            if (answer.equals("")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + no, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        // The JSON carries only the photo's file name, while the full path goes
                        // into photos for the file upload.
                        submitData.put(no, new File(answer).getName());
                        photos.put(no, answer);
                    } catch (JSONException ignored) {
                    }
                    break;
                case questioType.radiobtn:
                    try {
                        String answer = new FindAllRadioButton().get(child);
                        if (soDdynamicModel.getData()[Integer.parseInt(no) - 1].getIsRequired().equals("1")) {
                            if (answer.equals("")) {
                                Toast.makeText(MainActivity.context, "Answer question no " + no, Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        submitData.put(no, answer);
                    } catch (JSONException ignored) {
                    }
                    break;
            }
        }
        try {
            submitData.put("skip", skip);
            // storeId is the value set by the last valid spinner choice.
            submitData.put("store_id", storeId);
            submitData.put("remarks", remarks);
            // Identifies the user from the saved "uniquecode" preference.
            submitData.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
        } catch (JSONException ignored) {
        }
        OKhttpConnect.doPostWithImages("all_data", "https://asm-portal.example/api/asm/get-data/sod-check-list", submitData.toString(), photos, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.context, "Error in submission", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(String result) {
                // A null or empty response is ignored without any message.
                if (result != null && !result.isEmpty()) {
                    try {
                        // A response without "message", or one that is not JSON, throws and is
                        // swallowed, leaving the form on screen.
                        final String alert = new JSONObject(result).getString("message");
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a readable reply the server's message is shown and this
                                // fragment is popped off the back stack.
                                UtilityMethods.ShowSnackBarNotification(alert);
                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                            }
                        });
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    /**
     * Returns the text of the first checked radio button under a question view, or "" when none is
     * checked.
     */
    class FindAllRadioButton {
        ArrayList<RadioButton> radioButtons = new ArrayList<>();

        /**
         * Walks the view tree depth-first; a ViewGroup is recursed into, and any other view is
         * kept only if it is a checked RadioButton.
         */
        private void findAllRadioButton(ViewGroup viewGroup) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof ViewGroup)
                    findAllRadioButton((ViewGroup) v);
                else if (v instanceof RadioButton) {
                    RadioButton k = ((RadioButton) v);
                    if (k.isChecked())
                        radioButtons.add(k);
                }

            }
        }

        public String get(ViewGroup viewGroup) {
            findAllRadioButton(viewGroup);
            if (radioButtons.size() > 0) {
                return radioButtons.get(0).getText().toString();
            } else {
                return "";
            }
        }
    }

    /**
     * Returns the text of the first EditText under a question view, or "" when there is none.
     */
    class FindAllEdittext {
        ArrayList<EditText> editTexts = new ArrayList<>();

        /**
         * Collects every EditText found depth-first, checked or not, since only the first is read.
         */
        private void findAllEdittext(ViewGroup viewGroup) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof ViewGroup)
                    findAllEdittext((ViewGroup) v);
                else if (v instanceof EditText) {
                    EditText k = ((EditText) v);

                    editTexts.add(k);
                }

            }
        }

        public String get(ViewGroup viewGroup) {
            findAllEdittext(viewGroup);
            if (editTexts.size() > 0) {
                return editTexts.get(0).getText().toString();
            } else {
                return "";
            }
        }
    }


    /**
     * Builds a quantity answer as selected ASINs and their quantities joined by "*". For example,
     * two ticked devices give "A1,A2*3,5", and nothing ticked gives "*".
     */
    class FindAllModelWithQty {
        String asin4 = "";
        String qty4 = "";

        public String get(String quesNo) {
            // The question's list is created only when its quantity dialog is opened.
            if (!productListModelWithQty.containsKey(quesNo)) return asin4 + "*" + qty4;
            for (ProductTypeListModel.Device device : productListModelWithQty.get(quesNo)) {
                // Only devices whose type is "true" count; the two strings grow in step, so the
                // n-th quantity belongs to the n-th ASIN.
                if (device.getType().equals("true")) {
                    if (asin4.equals("")) {
                        asin4 = device.getAsin();
                        qty4 = device.getQty();
                    } else {
                        asin4 = asin4 + "," + device.getAsin();
                        qty4 = qty4 + "," + device.getQty();
                    }
                }
            }

            return asin4 + "*" + qty4;
        }

    }

    /**
     * Returns a comma-separated list of the selected ASINs, or "" when none are selected or the
     * question's dialog was never opened.
     */
    class FindAllModel {
        String model = "";

        public String get(String quesNo) {
            // With no list registered for the question, the starting value "" is returned.
            if (!productListModels.containsKey(quesNo)) return model;
            for (ProductTypeListModel.Device device : productListModels.get(quesNo)) {
                if (device.getType().equals("true")) {
                    if (model.equals("")) {
                        model = device.getAsin();
                    } else {
                        model = model + "," + device.getAsin();
                    }
                }
            }
            return model;
        }

    }

    /**
     * Returns the tag of the first ImageView found depth-first under a question view, which
     * onActivityResult sets to the compressed photo's path.
     */
    class FindAllPic {
        ArrayList<ImageView> imageViews = new ArrayList<>();

        private void findAllPic(ViewGroup viewGroup) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof ViewGroup)
                    findAllPic((ViewGroup) v);
                else if (v instanceof ImageView) {
                    ImageView k = ((ImageView) v);
                    imageViews.add(k);
                }

            }
        }

        public String get(ViewGroup viewGroup) {
            findAllPic(viewGroup);
            // An image with no tag means no photo was chosen yet, which counts as an empty answer.
            if (imageViews.size() > 0 && imageViews.get(0).getTag() != null) {
                return imageViews.get(0).getTag().toString();
            } else {
                return "";
            }
        }
    }

    /**
     * Joins the texts of all checked boxes under a question view with commas, in depth-first
     * order; for example, ticking the first and third options gives "A,C", and ticking none gives
     * "".
     */
    class FindAllCheckbox {
        ArrayList<CheckBox> checkBoxes = new ArrayList<>();

        private void findAllCheckbox(ViewGroup viewGroup) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = viewGroup.getChildAt(i);
                if (v instanceof ViewGroup)
                    findAllCheckbox((ViewGroup) v);
                else if (v instanceof CheckBox) {

                    CheckBox k = ((CheckBox) v);
                    if (k.isChecked())
                        checkBoxes.add(k);
                }

            }
        }

        public String get(ViewGroup viewGroup) {
            String answer = "";
            findAllCheckbox(viewGroup);
            if (checkBoxes.size() == 0) {
                return "";
            }
            for (CheckBox item : checkBoxes
            ) {
                if (answer.equals("")) {
                    answer = item.getText().toString();
                } else {
                    answer = answer + "," + item.getText().toString();
                }
            }
            return answer;
        }
    }

    /**
     * Offers gallery or camera in a dialog that ignores outside taps; either choice closes it
     * before starting the pick, and the result comes back through onActivityResult.
     */
    public void imageUploadDialog(String key) {
        final FragmentActivity activity = getActivity();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                activity);
        LayoutInflater factory = LayoutInflater.from(activity);
        View view = factory.inflate(R.layout.photo_galary_dialog, null);
        alertDialog.setView(view);
        final TextView Phone = (TextView) view.findViewById(R.id.phone);
        final TextView Camera = (TextView) view.findViewById(R.id.camera);

        final AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        Phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                Uploadintentimage();
            }
        });
        Camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                openCamera();
            }
        });
    }


    /**
     * Opens the gallery picker with request code 11 if storage read access is granted; otherwise
     * it asks for that permission.
     */
    private void Uploadintentimage() {
        if (checkPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);

        } else {
            // The permission request uses code 1, and onRequestPermissionsResult does nothing, so
            // after granting, the user has to choose the option again.
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * Captures a photo into a new file with request code 12. Camera permission is checked first,
     * then storage write; each missing one is requested in turn, so two denials need two separate
     * attempts.
     */
    public void openCamera() {
        if (checkPermission(
                Manifest.permission.CAMERA,
                getActivity().getApplicationContext(), getActivity())) {
            if (checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getActivity().getApplicationContext(), getActivity())) {
                File file = null;
                try {
                    file = createImageFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // createImageFile returns null, or throws, when the pictures folder cannot be made
                // or the file cannot be created.
                if (null != file) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context,
                                MainActivity.context.getApplicationContext().getPackageName() + ".provider", file));
                        // Lets the camera app use the content URI it is given.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    }

                    startActivityForResult(intent, 12);
                } else {
                    Toast.makeText(MainActivity.context, "Try Again.", Toast.LENGTH_LONG).show();
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
                }
            } else {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            }

        } else {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        }

    }

    // path of the file the camera writes its photo to
    private String tempUriFromCamera;

    /**
     * Creates an empty .jpg in the public Pictures folder and records its path in
     * tempUriFromCamera, which is where onActivityResult reads the camera photo from.
     */
    private File createImageFile() throws Exception {
        // The prefix holds the current time in yyyyMMdd_HHmmss form, and createTempFile adds its
        // own unique digits before ".jpg", so two photos in the same second still get different
        // names.
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir =
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
        // Returning null here makes openCamera show "Try Again." and ask for the permissions
        // again.
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs())
                return null;
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        tempUriFromCamera = image.getAbsolutePath();
        return image;
    }

    public void requestPermission(String strPermission, int perCode,
                                  Activity _c) {
        ActivityCompat.requestPermissions(_c, new String[]{strPermission},
                perCode);
    }

    /**
     * True only when the permission is already granted.
     */
    public boolean checkPermission(String strPermission, Context _c,
                                   Activity _a) {
        return ContextCompat.checkSelfPermission(_c, strPermission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Handles the gallery (11) and camera (12) results by compressing the photo and storing its
     * path as the tag of CurrentPicImageView, where FindAllPic reads it at submit time. A
     * cancelled pick leaves the image unchanged.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode,
                                 Intent data) {
        try {
            if (requestCode == 11) {
                if (resultCode == Activity.RESULT_OK) {
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column; if the query returns no row, the path stays "".
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filePath,
                            null, null, null);
                    String picturePath = "";
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        picturePath = c.getString(c.getColumnIndex(filePath[0]));
                    }

                    String filePath2 = SiliCompressor.with(MainActivity.context)
                            .compress(picturePath, false);
                    // The tag, not the shown image, is the answer: submitRequest uploads the file
                    // at this path.
                    CurrentPicImageView.setTag(filePath2);
                    CurrentPicImageView.setImageURI(Uri.parse(filePath2));
                    CurrentPicImageView.setVisibility(View.VISIBLE);


                    // super is reached only on an OK result, after the image has been updated.
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
            if (requestCode == 12) {
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the file created in createImageFile, so a camera result is only
                    // meaningful after openCamera has run in this fragment.
                    String strPath = SiliCompressor.with(MainActivity.context)
                            .compress(tempUriFromCamera, true);
                    CurrentPicImageView.setTag(strPath);
                    CurrentPicImageView.setImageURI(Uri.parse(strPath));
                    CurrentPicImageView.setVisibility(View.VISIBLE);

                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            // Any failure, such as no photo question having been tapped first, is saved as an
            // exception and the screen is left unchanged.
            UtilityMethods.saveException(e.getMessage(), "upload error");
        }
    }

    /**
     * Grants are not acted on here; the user repeats the gallery or camera choice after allowing
     * access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

}
