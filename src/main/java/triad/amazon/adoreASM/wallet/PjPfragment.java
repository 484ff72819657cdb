/*
 * Lists the user's planned store visits from a server, split into all, visited and pending tabs,
 * and records a visit by taking a photo at the store. A row tap checks the current coordinates
 * against the store's saved ones and opens the camera when the device is close enough.
 * onActivityResult then compresses the photo and hands it to webServiceCall, which posts it with
 * the transaction id and coordinates and opens MomFragment. The current position lives in the
 * static latitude and longitude, written by the fused last location, by GPS and network
 * LocationManager listeners and by last-known fixes, with zero meaning no fix yet; live fixes also
 * restart the five-minute clock that webServiceCall checks, and a detected mock location blocks
 * the upload. Static fields, including dashboardBeatFragment, let the hosting activity and later
 * screens reach the current instance and the chosen beat.
 */
package triad.amazon.adoreASM.wallet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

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
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.BeatPlanAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.BeatListsModel;
import triad.amazon.adoreASM.models.resellermode.Datum_Reseller;
import triad.amazon.adoreASM.models.resellermode.ResellerModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Commons;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * The single onLocationChanged method of this class satisfies both the Play services and the
 * framework LocationListener, since the two share its signature; the listeners that feed the GPS
 * and network fixes are separate anonymous objects created in fetchLocationData and
 * fetchLocationDataNetwork.
 */
public class PjPfragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {

    /**
     * The same value 1 is also passed when openCamera asks for the camera and write-storage
     * permissions, and onRequestPermissionsResult does nothing with any code, so after granting
     * the user has to repeat the action that asked.
     */
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
    /**
     * Set from the tapped row in the list's item click handler and read after a successful upload
     * to fill MomFragment's arguments; being static, the values outlast this instance until the
     * next tap overwrites them.
     */
    public static String beatName = "";
    public static String beatType = "";
    public static String beatId = "";
    public static String transactionId = "";
    View view;

    /**
     * Static so dashboardDetailRequest can refresh the counts; it checks total_tv for null before
     * writing to the three labels.
     */
    static TextView total_tv, pending_tv, visited_tv;
    public BeatPlanAdapter beatPlanAdapter;
    /**
     * Count strings read outside this screen; after each load visitedString holds the visited
     * size, pjpString the pending size and pending_beatString the full list size.
     */
    public static String pending_beatString = "";
    public static String pjpString = "";
    public static String visitedString = "";
    private File photoFile;
    private android.location.LocationListener locationListener;
    private android.location.LocationListener networkLocationListener;
    /**
     * Set from isFromMockProvider of the latest fix taken by the GPS and network listeners, by
     * fetchAgain or by onConnected; onLocationChanged leaves it unchanged. isMockSettingsON reads
     * it.
     */
    private static boolean lastFixFromMock;
    private LocationManager locationManager;
    /**
     * pathOfPic is first the raw capture path set in createImageFile, then the compressed file's
     * path set in onActivityResult. addressText and distance are filled on background threads by
     * getLocationAddress and claculateDistance.
     */
    private String pathOfPic, addressText = "", distance = "";
    /**
     * A zero coordinate is treated as no fix yet by checkingValidity, onResume and onCreateView,
     * and webServiceCall zeroes both when the fix is older than five minutes. They are written by
     * location callbacks and read by background threads that start later, so a thread may see a
     * newer fix than the one that started it.
     */
    public static double latitude;
    public static double longitude;
    /**
     * Set to the instance whose view was built in onCreateView; LocationResult uses it to reach
     * the live fragment, and every BeatPlanAdapter here receives it.
     */
    public static PjPfragment dashboardBeatFragment;

