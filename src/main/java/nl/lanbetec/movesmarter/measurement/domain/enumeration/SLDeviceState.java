package nl.lanbetec.movesmarter.measurement.domain.enumeration;

/**
 * Device conditions that affect location sensing. The first four are marked as handleable, and the
 * two missing-permission states must be handled. There are no int codes.
 */
public enum SLDeviceState {
    /**
     * Network location is disabled. This can be handled.
     */
    NetworkLocationDisabled,
    /**
     * GPS is disabled. This can be handled.
     */
    GPSDisabled,
    /**
     * WiFi is disabled. This can be handled.
     */
    WifiDisabled,
    /**
     * Both WiFi and mobile data have failed. This can be handled.
     */
    NoConnectivity,
    /**
     * The application is missing permissions for access location by network. This must be
     * handled.
     */
    NoCoarseLocationPermission,
    /**
     * The application is missing required permissions for access location by GPS. This must be
     * handled.
     */
    NoFineLocationPermission
}
