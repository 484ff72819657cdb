package triad.amazon.adoreASM.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import triad.amazon.adoreASM.activities.App;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.ActivityMixModel;
import triad.amazon.adoreASM.models.ActivityWalkinModel;
import triad.amazon.adoreASM.models.AreARsAttendanceViewModel;
import triad.amazon.adoreASM.models.AreArsAttendanceModel;
import triad.amazon.adoreASM.models.BeatListsModel;
import triad.amazon.adoreASM.models.CheckListStatusModel;
import triad.amazon.adoreASM.models.DashboardModel;
import triad.amazon.adoreASM.models.KreSalesModel;
import triad.amazon.adoreASM.models.LeadKreCodeDateModel;
import triad.amazon.adoreASM.models.LeadModel;
import triad.amazon.adoreASM.models.LeadareCodeModel;
import triad.amazon.adoreASM.models.ModelWise;
import triad.amazon.adoreASM.models.PerformanceMixModel;
import triad.amazon.adoreASM.models.PerformanceStoreAllModel;
import triad.amazon.adoreASM.models.ProductMixModel;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.models.SalesHistoryModel;
import triad.amazon.adoreASM.models.SchemeModel;
import triad.amazon.adoreASM.models.SchemeModel2;
import triad.amazon.adoreASM.models.StockModel;
import triad.amazon.adoreASM.models.StockModels;
import triad.amazon.adoreASM.models.StoreLeadmodel;
import triad.amazon.adoreASM.models.StoreLocationList;
import triad.amazon.adoreASM.models.StoreStockSellModel;
import triad.amazon.adoreASM.models.StoreStockSellModel3;
import triad.amazon.adoreASM.models.StoreTicketModel;
import triad.amazon.adoreASM.models.StoreWalkinModel;
import triad.amazon.adoreASM.models.TPR2Model;
import triad.amazon.adoreASM.models.WorkforceModel;
import triad.amazon.adoreASM.models.WorkforeAllocationleaveModel;

/**
 * Shared helpers: messages and dialogs over the activity in front, the session token,
 * date and number formatting, input checks, device checks, the product catalogue converters,
 * and the row builders that turn reply models into "key1".."keyN" rows for the list screens.
 */
public class UtilityMethods {
    private static final String TAG = "UtilityMethods";

    private static String token = "";
    /**
     * A loading dialog of its own, separate from the ones in Commons and ShowProgressDialog; only
     * one at a time.
     */
    private static ProgressDialog loadingDialog;

