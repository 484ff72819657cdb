/*
 * Shows one image, given by the image_url argument, in a zoomable TouchImageView. Picasso shows a
 * placeholder while loading and an error drawable on failure, and the view fades in once the load
 * succeeds. If the argument is missing, null or empty, no load starts.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.utility.TouchImageView;

public class ImagesViewFragment extends Fragment {

  View rootView;
  String image_url;
  TouchImageView im_image;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The layout is inflated again on every call, so each new view starts its own load.
    rootView = inflater.inflate(R.layout.fragment_images_view, container, false);

    Bundle bundle = getArguments();

    if (bundle != null && bundle.getString("image_url") != null
        && !bundle.getString("image_url").isEmpty()) {
      image_url = bundle.getString("image_url");
    }
    im_image = (TouchImageView) rootView.findViewById(R.id.iv_image);
    if (image_url != null && !image_url.isEmpty()) {
      final Animation fadeInAnimation = AnimationUtils
          .loadAnimation(MainActivity.context, android.R.anim.fade_in);
      // The fade-in starts only from onSuccess, so the error drawable appears without the
      // animation.
      Picasso.get().load(image_url).error(R.drawable.error)
          .placeholder(R.drawable.progress_animation).into(im_image, new Callback() {
        @Override
        public void onSuccess() {

          im_image.startAnimation(fadeInAnimation);
        }

        @Override
        public void onError(Exception e) {

        }
      });
    }
    return rootView;
  }
}
