/*
 * Change callbacks with no payload, except deviceStateChanged, which passes the set of device
 * issues. Listeners learn only which kind of data changed.
 */
package nl.lanbetec.movesmarter.measurement.comms;

import java.util.EnumSet;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.SLDeviceState;

public interface SensingChangeListener {
    public void tripsChanged();

    public void mobilityProfilesChanged();
    
    public void awardsChanged();
    
    public void incentivesChanged();

    public void sensingConfigurationChanged();

    public void userPropertiesChanged();

    public void deviceStateChanged(EnumSet<SLDeviceState> deviceIssues);
}
