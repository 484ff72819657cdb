/*
 * Draws a route on a Google map from points passed in the host activity's intent, and makes
 * markers bounce when tapped. onCreateView copies values from the intent's "points" bundle into
 * fields and then requests the map. onMapReady, which runs after that request, reads those fields
 * to place source, destination, pickup, drop and waypoint markers and to frame them with the
 * camera. The nested interfaces hold the bundle keys and zoom levels that both methods rely on.
 * Marker taps go to onMarkerClick, which runs a frame-by-frame anchor animation and keeps the
 * default click handling.
 */
package triad.amazon.adoreASM.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;

public class RouteFragment extends Fragment implements OnMapReadyCallback , GoogleMap.OnMarkerClickListener {

    /**
     * Set in onMapReady; every marker in this class is added through it.
     */
    private GoogleMap mMap;
    /**
     * Parcelable LatLng values read under the start_location and end_location keys; both must be
     * present for onMapReady to draw anything.
     */
    private LatLng sourceAddress;
    private LatLng destinationAddress;
    private String routeString;
    private String sourceString;
    private String destinationString;
    private LatLng pickupLatLng;
    private LatLng dropLatLng;

    private String pickupString;
    private String dropString;
    private ArrayList<HashMap<String, LatLng>> waypointsWithAddress;
    private String screen;
    /**
     * Built only when all four start and end coordinate strings are in the bundle; together with
     * routeString these decide whether onMapReady frames the route.
     */
    private LatLng userDestLatLng;
    private LatLng userSourceLatLng;
    private ArrayList<LatLng> waypoints;
    private ArrayList<Bundle> pdMapArray;
    private String driverName;
    Marker pickUp = null;
    Marker drop = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rt = inflater.inflate(R.layout.fragment_route, container, false);
        // Extras are checked first, so a launch without them skips the whole block and leaves
        // every field null, and onMapReady then adds no markers.
        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getBundleExtra("points") != null) {
            Bundle secondBundle = getActivity().getIntent().getBundleExtra("points");
            sourceAddress = secondBundle.getParcelable(MapsConstants.START_LOCATION);
            destinationAddress = secondBundle.getParcelable(MapsConstants.END_LOCATION);
            routeString = secondBundle.getString(MapsConstants.ROUTES);
            sourceString = secondBundle.getString(Addresses.SOURCE);
            destinationString = secondBundle.getString(Addresses.DESTINATION);
            screen = secondBundle.getString(Addresses.WAYPOINTSSCREEN);
            String startPointNorth = secondBundle.getString(RidesField.startPointNorth);
            String startPointEast = secondBundle.getString(RidesField.startPointEast);
            String endPointNorth = secondBundle.getString(RidesField.endPointNorth);
            String endPointEast = secondBundle.getString(RidesField.endPointEast);
            // Partial coordinates are ignored instead of half-filled; a present but non-numeric
            // string makes parseDouble throw a NumberFormatException out of onCreateView.
            if (startPointNorth != null && startPointEast != null && endPointNorth != null && endPointEast != null) {
                double userSourceLat = Double.parseDouble(startPointNorth);
                double userSourceLng = Double.parseDouble(startPointEast);
                double userDestinationLat = Double.parseDouble(endPointNorth);
                double userDestinationLng = Double.parseDouble(endPointEast);
                userSourceLatLng = new LatLng(userSourceLat, userSourceLng);
                userDestLatLng = new LatLng(userDestinationLat, userDestinationLng);
            }


            // Pickup and drop are optional; markers for them appear only when both positions are
            // present.
            pickupLatLng = secondBundle.getParcelable(RidesField.pickupLatLng);
            pickupString = secondBundle.getString(RidesField.pickupString);
            dropLatLng = secondBundle.getParcelable(RidesField.dropLatLng);
            dropString = secondBundle.getString(RidesField.dropString);

            pdMapArray = secondBundle.getParcelableArrayList(RidesField.pdMapArray);

        }
        // The layout must contain a SupportMapFragment with id map_frag. The map is requested only
        // after the bundle is read, so onMapReady sees the filled fields.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_frag);
        mapFragment.getMapAsync(this);


        return rt;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Zoom buttons are hidden and the camera is placed in code further down.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setIndoorLevelPickerEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);

        // Enables the marker click listener
        googleMap.setOnMarkerClickListener(this);


        // Without both source and destination nothing is drawn, not even pickup or drop.
        if (sourceAddress != null && destinationAddress != null) {
            if (pdMapArray != null) {
                for (Bundle pdPoints : pdMapArray) {
                }
            }
            // The source and destination markers differ only in hue, 30 and 120 degrees on the
            // library's colour wheel, so the two ends can be told apart.
            Marker option1 = mMap.addMarker(new MarkerOptions()
                    .position(sourceAddress)
                    .title(driverName)
                    .snippet(sourceString)
                    .icon(BitmapDescriptorFactory.defaultMarker(30)));

            Marker destinationMarker = mMap.addMarker(new MarkerOptions()
                    .position(destinationAddress)
                    .title(driverName)
                    .snippet(destinationString)
                    .icon(BitmapDescriptorFactory.defaultMarker(120)));

            // Pickup and drop share the magenta hue and are told apart by their snippet text.
            if (pickupLatLng != null && dropLatLng != null) {
                mMap.addMarker(new MarkerOptions().position(pickupLatLng)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA))
                        .snippet("Your Pickup Point")
                        .title(pickupString));

                mMap.addMarker(new MarkerOptions().position(dropLatLng)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA))
                        .snippet("Your Drop Point")
                        .title(dropString));
            }
            if (screen != null && screen.length() > 0) {
            }

            // Framing runs only when a route string and both user coordinates were supplied. The
            // bounds always include source and destination, so build always has at least two
            // points and never fails for being empty.
            if (routeString != null && userSourceLatLng != null && userDestLatLng != null) {

                LatLngBounds.Builder bld = new LatLngBounds.Builder();
                bld.include(sourceAddress);
                bld.include(destinationAddress);
                if (waypoints != null) {
                    for (LatLng wayPoint : waypoints) {
                        mMap.addMarker(new MarkerOptions().position(wayPoint)
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));
                        bld.include(wayPoint);
                    }

                }

                if (waypointsWithAddress != null) {

                    // Each map is read as one address-to-position pair; only its first key is
                    // used, and an empty map makes next throw NoSuchElementException.
                    for (HashMap<String, LatLng> wayPoint : waypointsWithAddress) {
                        String address = wayPoint.keySet().iterator().next();
                        LatLng wayPointLatLng = wayPoint.get(address);

                        mMap.addMarker(new MarkerOptions().position(wayPointLatLng).title(address).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET)));
                        bld.include(wayPointLatLng);

                    }
                }
                // A later animateCamera call interrupts this one, so the bounds animation below
                // sets the final view.
                mMap.animateCamera(CameraUpdateFactory.zoomTo(MapsConstants.ZoomLevels.STREET_VIEW));

                // newLatLngBounds with padding alone needs the map view to have been laid out and
                // throws if it has not. The fallback passes an explicit 200 by 300 pixel size with
                // 30 pixels of padding, which works before layout.
                try {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bld.build(), 70));
                } catch (Exception cue) {

                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bld.build(), 200, 300, 30));
                }

            }
        }

    }

    /**
     * Animates the tapped marker's anchor on the thread that created the Handler, posting one step
     * at a time until the bounce settles.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        // This causes the clicked marker to bounce into position.
        final Handler handler = new Handler();
        // The start time is captured once and each run measures against it, so the animation lasts
        // 1500 ms even if some frames run late.
        final long start = SystemClock.uptimeMillis();
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // v falls from 1 to 0 as the bounce curve rises from 0 to 1. At elapsed 0 it is 1,
                // and once the curve reaches 1 it is clamped at 0.
                float v = Math.max(1 - interpolator.getInterpolation((float) elapsed / duration), 0);

                // The vertical anchor moves from 3 to 1. At v = 1 the marker is drawn two of its
                // heights above its point, and at v = 0 its bottom edge rests on the point.
                marker.setAnchor(0.5f, 1.0f + 2 * v);

                // Post again 16ms later.
                if (v > 0.0) {
                    // About 60 updates per second; once v reaches 0 the runnable stops reposting
                    // itself.
                    handler.postDelayed(this, 16);
                }
            }
        });

        // We return false to indicate that we have not consumed the event and that we wish
        // for the default behavior to occur (which is for the camera to move such that the
        // marker is centered and for the marker's info window to open, if it has one).
        return false;
    }

    /**
     * Bundle keys for the address strings read in onCreateView.
     */
    interface Addresses {
        public static final String SOURCE = "SOURCE";
        public static final String DESTINATION = "DESTINATION";
        public static final String wayPoint = "wayPoint";
        public static final String WAYPOINTSSCREEN = "wayPointsScreens";

    }

    /**
     * Keys for route data, including the start and end locations and the routes string read from
     * the intent bundle, plus camera zoom levels.
     */
    interface MapsConstants {
        public static final String ROUTES = "routes";
        public static final String POINTS = "points";
        public static final String END_LOCATION = "end_location";
        public static final String DISTANCE = "distance";
        public static final String DURATION = "duration";
        public static final String VALUE = "value";
        public static final String TEXT = "text";
        public static final String STATUS = "status";
        public static final String LONGITUDE = "lng";
        public static final String LATITUDE = "lat";
        public static final String OK = "OK";
        public static final String NOT_FOUND = "NOT_FOUND";
        public static final String START_LOCATION = "start_location";
        public static final String LATLNG = "latlng";
        public static final String RESULTS = "results";
        public static final String ADDRESS = "address";
        public static final String DESTINATION = "destination";
        public static final String ORIGIN = "origin";
        public static final String FORMATTED_ADDRESS = "formatted_address";
        public static final String LOCATION = "location";
        public static final String GEOMETRY = "geometry";
        public static final String WAYPOINTS = "waypoints=optimize:true|";
        public static final String LEGS = "legs";
        public static final String OVERVIEW_POLYLINE = "overview_polyline";

        /**
         * Higher values show a smaller area in more detail, from 0 for the whole world up to 19,
         * the level used for the first zoom in onMapReady.
         */
        interface ZoomLevels {
            public static final float ENTIRE_WORLD = 0f;
            public static final float STATE_VIEW = 7f;
            public static final float CITY_VIEW = 11f;
            public static final float PLACE_VIEW = 15f;
            public static final float BUILDING_VIEW = 18f;
            public static final float STREET_VIEW = 19f;

        }

    }

    /**
     * Bundle keys for ride fields. onCreateView reads the start and end coordinate strings, the
     * pickup and drop positions and labels, and the pdMapArray list.
     */
    interface RidesField {
        public final static String routeId = "routeId";
        public final static String status = "status";

        public final static String startPointNorth = "startPointNorth";
        public final static String startPointEast = "startPointEast";
        public final static String endPointAddr = "endPointAddr";
        public final static String endPointNorth = "endPointNorth";
        public final static String endPointEast = "endPointEast";

        public final static String pdMapArray = "pdMapArray";
        public final static String pickupLatLng = "pickupLatLng";
        public final static String pickupString = "pickupString";
        public final static String dropLatLng = "dropLatLng";
        public final static String dropString = "dropString";

        public final static String pickupPointAddr = "pickupPointAddr";
        public final static String pickupPointNorth = "pickupPointNorth";
        public final static String pickupPointEast = "pickupPointEast";
        public final static String dropPointAddr = "dropPointAddr";
        public final static String dropPointNorth = "dropPointNorth";
        public final static String dropPointEast = "dropPointEast";
    }

}
