/*
 * Shows a Google map centred on an attendance location, with one marker for each entry in a shared
 * list. The view is inflated once and kept. onCreateView requests the map, and all drawing happens
 * in the onMapReady callback that follows. The marker list and the centre come from static fields
 * of DashboardMainFragment and AttendanceFragment, so those fields must be filled before the map
 * becomes ready. Two helpers take a GoogleMap and draw either a fixed polyline or a direction
 * arrow with an animated camera.
 */
package triad.amazon.adoreASM.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.wallet.AttendanceFragment;

public  class MapsActivity extends Fragment implements OnMapReadyCallback {
    /**
     * Holds the map passed to onMapReady and stays null until that callback runs.
     */
    private GoogleMap map;
    /**
     * Cached layout, so a recreated view reuses the same tree and requests the map only once.
     */
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_maps, container, false);
            // The layout must host a SupportMapFragment with id map, or this cast and the next
            // call fail.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
        return rootView;
    }

    /**
     * Manipulates the map when it's available.
     * The API invokes this callback when the map is ready to use.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        // Each entry carries the latitude under key5, the longitude under key6 and the marker
        // title under key2; a missing or non-numeric coordinate makes parseDouble throw, which
        // stops the loop.
        for (HashMap<String, String> details : DashboardMainFragment.full_beat_list) {
            LatLng latitudeLongitude = new LatLng(Double.parseDouble(details.get("key5")), Double.parseDouble(details.get("key6")));
            googleMap.addMarker(new MarkerOptions().position(latitudeLongitude).title(details.get("key2")));
        }
        // Centres on the attendance location at zoom 16.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(AttendanceFragment.latitude, AttendanceFragment.longitude), 16.0f));

    }

    /**
     * Draws a clickable six-point polyline on the given map and moves the camera there without
     * animation.
     */
    void poly(GoogleMap map){
        map.addPolyline(new PolylineOptions()
                .clickable(true)
                .add(
                        new LatLng(-35.016, 143.321),
                        new LatLng(-34.747, 145.592),
                        new LatLng(-34.364, 147.891),
                        new LatLng(-33.501, 150.217),
                        new LatLng(-32.306, 149.248),
                        new LatLng(-32.491, 147.309)));

        // Position the map's camera near Alice Springs in the center of Australia,
        // and set the zoom factor so most of Australia shows on the screen.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-23.684, 133.903), 4));
    }

    /**
     * Jumps to the attendance location at zoom 13 and places a flat arrow marker there, rotated
     * 245 degrees so it lies on the map and turns with it. It then spends two seconds animating to
     * the same spot with the camera facing bearing 90.
     */
    public void onMapDirection(GoogleMap googleMap) {
        LatLng EXAMPLE = new LatLng(AttendanceFragment.latitude, AttendanceFragment.longitude);

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(EXAMPLE, 13));

        googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_arrow)).position(EXAMPLE)
                .flat(true)
                .rotation(245));
        /*
         * The bearing defines compass direction: 0 is North, 90 is East, 180 is South, 270 is West.
         */

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(EXAMPLE)      // current Location
                .zoom(13)                   // current zoom
                .bearing(90)                // orientation
                .build();

        /*
         * Duration in milliseconds is provided in this method
         */
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
    }
}
