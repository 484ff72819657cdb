/*
 * Reduces a photo so its longer side is at most 1280 pixels and saves it as an 80-quality JPEG
 * under files/compressed. It reads the size without decoding pixels, decodes at a power-of-two
 * subsample, then scales the rest of the way exactly. It writes the file and optionally deletes
 * the source; any failure returns the input path unchanged.
 */
package triad.amazon.adoreASM.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a photo before upload: decodes it, scales it down and writes a JPEG into the app's
 * files dir, returning the new file's path.
 */
public class SiliCompressor {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private final Context context;

    private SiliCompressor(Context context) {
        // Prefers the application context so the instance holds no activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /**
     * @param path               a file path
     * @param deleteSourceImage  delete the original file once the copy is written
     * @return the compressed file's path, or the given path when it cannot be decoded
     */
    public String compress(String path, boolean deleteSourceImage) {
        if (path == null || path.equals("")) {
            return path;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            // Non-positive sizes mean the file could not be read as an image, so the path goes
            // back untouched.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return path;
            }
            int sample = 1;
            // Doubles while halving again would still leave a side at or above 1280; a 4000 x 3000
            // photo gets sample 2 and decodes near 2000 x 1500.
            while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Continuing the example, 1280 / 2000 = 0.64 gives 1280 x 960; images already within
            // 1280 keep scale 1 and skip scaling.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
            if (scale < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
                // createScaledBitmap can return the same bitmap, which must not be recycled here.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            File dir = new File(context.getFilesDir(), "compressed");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Names come from the current time in milliseconds, so each call writes a new file.
            File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                // Closes the stream and frees the pixels even when compress throws.
                stream.close();
                bitmap.recycle();
            }
            if (deleteSourceImage) {
                File source = new File(path);
                // Never deletes the file just written, even if the two paths match.
                if (!source.getAbsolutePath().equals(out.getAbsolutePath())) {
                    source.delete();
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }
}
