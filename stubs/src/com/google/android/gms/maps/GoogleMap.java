// Stand-in for Google Play Services maps (a renderer): keeps what the app gives it and hands it back.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    @NonNull
    private final Context mContext;
    @NonNull
    private final List<Marker> mMarkers = new ArrayList<>();
    @NonNull
    private final List<Polyline> mPolylines = new ArrayList<>();
    @NonNull
    private final UiSettings mUiSettings = new UiSettings();
    @Nullable
    private CameraUpdate mCameraUpdate;
    @NonNull
    private int[] mPadding = new int[4];
    private boolean mMyLocationEnabled;
    @Nullable
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    @Nullable
    private OnMapClickListener mOnMapClickListener;
    @Nullable
    private OnMyLocationButtonClickListener mOnMyLocationButtonClickListener;

    GoogleMap(@NonNull Context context) {
        mContext = context;
    }

    /** Copies the options into a new marker, which the map keeps until it is removed or cleared. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraUpdate = update;
    }

    public void animateCamera(CameraUpdate update) {
        mCameraUpdate = update;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding = new int[]{left, top, right, bottom};
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * The platform's last known GPS location while the my-location layer is enabled, else null
     * (also null when there is none or location access is refused).
     */
    @Nullable
    public Location getMyLocation() {
        if (!mMyLocationEnabled) {
            return null;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public void setOnInfoWindowClickListener(@Nullable OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(@Nullable OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(@Nullable OnMyLocationButtonClickListener listener) {
        mOnMyLocationButtonClickListener = listener;
    }

    // Accessors for callers of the stand-in (the real map is drawn and clicked by the user).

    /** The markers on the map, in the order they were added. */
    @NonNull
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** The polylines on the map, in the order they were added. */
    @NonNull
    public List<Polyline> getPolylines() {
        return new ArrayList<>(mPolylines);
    }

    /** The last update given to moveCamera or animateCamera, or null. */
    @Nullable
    public CameraUpdate getCameraUpdate() {
        return mCameraUpdate;
    }

    /** Where the last camera update points, or null. */
    @Nullable
    public LatLng getCameraTarget() {
        return mCameraUpdate == null ? null : mCameraUpdate.getTarget();
    }

    /** {left, top, right, bottom} as last given to setPadding. */
    @NonNull
    public int[] getPadding() {
        return mPadding.clone();
    }

    /** Clicks the info window of a marker: the info-window listener, if any, gets that marker. */
    public void performInfoWindowClick(@NonNull Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