    /** Shows a snackbar on the current screen; safe to call from any thread. */
    public static void ShowSnackBarNotification(final String message) {
        // With no live activity in front, the message is only logged.
        final Activity activity = currentActivity();
        if (activity == null) {
            Log.i(TAG, "snackbar: " + message);
            return;
        }
        // runOnUiThread runs at once on the UI thread and posts from any other thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View root = activity.findViewById(android.R.id.content);
                if (root != null) {
                    Snackbar.make(root, message == null ? "" : message, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /** Shows a message in a dialog with an OK button. */
    public static void requestDialog(final String message) {
        final Activity activity = currentActivity();
        if (activity == null) {
            Log.i(TAG, "dialog: " + message);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so only OK closes it.
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    public static void showLoadingDialog(Context context, String message) {
        // A dialog needs an activity window, so any other context is ignored quietly.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss threw, so a later dismiss is a no-op.
        loadingDialog = null;
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Records an error that the screen swallowed (written to the log). */
    public static void saveException(String message, String where) {
        // Only writes to the log; nothing is stored or sent.
        Log.e(TAG, where + " | " + message);
    }

    /** The activity in front (splash, login or the hub); null when it is finishing or gone. */
    private static Activity currentActivity() {
        Activity activity = App.current;
        // A finishing or destroyed activity counts as none, so nothing is posted to a dead window.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    public static void setTokenValue(String value) {
        // A null token is stored as "", so tokenValue never returns null.
        token = value == null ? "" : value;
    }

    public static String tokenValue() {
        return token;
    }

    /** This build's version code, from the package manager. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // 0 on failure; ForceUpdateChecker then treats the build as older than any positive
            // required version.
            return 0;
        }
    }

    public static boolean isMockSettingsON(Context context) {
        String allowed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // Any value other than "0" counts as on; a missing setting counts as off.
        return allowed != null && !allowed.equals("0");
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Either the GPS or the network provider being on counts as enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Re-formats a date string; "" when it does not parse. */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {
        try {
            // Locale.ENGLISH keeps month names parsing and printing the same whatever the device
            // language. A null date or a bad pattern also gives "".
            Date parsed = new SimpleDateFormat(inputFormat, Locale.ENGLISH).parse(inputDate);
            return new SimpleDateFormat(outputFormat, Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    /** "2020-03-05" (optionally with a time) as "05 Mar 2020"; the input itself when it does not parse. */
    public static String parseDateTimeTodMMMyyyy2(String date) {
        if (date == null) {
            return "";
        }
        // A date-only value fails the first pattern and is parsed by the second; either way only
        // the day is printed.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                Date parsed = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date);
                return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        // The unparsed input is shown rather than a blank.
        return date;
    }

    /** Short month name of a yyyy-MM-dd date, e.g. "Mar". */
    public static String getMonth_(String date) throws ParseException {
        // Throws ParseException on a non-matching string; the caller has to handle it.
        Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(parsed);
    }

    /** Day of month of a yyyy-MM-dd date, e.g. "05". */
    public static String getDateDay_(String date) throws ParseException {
        Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        return new SimpleDateFormat("dd", Locale.ENGLISH).format(parsed);
    }

    /** An amount with Indian digit grouping: "1234567.5" becomes "12,34,567.5". */
    public static String seTextGrouping(String amount) {
        if (amount == null) {
            return "";
        }
        String value = amount.trim();
        // Only plain decimal numbers are grouped. Anything else, such as one already holding
        // commas, comes back exactly as given, untrimmed.
        if (!value.matches("-?\\d+(\\.\\d+)?")) {
            return amount;
        }
        String sign = "";
        if (value.startsWith("-")) {
            sign = "-";
            value = value.substring(1);
        }
        String decimals = "";
        int dot = value.indexOf('.');
        if (dot >= 0) {
            decimals = value.substring(dot);
            value = value.substring(0, dot);
        }
        // Three digits or fewer need no comma, but the trimmed value is returned.
        if (value.length() <= 3) {
            return sign + value + decimals;
        }
        String lastThree = value.substring(value.length() - 3);
        String rest = value.substring(0, value.length() - 3);
        StringBuilder grouped = new StringBuilder();
        // After the last three digits, the rest goes in pairs, with any odd leading digit on its
        // own. For example, "12345678" gives "1", "23", "45" and then "1,23,45,678".
        int first = rest.length() % 2;
        if (first > 0) {
            grouped.append(rest, 0, first);
        }
        for (int i = first; i < rest.length(); i += 2) {
            if (grouped.length() > 0) {
                grouped.append(',');
            }
            grouped.append(rest, i, i + 2);
        }
        // The sign and decimals are kept as they were; for example, "-1234.50" gives "-1,234.50".
        return sign + grouped + "," + lastThree + decimals;
    }

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean emailValidator(String email) {
        // Trimmed before matching; the domain must end in a dot and at least two letters.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    private static final Pattern GSTIN = Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]$");

    /** A 15-character GSTIN in the official format. */
    public static boolean validGSTIN(String gstin) {
        // Format only: 2 digits, 5 letters, 4 digits, a letter, 1-9 or a letter, a literal Z, and
        // a digit or letter. Input is trimmed and upper-cased first, so lower case passes.
        return gstin != null && GSTIN.matcher(gstin.trim().toUpperCase(Locale.ENGLISH)).matches();
    }

    /** Sub-category names of category productPos, after a "Select Product Type" prompt. */
    public static ArrayList<String> getSubcategory(int productPos) {
        ArrayList<String> list = new ArrayList<>();
        // The prompt takes index 0, so spinner position n is sub-category n-1.
        list.add("Select Product Type");
        // No catalogue, or an out-of-range productPos, gives only the prompt.
        ProductTypeListModel.Data category = category(productPos);
        if (category != null && category.getProduct() != null) {
            for (ProductTypeListModel.Product product : category.getProduct()) {
                list.add(product.getSub_category());
            }
        }
        return list;
    }

    /** Devices of sub-category skuPos of category productPos, after an empty placeholder at 0. */
    public static ArrayList<ProductTypeListModel.Device> ConverterProductModel(int skuPos, int productPos) {
        // A null special value means no filtering.
        return SpecialConverterProductModel(skuPos, productPos, null);
    }

    /**
     * Like {@link #ConverterProductModel} but keeps only the devices a ticket subject's
     * special_value names: by type, or by ASIN in a comma-separated list.
     */
    public static ArrayList<ProductTypeListModel.Device> SpecialConverterProductModel(int skuPos, int productPos, String specialValue) {
        ArrayList<ProductTypeListModel.Device> list = new ArrayList<>();
        // The placeholder keeps index 0 for the prompt. With a filter, later indexes no longer
        // line up with the catalogue's device order.
        list.add(placeholderDevice());
        ProductTypeListModel.Product product = product(productPos, skuPos);
        if (product == null || product.getDevice() == null) {
            return list;
        }
        for (ProductTypeListModel.Device device : product.getDevice()) {
            // A null or empty special value keeps every device.
            if (specialValue == null || specialValue.equals("") || matchesSpecial(device, specialValue)) {
                list.add(copyDevice(device, null, null, null));
            }
        }
        return list;
    }

    /**
     * For the checklist pickers: the devices of sub-category skuPos of every category, ready for
     * selection (type "false", qty "0", category set), after a placeholder with no type.
     */
    public static ArrayList<ProductTypeListModel.Device> ConverterProductModelForPosition0(int skuPos) {
        ArrayList<ProductTypeListModel.Device> list = new ArrayList<>();
        list.add(placeholderDevice());
        if (MainActivity.ProductData == null) {
            return list;
        }
        for (ProductTypeListModel.Data category : MainActivity.ProductData) {
            ProductTypeListModel.Product[] products = category.getProduct();
            // Categories with no sub-category at skuPos are skipped; skuPos must not be negative.
            if (products != null && skuPos < products.length) {
                addSelectable(list, category, products[skuPos]);
            }
        }
        return list;
    }

    /**
     * For the display picker: every device of every category from sub-category skuPos on, ready
     * for selection like {@link #ConverterProductModelForPosition0}.
     */
    public static ArrayList<ProductTypeListModel.Device> ConverterProductModelForPosition00(int skuPos) {
        ArrayList<ProductTypeListModel.Device> list = new ArrayList<>();
        list.add(placeholderDevice());
        if (MainActivity.ProductData == null) {
            return list;
        }
        for (ProductTypeListModel.Data category : MainActivity.ProductData) {
            ProductTypeListModel.Product[] products = category.getProduct();
            if (products == null) {
                continue;
            }
            // Takes skuPos and every later sub-category, so 0 means the whole catalogue; skuPos
            // must not be negative.
            for (int i = skuPos; i < products.length; i++) {
                addSelectable(list, category, products[i]);
            }
        }
        return list;
    }

    private static void addSelectable(ArrayList<ProductTypeListModel.Device> list, ProductTypeListModel.Data category, ProductTypeListModel.Product product) {
        if (product == null || product.getDevice() == null) {
            return;
        }
        for (ProductTypeListModel.Device device : product.getDevice()) {
            // type and qty are always overwritten, and the category is filled only where the
            // device has none.
            list.add(copyDevice(device, category.getCategory(), "false", "0"));
        }
    }

    private static boolean matchesSpecial(ProductTypeListModel.Device device, String specialValue) {
        // The whole trimmed value is first compared with the type, ignoring case; otherwise it is
        // read as an ASIN list, so "B01, B02" matches ASIN "B02".
        if (device.getType() != null && device.getType().equalsIgnoreCase(specialValue.trim())) {
            return true;
        }
        for (String asin : specialValue.split(",")) {
            // The ASIN compare is case-sensitive, and a device with no ASIN never matches.
            if (asin.trim().equals(device.getAsin())) {
                return true;
            }
        }
        return false;
    }

    private static ProductTypeListModel.Data category(int productPos) {
        ProductTypeListModel.Data[] data = MainActivity.ProductData;
        // Out-of-range positions give null instead of throwing.
        if (data == null || productPos < 0 || productPos >= data.length) {
            return null;
        }
        return data[productPos];
    }

    private static ProductTypeListModel.Product product(int productPos, int skuPos) {
        ProductTypeListModel.Data category = category(productPos);
        if (category == null || category.getProduct() == null || skuPos < 0 || skuPos >= category.getProduct().length) {
            return null;
        }
        return category.getProduct()[skuPos];
    }

    private static ProductTypeListModel.Device placeholderDevice() {
        // ModelList_table labels a device with no ASIN as this placeholder ("Select Model").
        return new ProductTypeListModel().new Device();
    }

    /** A copy, so screens that tick or count devices never change the shared catalogue. */
    private static ProductTypeListModel.Device copyDevice(ProductTypeListModel.Device device, String category, String type, String qty) {
        // A round trip through Gson gives a separate object, with the overrides written into the
        // JSON before it is read back.
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(device).getAsJsonObject();
        if (category != null && device.getCategory() == null) {
            json.addProperty("category", category);
        }
        if (type != null) {
            json.addProperty("type", type);
        }
        if (qty != null) {
            json.addProperty("qty", qty);
        }
        return gson.fromJson(json, ProductTypeListModel.Device.class);
    }

    private static String v(String value) {
        // Keeps row cells non-null; row() drops only raw nulls.
        return value == null ? "" : value;
    }

    private static HashMap<String, String> row(String... values) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            // A null leaves its key out but keeps later positions: row("a", null, "c") gives key1
            // "a" and key3 "c", and no key2.
            if (values[i] != null) {
                map.put("key" + (i + 1), values[i]);
            }
        }
        return map;
    }

    // Dashboard attendance: key1 name, key2 status, key3 store, key4 in, key5 out, key6 ARE code,
    // key7 remarks ("absent" for absent rows), key8 reason. Only present rows carry in/out.

    public static void kre_presenttable(ArrayList<HashMap<String, String>> list, DashboardModel.Are_presenttable[] data) {
        // Like every builder here, this appends to list and needs a non-null array.
        for (DashboardModel.Are_presenttable d : data) {
            list.add(row(v(d.getName()), "Present", v(d.getRetailer_name()), v(d.getIn_time()), v(d.getOut_time()),
                    v(d.getUniquecode()), v(d.getRemarks()), v(d.getReason())));
        }
    }

    public static void kre_absenttable(ArrayList<HashMap<String, String>> list, DashboardModel.Are_absenttable[] data) {
        for (DashboardModel.Are_absenttable d : data) {
            // Absent rows leave out key4 and key5, carry "absent" in key7, and have no key8.
            list.add(row(v(d.getName()), "Absent", v(d.getRetailer_name()), null, null, v(d.getUniquecode()), "absent"));
        }
    }

    public static void kre_weekofftable(ArrayList<HashMap<String, String>> list, DashboardModel.Are_week_off[] data) {
        for (DashboardModel.Are_week_off d : data) {
            // Week-off and leave rows have no key4, key5, key7 or key8.
            list.add(row(v(d.getName()), "Week Off", v(d.getRetailer_name()), null, null, v(d.getUniquecode())));
        }
    }

    public static void kre_leaveofftable(ArrayList<HashMap<String, String>> list, DashboardModel.Are_leave[] data) {
        for (DashboardModel.Are_leave d : data) {
            list.add(row(v(d.getName()), "Leave", v(d.getRetailer_name()), null, null, v(d.getUniquecode())));
        }
    }

    /** Stores: key1 code, key2 name, key3 city, key4 type, key5 latitude, key6 longitude. */
    public static void Store_listTable(ArrayList<HashMap<String, String>> list, DashboardModel.Store_list[] data) {
        for (DashboardModel.Store_list d : data) {
            list.add(row(v(d.getUniquecode()), v(d.getName()), v(d.getCity()), v(d.getStore_type()),
                    v(d.getLatitude()), v(d.getLongitude())));
        }
    }

    /** Stores to share the retailer app with: key1 name, key8 email, key9 mobile, key10 contact person, key11 user name, key12 code. */
    public static void Store_listTable2(ArrayList<HashMap<String, String>> list, DashboardModel.Store_list[] data) {
        for (DashboardModel.Store_list d : data) {
            // The nulls skip key2 to key7, so the email still lands at key8.
            list.add(row(v(d.getName()), null, null, null, null, null, null, v(d.getEmail()), v(d.getMobile()),
                    v(d.getContact_person()), v(d.getUsername()), v(d.getUniquecode())));
        }
    }

    /** Dashboard beat: key1 store code, key2 name, key3 city, key4 status, key5/6 lat/lng, key7 transaction. */
    public static void Beat_table(ArrayList<HashMap<String, String>> list, DashboardModel.Beat_list[] data) {
        for (DashboardModel.Beat_list d : data) {
            list.add(row(v(d.getRetailer_code()), v(d.getStore_name()), v(d.getCity()), v(d.getStatus()),
                    v(d.getLatitude()), v(d.getLongitude()), v(d.getUnique_tran_id())));
        }
    }

    /**
     * Beat plan: key1 code, key2 name (of the reseller, customer or lead the visit is for),
     * key3 city, key4 "Visited"/"Pending" (from beat_done), key5/6 lat/lng, key7 pjp_txn,
     * key8 pjp_type.
     */
    public static void Beats_table(ArrayList<HashMap<String, String>> list, BeatListsModel.Beat_plan[] data) {
        for (BeatListsModel.Beat_plan d : data) {
            // Any pjp_type other than customer or lead, including an empty one, is treated as a
            // reseller visit.
            String type = v(d.getPjp_type());
            String code;
            String name;
            if (type.equalsIgnoreCase("customer")) {
                code = d.getEnd_customer_code();
                name = d.getEnd_customer_name();
            } else if (type.equalsIgnoreCase("lead")) {
                code = d.getLead_id();
                name = d.getLead_name();
            } else {
                code = d.getReseller_code();
                name = d.getReseller_name();
            }
            String done = v(d.getBeat_done());
            // "1", or "true" or "yes" in any case, counts as visited; anything else, including
            // empty, is Pending.
            String status = done.equals("1") || done.equalsIgnoreCase("true") || done.equalsIgnoreCase("yes") ? "Visited" : "Pending";
            list.add(row(v(code), v(name), v(d.getCity()), status, v(d.getLatitude()), v(d.getLongitude()),
                    v(d.getPjp_txn()), type));
        }
    }

    /** Sales target: key1 ARE code, key2 name, key3 MTD. */
    public static void kre_sales_targetTable(ArrayList<HashMap<String, String>> list, DashboardModel.Are_sales_target[] data) {
        for (DashboardModel.Are_sales_target d : data) {
            list.add(row(v(d.getUniquecode()), v(d.getName()), v(d.getMTD())));
        }
    }

    /**
     * Tickets: key1 date, key2 raised by, key3 subject, key4 status, key5 description, key6 image,
     * key7 ARE name, key8 ARE code, key9 store name, key10 store code, key11 ticket id, key12 remarks.
     */
    public static void dash_ticket_table(ArrayList<HashMap<String, String>> list, DashboardModel.Dash_ticket[] data) {
        for (DashboardModel.Dash_ticket d : data) {
            // The person's name, falling back to the store name when it is missing.
            list.add(row(v(d.getDt()), raisedBy(d.getAre_name(), d.getRetailer_name()), v(d.getSubject()), v(d.getStatus()),
                    v(d.getDescription()), v(d.getImage_url()), v(d.getAre_name()), v(d.getAre_code()),
                    v(d.getRetailer_name()), v(d.getRetailer_code()), v(d.getTicket_id()), v(d.getRemarks())));
        }
    }

    public static void dam_ticket_table(ArrayList<HashMap<String, String>> list, DashboardModel.Dam_ticket[] data) {
        for (DashboardModel.Dam_ticket d : data) {
            list.add(row(v(d.getDt()), raisedBy(d.getName(), d.getRetailer_name()), v(d.getSubject()), v(d.getStatus()),
                    v(d.getDescription()), v(d.getImage_url()), v(d.getName()), v(d.getAre_code()),
                    v(d.getRetailer_name()), v(d.getRetailer_code()), v(d.getTicket_id()), v(d.getRemarks())));
        }
    }

    private static String raisedBy(String person, String store) {
        // The literal text "null" counts as missing, as do null and empty.
        if (person != null && !person.equals("") && !person.equals("null")) {
            return person;
        }
        return v(store);
    }

    /** Store tickets: key1 date, key2 subject, key3 status, key4 description, key5 related to, key6 image, key9 id, key12 remarks. */
    public static void storeTicketModel(ArrayList<HashMap<String, String>> list, StoreTicketModel.Data[] data) {
        for (StoreTicketModel.Data d : data) {
            // key7, key8, key10 and key11 are never set for store tickets.
            HashMap<String, String> map = row(v(d.getDt()), v(d.getSubject()), v(d.getStatus()), v(d.getDescription()),
                    v(d.getTicket_related()), v(d.getImage_url()));
            map.put("key9", v(d.getTicket_id()));
            map.put("key12", v(d.getRemarks()));
            list.add(map);
        }
    }

    /** Model spinner: key1 description ("Select Model" for the placeholder device), key2 ASIN. */
    public static void ModelList_table(ArrayList<HashMap<String, String>> list, ArrayList<ProductTypeListModel.Device> data) {
        for (ProductTypeListModel.Device d : data) {
            // The placeholder is told apart by its missing ASIN.
            list.add(row(d.getAsin() == null ? "Select Model" : v(d.getDescription()), v(d.getAsin())));
        }
    }

    /** Stock models: key1 ASIN (sent as model id), key2 description, key3 name (spinner label), key4 MRP. */
    public static void Model_data(ArrayList<HashMap<String, String>> list, StockModel.Model_data[] data) {
        for (StockModel.Model_data d : data) {
            list.add(row(v(d.getModel_id()), v(d.getItem_description()), v(d.getInternal_name()), v(d.getMrp())));
        }
    }

    /** Store-wise stock: key1 store code, key2 store name, key3 stock, key4 accessory stock. */
    public static void Stock_storewise_table(ArrayList<HashMap<String, String>> list, StockModel.Store_list_stock[] data) {
        for (StockModel.Store_list_stock d : data) {
            list.add(row(v(d.getRetailer_code()), v(d.getRetailer_name()), v(d.getTotal_stock()), v(d.getAccessory_stock())));
        }
    }

    /** Model-wise stock: key1 store code, key2 store name, key3 stock. */
    public static void Model_datae(ArrayList<HashMap<String, String>> list, ModelWise.Data[] data) {
        for (ModelWise.Data d : data) {
            list.add(row(v(d.getRetailer_code()), v(d.getRetailer_name()), v(d.getStock())));
        }
    }

    // A store's stock: key1 description, key2 qty, key3 MRP, key4 ASIN, key5 UPC, key6 trade type,
    // and "check" (bundle selection) "no".

    public static void storeSellModel(ArrayList<HashMap<String, String>> list, StoreStockSellModel.Stock_list[] data) {
        for (StoreStockSellModel.Stock_list d : data) {
            list.add(stockRow(d.getDescription(), d.getQty(), d.getMrp(), d.getAsin(), d.getUpc(), d.getTrade_type()));
        }
    }

    public static void storeSellModel2(ArrayList<HashMap<String, String>> list, StockModels.Stock_list[] data) {
        // Compiles only because StockModels.Stock_list is a subtype of
        // StoreStockSellModel.Stock_list, so both build identical rows.
        storeSellModel(list, data);
    }

    public static void storeSellModel3(ArrayList<HashMap<String, String>> list, StoreStockSellModel3.Data[] data) {
        for (StoreStockSellModel3.Data d : data) {
            // This model has no UPC, so key5 is always "".
            list.add(stockRow(d.getDescription(), d.getQty(), d.getMrp(), d.getAsin(), null, d.getTrade_type()));
        }
    }

    private static HashMap<String, String> stockRow(String description, String qty, String mrp, String asin, String upc, String tradeType) {
        HashMap<String, String> map = row(v(description), v(qty), v(mrp), v(asin), v(upc), v(tradeType));
        // Every stock row starts unselected.
        map.put("check", "no");
        return map;
    }

    /** ARE/ARS list: key1 name, key2 code. */
    public static void AreArsTable(ArrayList<HashMap<String, String>> list, AreArsAttendanceModel.Data[] data) {
        for (AreArsAttendanceModel.Data d : data) {
            list.add(row(v(d.getName()), v(d.getUniquecode())));
        }
    }

    /** One person's attendance: key1 date (yyyy-MM-dd), key2 in, key3 out, key4 hours, key5 status. */
    public static void AreArsAttendanceView(ArrayList<HashMap<String, String>> list, AreARsAttendanceViewModel.Data[] data) {
        for (AreARsAttendanceViewModel.Data d : data) {
            list.add(row(v(d.getDate()), v(d.getIn_time()), v(d.getOut_time()), v(d.getWorking_hours()), v(d.getStatus())));
        }
    }

    /** Checklist status: key1 name, key2 SOD, key3 EOD. */
    public static void CheckList_table(ArrayList<HashMap<String, String>> list, CheckListStatusModel.Data[] data) {
        for (CheckListStatusModel.Data d : data) {
            list.add(row(v(d.getName()), v(d.getSod()), v(d.getEod())));
        }
    }

    /** DAM checklist status: key1 name, key2 SOD. */
    public static void CheckList_dam_table(ArrayList<HashMap<String, String>> list, CheckListStatusModel.Dam_data[] data) {
        for (CheckListStatusModel.Dam_data d : data) {
            list.add(row(v(d.getName()), v(d.getSod())));
        }
    }

    /** One ARE's sales: key1 model, key2 qty. */
    public static void kreSales_table(ArrayList<HashMap<String, String>> list, KreSalesModel.Are_sales_list[] data) {
        for (KreSalesModel.Are_sales_list d : data) {
            list.add(row(v(d.getModel()), v(d.getQty())));
        }
    }

    // Sales history: entities (key1 code, key2 name), dates (key1 "dd MMM yyyy", key2 total qty),
    // models (key1 model, key2 qty).

    public static void kre_List_History(ArrayList<HashMap<String, String>> list, SalesHistoryModel.Data.Are_data[] data) {
        for (SalesHistoryModel.Data.Are_data d : data) {
            list.add(row(v(d.getUniquecode()), v(d.getName())));
        }
    }

    public static void Store_List_History(ArrayList<HashMap<String, String>> list, SalesHistoryModel.Data.Retailer_data[] data) {
        for (SalesHistoryModel.Data.Retailer_data d : data) {
            list.add(row(v(d.getUniquecode()), v(d.getName())));
        }
    }

    public static void DAm_List_History(ArrayList<HashMap<String, String>> list, SalesHistoryModel.Dam_data[] data) {
        for (SalesHistoryModel.Dam_data d : data) {
            list.add(row(v(d.getUniquecode()), v(d.getName())));
        }
    }

    public static void DateWise_Sales_History(ArrayList<HashMap<String, String>> list, SalesHistoryModel.Data.Retailer_data.Date_wise[] data) {
        for (SalesHistoryModel.Data.Retailer_data.Date_wise d : data) {
            // The day's total sums the model quantities: "2", "x" and "3" give 5.
            int total = 0;
            if (d.getModel_data() != null) {
                for (SalesHistoryModel.Data.Retailer_data.Date_wise.Model_data m : d.getModel_data()) {
                    total += toInt(m.getQty());
                }
            }
            // The date is reformatted, and left as it was when it does not parse.
            list.add(row(parseDateTimeTodMMMyyyy2(d.getDate()), String.valueOf(total)));
        }
    }

    public static void DateWise_Sales_History_ARE(ArrayList<HashMap<String, String>> list, SalesHistoryModel.Date_wise[] data) {
        for (SalesHistoryModel.Date_wise d : data) {
            int total = 0;
            if (d.getModel_data() != null) {
                for (SalesHistoryModel.Model_data m : d.getModel_data()) {
                    total += toInt(m.getQty());
                }
            }
            list.add(row(parseDateTimeTodMMMyyyy2(d.getDate()), String.valueOf(total)));
        }
    }

    public static void ModelWise_Sales_History(ArrayList<HashMap<String, String>> list, SalesHistoryModel.Data.Retailer_data.Date_wise.Model_data[] data) {
        for (SalesHistoryModel.Data.Retailer_data.Date_wise.Model_data d : data) {
            list.add(row(v(d.getModel()), v(d.getQty())));
        }
    }

    public static void ModelWise_Sales_History_ARE(ArrayList<HashMap<String, String>> list, SalesHistoryModel.Model_data[] data) {
        for (SalesHistoryModel.Model_data d : data) {
            list.add(row(v(d.getModel()), v(d.getQty())));
        }
    }

    private static int toInt(String value) {
        try {
            // Null, blank, non-numeric or out-of-int-range text gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // Activity sell-out per person: key1 name, key2 qty, key3 code.

    public static void Activitykre_sales(ArrayList<HashMap<String, String>> list, ActivityMixModel.Are_sell_data[] data) {
        for (ActivityMixModel.Are_sell_data d : data) {
            list.add(row(v(d.getName()), v(d.getQty()), v(d.getUniquecode())));
        }
    }

    public static void ActivityStore_sales(ArrayList<HashMap<String, String>> list, ActivityMixModel.Am_sell_data[] data) {
        for (ActivityMixModel.Am_sell_data d : data) {
            list.add(row(v(d.getName()), v(d.getQty()), v(d.getUniquecode())));
        }
    }

    public static void ActivityDAM_sales(ArrayList<HashMap<String, String>> list, ActivityMixModel.Dam_sell_data[] data) {
        for (ActivityMixModel.Dam_sell_data d : data) {
            list.add(row(v(d.getName()), v(d.getQty()), v(d.getUniquecode())));
        }
    }

    /** Activity walk-ins: key1 date, key2 name, key3 count, key4 role. */
    public static void activityWalkinModel(ArrayList<HashMap<String, String>> list, ActivityWalkinModel.Walkins_data[] data) {
        for (ActivityWalkinModel.Walkins_data d : data) {
            list.add(row(v(d.getOn_date()), v(d.getAm_name()), v(d.getWalkin()), v(d.getRole())));
        }
    }

    /** Store walk-ins: key1 date, key2 count, key3 walk-in id. */
    public static void storeWalkinModel(ArrayList<HashMap<String, String>> list, StoreWalkinModel.Data[] data) {
        for (StoreWalkinModel.Data d : data) {
            list.add(row(v(d.getDate()), v(d.getWalkin()), v(d.getWalkin_id())));
        }
    }

    /** Store leads: key1 date, key2 hot, key3 warm, key4 cold, key5 product. */
    public static void storeLeadModel(ArrayList<HashMap<String, String>> list, StoreLeadmodel.Lead_arewise[] data) {
        for (StoreLeadmodel.Lead_arewise d : data) {
            list.add(row(v(d.getDate()), v(d.getHot()), v(d.getWarm()), v(d.getCold()), v(d.getProduct())));
        }
    }

    /** Schemes: the scheme fields under their own names. */
    public static void Scheme_List(ArrayList<HashMap<String, String>> list, SchemeModel.Data[] data) {
        for (SchemeModel.Data d : data) {
            // Scheme rows are keyed by field name, not key1..keyN.
            HashMap<String, String> map = new HashMap<>();
            map.put("scheme_name", v(d.getScheme_name()));
            map.put("scheme_title", v(d.getScheme_title()));
            map.put("scheme_image", v(d.getScheme_image()));
            map.put("asin", v(d.getAsin()));
            map.put("description", v(d.getDescription()));
            map.put("short_description", v(d.getShort_description()));
            map.put("price", v(d.getPrice()));
            map.put("region", v(d.getRegion()));
            map.put("state", v(d.getState()));
            map.put("start_date", v(d.getStart_date()));
            map.put("end_date", v(d.getEnd_date()));
            map.put("launch_date", v(d.getLaunch_date()));
            map.put("tnc", v(d.getTnc()));
            list.add(map);
        }
    }

    /** Trade promotions: promo_title, master_txn, start_date, end_date, launch_date. */
    public static void Scheme_List2(ArrayList<HashMap<String, String>> list, SchemeModel2.Data[] data) {
        for (SchemeModel2.Data d : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("promo_title", v(d.getPromo_title()));
            map.put("master_txn", v(d.getMaster_txn()));
            map.put("start_date", v(d.getStart_date()));
            map.put("end_date", v(d.getEnd_date()));
            map.put("launch_date", v(d.getLaunch_date()));
            list.add(map);
        }
    }

    /** Promotion models: model, asin, trp, discount. */
    public static void TPR2_List(ArrayList<HashMap<String, String>> list, TPR2Model.Data[] data) {
        for (TPR2Model.Data d : data) {
            HashMap<String, String> map = new HashMap<>();
            map.put("model", v(d.getModel()));
            map.put("asin", v(d.getAsin()));
            map.put("trp", v(d.getTrp()));
            map.put("discount", v(d.getDiscount()));
            list.add(map);
        }
    }

    /** Allocation: key1 ARE name, key2 store code, key3 store name, key4 location, key5 status, key7 ARE code. */
    public static void Allocation_table(ArrayList<HashMap<String, String>> list, WorkforceModel.Are_allocation_data[] data) {
        for (WorkforceModel.Are_allocation_data d : data) {
            HashMap<String, String> map = row(v(d.getAre_name()), v(d.getRetailer_code()), v(d.getRetailer_name()),
                    v(d.getLocation()), v(d.getStatus()));
            // key6 is never set.
            map.put("key7", v(d.getAre_code()));
            list.add(map);
        }
    }

    /** Leaves: key1 name, key2 leave id, key3 from, key4 to, key5 status, key7 code, key8 request date. */
    public static void Leaves_table(ArrayList<HashMap<String, String>> list, WorkforceModel.Are_leave[] data) {
        for (WorkforceModel.Are_leave d : data) {
            list.add(leaveRow(d.getAre_name(), d.getLeave_id(), d.getLeave_from(), d.getLeave_to(), d.getStatus(),
                    d.getAre_code(), d.getDate_of_request()));
        }
    }

    public static void Leaves_dam_table(ArrayList<HashMap<String, String>> list, WorkforceModel.Dam_leave[] data) {
        for (WorkforceModel.Dam_leave d : data) {
            list.add(leaveRow(d.getDam_name(), d.getLeave_id(), d.getLeave_from(), d.getLeave_to(), d.getStatus(),
                    d.getDam_code(), d.getDate_of_request()));
        }
    }

    private static HashMap<String, String> leaveRow(String name, String id, String from, String to, String status, String code, String date) {
        // key6 is never set for leave rows.
        HashMap<String, String> map = row(v(name), v(id), v(from), v(to), v(status));
        map.put("key7", v(code));
        map.put("key8", v(date));
        return map;
    }

    /** The AREs of one store, for the re-allocation list: key1 code, key2 name, key3 "false", key4 store code. */
    public static ArrayList<LinkedHashMap<String, String>> getkres(WorkforeAllocationleaveModel.Are_list[] data, String retailerCode) {
        ArrayList<LinkedHashMap<String, String>> list = new ArrayList<>();
        for (WorkforeAllocationleaveModel.Are_list d : data) {
            // LinkedHashMap keeps key1..key4 in insertion order.
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("key1", v(d.getAre_code()));
            map.put("key2", v(d.getAre_name()));
            map.put("key3", "false");
            map.put("key4", v(retailerCode));
            list.add(map);
        }
        return list;
    }

    // Performance: per model (key1 model, key2 qty) and per person/store (key1 code, key2 name, key3 qty).

    public static void PerformanceProductMix_table(ArrayList<HashMap<String, String>> list, ProductMixModel.Data[] data) {
        for (ProductMixModel.Data d : data) {
            list.add(row(v(d.getModel()), v(d.getQty())));
        }
    }

    public static void PerformanceStoreAll_table(ArrayList<HashMap<String, String>> list, PerformanceStoreAllModel.Data[] data) {
        for (PerformanceStoreAllModel.Data d : data) {
            list.add(row(v(d.getModel()), v(d.getQty())));
        }
    }

    public static void kre_sales(ArrayList<HashMap<String, String>> list, PerformanceMixModel.Are_data[] data) {
        for (PerformanceMixModel.Are_data d : data) {
            list.add(row(v(d.getAre_code()), v(d.getAre_name()), v(d.getCount())));
        }
    }

    public static void Store_sales(ArrayList<HashMap<String, String>> list, PerformanceMixModel.Retailer_data[] data) {
        for (PerformanceMixModel.Retailer_data d : data) {
            list.add(row(v(d.getRetailer_code()), v(d.getRetailer_name()), v(d.getCount())));
        }
    }

    public static void dam_sales(ArrayList<HashMap<String, String>> list, PerformanceMixModel.Dam_data[] data) {
        for (PerformanceMixModel.Dam_data d : data) {
            list.add(row(v(d.getDam_code()), v(d.getDam_name()), v(d.getCount())));
        }
    }

    /** Leads per ARE: key1 ARE name, key2 store code, key3 hot, key4 warm, key5 product, key6 ARE code. */
    public static void Lead_table(ArrayList<HashMap<String, String>> list, LeadModel.Data[] data) {
        for (LeadModel.Data d : data) {
            // No cold count here, unlike storeLeadModel.
            list.add(row(v(d.getAre_name()), v(d.getRetailer_code()), v(d.getHot()), v(d.getWarm()), v(d.getProduct()),
                    v(d.getAre_code())));
        }
    }

    /** One ARE's leads per date: key1 date, key2 hot, key3 cold, key4 warm. */
    public static void LeadkreCode_table(ArrayList<HashMap<String, String>> list, LeadareCodeModel.Data[] data) {
        for (LeadareCodeModel.Data d : data) {
            // The order is hot, cold, warm, unlike storeLeadModel's hot, warm, cold.
            list.add(row(v(d.getDate()), v(d.getHot()), v(d.getCold()), v(d.getWarm())));
        }
    }

    /**
     * One ARE's leads on a date: key1 name, key2 email, key3 mobile, key4 status, key5 lead id,
     * key6 remarks, key7 call date, key8 call time, key9 model, key10 sales-loss reason, key11 sales loss.
     */
    public static void LeadkreCodeDate_table(ArrayList<HashMap<String, String>> list, LeadKreCodeDateModel.Data[] data) {
        for (LeadKreCodeDateModel.Data d : data) {
            list.add(row(v(d.getCustomer_name()), v(d.getCustomer_email()), v(d.getCustomer_mobile()), v(d.getStatus()),
                    v(d.getLead_id()), v(d.getRemarks()), v(d.getDate_of_call()), v(d.getTime_of_call()), v(d.getModel()),
                    v(d.getSales_loss_reason()), v(d.getSales_loss())));
        }
    }

    /** Stores whose location can be captured: key1 code, key2 name. */
    public static void Storelocation_table(ArrayList<HashMap<String, String>> list, StoreLocationList.Data[] data) {
        for (StoreLocationList.Data d : data) {
            list.add(row(v(d.getRetailer_code()), v(d.getRetailer_name())));
        }
    }
}
