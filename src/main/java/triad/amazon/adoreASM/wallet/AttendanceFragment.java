/*
 * Records an attendance or visit: the user picks a customer or reseller, takes a camera photo, and
 * the photo is compressed and posted as a multipart request with the current coordinates. Location
 * comes from the GPS and network providers of LocationManager and from Google Play services, all
 * writing the static latitude and longitude, where 0 means no fix yet; live fixes also restart the
 * five-minute window kept in initialTime. A tap on the in/out view needs a fix, then openCamera
 * runs, then onActivityResult compresses the file named by pathOfPic and picks the non-beat or
 * beat-visit send from the spinner position. Customer and reseller lists are fetched while empty,
 * shared through static lists with AddLeadFragment, and chosen in filterable dialogs that report
 * back through the two callback interfaces.
 */
package triad.amazon.adoreASM.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.CustomerListAdapter;
import triad.amazon.adoreASM.adapters.ResellerSelectAdapter;
import triad.amazon.adoreASM.interfaces.CustomerCallback;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.interfaces.ResellersCallback;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.endcustomer.Datum_Endcustomer;
import triad.amazon.adoreASM.models.endcustomer.EndCustomerModel;
import triad.amazon.adoreASM.models.resellermode.Datum_Reseller;
import triad.amazon.adoreASM.models.resellermode.ResellerModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Commons;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * The class is its own location listener for both the Play services and the platform interfaces
 * and its own picker callback; the constructor publishes the newest instance in the static
 * attendanceFragment so the static LocationResult can reach it.
 */
public class AttendanceFragment extends Fragment implements ResellersCallback, CustomerCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {
    /**
     * Inflated once and cached; onCreateView hands back the same view on later calls, so all
     * listeners below are wired only on first creation.
     */
    private View rootView;
    private TextView in_out_tv, date_tv;
    private Spinner spinner_type;
    private ImageView imageView;
    private Context mCtx;
    /**
     * Target file handed to the camera app; openCamera resets it to null first, so no intent is
     * sent when createImageFile fails.
     */
    private File photoFile;
    Dialog dialog_reseller;
    Dialog mDailog;
    RadioGroup mRadioGroup;
    Dialog dialog_Customerr;
    CheckBox locationCheckBox;
    CheckBox markCheckBox;
    /**
     * Static, so the last fix outlives this fragment and is shared by every instance; a latitude
     * of 0 is read throughout as no fix yet, in onResume, the capture tap, settingILF and
     * checkingValidity.
     */
    public static double latitude;
    public static double longitude;
    /**
     * Absolute path of the file created for the camera, kept because the camera result intent
     * carries no path; after capture it is replaced by the path of the compressed copy.
     */
    String pathOfPic;

     public AttendanceFragment() {
        attendanceFragment = this;
    }

    /**
     * Set by the constructor, so it points at the most recently constructed instance; the static
     * LocationResult and both send methods reach the checkboxes through it.
     */
    static AttendanceFragment attendanceFragment;
    ResellerSelectAdapter resellerSelectAdapter;
    CustomerListAdapter customerListAdapter;
    PJPmodel pjPmodel;
    /**
     * Value 1, also used for the camera and write-storage requests in openCamera and for the
     * requests made inside the listeners, so onRequestPermissionsResult treats a grant of any of
     * those the same way as a location grant.
     */
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;

    private ArrayAdapter<String> adapter;
    private LocationManager locationManager;
    /**
     * GPS listener from fetchLocationData, kept so it can be removed before re-registering and in
     * onDetach.
     */
    private android.location.LocationListener locationListener;
    /**
     * Network listener from fetchLocationDataNetwork; assigned only after its registration has
     * happened.
     */
    private android.location.LocationListener networkLocationListener;
    /**
     * Static and set from each fix's isFromMockProvider, so isMockSettingsON keeps refusing sends
     * until a later fix comes from a real provider.
     */
    private static boolean lastFixFromMock;

    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    /**
     * Outcome of the last checkingValidity run.
     */
    boolean validity = false;
    private String storeName = "";
    private String storeId = "";
    /**
     * Either "customer" or "reseller", set by the picker callbacks and sent as the request's type
     * field.
     */
    String IsLead = "";
    /**
     * Id of the picked customer or reseller, sent as code and passed on to MomFragment.
     */
    String code = "";
    /**
     * Picked name; while it is empty the capture tap is refused at spinner position 0.
     */
    String name_text = "";
    EditText customer_tv, retailer_tv;
    /**
     * Request body of the last send, rebuilt on each call.
     */
    JSONObject body = null;
    /**
     * Static lists reused across visits; when AddLeadFragment already holds a non-empty list,
     * onCreateView points this field at that same list object, so items added later show up in
     * both.
     */
    public static ArrayList<HashMap<String, String>> customerListArray_my = new ArrayList<>();
    public static ArrayList<Datum_Reseller> resellersList_my = new ArrayList<>();

    LinearLayout text_lay;

    private EditText outsideListEdit;

    /**
     * Path the last send used for its image part.
     */
    String getPathOfPic = "";

