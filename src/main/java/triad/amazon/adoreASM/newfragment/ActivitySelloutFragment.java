/*
 * Collects one sale record for a scanned device or accessory code, checks the form, and posts it
 * with an optional proof photo to one of two sellout endpoints. onCreate reads the arguments, and
 * onCreateView builds the form once and wires the submit button, which routes to onSubmitCalled,
 * onSubmitCalledSoftTwin, EchoTWinSellout or onSubmitCalledAccess by option, code length and the
 * combo flag. The photo comes from the gallery (request 11) or the camera (request 12), and
 * onActivityResult leaves a compressed file path in pathOfPic, which every submit path reads.
 * DateDailog bounds the sale date with static strings from ActivityDashboardFragment and a stored
 * "time" preference. Its result also decides whether the backdated-remarks field is shown, and the
 * submit methods require that field when it is visible.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyEditText;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

/**
 * Form state lives in fields so that the click listeners, the date callback and onActivityResult
 * share it. The views are assigned once in onCreateView and backdated and stay valid while
 * rootView is cached.
 */
public class ActivitySelloutFragment extends Fragment {
   /**
    * Argument key for the scanned code. It is prefilled into the barcode field and used for the
    * accessory UPC lookup.
    */
   private final String ARG_PARAM1 = "param1";
   ImageView upload_btn;
    private View rootView;
    /**
     * mModelName is sent as "asin" and is replaced by the looked-up ASIN for accessories. fsnId is
     * read only when option is "accessories".
     */
    private String mParam1,mModelName,fsnId;
    EditText asinEdt,name,phone,email,invoiceNo,price,barcode,dsn2;
    Context mCtx;
    /**
     * Remarks input for a backdated sale. It is required by the submit methods only while its
     * layout is visible.
     */
    MyEditText backdated_remarks_text;
   TextInputLayout backdated_remarks_textLay;
    AppCompatButton appCompatButtonSubmit;
    TextView imageName;
    private String option;
    /**
     * Date label. Its text stays "Select Date" until a valid pick in DateDailog replaces it with a
     * yyyy-MM-dd string.
     */
    MyTextView select_date;
    /**
     * Payment mode list. Position 0 is refused by every submit method as "no mode chosen".
     */
    AppCompatSpinner payment_spinner;
    /**
     * pathOfPic is the proof photo path, first the raw file and then the compressed one. When it
     * is null, empty or "null", the request is marked "nophoto". activity_code is sent as
     * activity_id.
     */
    String pathOfPic,activity_code;
    /**
     * Camera target file, kept so that the request 12 result can compress this exact file on
     * Android Q and later.
     */
    File photoFile = null;
   Toolbar mTool;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * inputs arrive through the arguments bundle.
     */
    public ActivitySelloutFragment() {
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null. onCreateView then calls option.equals without
        // a check, so this fragment expects an "option" argument.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mModelName=getArguments().getString("model");
            option = getArguments().getString("option");
            activity_code=getArguments().getString("activity_code");
            // The submit handler distinguishes "device" and "accessories" values of option. Only
            // accessories carry an fsn_id.
            if(option.equals("accessories")) {
                fsnId = getArguments().getString("fsn_id");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once per fragment instance. On return from the back stack the
        // same view, listeners, chosen date and photo path are reused instead of being reset.
        if (rootView == null) {
            mCtx=getActivity();
            rootView= inflater.inflate(R.layout.fragment_barcode_activity, container, false);
            asinEdt=(EditText)rootView.findViewById(R.id.asinEdt);
            // Filled only by getUpc for accessories and never typed by the user, so it mirrors the
            // lookup result.
            asinEdt.setEnabled(false);
            dsn2=(EditText)rootView.findViewById(R.id.dsn2);
            barcode=(EditText)rootView.findViewById(R.id.code);
            // setFilters replaces any filters the layout set, so the AllCaps filter is the only
            // one on these fields. Typed or pasted letters become upper case.
            barcode.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
            dsn2.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

            // A code passed by the scanner is locked. Without one, the user types the code by
            // hand.
            if(mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
            }
            // isCombo is a static flag on ProductSelectionFragment. It is read here to show the
            // second code field and read again at submit time, so both reads see whatever value it
            // holds at that moment.
            if (ProductSelectionFragment.isCombo) {
                barcode.setHint("DSN 1");
                dsn2.setVisibility(View.VISIBLE);
            } else {
                barcode.setHint("DSN");
            }
            price=(EditText)rootView.findViewById(R.id.customer_price);
            invoiceNo=(EditText)rootView.findViewById(R.id.invoice);
            name=(EditText)rootView.findViewById(R.id.customer_name);
            phone=(EditText)rootView.findViewById(R.id.customer_mobile);
            email=(EditText)rootView.findViewById(R.id.customer_email);
            upload_btn=(ImageView) rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit=(AppCompatButton) rootView.findViewById(R.id.bt_submit_product);
            imageName=(TextView) rootView.findViewById(R.id.textView_earn_product_image_name);
            // Opens a chooser between gallery and camera. The chosen image path arrives later
            // through onActivityResult.
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageUploadDialog();
                }
            });