    GoogleApiClient googleApiClient;
    public static String location = "";
    /**
     * Written only by ShowDialog.
     */
    private int position;
    LocationRequest locationRequest;
    /**
     * Null until RetryDialog first runs; webServiceCall takes a non-null mDailog to mean the
     * request is a retry and reuses body instead of building it again.
     */
    Dialog mDailog;
    public ArrayList<Datum_Reseller> resellersList_my = new ArrayList<>();
    private ListView listView;
    View h5tv;
    private boolean validity = false;
    LinearLayout totalpjp, pendingpjp, visitedpjp;
    Dialog dialog;
    /**
     * Shared by webServiceCall and UpdatePJP; each replaces it when building a fresh request, and
     * the retry path in webServiceCall relies on the previous contents still being here.
     */
    JSONObject body = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is held by this instance and built only once. Returning from the back
        // stack reuses it with all its listeners and skips the permission and location setup, but
        // dashboardDetailRequest below still runs on every call.
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_beat, container, false);
            listView = (ListView) view.findViewById(R.id.listview);
            // Assigned before any adapter is built, since every BeatPlanAdapter below is handed
            // this reference.
            dashboardBeatFragment = this;
            // Back pops the activity's back stack through the static MainActivity.context, which
            // must be a MainActivity for the cast to succeed.
            view.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });

            totalpjp = view.findViewById(R.id.totalpjp);
            visitedpjp = view.findViewById(R.id.visitedpjp);
            pendingpjp = view.findViewById(R.id.pendingpjp);

            total_tv = view.findViewById(R.id.total_tv);
            pending_tv = view.findViewById(R.id.pending_tv);
            visited_tv = view.findViewById(R.id.visited_tv);
            // The lists are empty on first creation, so the labels read 0 until the
            // dashboardDetailRequest response fills the lists and rewrites them.
            total_tv.setText("PJP "+full_beat_list.size());
            visited_tv.setText("Visited "+visited_beat_list.size());
            pending_tv.setText("Pending "+pending_beat_list.size());
            // Each tab tap highlights its own tab, builds a fresh adapter over the matching list
            // and puts it on the list view; the last adapter argument is 1 for the full and
            // pending tabs and 0 for the visited tab.
            totalpjp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    totalpjp.setBackgroundResource(R.drawable.attendance_tabs_background_active);
                    visitedpjp.setBackgroundResource(R.drawable.attendance_tabs_background);
                    pendingpjp.setBackgroundResource(R.drawable.attendance_tabs_background);

                    total_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));
                    visited_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
                    pending_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
                    // This tab adapter is separate from beatPlanAdapter; dashboardDetailRequest
                    // calls notifyDataSetChanged only on beatPlanAdapter, although both read the
                    // same full_beat_list object.
                    BeatPlanAdapter beatPlanAdapter1 = new BeatPlanAdapter(MainActivity.context, full_beat_list, 0, null, 4, "Dashboard", dashboardBeatFragment,1);
                    listView.setAdapter(beatPlanAdapter1);
                    beatPlanAdapter1.notifyDataSetChanged();
                }
            });
            visitedpjp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    totalpjp.setBackgroundResource(R.drawable.attendance_tabs_background);
                    visitedpjp.setBackgroundResource(R.drawable.attendance_tabs_background_active);
                    pendingpjp.setBackgroundResource(R.drawable.attendance_tabs_background);

                    total_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
                    visited_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));
                    pending_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));

                    BeatPlanAdapter beatPlanAdapter2 = new BeatPlanAdapter(MainActivity.context, visited_beat_list, 0, null, 4, "Dashboard", dashboardBeatFragment,0);
                    listView.setAdapter(beatPlanAdapter2);
                    beatPlanAdapter2.notifyDataSetChanged();
                }
            });
            pendingpjp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    totalpjp.setBackgroundResource(R.drawable.attendance_tabs_background);
                    visitedpjp.setBackgroundResource(R.drawable.attendance_tabs_background);
                    pendingpjp.setBackgroundResource(R.drawable.attendance_tabs_background_active);

                    total_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
                    visited_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));
                    pending_tv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));

                    BeatPlanAdapter beatPlanAdapter = new BeatPlanAdapter(MainActivity.context, pending_beat_list, 0, null, 4, "Dashboard", dashboardBeatFragment,1);
                    listView.setAdapter(beatPlanAdapter);
                    beatPlanAdapter.notifyDataSetChanged();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the adapter currently on the list, so a row of the
                    // Visited or Pending tab is that tab's beat. Keys used: key7 is the
                    // transaction, key1 the id, key2 the name, key8 the type, and key5/key6 the
                    // store latitude and longitude.
                    HashMap<String, String> hashMap = ((HashMap<String, String>) parent.getItemAtPosition(position));
                    transactionId = hashMap.get("key7");
                    beatId = hashMap.get("key1");
                    beatName = hashMap.get("key2");
                    beatType = hashMap.get("key8");

                    checkingValidity(hashMap.get("key5"), hashMap.get("key6"));

                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (view != null) {
                        if (view.getChildCount() == 0) {
                            return;
                        }
                        view.getChildAt(0).getTop();
                    }
                }
            });


            settingtable(4);

            //checking if location permission given or not
            boolean permissionResult = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context);
            // With permission granted, turnOn is called only when location services are off and no
            // longitude has been stored yet; without it, the system permission prompt is shown.
            if (permissionResult) {
                boolean isLocationOn = UtilityMethods.isLocationEnabled(MainActivity.context);
                if (!isLocationOn && longitude == 0) {
                    turnOn();
                }
            } else {
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            }
            // Puts the shared beatPlanAdapter on the list, so the screen opens on the full list.
            stockInHandMethod();
        }
            // Runs on every onCreateView, including returns from the back stack, so the counts and
            // lists are reloaded from the server each time the view is shown.
            dashboardDetailRequest();

        return view;
    }

    /**
     * Sets the table's column titles to store id, name, location and status and hides the fifth
     * header column, whose title is left empty.
     */
    void settingtable(int i) {
        view.findViewById(R.id.header5).setVisibility(View.GONE);
        h5tv = view.findViewById(R.id.header5);

        TextView header_tv = view.findViewById(R.id.table_header);
        header_tv.setText("");
        ((TextView) view.findViewById(R.id.h1)).setText("Store Id");
        ((TextView) view.findViewById(R.id.h2)).setText("Store Name");
        ((TextView) view.findViewById(R.id.h3)).setText("Location");
        ((TextView) view.findViewById(R.id.h4)).setText("Status");
        ((TextView) view.findViewById(R.id.h5)).setText("");

    }

    private void stockInHandMethod() {
        // The adapter is built once over full_beat_list; if this runs again, it is reattached and
        // refreshed instead of rebuilt.
        if (beatPlanAdapter == null) {
            beatPlanAdapter = new BeatPlanAdapter(MainActivity.context, full_beat_list, 0, null, 4, "Dashboard", dashboardBeatFragment,1);
            listView.setAdapter(beatPlanAdapter);
        } else {
            listView.setAdapter(beatPlanAdapter);
            beatPlanAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty store latitude means the store has no saved position, so the camera opens without a
     * distance check. Otherwise a device latitude still at 0.0 shows a wait message, and the
     * camera opens only when checkLocationValidity finds the device close to the store. Example:
     * key5 "" opens the camera at once; key5 "12.97" with no fix yet shows "Wait fetching
     * location".
     */
    private void checkingValidity(String lat, String log) {
        if (!lat.equals("")) {
            if (latitude == 0.0) {
                Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                validity = false;
            } else {
                if (checkLocationValidity(lat, log)) {
                    validity = true;
                } else {
                    Toast.makeText(MainActivity.context, "You are not at store", Toast.LENGTH_LONG).show();
                    validity = false;
                }
            }
        } else {
            validity = true;
        }
        if (validity) {
            openCamera();
        }
    }

    private File createImageFile() throws Exception {
        // The prefix is JPEG_ plus the current date and time to the second; createTempFile appends
        // random digits, so two photos taken in the same second still get distinct names.
        @SuppressLint("SimpleDateFormat") String timeStamp = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // If the folder cannot be made, createTempFile throws, and openCamera catches it, shows a
        // toast and logs the message to Crashlytics.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File imageFile = File.createTempFile(timeStamp, ".jpg", storageDir);
        // Kept because the camera app writes to the given URI and returns no path;
        // onActivityResult compresses the file at this path.
        pathOfPic = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Permissions are checked one at a time in the order camera, write storage, read storage. The
     * first missing one is requested and the call ends there, so each grant needs another row tap
     * before the camera opens.
     */
    private void openCamera() {
        // Reset first so a failed createImageFile leaves photoFile null and no capture is started.
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context)) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 121, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception e) {
                Toast.makeText(MainActivity.context, "File not found " + e.getMessage(), Toast.LENGTH_LONG).show();
                FirebaseCrashlytics.getInstance().log(e.toString());
            }
            if (photoFile != null) {
                // The output extra is first set to a content URI from the app's FileProvider,
                // whose authority is the package name plus ".provider". The branch below then
                // rewrites it, keeping the content URI with a read grant from API 24 and switching
                // to a plain file URI below that.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context,
                        MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context,
                            MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                // startActivityForResult on a fragment needs a host activity, so an unattached
                // fragment shows a toast instead; the result comes back to onActivityResult with
                // request code 12.
                if (isAdded())
                    startActivityForResult(intent, 12);
                else
                    Toast.makeText(MainActivity.context, "Timeout. Restart you app.", Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * Returns 0 when the device reports no cameras, 1 as soon as a front-facing camera is found,
     * and 2 when cameras exist but none faces front.
     */
    private byte isFrontCameraExists() {

        if (Camera.getNumberOfCameras() == 0)
            return 0;

        Camera.CameraInfo cameraInfo;

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return 1;
        }
        return 2;
    }

    /**
     * Shows a toast, then asks through the fragment's own requestPermissions, so the result is
     * delivered to this fragment's onRequestPermissionsResult.
     */
    public void requestPermission(String str, int code, Activity context) {
        Toast.makeText(MainActivity.context, "Accept permission", Toast.LENGTH_LONG).show();
        requestPermissions(new String[]{str}, code);
    }

    /**
     * True only when ContextCompat.checkSelfPermission reports PERMISSION_GRANTED.
     */
    public boolean checkPermission(String str, Context context) {
        int result = ContextCompat.checkSelfPermission(context, str);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture under request code 12 leads to an upload; a cancelled capture
        // goes no further.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                if (pathOfPic != null) {
                    // Below API 29 the photo goes through SiliCompressor. From API 29 up,
                    // Compressor scales it to at most 700 by 480 and saves it as JPEG at quality
                    // 75 in the public Downloads folder. Either way pathOfPic ends up pointing at
                    // the compressed file that gets uploaded, and any exception shows the error
                    // toast and skips the upload.
                    if (Build.VERSION.SDK_INT < 29) {
                        pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                    } else {
                        pathOfPic = new Compressor(MainActivity.context)
                                .setMaxWidth(700)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                                .compressToFile(photoFile).getAbsolutePath();
                    }
                    webServiceCall(pathOfPic);
                } else {
                    Toast.makeText(MainActivity.context, "Silicompressor error", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(MainActivity.context, "Silicompressor error", Toast.LENGTH_LONG).show();
            }

            // super.onActivityResult is reached only on this successful branch, after the upload
            // has been started.
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 24 restarts the GPS listener, the network listener and the last-known
        // lookup.
        if (requestCode == 24) {
            fetchLocationData();
            fetchLocationDataNetwork();
            fetchAgain();
        }
    }

    /**
     * Any value other than "0", or a last fix from a mock provider, counts as mock location
     * enabled and shows a toast.
     * Settings.Secure.getString returns null when the setting is absent, and that counts as not
     * enabled.
     */
    public boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled.
        String mockSetting = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION);
        if (!lastFixFromMock && (mockSetting == null || mockSetting.equals("0"))) {
            return false;
        } else {
            Toast.makeText(MainActivity.context, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
            return true;
        }
    }

    /**
     * Shows a full-screen dialog after a failed upload. Tapping yes resends through webServiceCall
     * and closes it, and tapping outside cancels it. Because mDailog is now set, the resend reuses
     * the earlier body with retry set to "true". An exception while building the dialog is printed
     * and the dialog does not appear.
     */
    public void RetryDialog() {
        try {
            mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);

            mDailog.setContentView(R.layout.retry_dialog);
            mDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            Button buttonYes = mDailog.findViewById(R.id.yes);
            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In retry mode webServiceCall uploads getPathOfPic from the first attempt,
                    // not this argument.
                    webServiceCall(pathOfPic);
                    mDailog.cancel();
                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When location is on but no fix is stored, all three fetches start and turnOn runs its
     * one-time settings check; when location is off, only turnOn runs, which can prompt the user
     * to enable it. A stored latitude skips the fetches, so listeners from earlier calls stay as
     * they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isLocationOn = UtilityMethods.isLocationEnabled(MainActivity.context);
        if (isLocationOn) {
            if (latitude == 0) {
                fetchLocationData();
                fetchLocationDataNetwork();
                fetchAgain();
                turnOn();
            }
        } else {
            turnOn();
        }
        // Cleared here so that upload failures after a return to the screen can show the retry
        // dialog again.
        isOnSaveInstanceStateCalled = false;
    }

    /**
     * True from onSaveInstanceState until the next onResume; the upload failure callback reads it
     * so no dialog is built while the fragment's state is saved.
     */
    boolean isOnSaveInstanceStateCalled = false;
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        isOnSaveInstanceStateCalled = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts when this fragment object is constructed and is reset by each live fix;
     * webServiceCall measures the fix's age from it.
     */
    Calendar initialTime = Calendar.getInstance();
    /**
     * Photo path of the current upload, kept across retries; an empty value sends aboutphoto as
     * "nophoto".
     */
    String getPathOfPic = "";
    /**
     * Upload order: stop if a mock location is detected, stop if the fix is too old, build or
     * reuse the request body, then send. Example of the age check: a fix received at 10:00 and a
     * capture confirmed at 10:06 gives 360000 ms, over the limit, so nothing is sent.
     */
    public void webServiceCall(String addjsonpathOfPic) {
        if (isMockSettingsON(MainActivity.context)) {
            return;
        }
        Calendar finalTime = Calendar.getInstance();
        // Five minutes is 1000 * 60 * 5 = 300000 ms, counted from initialTime, which is set when
        // the fragment object is created and with each live fix. Past that, the upload is
        // dropped, the coordinates are zeroed and the clock restarts. The next tap then waits for
        // a fresh fix through the latitude == 0.0 check in checkingValidity.
        if ((finalTime.getTimeInMillis()-initialTime.getTimeInMillis()>1000*60*5)) {
            initialTime = finalTime;
            latitude = 0;
            longitude = 0;
            return;
        }
        try {
            // mDailog null means no retry dialog has been shown yet, so a fresh body is built from
            // the current beat and coordinates. Otherwise the body from the earlier attempt is
            // reused, keeping its coordinates and transaction id, with retry switched to "true".
            if (mDailog == null) {
                getPathOfPic = addjsonpathOfPic;
                body = new JSONObject();
                body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                body.put("pjp_txn", transactionId);
                body.put("longitude", longitude);
                body.put("latitude", latitude);
                body.put("retry", "false");
            } else {
                body.remove("retry");
                body.put("retry", "true");
            }

            // An empty path marks the request as having no photo; any other path sends aboutphoto
            // as an empty string.
            if (getPathOfPic.equals("")) {
                body.put("aboutphoto", "nophoto");
            } else {
                body.put("aboutphoto", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts a multipart request: the JSON body goes in the "all_data" part and the file at
        // getPathOfPic in the "image" part. Both callbacks move to the UI thread through
        // MainActivity before touching views.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "image", "https://backend.example/api/asm/beatplan/beat", body.toString(), getPathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Both the view and the saved-state flag must allow it; the dialog is
                    // then built on the UI thread, and only while the fragment still has an
                    // activity.
                    if (view != null && !isOnSaveInstanceStateCalled) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (getActivity() != null) {
                                        RetryDialog();
                                    }
                                }catch (Exception e){}
                            }
                        });
                    }
                } catch (Exception e2) {

                }
            }

            @Override
            public void onResponse(final String response) {
                try {
                    // A reply that is not JSON ends here without any message or navigation.
                    final JSONObject jsonObject = new JSONObject(response);
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                UtilityMethods.ShowSnackBarNotification(jsonObject.get("message").toString());
                                // MomFragment gets the beat name, type, code and transaction id
                                // from the static fields set by the row tap.
                                MomFragment momFragment = new MomFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("name", beatName);
                                bundle.putString("type",beatType);
                                bundle.putString("code",beatId);
                                bundle.putString("transid",transactionId);
                                momFragment.setArguments(bundle);
                                ((MainActivity) MainActivity.context).replaceFragment(momFragment, true, "Last MOM", "Last MOM");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Parses the store coordinates, then measures the straight-line distance to the current fix
     * with Location.distanceTo, which returns metres, and divides by 1000 to get kilometres. A
     * store 250 m away gives 0.25, within the limit, and returns true; 450 m gives 0.45 and
     * returns false. Coordinates that cannot be parsed show a snackbar asking for the store's
     * location to be corrected and return false.
     */
    private boolean checkLocationValidity(String lat, String log) {
        Location locationA = new Location("point A");
        try {
            locationA.setLatitude(Double.parseDouble(lat));
            locationA.setLongitude(Double.parseDouble(log));
        } catch (Exception e) {
            UtilityMethods.ShowSnackBarNotification("Correct this store's location from panel");
            return false;
        }

        Location locationB = new Location("point B");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);


        double distance = locationA.distanceTo(locationB) / 1000;
        // The limit is just over 0.3 km.
        if (distance <= 0.300000011920929) {

            // On a pass, a background thread resolves the store's address into addressText and
            // stores the distance string; the camera opens without waiting for either.
            Thread thread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            getLocationAddress(Double.parseDouble(lat), Double.parseDouble(log));
                            claculateDistance(lat, log);
                        }
                    });

            thread.start();
            return true;
        }

        return false;

    }

    /**
     * Asks the platform Geocoder for one result and joins its first three address lines with
     * spaces; if that yields nothing or throws, it falls back to a GET request to the Geocoding
     * web service. Callers here run it on background threads, since Geocoder lookups block.
     */
    public void getLocationAddress(double lat, double lng) {

        Geocoder geocoder = new Geocoder(MainActivity.context, Locale.getDefault());
        List<Address> list = null;
        try {
            list = geocoder.getFromLocation(lat, lng, 1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            Address address = list.get(0);
            addressText = address.getAddressLine(0) + " " + address.getAddressLine(1) + " " + address.getAddressLine(2);
        } else {

            // The web fallback sets addressText asynchronously from the response; a failed request
            // leaves addressText unchanged.
            OKhttpConnect.doGetRequest("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&key=" + "YOUR_API_KEY", new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(final String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.get("status").equals("OK")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.get("results").toString());
                            // Takes the entry at index 1, the second result; with fewer than two
                            // results get throws JSONException, which is caught and leaves
                            // addressText as it was.
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(1);
                            addressText = (String) jsonObject1.get("formatted_address");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Stores the distance between the store and the current fix in kilometres as text, for example
     * "0.25" for 250 m. It is called only after checkLocationValidity has parsed the same strings,
     * so parsing here succeeds.
     */
    public void claculateDistance(String lat, String log) {
        Location locationA = new Location("point A");
        locationA.setLatitude(Double.parseDouble(lat));
        locationA.setLongitude(Double.parseDouble(log));
        Location locationB = new Location("point B");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        distance = locationA.distanceTo(locationB) / 1000 + "";

    }

    /**
     * Remembers the position and shows a full-screen dialog built from update_pjp_dialog_layout;
     * tapping any item of its store list dismisses it.
     */
    public void ShowDialog(String title, final int position) {
        this.position = position;
        dialog = new Dialog(MainActivity.context, R.style.AppTheme);
        View root = ((MainActivity) MainActivity.context).getLayoutInflater().inflate(R.layout.update_pjp_dialog_layout, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        ListView listView = root.findViewById(R.id.storelist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
            }
        });


        dialog.setContentView(root);
        dialog.show();
    }



    /**
     * Posts the transaction id, the value of amouuntrecived under "type", the store code and the
     * user's unique code. On a JSON reply it shows the server message and reloads the beat lists;
     * failures and unparsable replies are ignored.
     */
    private void UpdatePJP(final String transactionid, final String onlystoreCode, final String amouuntrecived, final int position) {
        try {
            body = new JSONObject();
            body.put("beat_txn_id", transactionid);
            body.put("type", amouuntrecived);
            body.put("code", onlystoreCode);
            body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
        } catch (JSONException e) {

        }
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://backend.example/api/asm/beatplan/update-beat", body.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(final String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                UtilityMethods.ShowSnackBarNotification(jsonObject.get("message").toString());
                                dashboardDetailRequest();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The visited and pending lists hold the same map objects as full_beat_list, split by their
     * key4 status; rows with any other status appear only in full_beat_list.
     */
    public ArrayList<HashMap<String, String>> pending_beat_list = new ArrayList<>();
    public ArrayList<HashMap<String, String>> full_beat_list = new ArrayList<>();
    public ArrayList<HashMap<String, String>> visited_beat_list = new ArrayList<>();

    /**
     * Clears all three lists and refreshes beatPlanAdapter before sending, so the list shows empty
     * until the reply arrives, and a failed request leaves it empty.
     */
    public void dashboardDetailRequest() {
        pending_beat_list.clear();
        visited_beat_list.clear();
        full_beat_list.clear();
        if(beatPlanAdapter!=null){
            beatPlanAdapter.notifyDataSetChanged();
        }
        // The request body holds only the user's unique code.
        JSONStringer body = null;
        try {
            body = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://backend.example/api/asm/beatplan/beat-plan", body.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String s) {
                // A null or empty reply is ignored; otherwise Gson maps it to BeatListsModel and
                // the list updates run on the UI thread.
                if (s != null && !s.isEmpty()) {
                    BeatListsModel beatListsModel = new Gson().fromJson(s, new TypeToken<BeatListsModel>() {
                    }.getType());
                    if (beatListsModel != null) {
                        final BeatListsModel.Beat_plan[] beat_plans = beatListsModel.getBeat_plan();
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Beats_table fills full_beat_list with row maps, here on the
                                    // UI thread. Each row is copied into the visited or pending
                                    // list by its key4 status. A row whose key4 is missing throws
                                    // and ends the split for the remaining rows.
                                    UtilityMethods.Beats_table(full_beat_list, beat_plans);
                                    for (HashMap<String, String> hashMap :
                                            full_beat_list) {
                                        if (hashMap.get("key4").equals("Visited")) {
                                            visited_beat_list.add(hashMap);
                                        }
                                        if (hashMap.get("key4").equals("Pending")) {
                                            pending_beat_list.add(hashMap);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                                try {
                                    if(beatPlanAdapter!=null) {
                                        beatPlanAdapter.notifyDataSetChanged();
                                    }

                                    // total_tv is null when no view has been built yet; the static
                                    // count strings are updated either way.
                                    if (total_tv != null) {
                                        total_tv.setText("PJP "+full_beat_list.size() );
                                        visited_tv.setText("Visited "+visited_beat_list.size());
                                        pending_tv.setText("Pending "+pending_beat_list.size());
                                        visitedString = visited_beat_list.size() + "";
                                        pjpString = pending_beat_list.size() + "";
                                        pending_beatString = full_beat_list.size() + "";
                                    } else {
                                        visitedString = visited_beat_list.size() + "";
                                        pjpString = pending_beat_list.size() + "";
                                        pending_beatString = full_beat_list.size() + "";
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Builds the GoogleApiClient only on the first call per instance, so later calls do nothing.
     * It connects, which leads to onConnected once the connection is up, and asks the settings API
     * whether high-accuracy updates every 1 ms can be met. If the user must change settings, the
     * system dialog is shown with setAlwaysShow enabled.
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
            googleApiClient.connect();

            locationRequest = LocationRequest.create();
            locationRequest.setInterval(1);
            locationRequest.setFastestInterval(1);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {

                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        // The resolution result comes back to the Activity with request code 199,
                        // not to this fragment; the Activity hands it to LocationResult.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {

                                // Show the dialog by calling startResolutionForResult(); the activity receives the result.
                                status.startResolutionForResult((Activity) MainActivity.context, 199);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                        default:
                            break;
                    }
                    return;
                }
            });
        }
    }

    /**
     * Reads the last known network fix first and falls back to GPS only when the network gives
     * none. Example: network enabled with no cached fix while GPS holds one, so the GPS
     * coordinates are stored. Cached fixes here do not reset initialTime, so they do not restart
     * the five-minute clock.
     */
    private void fetchAgain() {
        // locationManager is first assigned here; fetchLocationData and fetchLocationDataNetwork
        // register nothing while it is still null.
        locationManager = (LocationManager) MainActivity.context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (isGPSEnabled || isNetworkEnabled) {
            Location location_NEtwork = null;
            if (isNetworkEnabled) {
                // With the network provider enabled, the method needs fine or coarse permission
                // and, without either, returns before the GPS fallback too.
                if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (locationManager != null) {
                    location_NEtwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location_NEtwork != null) {
                        lastFixFromMock = location_NEtwork.isFromMockProvider();
                        isMockSettingsON(MainActivity.context);
                        latitude = location_NEtwork.getLatitude();
                        longitude = location_NEtwork.getLongitude();
                        Thread thread = new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The thread reads the static coordinates when it runs,
                                        // and a newer fix may already have replaced them.
                                        getLocationAddress(latitude, longitude);

                                    }
                                });
                        thread.start();
                    }
                }
            }
            // GPS is only used when the network provider gave no location
            if (isGPSEnabled) {
                if (location_NEtwork == null) {
                    if (locationManager != null) {
                        Location location_gPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location_gPS != null) {
                            lastFixFromMock = location_gPS.isFromMockProvider();
                            isMockSettingsON(MainActivity.context);
                            latitude = location_gPS.getLatitude();
                            longitude = location_gPS.getLongitude();

                            Thread thread = new Thread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            getLocationAddress(latitude, longitude);

                                        }
                                    });
                            thread.start();
                        }
                    }
                }
            }
        }

    }

    /**
     * GPS updates are requested with no minimum time or distance. Each call removes the previous
     * listener before adding a new one.
     */
    private void fetchLocationData() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
                // Each GPS fix records whether it came from a mock provider, shows the mock
                // warning if so, stores the coordinates and restarts the five-minute clock, then
                // looks up the address in the background.
                lastFixFromMock = loc.isFromMockProvider();
                isMockSettingsON(MainActivity.context);
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
                initialTime = Calendar.getInstance();

                Thread thread = new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                getLocationAddress(latitude, longitude);

                            }
                        });
                thread.start();

                if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
                }

            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        // Without fine location permission the listener is created but never registered, and the
        // permission prompt is shown instead.
        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            return;
        }
        // Nothing is registered while locationManager is null, which holds until fetchAgain has
        // run once; onResume calls this before fetchAgain.
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        }
    }

    /**
     * Works like fetchLocationData for the network provider: each fix updates the mock flag, the
     * coordinates and the five-minute clock and starts an address lookup.
     */
    private void fetchLocationDataNetwork() {
        android.location.LocationListener locListener_Network = new android.location.LocationListener() {

            @Override
            public void onLocationChanged(Location loc) {
                lastFixFromMock = loc.isFromMockProvider();
                isMockSettingsON(MainActivity.context);
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
                initialTime = Calendar.getInstance();
                Thread thread = new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                getLocationAddress(latitude, longitude);

                            }
                        });
                thread.start();
                if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
                }

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

        };

        if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, PERMISSION_REQUEST_CODE_LOCATION, (Activity) MainActivity.context);
            return;
        }
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Network updates come at least 2 ms and 1 m apart. Each call replaces the
                // previous listener.
                if (networkLocationListener != null) {
                    locationManager.removeUpdates(networkLocationListener);
                }
                networkLocationListener = locListener_Network;
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2, 1, locListener_Network);

            }
        }
    }

    /**
     * Stops the Play services connection and both listener registrations; the static coordinates,
     * beat fields and dashboardBeatFragment keep their values.
     */
    @Override
    public void onDetach() {
        super.onDetach();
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

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * With permission, takes the fused provider's last location. That fix updates the mock flag
     * and coordinates but neither shows the mock warning nor restarts the five-minute clock. When
     * there is no last location, live network and GPS listeners are started instead.
     */
    @Override
    public void onConnected(Bundle bundle) {
        boolean permissionResult = checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context);
        if (!permissionResult) {
            return;
        }
        Location location = null;
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

            }
        }
        if (location != null) {
            lastFixFromMock = location.isFromMockProvider();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            fetchLocationDataNetwork();
            fetchLocationData();
        }
    }

    /**
     * Stores the coordinates and restarts the five-minute clock, without touching lastFixFromMock.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        initialTime = Calendar.getInstance();


    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Receives the result of the location-settings dialog that turnOn starts under request code
     * 199; when the user accepts, the current instance restarts its GPS, network and last-known
     * lookups.
     */
    public static void LocationResult(int requestCode, int resultCode) {
        if (requestCode == 199) {
            if (resultCode == Activity.RESULT_OK) {
                if (dashboardBeatFragment != null) {
                    dashboardBeatFragment.fetchLocationData();
                    dashboardBeatFragment.fetchLocationDataNetwork();
                    dashboardBeatFragment.fetchAgain();
                }
            }
        }
    }

    /**
     * When this instance already holds resellers, it takes AddLeadFragment.resellersList instead.
     * Otherwise it shows a progress dialog and requests the list with an empty page and search.
     * The reply sets both lists to the same object and dismisses the dialog on the UI thread. The
     * list starts empty, so the first call on a new instance always sends the request.
     */
    public void fetchReseller() {
        if (resellersList_my.size() > 0) {
            resellersList_my = AddLeadFragment.resellersList;
        } else if (resellersList_my.size() == 0) {
            Commons.showProgressDialog(getActivity());
            JSONObject body = new JSONObject();
            String body1 = "";
            try {
                body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                body.put("page", "");
                body.put("search", "");
                body1 = body.toString();
            } catch (Exception e) {

            }
            OKhttpConnect.doPosttRequestWithLoader2("https://backend.example/api/asm/lead/reseller-list", body1, new HTTPcallback() {
                @Override
                public void onResponse(String responce) {
                    try {
                        Gson gson = new Gson();

                        // A reply Gson cannot parse is logged, recorded to Crashlytics and shown
                        // as an "error" snackbar.
                        ResellerModel resellerModel = gson.fromJson(responce, ResellerModel.class);
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    resellersList_my = resellerModel.getData();
                                     AddLeadFragment.resellersList= resellersList_my ;
                                    Commons.dismissProgressDialog();
                                } catch (Exception e) {
                                    Log.d("TAG", "run:doe " + e);
                                }

                            }
                        });
                    } catch (Exception e) {
                        Log.d("TAG", "run:doe " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        UtilityMethods.ShowSnackBarNotification("error");
                    }


                }

                @Override
                public void onFailure(Call call, IOException e) {

                }

            });
        }

    }
}