    /**
     * True between onSaveInstanceState and the next onResume; the send failure handlers check it
     * so no snackbar is posted once state is saved.
     */
    boolean isOnSaveInstanceStateCalled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCtx = getActivity();
        // The inflation and wiring below run only on the first call; later calls reuse rootView
        // with its listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_attendance2, container, false);
            // The back arrow pops the activity's fragment back stack rather than finishing the
            // activity.
            rootView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });
            // Platform location service used by both provider listeners; fetchAgain looks it up
            // again before use.
            locationManager = (LocationManager) MainActivity.context.getSystemService(Context.LOCATION_SERVICE);//Getting the SystemService of the Location

            in_out_tv = rootView.findViewById(R.id.in_out_tv);
            spinner_type = rootView.findViewById(R.id.spinner_type);
            text_lay = rootView.findViewById(R.id.text_lay);

            // Position 0 shows the name picker block and any other position hides it. That
            // visibility matters later, because the non-beat send includes the name only while
            // text_lay is visible.
            spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i == 0) {
                        text_lay.setVisibility(View.VISIBLE);
                    } else {
                        text_lay.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            outsideListEdit = rootView.findViewById(R.id.weekoffedit);

            EditText weekoffedit = rootView.findViewById(R.id.weekoffedit);
            date_tv = rootView.findViewById(R.id.date);
            mRadioGroup = (RadioGroup) rootView.findViewById(R.id.mRadioGroup);
            customer_tv = rootView.findViewById(R.id.customer_tv);
            retailer_tv = rootView.findViewById(R.id.retailer_tv);

            // Switching between customer and reseller clears the previous pick's name, code and
            // both text fields, then shows only the field for the checked button.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (R.id.customer == checkedId) {
                        name_text = "";
                        code = "";
                        customer_tv.setText("");
                        retailer_tv.setText("");
                        customer_tv.setVisibility(View.VISIBLE);
                        retailer_tv.setVisibility(View.GONE);
                    } else {
                        name_text = "";
                        code = "";
                        customer_tv.setText("");
                        retailer_tv.setText("");
                        customer_tv.setVisibility(View.GONE);
                        retailer_tv.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Binds the two status checkboxes; it has to run here because onResume and every
            // location callback write to them.
            settingILF();

            // Reuses a list AddLeadFragment already loaded instead of fetching it again.
            if (AddLeadFragment.customerListArray.size() > 0) {
                customerListArray_my = AddLeadFragment.customerListArray;
            }
            customer_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An empty list means nothing has been loaded yet: getEndcustomer fetches it
                    // and opens the dialog itself when the reply arrives; otherwise the dialog
                    // opens straight away.
                    if (customerListArray_my.size() == 0) {
                        getEndcustomer();
                    } else {
                        CustomerDailongbox();
                    }

                }
            });

            if (AddLeadFragment.resellersList.size() > 0) {
                resellersList_my = AddLeadFragment.resellersList;
            }

            retailer_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule for resellers: fetchReseller loads the list and opens the dialog
                    // from its reply.
                    if (resellersList_my.size() == 0) {
                        fetchReseller();
                    } else {
                        ResellerDailongbox();
                    }

                }
            });

            rootView.findViewById(R.id.in_out_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With latitude still 0 the tap only toasts a wait message. At spinner
                    // position 0 a picked name is also required; any other position goes to the
                    // camera without one.
                    if (latitude != 0) {
                        if (spinner_type.getSelectedItemPosition() == 0) {
                            if (name_text.equals("")) {
                                Toast.makeText(MainActivity.context, "Enter Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Hides the keyboard before the camera activity takes over the screen.
                        UtilityMethods.hideKeyboard(MainActivity.context, rootView);
                        openCamera();

                    } else {
                        Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                    }
                }
            });


            // Asks for fine location up front; a grant arrives in onRequestPermissionsResult,
            // which starts the location lookups.
            if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context)) {
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            }

        }
        return rootView;
    }


    /**
     * Runs on each return to the fragment, including after the system location dialog. Location on
     * with a fix held just ticks both boxes; location on without a fix starts the GPS, network,
     * last-known and Play services lookups together; location off clears both boxes and calls
     * turnOn so the settings check can prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The fragment is active again, so the send failure handlers may show their snackbar.
        isOnSaveInstanceStateCalled = false;
        if (UtilityMethods.isLocationEnabled(mCtx)) {
            locationCheckBox.setChecked(true);

            if (latitude != 0) {
                markCheckBox.setChecked(true);
            } else {
                fetchLocationData();
                fetchLocationDataNetwork();
                fetchAgain();
                turnOn();
            }


        } else {
            locationCheckBox.setChecked(false);
            markCheckBox.setChecked(false);
            turnOn();
        }
    }

    /**
     * A fix kept in the static fields from an earlier visit ticks both boxes at once.
     */
    private void settingILF() {
        locationCheckBox = rootView.findViewById(R.id.locationCheckBox);
        markCheckBox = rootView.findViewById(R.id.markCheckBox);

        if (latitude != 0) {
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);

        }

    }

    /**
     * Builds and connects the Play services client only while googleApiClient is null, so once
     * built, later calls return at once and the settings check below runs once per fragment
     * instance.
     */
    private void turnOn() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(MainActivity.context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                        }
                    }).build();
            // Connection completes asynchronously in onConnected, which reads the fused last
            // location.
            googleApiClient.connect();


            // A 1 ms interval at high accuracy; this request is only fed to the settings check
            // below.
            locationRequest = LocationRequest.create();
            locationRequest.setInterval(1);
            locationRequest.setFastestInterval(1);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

            // Asks for the resolution dialog to be offered whenever the settings do not satisfy
            // the request.
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // SUCCESS ticks the location box. RESOLUTION_REQUIRED opens the system dialog
                    // with request code 199, whose outcome LocationResult handles when given that
                    // code. Status 16 clears the box, and any other code leaves it unchanged.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            locationCheckBox.setChecked(true);
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Started on the activity, not on the fragment, so the result
                                // reaches the activity first; a failure to send the intent is
                                // ignored.
                                status.startResolutionForResult((Activity) MainActivity.context, 199);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        case 16:
                            locationCheckBox.setChecked(false);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Checks camera, write-storage and read-storage permissions in that order; a missing one is
     * requested and the method returns, so the user must tap again after granting. Only then is
     * the file created and the capture intent started with request code 12, which onActivityResult
     * matches.
     */
    public void openCamera() {
        // Cleared first so that a failed createImageFile leaves null and the intent below is
        // skipped.
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context)) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            return;
        }
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQUEST_CODE_LOCATION, getActivity());
            return;
        }
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 121, getActivity());
            return;
        }

        try {
            photoFile = createImageFile();
        } catch (Exception e) {
            Toast.makeText(MainActivity.context, "File not found " + e.getMessage(), Toast.LENGTH_LONG).show();
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

        if (photoFile != null) {
            Intent pictureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            Uri photoURI;
            // From Android N a file URI passed to another app throws FileUriExposedException, so
            // the file is shared through the FileProvider whose authority is the package name plus
            // ".provider", with read access granted on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(MainActivity.context,
                        MainActivity.context.getApplicationContext()
                                .getPackageName() + ".provider", photoFile);
                pictureIntent
                        .putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                photoURI);
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                pictureIntent
                        .putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
            }
            // startActivityForResult needs the fragment attached to an activity; when it is not,
            // only a toast is shown.
            if (isAdded()) {
                startActivityForResult(pictureIntent, 12);
            } else {
                Toast.makeText(MainActivity.context, "Timeout. Restart you app.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Inserts an image row with a JPEG MIME type into the shared external MediaStore and returns
     * its content URI, which a camera intent could write into.
     */
    private Uri doTakePhoto() {
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");

        Uri imageFileUri = getActivity().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return imageFileUri;
    }

    /**
     * Returns 0 when the device reports no cameras, 1 as soon as any camera faces front, and 2
     * when cameras exist but none faces front.
     */
    private byte isFrontCameraExists() {

        // Find the total number of cameras available
        int cNum = Camera.getNumberOfCameras();

        if (cNum == 0)
            return 0;

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            // Get the information about the cameras
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);

            // Check for front camera
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return 1;
        }

        return 2;
    }

    /**
     * Request code 12 with RESULT_OK is the photo capture; request code 24 only restarts the three
     * location lookups.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // pathOfPic comes from createImageFile; if this fragment object was rebuilt while the
            // camera ran, the field is null and nothing is sent.
            if (pathOfPic != null) {

                try {
                    // Below Android Q the file is compressed with SiliCompressor; from Q on
                    // Compressor scales it to fit 700 by 480 at JPEG quality 75 and writes the
                    // copy to the public Downloads folder. Either way pathOfPic then names the
                    // compressed copy.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    } else {
                        pathOfPic = new Compressor(MainActivity.context)
                                .setMaxWidth(700)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)

                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                                .compressToFile(photoFile)
                                .getAbsolutePath();
                    }

                    // Position 0 is the non-beat path carrying the picked customer or reseller;
                    // other positions post a beat visit with coordinates only.
                    if (spinner_type.getSelectedItemPosition() == 0) {
                        webServiceCallForNonBeatStore(pathOfPic);
                    } else {
                        webServiceCallForNonBeatStore2(pathOfPic);
                    }

                } catch (Exception e) {
                    // Any exception from compression or from starting the send ends here with only
                    // a toast, so the user has to capture again.
                    Toast.makeText(MainActivity.context, "Silicompressor error", Toast.LENGTH_LONG).show();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Code 24 re-reads location through the GPS listener, the network listener and the
        // last-known lookup.
        if (requestCode == 24) {
            fetchLocationData();
            fetchLocationDataNetwork();
            fetchAgain();
        }
    }

    /**
     * A send is blocked when the last fix came from a mock provider or the secure
     * ALLOW_MOCK_LOCATION setting reads "1", and in that case a toast says how to turn mock
     * locations off. The location listeners call it just for that toast and ignore the result.
     */
    public boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled.
        if (!lastFixFromMock && !"1".equals(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION)))
            return false;
        else {
            Toast.makeText(context, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
            return true;
        }
    }

    /**
     * Full-screen dialog whose yes button sends a non-beat attendance with an empty image path and
     * then cancels itself; any failure while building the dialog is only printed.
     */
    public void RetryDialog() {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.retry_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button send = ((Button) mDailog.findViewById(R.id.yes));

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    webServiceCallForNonBeatStore("");
                    if (mDailog != null) {
                        mDailog.cancel();
                    }
                }
            });
            mDailog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Marks that state was saved, so later network failure callbacks skip UI work on a fragment
     * that may be stopping.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        isOnSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Time of the last live fix, starting at construction. Example: a fix at elapsed 0 and a send
     * 240000 ms later passes the five-minute check, while a send 360000 ms later is refused.
     */
    Calendar initialTime = Calendar.getInstance();

    /**
     * Posts a non-beat attendance: the JSON fields go in the "all_data" part and the file at path
     * in the "image" part. A mock location stops it before anything is sent. On success it shows
     * the server message and opens MomFragment for the same pick.
     */
    public void webServiceCallForNonBeatStore(String path) {


        if (isMockSettingsON(MainActivity.context)) {
            return;
        }

        Calendar endTime = Calendar.getInstance();
        // Attendance is refused once more than five minutes (1000 * 60 * 5 = 300000 ms) have
        // passed since initialTime, the last live fix. The fix is then thrown away, both
        // checkboxes are cleared and a fresh location fetch starts. The user has to capture the
        // photo again after the new fix arrives, because this path returns without sending
        // anything.
        if (endTime.getTimeInMillis() - initialTime.getTimeInMillis() > (1000 * 60 * 5)) {

            attendanceFragment.markCheckBox.setChecked(false);
            attendanceFragment.locationCheckBox.setChecked(false);
            // Moving initialTime forward here starts a new five-minute window. initialTime is also
            // set when the field is initialised and with each live fix; a successful send does not
            // reset it.
            initialTime = endTime;
            AttendanceFragment.latitude = 0;
            AttendanceFragment.longitude = 0;
            turnOn();
            fetchLocationData();
            fetchLocationDataNetwork();
            fetchAgain();
            return;
        }


        try {
            getPathOfPic = path;

            // Example body for a customer picked at spinner position 0:
            // {"uniquecode":"…","name":"<picked name>","attendance_type":"<spinner
            // text>","type":"customer","code":"42","longitude":"77.59","latitude":"12.97"}; the
            // coordinates are sent as strings built from the doubles.
            body = new JSONObject();
            body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));

            if (text_lay.getVisibility() == View.VISIBLE) {
                body.put("name", name_text);
            }

            body.put("attendance_type", spinner_type.getSelectedItem().toString());

            body.put("type", "" + IsLead);
            body.put("code", "" + code);

            body.put("longitude", "" + AttendanceFragment.longitude);
            body.put("latitude", "" + AttendanceFragment.latitude);

        } catch (JSONException e) {
            // A JSONException is logged and the send still goes ahead with whatever fields were
            // added before it.
            Log.d("TAG", "webServiceCallForNonBeatStore: " + e);
            e.printStackTrace();
        }
        // The reply is parsed on the callback's thread and only UI work is posted to the main
        // thread; a reply that is not JSON is dropped silently.
        OKhttpConnect.doPosttRequestWithMutipartWithoutChecks("all_data", "image", "https://api.example/api/asm/beatplan/non-beat", body.toString(), getPathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The MOM screen gets the name, type and code of this pick plus
                                // the server's unique_tran_id as transid; a reply without those
                                // keys throws and is only printed.
                                UtilityMethods.ShowSnackBarNotification(jsonObject.get("message").toString());
                                MomFragment momFragment = new MomFragment();
                                Bundle b = new Bundle();
                                b.putSerializable("name", name_text);
                                b.putString("type", IsLead);
                                b.putString("code", code);
                                b.putString("transid", jsonObject.get("unique_tran_id").toString());

                                momFragment.setArguments(b);
                                ((MainActivity) MainActivity.context).replaceFragment(momFragment, true, "Last MOM", "Last MOM");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Only a snackbar is shown, and only while the view exists and state has not been
                // saved; nothing is retried.
                try {
                    if (rootView != null && !isOnSaveInstanceStateCalled) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    UtilityMethods.ShowSnackBarNotification("Retry");
                                } catch (Exception w) {

                                }
                            }
                        });
                    }
                } catch (Exception e2) {
                }
            }
        });
    }

    /**
     * Beat-visit send through a different multipart method of OKhttpConnect. Its body carries only
     * uniquecode, attendance_type and the coordinates, and a reply only shows the server message
     * with no follow-up screen. The mock and stale-fix checks match webServiceCallForNonBeatStore.
     */
    public void webServiceCallForNonBeatStore2(String path) {
        if (isMockSettingsON(MainActivity.context)) {
            return;
        }

        Calendar endTime = Calendar.getInstance();
        if (endTime.getTimeInMillis() - initialTime.getTimeInMillis() > (1000 * 60 * 5)) {

            attendanceFragment.markCheckBox.setChecked(false);
            attendanceFragment.locationCheckBox.setChecked(false);
            initialTime = endTime;
            AttendanceFragment.latitude = 0;
            AttendanceFragment.longitude = 0;
            turnOn();
            fetchLocationData();
            fetchLocationDataNetwork();
            fetchAgain();
            return;
        }


        try {
            getPathOfPic = path;

            body = new JSONObject();
            body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));


            body.put("attendance_type", spinner_type.getSelectedItem().toString());

            body.put("longitude", "" + AttendanceFragment.longitude);
            body.put("latitude", "" + AttendanceFragment.latitude);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "image", "https://api.example/api/asm/beatplan/beat-visit", body.toString(), getPathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(final String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UtilityMethods.ShowSnackBarNotification(jsonObject.get("message").toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    if (rootView != null && !isOnSaveInstanceStateCalled) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    UtilityMethods.ShowSnackBarNotification("Retry");
                                } catch (Exception w) {

                                }
                            }
                        });
                    }
                } catch (Exception e2) {
                }
            }
        });
    }

    /**
     * Creates an empty file in the public Pictures folder, creating the folder when absent. The
     * name is JPEG_ plus a yyyyMMdd_HHmmss timestamp, an underscore, a random part from
     * createTempFile and .jpg. Its path goes into pathOfPic as a side effect that onActivityResult
     * relies on, and an IOException propagates to the toast in openCamera.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }


        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    public boolean checkPermission(String permission, Context mCtx) {
        int result = ContextCompat.checkSelfPermission(mCtx, permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only request code 1 is acted on, and only when the first permission in the result was
     * granted; all location lookups then start. A denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_LOCATION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchLocationData();
                fetchLocationDataNetwork();
                fetchAgain();
                turnOn();
            }
        }
    }

    /**
     * Reads the providers' last known locations instead of waiting for a new fix: network first,
     * and GPS only when network gave nothing. A found fix updates the coordinates, mock flag and
     * checkboxes like a live fix but leaves initialTime alone, so it does not extend the
     * five-minute window. With neither provider enabled nothing changes.
     */
    private void fetchAgain() {
        locationManager = (LocationManager) MainActivity.context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isGPSEnabled || isNetworkEnabled) {
            Location location = null;
            //First get location from Network Provider
            if (isNetworkEnabled) {
                // Without fine or coarse location permission the method stops here, before the
                // network provider is read.
                if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (locationManager != null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        lastFixFromMock = location.isFromMockProvider();
                        isMockSettingsON(MainActivity.context);
                        AttendanceFragment.latitude = location.getLatitude();
                        AttendanceFragment.longitude = location.getLongitude();
                        // Geocoder lookups block, so the address is resolved on a new thread.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                getLocationAddress(AttendanceFragment.latitude, AttendanceFragment.longitude);
                            }
                        };
                        thread.start();
                        locationCheckBox.setChecked(true);
                        markCheckBox.setChecked(true);
                        if (in_out_tv != null && MainActivity.context != null)
                            in_out_tv.setBackground(ContextCompat.getDrawable(MainActivity.context, R.drawable.ring_two));

                    }
                }
            }
            if (isGPSEnabled) {
                // GPS is read only when the network provider produced no location.
                if (location == null) {
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            lastFixFromMock = location.isFromMockProvider();
                            isMockSettingsON(MainActivity.context);

                            AttendanceFragment.latitude = location.getLatitude();
                            AttendanceFragment.longitude = location.getLongitude();
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    getLocationAddress(AttendanceFragment.latitude, AttendanceFragment.longitude);
                                }
                            };
                            thread.start();
                            locationCheckBox.setChecked(true);
                            markCheckBox.setChecked(true);
                            if (in_out_tv != null && MainActivity.context != null)
                                in_out_tv.setBackground(ContextCompat.getDrawable(MainActivity.context, R.drawable.ring_two));
                        }
                    }
                }
            }
        }
    }

    /**
     * This registers for GPS updates with a 0 ms interval and a 0 m distance, so every fix
     * arrives. The listener is kept in a field; the previous one is removed on every call and the
     * last one in onDetach.
     */
    private void fetchLocationData() {
        if (locationListener != null && locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix refreshes the mock flag and restarts the five-minute window through
                // initialTime, then publishes the coordinates.
                lastFixFromMock = location.isFromMockProvider();
                isMockSettingsON(MainActivity.context);

                AttendanceFragment.latitude = location.getLatitude();
                AttendanceFragment.longitude = location.getLongitude();
                initialTime = Calendar.getInstance();
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        getLocationAddress(AttendanceFragment.latitude,
                                AttendanceFragment.longitude);
                    }
                };
                thread.start();
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);
                if (in_out_tv != null && MainActivity.context != null)
                    in_out_tv.setBackground(ContextCompat.getDrawable(MainActivity.context, R.drawable.ring_two));
                // A fix that arrives while fine location is not granted still triggers a request
                // for it.
                if (ActivityCompat.checkSelfPermission(MainActivity.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, 1,
                            (Activity) MainActivity.context);
                }
            }

            @Override
            public void onStatusChanged(String provider, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {


            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        // Without fine location the listener is built but not registered; a later grant reaches
        // onRequestPermissionsResult, which calls this method again.
        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    1, (Activity) MainActivity.context);
            return;
        }
        // Check if GPS enabled
        if (locationManager != null) {
            // Registers only while GPS is enabled; otherwise nothing listens until a later call.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);


            }

        }

    }

    /**
     * This registers for network provider updates every 2 ms or every 1 m. The listener is also
     * kept in a field, so the previous one is removed on every call and the last one in onDetach.
     */
    private void fetchLocationDataNetwork() {
        if (networkLocationListener != null && locationManager != null) {
            locationManager.removeUpdates(networkLocationListener);
        }

        // Kept in a local first and stored in networkLocationListener only after registration, so
        // onDetach removes only a listener that was registered.
        android.location.LocationListener locationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lastFixFromMock = location.isFromMockProvider();
                isMockSettingsON(MainActivity.context);

                AttendanceFragment.latitude = location.getLatitude();
                AttendanceFragment.longitude = location.getLongitude();
                initialTime = Calendar.getInstance();
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        getLocationAddress(AttendanceFragment.latitude,
                                AttendanceFragment.longitude);

                    }
                };
                thread.start();
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);
                if (in_out_tv != null && MainActivity.context != null)
                    in_out_tv.setBackground(ContextCompat.getDrawable(MainActivity.context, R.drawable.ring_two));
                if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                            1, (Activity) MainActivity.context);
                }
            }

            @Override
            public void onStatusChanged(String provider, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {


            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    1, (Activity) MainActivity.context);
            return;
        }
        // Check if the network provider is enabled
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2, 1, locationListener);
                networkLocationListener = locationListener;
            }
        }
    }

    /**
     * Distance in kilometres as text, written by claculateDistance.
     */
    String distance = "";

    /**
     * Measures from the given point to the current static fix with Location.distanceTo, which
     * gives metres, and divides by 1000; points 1500 m apart give "1.5".
     */
    public void claculateDistance(double lat, double log) {
        Location startPoint = new Location("point A");
        startPoint.setLatitude(lat);
        startPoint.setLongitude(log);

        Location endPoint = new Location("point B");
        endPoint.setLatitude(AttendanceFragment.latitude);
        endPoint.setLongitude(AttendanceFragment.longitude);

        float distanceOrigin = startPoint.distanceTo(endPoint) / 1000;

        distance = "" + distanceOrigin;

    }

    /**
     * Last resolved address, written from background threads and from the HTTP callback.
     */
    String addressText = "";

    /**
     * Asks the platform Geocoder for one result and joins its first three address lines; when that
     * throws or finds nothing, it asks the Google Maps Geocoding web service instead. It must run
     * off the main thread because getFromLocation blocks.
     */
    public void getLocationAddress(double lat, double lng) {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(MainActivity.context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            Address obj = addresses.get(0);
            addressText = obj.getAddressLine(0)
                    + obj.getAddressLine(1)
                    + obj.getAddressLine(2);
        } else {
            OKhttpConnect.doGetRequest("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&key=YOUR_GOOGLE_MAPS_API_KEY", new HTTPcallback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only an OK status is used; any JSON error is printed and addressText
                        // keeps its previous value.
                        if (jsonObject.get("status").equals("OK")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.get("results").toString());

                            JSONObject jsonData = (JSONObject) jsonArray.get(1);
                            addressText = (String) jsonData.get("formatted_address");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {

                }
            });
        }

    }

    /**
     * Toasts a prompt and then requests through the fragment, so the answer comes back to this
     * fragment's onRequestPermissionsResult with perCode.
     */
    public void requestPermission(String strPermission, int perCode, Activity current) {
        Toast.makeText(MainActivity.context, "Accept permission", Toast.LENGTH_LONG).show();
        requestPermissions(new String[]{strPermission}, perCode);
    }

    /**
     * Parses the store coordinates; text that does not parse shows a snackbar and fails the check.
     * Otherwise it passes when the current fix lies within 1 km: 800 m gives 0.8 and true, 1200 m
     * gives 1.2 and false.
     */
    private boolean checkLocationValidity(String lat, String lng) {

        Location startPoint = new Location("point A");
        try {
            startPoint.setLatitude(Double.parseDouble(lat));
            startPoint.setLongitude(Double.parseDouble(lng));
        } catch (Exception e) {
            UtilityMethods.ShowSnackBarNotification("Correct this store's location from panel");
            return false;
        }


        Location endPoint = new Location("point B");
        endPoint.setLatitude(AttendanceFragment.latitude);
        endPoint.setLongitude(AttendanceFragment.longitude);

        float distance = startPoint.distanceTo(endPoint) / 1000;

        // On a pass, the store's address and distance are resolved on a background thread and the
        // method returns without waiting for them.
        if (distance <= 1) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    getLocationAddress(Double.parseDouble(lat), Double.parseDouble(lng));
                    claculateDistance(Double.parseDouble(lat), Double.parseDouble(lng));
                }
            };
            thread.start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the outcome in validity and opens the camera only on a pass; with no fix yet it
     * toasts a wait message and clears validity.
     */
    private void checkingValidity(String lat, String lng) {
        if (latitude != 0) {
            if (!checkLocationValidity(lat, lng)) {
                validity = false;
                Toast.makeText(MainActivity.context, "You are not at store", Toast.LENGTH_LONG).show();
            } else {
                validity = true;
            }

            if (validity) {
                openCamera();
            }
        } else {
            Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
            validity = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The API client is disconnected only when it is connected. Location manager listeners
        // are removed as well.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        if (locationManager != null) {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            if (networkLocationListener != null) {
                locationManager.removeUpdates(networkLocationListener);
            }
        }
    }

    /**
     * After the Play services client connects, the fused last location becomes the fix if one
     * exists; unlike the provider listeners it neither restarts initialTime nor shows the mock
     * toast. With no last location both provider listeners are registered instead. It returns at
     * once without fine location.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Location mLastLocation = null;
        if (!checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context))
            return;


        // LocationResult calls this with a null bundle, so the client may not be connected yet; it
        // is read only when isConnected holds.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            }
        }

        if (mLastLocation != null) {
            lastFixFromMock = mLastLocation.isFromMockProvider();
            AttendanceFragment.latitude = mLastLocation.getLatitude();
            AttendanceFragment.longitude = mLastLocation.getLongitude();
            if (latitude != 0) {
                locationCheckBox.setChecked(true);
                markCheckBox.setChecked(true);

            }

        } else {
            fetchLocationDataNetwork();
            fetchLocationData();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * One method serves both listener interfaces because they share this signature. It updates the
     * coordinates and initialTime and ticks the boxes, but leaves lastFixFromMock unchanged.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        AttendanceFragment.latitude = location.getLatitude();
        AttendanceFragment.longitude = location.getLongitude();
        initialTime = Calendar.getInstance();
        if (latitude != 0) {
            locationCheckBox.setChecked(true);
            markCheckBox.setChecked(true);

        }
    }


    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Static entry for the outcome of the settings dialog started in turnOn with code 199.
     * RESULT_OK restarts all lookups, ticks the location box and reads the fused last location;
     * RESULT_CANCELED clears the box and still tries onConnected, which may find a cached
     * location. Nothing happens before any instance exists.
     */
    public static void LocationResult(int requestCode, int resultCode) {
        if (requestCode == 199 && resultCode == Activity.RESULT_OK) {
            if (attendanceFragment != null) {
                attendanceFragment.fetchLocationData();
                attendanceFragment.fetchLocationDataNetwork();
                attendanceFragment.fetchAgain();
                attendanceFragment.locationCheckBox.setChecked(true);
                attendanceFragment.onConnected(null);
            }
        }
        if (requestCode == 199 && resultCode == Activity.RESULT_CANCELED) {
            if (attendanceFragment != null) {
                attendanceFragment.locationCheckBox.setChecked(false);
                attendanceFragment.onConnected(null);
            }
        }
    }


    /**
     * Loads the reseller list with empty page and search values behind a progress dialog and opens
     * the picker once the reply is handled on the main thread.
     */
    public void fetchReseller() {
        JSONObject body = null;

        String result = "";
        Commons.showProgressDialog(getActivity());
        body = new JSONObject();
        try {
            body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            body.put("page", "");
            body.put("search", "");
            result = body.toString();
        } catch (Exception e1) {
        }
        OKhttpConnect.doPosttRequestWithLoader2("https://api.example/api/asm/lead/reseller-list", result, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {

                    final ResellerModel resellerModel = new Gson().fromJson(response, ResellerModel.class);
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // A reply with data replaces both this static list and
                                // AddLeadFragment's with the same object; a null data list keeps
                                // the old one and the dialog still opens.
                                if (resellerModel.getData() != null) {
                                    resellersList_my = resellerModel.getData();
                                    AddLeadFragment.resellersList = resellersList_my;
                                }

                                Commons.dismissProgressDialog();
                                ResellerDailongbox();
                            } catch (Exception e) {
                                Log.d("TAG", "run:devlog " + e);
                            }
                        }
                    });

                } catch (Exception e) {
                    // A reply that Gson cannot parse is recorded in Crashlytics and shown as an
                    // error snackbar.
                    Log.d("TAG", "run:devlog " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Commons.dismissProgressDialog();
                UtilityMethods.ShowSnackBarNotification("error");
            }
        });
    }

    /**
     * Builds a new dialog on each call that neither back nor an outside touch can close; only the
     * cancel button or a pick closes it. Its list comes from AddLeadFragment.resellersList, which
     * fetchReseller sets to the same list as resellersList_my.
     */
    void ResellerDailongbox() {
        dialog_reseller = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.Theme_AppCompat_Light_Dialog_Alert));
        dialog_reseller.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_reseller.setCanceledOnTouchOutside(false);
        dialog_reseller.setCancelable(false);

        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.reseller_main_lay, null, false);

        RecyclerView resellerListRV = (RecyclerView) view.findViewById(R.id.product_listview);
        resellerListRV.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        AppCompatEditText search = (AppCompatEditText) view.findViewById(R.id.search);

        Button cance_id = (Button) view.findViewById(R.id.cance_id);
        cance_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_reseller.dismiss();
            }
        });


        // Each keystroke filters the adapter; the field is read at typing time, after it has been
        // assigned below.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                resellerSelectAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        resellerSelectAdapter = new ResellerSelectAdapter(getActivity(), AddLeadFragment.resellersList, AttendanceFragment.this);
        resellerListRV.setAdapter(resellerSelectAdapter);
        dialog_reseller.setContentView(view);
        dialog_reseller.show();
    }

    /**
     * Called by the adapter on a pick: records the id as code, shows and keeps the name, closes
     * the dialog and marks the pick as a reseller.
     */
    @Override
    public void ResellersCallback(Datum_Reseller data_reseller) {

        code = data_reseller.getId();
        retailer_tv.setText(data_reseller.getName());
        name_text = data_reseller.getName();
        dialog_reseller.dismiss();
        IsLead = "reseller";
    }


    /**
     * Fetches only while the shared customer list is empty. Each record becomes a map keyed by
     * name, code, city, state, region, date, time and uniquecode, with the reseller, ND and eucode
     * keys set blank; CustomerCallback reads only name and code, so a record with id 7 yields code
     * "7".
     */
    public void getEndcustomer() {
        JSONObject body = null;

        String result = "";
        if (customerListArray_my.size() == 0) {
            Commons.showProgressDialog(getActivity());
            body = new JSONObject();
            try {
                body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                body.put("page", "");
                body.put("search", "");
                result = body.toString();
            } catch (Exception e1) {
            }

            OKhttpConnect.doPosttRequestWithLoader2("https://api.example/api/asm/dashboard/end_customer_list", result, new HTTPcallback() {
                @Override
                public void onResponse(String response) {
                    Log.d("TAG", "devlog1: "+response);
                    try {

                        final EndCustomerModel customerListModel = new Gson().fromJson(response, new TypeToken<EndCustomerModel>() {
                        }.getType());
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // A null data list throws inside this try, so the progress
                                    // dialog is dismissed and no picker opens; an empty list still
                                    // opens an empty picker.
                                    if (customerListModel != null) {
                                        if (customerListModel.getData().size() > 0) {
                                            for (int i = 0; i < customerListModel.getData().size(); i++) {
                                                Datum_Endcustomer objData = customerListModel.getData().get(i);
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("city", objData.getCity());
                                                hashMap.put("date", objData.getRegDate());
                                                hashMap.put("eucode", "");
                                                hashMap.put("uniquecode", objData.getUniquecode());
                                                hashMap.put("code", objData.getId());
                                                hashMap.put("region", objData.getZone());
                                                hashMap.put("resellercode", "");
                                                hashMap.put("resellername", "");
                                                hashMap.put("time", objData.getTimestamp());
                                                hashMap.put("state", objData.getState());
                                                hashMap.put("ndcode", "");
                                                hashMap.put("ndname", "");
                                                hashMap.put("name", objData.getName());
                                                customerListArray_my.add(hashMap);
                                                // Assigned inside the loop; every pass stores the
                                                // same list object, so AddLeadFragment sees each
                                                // addition.
                                                AddLeadFragment.customerListArray = customerListArray_my;
                                            }
                                        }
                                    }
                                    Commons.dismissProgressDialog();
                                    Log.d("devlog customer 5", "run: ");
                                    CustomerDailongbox();

                                } catch (Exception e) {
                                    Log.d("devlog customer", "run: " + e);
                                    Commons.dismissProgressDialog();
                                }
                            }
                        });

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);

                        Log.d("devlog customer", "run: " + e);
                        UtilityMethods.ShowSnackBarNotification("error");
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Commons.dismissProgressDialog();
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            });
        }
    }

    /**
     * Built like the reseller dialog, but its adapter reads customerListArray_my directly.
     */
    void CustomerDailongbox() {
        dialog_Customerr = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.Theme_AppCompat_Light_Dialog_Alert));
        dialog_Customerr.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_Customerr.setCanceledOnTouchOutside(false);
        dialog_Customerr.setCancelable(false);

        View view = LayoutInflater.from(MainActivity.context).inflate(R.layout.customer_main_lay, null, false);

        RecyclerView customerListRV = (RecyclerView) view.findViewById(R.id.product_listview);
        customerListRV.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        AppCompatEditText search = (AppCompatEditText) view.findViewById(R.id.search);

        Button cance_id = (Button) view.findViewById(R.id.cance_id);
        cance_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_Customerr.dismiss();
            }
        });


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                customerListAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        customerListAdapter = new CustomerListAdapter(getActivity(), customerListArray_my, AttendanceFragment.this);
        customerListRV.setAdapter(customerListAdapter);
        dialog_Customerr.setContentView(view);
        dialog_Customerr.show();
    }

    /**
     * Closes the dialog, then takes the name and code from the picked map and marks the pick as a
     * customer.
     */
    @Override
    public void CustomerCallback(HashMap<String, String> endcustomerData) {
        dialog_Customerr.dismiss();

        customer_tv.setText(endcustomerData.get("name"));
        name_text = endcustomerData.get("name");
        code = endcustomerData.get("code");
        IsLead = "customer";
    }

}