            // The checks run in a fixed order: date chosen, invoice, customer name, then the code
            // shape for the option. A device code must be exactly 16 characters and an accessory
            // code 12 or 13. For example, option "device" with a 15-character code falls through
            // to "Barcode is wrong".
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text compared here is the placeholder that DateDailog overwrites
                    // on a valid pick.
                    if(select_date.getText().toString().equals("Select Date")){
                        Toast.makeText(getActivity(),"Select Date",Toast.LENGTH_LONG).show();
                    }
                    else if(invoiceNo.getText().toString()==null || invoiceNo.getText().toString().isEmpty()){
                        Toast.makeText(MainActivity.context,"Please enter Invoice No.",Toast.LENGTH_LONG).show();
                    }else if(name.getText().toString()==null || name.getText().toString().isEmpty()){
                        Toast.makeText(MainActivity.context,"Enter customer name",Toast.LENGTH_LONG).show();
                    }else if((barcode.getText().toString().length()==16) && option.equals("device")){

                        if (!phone.getText().toString().isEmpty()) {
                            if (!phone.getText().toString().equals("")) {
                                if (phone.getText().toString().length() == 10) {
                                    // Both conditions hold exactly when the email field is empty,
                                    // so an empty email skips validation.
                                    if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                        // On the combo path the keyboard is hidden right after the
                                        // call. The single-code and soft-twin paths leave it open.
                                        if (ProductSelectionFragment.isCombo) {
                                            EchoTWinSellout();
                                            UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                        } else {
                                            // A non-combo sale with text in the second code field
                                            // is sent as a pair to the twin endpoint.
                                            if (dsn2.getText().toString().equals("")) {
                                                onSubmitCalled();
                                            } else {
                                                onSubmitCalledSoftTwin();
                                            }
                                        }
                                    } else {
                                        // A filled email must match the pattern before anything is
                                        // sent. A mismatch only shows a toast, and the form stays
                                        // as it is.
                                        if (emailValidator(email.getText().toString())) {
                                            if (ProductSelectionFragment.isCombo) {
                                                EchoTWinSellout();
                                                UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                            } else {
                                                if (dsn2.getText().toString().equals("")) {
                                                    onSubmitCalled();
                                                } else {
                                                    onSubmitCalledSoftTwin();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    if (ProductSelectionFragment.isCombo) {
                                        EchoTWinSellout();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        if (dsn2.getText().toString().equals("")) {
                                            onSubmitCalled();
                                        } else {
                                            onSubmitCalledSoftTwin();
                                        }
                                    }
                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        if (ProductSelectionFragment.isCombo) {
                                            EchoTWinSellout();
                                            UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                        } else {
                                            if (dsn2.getText().toString().equals("")) {
                                                onSubmitCalled();
                                            } else {
                                                onSubmitCalledSoftTwin();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } else {
                            // With no phone entered, only the email rule applies before dispatch.
                            if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                if (ProductSelectionFragment.isCombo) {
                                    EchoTWinSellout();
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    if (dsn2.getText().toString().equals("")) {
                                        onSubmitCalled();
                                    } else {
                                        onSubmitCalledSoftTwin();
                                    }
                                }
                            } else {
                                if (emailValidator(email.getText().toString())) {
                                    if (ProductSelectionFragment.isCombo) {
                                        EchoTWinSellout();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        if (dsn2.getText().toString().equals("")) {
                                            onSubmitCalled();
                                        } else {
                                            onSubmitCalledSoftTwin();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                    } else if(option.equals("accessories") && (barcode.getText().toString().length()==12 || barcode.getText().toString().length()==13)) {

                        // Accessory sales use the same phone and email rules. Every accepted
                        // accessory sale goes through onSubmitCalledAccess, which takes the ASIN
                        // that getUpc found.
                        if (!phone.getText().toString().isEmpty()) {
                            if (!phone.getText().toString().equals("")) {
                                if (phone.getText().toString().length() == 10) {
                                    if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                        onSubmitCalledAccess();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        if (emailValidator(email.getText().toString())) {
                                            onSubmitCalledAccess();
                                            UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "Please Enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                    onSubmitCalledAccess();
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    if (emailValidator(email.getText().toString())) {
                                        onSubmitCalledAccess();
                                        UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        } else {
                            if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                onSubmitCalledAccess();
                                UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                            } else {
                                if (emailValidator(email.getText().toString())) {
                                    onSubmitCalledAccess();
                                    UtilityMethods.hideKeyboard(mCtx, appCompatButtonSubmit);
                                } else {
                                    Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }else {
                        // This branch catches any code length that does not fit the option, and
                        // any option other than "device" or "accessories".
                        Toast.makeText(MainActivity.context,"Barcode is wrong",Toast.LENGTH_LONG).show();
                    }

                }
            });
            // The lookup uses the argument code, not the field text, and runs once here. If no
            // code was passed, getUpc(null) matches nothing and shows the "UPC is incorrect"
            // toast.
            if(option.equals("accessories")) {
                getUpc(mParam1);
            }
            // These run after the submit listener is set but before the view is returned.
            // select_date is therefore assigned before any click can read it.
            paymentSpinner();
            backdated();
        }
        return rootView;
    }

    /**
     * Finds the remarks field and the date label. Both the label and the arrow icon open the same
     * date picker.
     */
    private void backdated() {
                backdated_remarks_textLay=(TextInputLayout)rootView.findViewById(R.id.backdated_remarks_text);
                backdated_remarks_text=(MyEditText)rootView.findViewById(R.id.backdated_remarks);
                select_date=(MyTextView)rootView.findViewById(R.id.select_date);
                ImageView drop_down=(ImageView)rootView.findViewById(R.id.drop_down);
                drop_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateDailog();
                    }
                });
                select_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DateDailog();
                    }
                });
    }

    /**
     * Fills the spinner from a string array. The submit methods treat its first entry as a
     * placeholder and refuse it.
     */
    private void paymentSpinner() {
        payment_spinner=(AppCompatSpinner)rootView.findViewById(R.id.payment_spinner);
            ArrayAdapter<String> arrayAdapter_ = new ArrayAdapter<>(MainActivity.context,
                    android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.select_payment_mode));
            payment_spinner.setAdapter(arrayAdapter_);
    }

    /**
     * Scans the static ActivityStockFragment.itemListModels for the first entry whose UPC equals
     * the code, then shows its ASIN and stops. Entries with a null UPC are skipped without
     * touching the field, and each other non-matching entry clears it. For example, with entries
     * whose UPCs are X, null and Y and the code Y, X clears the field, null is skipped, and Y
     * fills in its ASIN. The return value is always "".
     */
    private String getUpc(String mParam1)  {
       for (AccessoriesItemListModel.Device accessoriesModel : ActivityStockFragment.itemListModels){
           if (accessoriesModel.getUpc() == null){
               continue;
           }
           if (accessoriesModel.getUpc().equals(mParam1) ){
               asinEdt.setVisibility(View.VISIBLE);
               asinEdt.setText(accessoriesModel.getAsin());
               break;
           }else {
               asinEdt.setText("");
           }
       }
        if(asinEdt.getText().toString()!=null){
            // An empty ASIN after the scan means no entry matched, or the list was empty.
            if(asinEdt.getText().toString().equals(""))
            {
                Toast.makeText(MainActivity.context,"UPC is incorrect",Toast.LENGTH_LONG).show();
            }
        }
        return "";
    }
    /**
     * c is the stored "time" preference, parsed as yyyy-MM-dd directly followed by HH:mm:ss.
     * endDate and startDate are the dashboard's period bounds, parsed at midnight. Each parse that
     * fails leaves its calendar at the current device time. The picker opens on endDate and is
     * limited to the range from startDate to the earlier of c and endDate.
     */
    void DateDailog(){
        Calendar c = Calendar.getInstance();
        try {
            // A missing or malformed preference makes the parse throw. The empty catch keeps c at
            // "now", so the later comparisons use device time.
            c.setTime(new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH).parse(PreferenceConfigration.getPreference("time")));
        } catch (Exception e) {
        }
        Calendar endDate = Calendar.getInstance();
        try {
            endDate.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(ActivityDashboardFragment.end_date));
        } catch (Exception e) {
        }
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(ActivityDashboardFragment.start_date));
        } catch (Exception e) {
        }
        // The picker's initial selection is the period end day.
        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog=new DatePickerDialog(MainActivity.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
                // getInstance followed by set(year, month, day) keeps the current time of day. A
                // pick on a bound's own day can therefore be "after" endDate at midnight, and the
                // formatted-day checks below handle that case.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                long time = calendar.getTimeInMillis();
                Date beforeOrSameLastMonth = new Date(time);

                long time2 = endDate.getTimeInMillis();
                Date AfterOrSameLastMonth = new Date(time2);
                SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
                long time3 = startDate.getTimeInMillis();
                Date BeforeOrSameStartDate = new Date(time3);
                // A pick is refused only when it is outside the start-end range and also falls on
                // neither bound's own day. For example, a pick on the end day at the current clock
                // time is after endDate's midnight, but it formats to the same yyyy-MM-dd string
                // as endDate, so it is accepted.
                if ((beforeOrSameLastMonth.after(AfterOrSameLastMonth) || beforeOrSameLastMonth.before(BeforeOrSameStartDate))
                        && !sdfInput.format(beforeOrSameLastMonth).equals(sdfInput.format(AfterOrSameLastMonth)) && !sdfInput.format(beforeOrSameLastMonth).equals(sdfInput.format(BeforeOrSameStartDate))) {
                    Toast.makeText(MainActivity.context, "Select a valid date", Toast.LENGTH_LONG).show();
                } else {
                    // Whether a backdated reason is required depends on the stored time c being
                    // past endDate, not on which day was picked.
                    if (c.after(endDate)) {
                        backdated_remarks_textLay.setVisibility(View.VISIBLE);
                    } else {
                        backdated_remarks_textLay.setVisibility(View.GONE);
                    }
                    // The yyyy-MM-dd text becomes the sale_date value and clears the "Select Date"
                    // check on submit.
                    select_date.setText(sdfInput.format(calendar.getTime()));
                }
            }
        }, year, month, day);
        // The latest selectable day is whichever comes first, the stored time c or the period end.
        if(endDate.after(c)) {
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        }else{
            datePickerDialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        // The minimum is startDate's midnight, so the start day itself stays selectable.
        datePickerDialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        datePickerDialog.show();
    }
    public boolean emailValidator(String email)
    {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Shows a two-choice dialog that a touch outside does not dismiss. The "phone" view starts the
     * gallery pick and the "camera" view starts capture, and each closes the dialog first.
     */
    public void imageUploadDialog() {

        final FragmentActivity c = getActivity();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c);
        LayoutInflater inflater = LayoutInflater.from(c);
        View dialogView = inflater.inflate(R.layout.photo_galary_dialog, null);
        dialogBuilder.setView(dialogView);
        TextView phone = (TextView) dialogView.findViewById(R.id.phone);
        TextView camera_photo = (TextView) dialogView.findViewById(R.id.camera);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                Uploadintentimage();

            }
        });
        camera_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                openCamera();
            }
        });

    }
    /**
     * If the camera or storage permission is missing, it asks for that permission and returns
     * without capturing. onRequestPermissionsResult does nothing, so the user must tap again after
     * granting. All requests use code 1.
     */
    public void openCamera() {
        if(!checkPermission(Manifest.permission.CAMERA,getActivity().getApplicationContext(),getActivity())){
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        }else{
            if(!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,getActivity().getApplicationContext(),getActivity())){
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            }else{
                try {
                    // If createImageFile throws, the assignment is skipped and photoFile keeps the
                    // value from any earlier capture.
                    photoFile = createImageFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // photoFile is null when the Pictures folder could not be created and no earlier
                // capture set it, and then no camera is launched.
                if (photoFile != null) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider",
                                        photoFile));
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    }
                    startActivityForResult(cameraIntent, 12);
                }
            }
        }
    }
    /**
     * File.createTempFile adds random digits after the "JPEG_<timestamp>_" prefix, so captures in
     * the same second still get distinct files. pathOfPic is set here, before the camera returns,
     * so the submit methods see this path even if the capture is later cancelled.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // Returns null when the public Pictures folder is missing and cannot be created.
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        pathOfPic = image.getAbsolutePath();
        return image;
    }
    /**
     * Launches a gallery pick for any image type with result code 11. Without read permission it
     * only requests the permission.
     */
    private void Uploadintentimage() {
        if(checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,getActivity().getApplicationContext(),getActivity())){

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        }else{
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());}
    }
    public void requestPermission(String strPermission, int perCode, Activity _c) {
        ActivityCompat.requestPermissions(_c, new String[]{strPermission}, perCode);
    }
    /**
     * Only the Context argument is used for the check. The result is true only when the permission
     * is granted.
     */
    public boolean checkPermission(String strPermission, Context _c, Activity _a) {
        int result = ContextCompat.checkSelfPermission(_c, strPermission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The backdated reason is checked before the payment mode, and each failure stops with a
     * toast. The JSON is then built and posted to the single-sale endpoint together with pathOfPic
     * as the proof file. Any exception while filling the JSON is swallowed, which can leave the
     * object partly filled.
     */
    private void onSubmitCalled() {

        if(backdated_remarks_textLay.getVisibility()==View.VISIBLE && backdated_remarks_text.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context,"Enter Backdated reason",Toast.LENGTH_SHORT).show();
        } else if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition()==0){
            Toast.makeText(MainActivity.context,"Select payment mode",Toast.LENGTH_SHORT).show();
        }else{
        JSONObject object = new JSONObject();
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            // A hidden spinner sends an empty payment_mode instead of its placeholder text.
            if(payment_spinner.getVisibility() == View.VISIBLE){
                object.put("payment_mode",payment_spinner.getSelectedItem().toString());
            }else{
                object.put("payment_mode","");
            }
            object.put("sale_date", select_date.getText().toString());
            object.put("sale_reason",backdated_remarks_text.getText().toString());
            object.put("uniquecode",uniquecode);
            // Concatenating with "" turns each Editable into plain text for the JSON value.
            object.put("dsn",""+barcode.getText());
            object.put("invoice",""+  invoiceNo.getText());
            object.put("cus_name",""+name.getText());
            object.put("cus_mob", ""+phone.getText());
            object.put("option",option);
            object.put("email", ""+email.getText());
            object.put("price",""+price.getText());
            object.put("activity_id", activity_code);
            // sub_category takes ProductSelectionFragment.sku and sku takes skuCategory. The twin
            // submit methods pair them the same way.
            object.put("sub_category", ProductSelectionFragment.sku);
            object.put("sku",  ProductSelectionFragment.skuCategory);
            object.put("asin",mModelName);
            // Any of null, empty or the literal "null" marks the sale "nophoto". A real path sends
            // an empty aboutphoto and relies on the attached file.
            if (pathOfPic == null || pathOfPic.equals("")||pathOfPic.equals(null)||pathOfPic.equals("null")){
                object.put("aboutphoto", "nophoto");
            }
            else {
                object.put("aboutphoto","");
            }
        } catch (Exception e) {
        }
        Toast.makeText(MainActivity.context,"Submitting ...",Toast.LENGTH_SHORT).show();
        OKhttpConnect.doPosttRequestWithMutipart("all_data","sale_proof", "https://sellout-api.example/api/asm/activity/sellout",object.toString(),pathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(String Request) {
                try {
                    JSONObject object=new JSONObject(Request);
                    String status=object.getString("status");
                    String msg=object.getString("message");
                    // Statuses 0, -1 and 2 are shown on the UI thread. Status 4 is shown directly
                    // from the callback, and any other status shows nothing. getActivity() is null
                    // once the fragment is detached, and the resulting exception is swallowed by
                    // the catch.
                    if(status.equals("0")){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });
                    }else if(status.equals("-1")){
                        String restartAppMsg = msg;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any "-1" message opens the restart dialog, because the message
                                // is compared with itself.
                                if(restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });
                    }else if (status.equals("4")){
                        UtilityMethods.ShowSnackBarNotification(""+ object.getString("message"));
                    }
                    else if(status.equals("2")){
                        // For status 2 the text shown comes from the "data" field, not from
                        // "message".
                        String message  = object.getString("data");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });}
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Network error, sale not submitted. Please try again");
            }
        });}
    }

    /**
     * Combo sale check order: the backdated reason, then a second code of exactly 16 characters,
     * then the payment mode. For example, a 15-character second code gives "Enter correct Second
     * DSN". The pair is posted to the twin endpoint.
     */
    private void EchoTWinSellout() {
        if(backdated_remarks_textLay.getVisibility()==View.VISIBLE && backdated_remarks_text.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context,"Enter Backdated reason",Toast.LENGTH_SHORT).show();
        }
        else if (dsn2.getText().toString().length()==16  && (dsn2.getVisibility() != View.VISIBLE || !dsn2.getText().toString().equals(""))) {
            if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition()==0){
                Toast.makeText(MainActivity.context,"Select payment mode",Toast.LENGTH_SHORT).show();
            }else{
                JSONObject object = new JSONObject();
                try {
                    String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                    if(payment_spinner.getVisibility() == View.VISIBLE){
                        object.put("payment_mode",payment_spinner.getSelectedItem().toString());
                    }else{
                        object.put("payment_mode","");
                    }
                    object.put("sale_date", select_date.getText().toString());
                    object.put("sale_reason",backdated_remarks_text.getText().toString());
                    object.put("uniquecode",uniquecode);
                    // Both codes travel in one "dsn" value joined by a comma, first code first.
                    // The invoice goes under "invoice_no" rather than "invoice".
                    object.put("dsn",barcode.getText() + "," + dsn2.getText());
                    object.put("invoice_no",""+invoiceNo.getText());
                    object.put("cus_name",""+name.getText());
                    object.put("cus_mob", ""+phone.getText());
                    object.put("asin",mModelName);
                    object.put("option",option);
                    object.put("email", ""+ email.getText());
                    object.put("price",""+price.getText());
                    object.put("activity_id", activity_code);
                    object.put("sku", ProductSelectionFragment.skuCategory);
                    object.put("sub_category", ProductSelectionFragment.sku);
                    // There is no else branch here, so a sale with a photo sends no aboutphoto key
                    // at all.
                    if (pathOfPic == null || pathOfPic.equals("")||pathOfPic.equals(null)||pathOfPic.equals("null")){
                        object.put("aboutphoto", "nophoto");
                    }
                } catch (Exception e) {
                }
                Toast.makeText(MainActivity.context,"Submitting ...",Toast.LENGTH_SHORT).show();
                OKhttpConnect.doPosttRequestWithMutipart("all_data","sale_proof", "https://sellout-api.example/api/asm/activity/echo_twin_pack_sellout",object.toString(),pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String Request) {
                        try {
                            JSONObject object=new JSONObject(Request);
                            String status=object.getString("status");
                            String msg=object.getString("message");
                            // Statuses 0, -1 and 2 are handled the same way as in onSubmitCalled.
                            // There is no status 4 branch here.
                            if(status.equals("0")){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                    }
                                });
                            }else if(status.equals("-1")){
                                String restartAppMsg = msg;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });
                            }
                            else if(status.equals("2")){
                                String message  = object.getString("data");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(message);
                                    }
                                });}
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UtilityMethods.ShowSnackBarNotification("Network error, sale not submitted. Please try again");
                    }
                });}
        }else {
            Toast.makeText(MainActivity.context,"Enter correct Second DSN",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-combo sale with two codes goes to the same twin endpoint. It uses the same reason and
     * payment checks but sends no "option" key and shows no "Submitting" toast.
     */
    private void onSubmitCalledSoftTwin() {

        if(backdated_remarks_textLay.getVisibility()==View.VISIBLE && backdated_remarks_text.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context,"Enter Backdated reason",Toast.LENGTH_SHORT).show();
        } else if (payment_spinner.getVisibility() == View.VISIBLE && payment_spinner.getSelectedItemPosition()==0){
            Toast.makeText(MainActivity.context,"Select payment mode",Toast.LENGTH_SHORT).show();
        }else{
            JSONObject object = new JSONObject();
            try {
                String uniquecode = PreferenceConfigration.getPreference("uniquecode");
                object.put("activity_id", activity_code);
                if(payment_spinner.getVisibility() == View.VISIBLE){
                    object.put("payment_mode",payment_spinner.getSelectedItem().toString());
                }else{
                    object.put("payment_mode","");
                }
                object.put("sale_date", select_date.getText().toString());
                object.put("sale_reason",backdated_remarks_text.getText().toString());
                object.put("uniquecode",uniquecode);
                object.put("dsn",barcode.getText() + "," + dsn2.getText());
                object.put("asin", mModelName);
                object.put("cus_name", "" + name.getText());
                object.put("cus_mob", "" + phone.getText());
                object.put("invoice_no", "" + invoiceNo.getText());
                object.put("email", "" + email.getText());
                object.put("price", "" + price.getText());
                object.put("sku", ProductSelectionFragment.skuCategory);
                object.put("sub_category", ProductSelectionFragment.sku);
                Log.e("alldatainselllog", "");
                // The same null, empty or "null" rule as onSubmitCalled decides between "nophoto"
                // and an empty aboutphoto.
                if (pathOfPic == null || pathOfPic.equals("")||pathOfPic.equals(null)||pathOfPic.equals("null")){
                    object.put("aboutphoto", "nophoto");
                }
                else {
                    object.put("aboutphoto","");
                }
                object.toString();
            } catch (Exception e) {
            }
            OKhttpConnect.doPosttRequestWithMutipart("all_data","sale_proof", "https://sellout-api.example/api/asm/activity/echo_twin_pack_sellout", object.toString(), pathOfPic,new HTTPcallback() {
                        @Override
                        public void onResponse(String Request) {
                            try {
                                JSONObject object = new JSONObject(Request);

                                String status = object.getString("status");
                                // Status 1 reports the returned tran_id, and every other status
                                // shows "message". All of these are shown directly from the
                                // callback thread.
                                if (status.equals("1")) {

                                    String trans_id = object.getString("tran_id");
                                    UtilityMethods.ShowSnackBarNotification("Item sold , trans id " + trans_id);

                                } else if (status.equals("2")) {
                                    String message = object.getString("message");
                                    UtilityMethods.ShowSnackBarNotification("" + message);
                                } else {
                                    String message = object.getString("message");
                                    UtilityMethods.ShowSnackBarNotification("" + message);
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            UtilityMethods.ShowSnackBarNotification("Network error, sale not submitted. Please try again");
                        }
                    });
        }

    }

    /**
     * The accessory twin of onSubmitCalled: the same sale, its ASIN the one the UPC lookup found.
     */
    private void onSubmitCalledAccess() {
        // mModelName is overwritten for the rest of this fragment's life, so later submits also
        // send the looked-up ASIN.
        mModelName = asinEdt.getText().toString();
        onSubmitCalled();
    }

    /**
     * Request 11 is a gallery pick and request 12 is a camera capture. Both replace pathOfPic with
     * a compressed copy. Before Android Q this uses SiliCompressor. From Q on it uses Compressor,
     * which writes a JPEG of at most 700×480 at quality 75 into the public Downloads folder. The
     * name label always shows the path before compression.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if ((requestCode == 11 && resultCode == Activity.RESULT_OK)) {
                try {
                    // The picked content URI is resolved to a file path through the MediaStore
                    // DATA column. If the cursor is null or empty, pathOfPic keeps its earlier
                    // value.
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = MainActivity.context.getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        pathOfPic = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    }
                    imageName .setText(pathOfPic);
                    try {
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            pathOfPic =SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                        }else{
                            // compress the picked gallery image, not the last camera file
                            File compressedImageFile = new Compressor(MainActivity.context)
                                    .setMaxWidth(700)
                                    .setMaxHeight(480)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                                    .compressToFile(new File(pathOfPic));
                            pathOfPic = compressedImageFile.getAbsolutePath();
                        }
                        super.onActivityResult(requestCode, resultCode, data);
                    } catch (Exception ex) {

                    }
                } catch (Exception ex) {

                }
            }

            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
                try {
                    // The label shows the path that createImageFile set before the capture. Before
                    // Q that path is compressed, and from Q on photoFile is compressed, and both
                    // name the same file for this capture.
                    imageName.setText(pathOfPic);
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        pathOfPic =SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    }else{
                        File compressedImageFile = new Compressor(MainActivity.context)
                                .setMaxWidth(700)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                                .compressToFile(photoFile);
                        pathOfPic = compressedImageFile.getAbsolutePath();
                    }
                    super.onActivityResult(requestCode, resultCode, data);


                } catch (Exception e) {


                }

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Left empty, so a granted permission does not resume the camera or gallery action, and the
     * user must start it again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
    }

}
