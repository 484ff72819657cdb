/*
 * Lets a user attach three photos (an invoice, an "other" photo and an ID proof) plus a
 * description, and posts them with the winner's id and mobile to a server. Each upload label opens
 * a chooser dialog. The dialog either launches the camera into a freshly created file or opens the
 * gallery picker, and each of these uses its own request code. onActivityResult then resolves or
 * keeps the file path, shows it on the label and replaces it with the compressor's output. The
 * three path fields are the state shared between the pick or capture steps and the submit step,
 * which sends only once all three are non-empty and a description is typed. A server status of "2"
 * moves on to OTPActivity with the otp and id taken from the fragment arguments.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.activities.OTPActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class WinnerVerificationFragment extends Fragment {
    /**
     * Target files handed to the camera app: 1 is the invoice, 2 is the "other" photo and 3 is the
     * ID proof, matching the path field that createImageFile fills for the same key.
     */
    private File photoFile1;
    private File photoFile2;
    private File photoFile3;
    View rootView;
    String id;
    String mobile;
    String otp;
    /**
     * Absolute paths of the chosen images. An empty string means nothing is chosen yet, which is
     * exactly what the submit check tests. After a successful pick or capture each field holds the
     * path returned by the compressor, not the original file.
     */
    String pathOfInvoice = "";
    String pathOfOther = "";
    String pathIdProof = "";
    /**
     * The labels are both click targets and the place where the picked file's path is shown.
     */
    TextView upload_invoice, upload_other, upload_id_proof;
    EditText et_desc;
    Button submit_proof;
    /**
     * Reset to true at the start of every onActivityResult and set false whenever a compression
     * call throws.
     */
    boolean flag = true;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept. When the fragment returns from the back stack, the
        // same labels, listeners and chosen paths are reused, and the arguments are read only on
        // this first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_winner_verify, container, false);
            upload_invoice = rootView.findViewById(R.id.upload_invoice);
           upload_other = rootView.findViewById(R.id.upload_other);
            upload_id_proof = rootView.findViewById(R.id.upload_id_proof);
            et_desc = rootView.findViewById(R.id.desc);
            submit_proof = rootView.findViewById(R.id.submit_proof);

            // Without arguments, id, mobile and otp stay null and are used as null in the request
            // body and the OTP intent.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                id = bundle.getString("id");
                mobile = bundle.getString("mobile");
                otp = bundle.getString("otp");

            }
            // The three upload labels differ only by the key they pass. That key later selects the
            // path field, the camera file and the request codes.
            upload_invoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageUploadDialog("invoice");
                }
            });
            upload_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageUploadDialog("other");
                }
            });

            upload_id_proof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageUploadDialog("id_proof");
                }
            });

            submit_proof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order: invoice, then other photo, then ID proof, then
                    // description. Only the first missing item gets a toast, and the request is
                    // sent only when all four are present.
                    if (!pathOfInvoice.isEmpty()) {
                        if (!pathOfOther.isEmpty()) {
                            if (!pathIdProof.isEmpty()) {
                                if (!et_desc.getText().toString().isEmpty()) {
                                    apiUploadProof();
                                } else {
                                    Toast.makeText(MainActivity.context, "Please enter description...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "Please upload id proof...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Please Upload gift...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(MainActivity.context, "Please Upload Selfy with winner...", Toast.LENGTH_SHORT).show();
                    }
                }
            });



        }
        return rootView;
    }

    /**
     * Builds a JSON body from the form and the stored "uniquecode" preference, and posts it
     * together with the three image paths. The reply is handled in the callback below, where every
     * UI update is posted through runOnUiThread so it runs on the main thread whatever thread
     * delivers the callback.
     */
    private void apiUploadProof() {
        JSONStringer params = null;
        try {
            // The status value is always the literal "Delivered", and the remarks value is the
            // description text exactly as typed.
            params = new JSONStringer().object().key("mobile").value(mobile)
                    .key("remarks").value(et_desc.getText().toString())
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("status").value("Delivered")
                    .key("id").value(id)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, no request is made and the user gets no message.
        if (params == null) {
            return;
        }

        // The three part names and the three paths are passed in matching positions. How each name
        // is paired with a file is decided inside OKhttpConnect.
        OKhttpConnect.doPostWithThreeImagesNotOptional("all_data", "gift_supporting",
                "gift_invoice", "id_proof",
                "https://winner-portal.example/api/asm/super-seller-winner-data-update", params.toString(), pathOfInvoice,
                pathOfOther, pathIdProof, new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                        // Null, empty or unparsable responses are ignored silently, as are status
                        // values other than "0", "-1" and "2", so the user receives no feedback
                        // in those cases.
                        if (response != null && !response.isEmpty()) {
                            try {
                                final JSONObject jsonObject = new JSONObject(response);
                                final String status_user = jsonObject.getString("status");
                                final String msg = jsonObject.getString("message");

                                // Status "0" only shows the server's message as a snackbar.
                                if (status_user.equals("0")) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(msg);
                                        }
                                    });

                                } else if (status_user.equals("-1")) {
                                    // Status "-1" shows the server's message in the dialog from
                                    // UtilityMethods.requestDialog.
                                    final String restartAppMsg = jsonObject.getString("message");
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        public void run() {
                                            if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                            }
                                        }
                                    });
                                } else if (status_user.equals("2")) {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status "2" is the path that moves forward. It hides
                                            // the progress view, shows the message and opens
                                            // OTPActivity carrying the otp and id from the
                                            // arguments. It then pops the top back-stack entry of
                                            // MainActivity's fragment manager.
                                            MainActivity.progressView.stopAnimation();
                                            MainActivity.progressView.setVisibility(View.GONE);
                                            UtilityMethods.ShowSnackBarNotification(msg);
                                            Intent intent = new Intent(MainActivity.context, OTPActivity.class);
                                            intent.putExtra("otp", otp);
                                            intent.putExtra("id", id);
                                            startActivity(intent);
                                            if(((MainActivity) MainActivity.context).getSupportFragmentManager()!=null) {
                                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                            }
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.progressView.stopAnimation();
                                MainActivity.progressView.setVisibility(View.GONE);
                                UtilityMethods.ShowSnackBarNotification("Network error, please try again.");
                            }
                        });
                    }
                });
    }

    public void imageUploadDialog(final String uploadClickFrom) {
        // Builds the gallery/camera chooser for one upload key. The key is carried unchanged into
        // whichever option the user taps.
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.context);
        View chooserView = LayoutInflater.from(MainActivity.context).inflate(R.layout.photo_galary_dialog, null);
        alert.setView(chooserView);
        TextView tv_galary = chooserView.findViewById(R.id.phone);
        TextView tv_camera = chooserView.findViewById(R.id.camera);
        final AlertDialog alertdialog = alert.create();
        // Touching outside does not close the dialog, but the back key can still cancel it without
        // launching anything.
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.show();


        tv_galary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the picker or camera starts, so it is not left
                // showing when the result comes back.
                alertdialog.dismiss();
                Uploadintentimage(uploadClickFrom);
            }
        });
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
                openCamera(uploadClickFrom);
            }
        });


    }

    /**
     * Checks the camera permission first and the storage write permission second, both with
     * request code 1. If either is missing it only requests it and returns, so the user must tap
     * the upload option again after granting.
     */
    public void openCamera(String uploadClickFrom) {
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context)) {
            requestPermission(android.Manifest.permission.CAMERA, 1, (Activity) MainActivity.context);
            return;
        }
        if (!checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, (Activity) MainActivity.context);
            return;
        }

        // Key mapping: "invoice" uses photoFile1 and request code 12, "id_proof" uses photoFile3
        // and code 22, and any other key uses photoFile2 and code 13.
        if (uploadClickFrom.equals("invoice")) {
            try {
                // The field is cleared first so that if createImageFile throws or returns null,
                // the check below skips the launch instead of reusing an earlier file.
                photoFile1 = null;
                photoFile1 = createImageFile(uploadClickFrom);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (photoFile1 != null) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MainActivity.context,
                                    MainActivity.context.getApplicationContext()
                                            .getPackageName() + ".provider", photoFile1));
                    // Grants the camera app access to the content Uri it has to write the photo
                    // into.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile1));
                }
                // Code 12 tells onActivityResult that the invoice file from createImageFile has
                // been written or the capture was cancelled.
                startActivityForResult(intent, 12);
            }
        } else if (uploadClickFrom.equals("id_proof")) {
            try {
                photoFile3 = null;
                photoFile3 = createImageFile(uploadClickFrom);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (photoFile3 != null) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MainActivity.context,
                                    MainActivity.context.getApplicationContext()
                                            .getPackageName() + ".provider", photoFile3));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile3));
                }
                startActivityForResult(intent, 22);
            }
        } else {
            try {
                photoFile2 = null;
                photoFile2 = createImageFile(uploadClickFrom);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (photoFile2 != null) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MainActivity.context,
                                    MainActivity.context.getApplicationContext()
                                            .getPackageName() + ".provider", photoFile2));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile2));
                }
                startActivityForResult(intent, 13);
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory for the camera to write into, and
     * records its absolute path in the field chosen by type ("invoice", "id_proof", anything else
     * is "other"). Because the path is stored before the capture finishes, onActivityResult
     * clears that field when the capture is cancelled.
     */
    private File createImageFile(String type) throws Exception {
        // The timestamp has the form yyyyMMdd_HHmmss, so the prefix looks like
        // "JPEG_<date>_<time>_".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // save to sdcard
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // If the Pictures directory is missing and cannot be created, null is returned before any
        // path field is touched, and openCamera then launches nothing.
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }

        }

        // createTempFile adds generated characters between the prefix and ".jpg" and creates the
        // empty file. Two captures in the same second therefore still get distinct names.
        File sdCardPath = File.createTempFile(imageFileName, ".jpg", storageDir);

        if (type.equals("invoice"))
            pathOfInvoice = sdCardPath.getAbsolutePath();
         else if (type.equals("id_proof"))
            pathIdProof = sdCardPath.getAbsolutePath();
        else
            pathOfOther = sdCardPath.getAbsolutePath();
        return sdCardPath;

    }

    /**
     * Opens the gallery picker only when the read permission is already granted. Otherwise it
     * requests the permission with code 1 and returns, and the user taps again afterwards. The
     * request codes are 10 for "invoice", 20 for "id_proof" and 11 for anything else.
     */
    private void Uploadintentimage(String uploadClickFrom) {
        if (checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            if (uploadClickFrom.equals("invoice"))
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 10);
            else if (uploadClickFrom.equals("id_proof"))
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 20);
            else
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else
            requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 1, (Activity) MainActivity.context);
    }

    public void requestPermission(String permissionName, int permissionRequestCode, Activity mContext) {
        ActivityCompat.requestPermissions(mContext, new String[]{permissionName}, permissionRequestCode);
    }

    /**
     * Returns true only when the context currently holds the permission. Nothing is requested
     * here.
     */
    public boolean checkPermission(String permissionName, Context mContext) {
        int result = ContextCompat.checkSelfPermission(mContext, permissionName);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Permission results are not acted on here, so granting a permission does not resume the
     * pending capture or pick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each result is matched by request code and by RESULT_OK. The gallery codes (10, 20, 11)
        // resolve a Uri, and the camera codes (12, 22, 13) reuse the path created before launch.
        flag = true;
        // Code 10 is a gallery pick for the invoice.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {

            Uri selectedImageUri = data.getData();
            String projection[] = {MediaStore.Images.Media.DATA};
            // Resolves the picked Uri to a filesystem path through the DATA column. If the cursor
            // is null or empty, or the column is null, pathOfInvoice keeps its previous value,
            // which may still be an empty string.
            Cursor cursor = (MainActivity.context).getContentResolver().query(selectedImageUri, projection, null, null,
                    null);
            if (cursor != null)
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String picked = cursor.getString(cursor.getColumnIndex(projection[0]));
                    if (picked != null)
                        pathOfInvoice = picked;
                }
            // The label shows the resolved path from before compression, while the field is then
            // replaced with the compressor's output.
            upload_invoice.setText(pathOfInvoice.trim());
            try {
                // Gallery images are compressed with false and camera images with true. If
                // compress throws, the field keeps the uncompressed path, which is still non-empty
                // and so passes the submit check.
                pathOfInvoice = SiliCompressor.with(MainActivity.context).compress(pathOfInvoice, false);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }
        // Code 20 is a gallery pick for the ID proof, handled with the same steps as the invoice.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            String projection[] = {MediaStore.Images.Media.DATA};
            Cursor cursor = (MainActivity.context).getContentResolver().query(selectedImageUri, projection, null, null,
                    null);
            if (cursor != null)
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String picked = cursor.getString(cursor.getColumnIndex(projection[0]));
                    if (picked != null)
                        pathIdProof = picked;
                }
            upload_id_proof.setText(pathIdProof.trim());
            try {
                pathIdProof = SiliCompressor.with(MainActivity.context).compress(pathIdProof, false);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }
        // Code 11 is a gallery pick for the "other" photo, handled with the same steps.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            String projection[] = {MediaStore.Images.Media.DATA};
            Cursor cursor = (MainActivity.context).getContentResolver().query(selectedImageUri, projection, null, null,
                    null);
            if (cursor != null)
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String picked = cursor.getString(cursor.getColumnIndex(projection[0]));
                    if (picked != null)
                        pathOfOther = picked;
                }
            upload_other.setText(pathOfOther.trim());
            try {
                pathOfOther = SiliCompressor.with(MainActivity.context).compress(pathOfOther, false);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }

        // createImageFile stored a camera path before the capture ran, so a cancelled capture
        // clears that field. For example, a cancelled invoice capture (code 12) sets pathOfInvoice
        // to "", and submit then shows the invoice toast. A cancelled gallery pick leaves the
        // earlier value in place.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 12)
                pathOfInvoice = "";
            else if (requestCode == 22)
                pathIdProof = "";
            else if (requestCode == 13)
                pathOfOther = "";
        }

        // For a successful capture the camera has already written to the path recorded by
        // createImageFile. No content lookup is needed, and that path is shown on the label and
        // then compressed.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                upload_invoice.setText(pathOfInvoice.trim());
                pathOfInvoice = SiliCompressor.with(MainActivity.context).compress(pathOfInvoice, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }
        // Code 22 is a successful ID proof capture.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            try {
                upload_id_proof.setText(pathIdProof.trim());
                pathIdProof = SiliCompressor.with(MainActivity.context).compress(pathIdProof, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }
        // Code 13 is a successful capture for the "other" photo.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            try {
                upload_other.setText(pathOfOther.trim());
                pathOfOther = SiliCompressor.with(MainActivity.context).compress(pathOfOther, true);
                super.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                flag = false;
            }
        }


    }

    /**
     * Only forwards to the superclass. All setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


}
