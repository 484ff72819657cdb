/*
 * Shows the signed-in user's profile and lets them replace its picture. Lead figures come from
 * static fields on MainFragment, and identity details come from stored preferences. Both are bound
 * once, when the root view is first inflated. Tapping the picture opens a dialog offering the
 * camera or the gallery. Each path checks runtime permissions and then starts an activity with
 * request code 11. The result handler resolves or reuses the image path in pathOfPic, compresses
 * the image, shows it in profile_img and posts it as a multipart upload. The camera path depends
 * on createImageFile having set pathOfPic and photoFile before the capture starts.
 */
package triad.amazon.adoreASM.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.newfragment.ChangePasswordFragment;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ViewProfileFragment extends Fragment {
    private View mRootView;
    private Context mCtx;
    private TextView shared_reach_tv;
    private LinearLayout mLayout_ll;
    /**
     * Path of the image to show and upload. createImageFile sets it before a capture, and
     * onActivityResult replaces it with the resolved or compressed path.
     */
    String pathOfPic = "";
    /**
     * File the camera writes into. openCamera resets it to null on each call, and the second block
     * of onActivityResult reads it on API 29 and above.
     */
    File photoFile;
    CircleImageView profile_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once per fragment instance. When the fragment comes
        // back from the back stack, the kept mRootView is returned as is, so bindView does not run
        // again and its values are not refreshed.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_view_profile, container, false);
            // The back icon pops the back stack through the activity held in MainActivity's static
            // context, which is cast to MainActivity.
            mRootView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });
            bindView();
        }
        return mRootView;
    }

    public void bindView() {
        mCtx = getActivity();
        ((TextView) mRootView.findViewById(R.id.t1)).setText("Overall lead confidence " + MainFragment.getOverall_lead_confidence);
        ((TextView) mRootView.findViewById(R.id.t2)).setText(MainFragment.getWon_leads);
        ((TextView) mRootView.findViewById(R.id.t3)).setText(MainFragment.getTotal_beat);
        ((TextView) mRootView.findViewById(R.id.t4)).setText(MainFragment.getTotal_leads);
        ((TextView) mRootView.findViewById(R.id.t5)).setText(UtilityMethods.seTextGrouping(MainFragment.getTotal_amount));


        profile_img = mRootView.findViewById(R.id.pic);
        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog();
            }
        });
        // Picasso loads the stored picture URL only when the preference is non-empty, and a failed
        // load shows the user_pic drawable. With an empty value the layout's own image stays.
        if(!PreferenceConfigration.getPreference("Profile_pic").equals("")){
            Picasso.get().load(PreferenceConfigration.getPreference("Profile_pic")).error(R.drawable.user_pic).into(profile_img);
        }

        TextView profile_name = mRootView.findViewById(R.id.profile_name);
        TextView profile_email = mRootView.findViewById(R.id.profile_email);
        TextView profile_mobile = mRootView.findViewById(R.id.profile_mobile);
        TextView profile_addressone = mRootView.findViewById(R.id.profile_addressone);
        TextView app_ver = mRootView.findViewById(R.id.app_ver);
        mLayout_ll = mRootView.findViewById(R.id.profile_changepassword_ll);

        // The change-password row swaps in a new ChangePasswordFragment through
        // MainActivity.replaceFragment, passing true and the title for both text arguments.
        mLayout_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
                ((MainActivity) MainActivity.context).replaceFragment(changePasswordFragment, true, "Change Password", "Change Password");
            }
        });

        // Builds two lines: first name and last name separated by a space, then the unique code in
        // parentheses, e.g. "A B" and "(X1)".
        profile_name.setText(PreferenceConfigration.getPreference("fname") + " " + PreferenceConfigration.getPreference("lname") + "\n(" + PreferenceConfigration.getPreference("uniquecode") + ")");
        profile_email.setText(PreferenceConfigration.getPreference("username"));
        profile_mobile.setText(PreferenceConfigration.getPreference("mobile"));
        profile_addressone.setText(PreferenceConfigration.getPreference("add1"));
        // Shows the integer returned by UtilityMethods.getVersionCode after the "App Version "
        // prefix.
        app_ver.setText("App Version "+String.valueOf(UtilityMethods.getVersionCode(MainActivity.context)));

        shared_reach_tv = mRootView.findViewById(R.id.shared_reach_tv);


        // The link row is visible only when a shared reach link is stored. Its click opens that
        // stored string as a URI with ACTION_VIEW.
        if (!PreferenceConfigration.getPreference("shared reach link").equals("")) {
            shared_reach_tv.setVisibility(View.VISIBLE);
        } else {
            shared_reach_tv.setVisibility(View.GONE);
        }


        shared_reach_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(PreferenceConfigration.getPreference("shared reach link")));
                startActivity(browser);
            }
        });
    }

    /**
     * Builds a full-screen dialog with two options. Each option cancels the dialog before starting
     * its flow. Any exception while building the dialog is printed, and no dialog is shown.
     */
    public void MessageDialog() {
        try {
            Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            TextView phone = mDailog.findViewById(R.id.phone);
            TextView camera = mDailog.findViewById(R.id.camera);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();
                    openCamera();
                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();
                    Uploadintentimage();
                }
            });

            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCamera() {

        // Cleared first so that a failed file creation leaves it null and the capture is skipped.
        photoFile = null;
        // Permissions are asked one at a time, camera first and storage second. A request does not
        // go on to launch the camera, so the user taps again once access is granted.
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context)) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (photoFile != null) {

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // From Android N, a file URI cannot be handed to another app. The file is shared
                // through FileProvider under the authority of the package name plus ".provider",
                // with read permission granted. Older versions pass the plain file URI.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }

                // Request code 11 is shared with the gallery pick. onActivityResult tells the two
                // apart by whether a URI can be read from the returned intent.
                startActivityForResult(cameraIntent, 11);

            }


        }

    }

    /**
     * Creates an empty, uniquely named file in the public Pictures directory, named JPEG_ plus a
     * yyyyMMdd_HHmmss stamp, an underscore, a random part added by createTempFile, and the .jpg
     * suffix. It records the absolute path in pathOfPic for the result handler. It throws if the
     * file cannot be created there.
     */
    private File createImageFile() throws Exception {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName/* prefix */, ".jpg"/* suffix */, storageDir /* directory */);
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Opens a picker for any image type only when read access to storage is granted. Otherwise it
     * requests that permission and returns, so the picker starts on a later tap.
     */
    private void Uploadintentimage() {

        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);

        } else {

            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, (Activity) MainActivity.context);
        }
    }

    /**
     * Asks for a single permission. The activity receives the outcome under the given request
     * code.
     */
    public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * True only when the permission is currently granted for the given context.
     */
    public boolean checkPermission(String permission, Context context) {
        int check = ContextCompat.checkSelfPermission(context, permission);
        return (check == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Grant results are passed to the base class only. After a grant, the user repeats the tap to
     * continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The second block runs only when the first does not finish. The first handles a gallery
        // pick via the returned URI; after a camera capture data is usually null, so it throws and
        // the exception is swallowed, leaving the second block to compress the file at pathOfPic.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {
                Uri selectedImage = data.getData();
                // Queries the DATA column, the file system path of the chosen image, and reads it
                // from the first row after moveToFirst.
                String[] filepath = {MediaStore.Images.Media.DATA};
                Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filepath, null, null, null);
                c.moveToFirst();
                pathOfPic = c.getString(c.getColumnIndex(filepath[0]));
                // Below API 29 the path from the image query is compressed; from 29 the picked file
                // is compressed to at most 700x480 at JPEG quality 75 into the Downloads directory.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                else
                    pathOfPic = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(new File(pathOfPic)).getAbsolutePath();
                // The compressed path replaces the picture on screen before the upload starts.
                profile_img.setImageURI(Uri.parse(pathOfPic));
                uploadPic();
                // Returning here keeps the second block from compressing photoFile again after a
                // successful pick.
                return;
            } catch (Exception e) {
            }
        }

        // Reached after a camera capture, or when the pick branch failed. Below API 29 it
        // compresses pathOfPic as set by createImageFile; from API 29 it compresses photoFile with
        // the same 700x480, quality-75 JPEG settings into Downloads.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                else
                    pathOfPic = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(photoFile).getAbsolutePath();

                profile_img.setImageURI(Uri.parse(pathOfPic));
                uploadPic();

            } catch (Exception e) {
            }
        }

    }
    /**
     * Sends the file at pathOfPic, together with the string of an empty JSON object, "{}", through
     * OKhttpConnect's multipart POST to the update_profile endpoint. It passes "all_data" and
     * "image" as the first two arguments.
     */
    private void uploadPic() {
        String jason_string="";
        try {
            JSONObject postJson = new JSONObject();
            // A new JSONObject has no entries, so this yields "{}". The catch leaves the string
            // empty if anything fails.
            jason_string = postJson.toString();
        } catch (Exception e) {
        }

        String BaseURL= "https://backend.example/api/asm/get_data/update_profile";
        // Both callbacks leave the screen unchanged. The picture already shown comes from the
        // local file, not from the server response.
        OKhttpConnect.doPosttRequestWithMutipartWithoutChecks("all_data", "image", BaseURL, jason_string, pathOfPic, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

}
