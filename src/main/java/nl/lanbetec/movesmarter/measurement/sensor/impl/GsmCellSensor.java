/*
 * Reports the GSM cell the phone is attached to. start registers a PhoneStateListener for
 * cell-location changes. Each GsmCellLocation is combined with the country and network codes split
 * from the operator string into a CellTower, which is passed to dispatch with the current time.
 * stop removes the listener. Nothing is written to a stream, because the constructor passes null.
 */
package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import nl.lanbetec.DebugLog;
import nl.lanbetec.Sensor2;

/**
 * Extracts information about the GSM cell the station is connected to
 */
public class GsmCellSensor extends Sensor2 {
  public static class CellTower {
    private int mcc;
    private int mnc;
    private int lac;
    private int cid;

    public CellTower(int mcc, int mnc, int lac, int cid) {
      this.mcc = mcc;
      this.mnc = mnc;
      this.lac = lac;
      this.cid = cid;
    }

    @Override
    public String toString() {
      return "Mcc: " + mcc + " mnc: " + mnc + " lac: " + lac + " cid " + cid;
    }

    /**
     * Two towers are equal only when all four codes match.
     */
    @Override
    public boolean equals(Object other) {
      boolean res = false;
      if (other != null && (other instanceof CellTower)) {
        CellTower that = (CellTower) other;
        if (this.cid == that.cid && this.lac == that.lac && this.mnc == that.mnc && this.mcc == that.mcc) {
          res = true;
        }
      }
      return res;
    }

    /**
     * Uses only cid; equal towers share a cid, so they always hash alike.
     */
    @Override
    public int hashCode() {
      return cid;
    }
  }

  /**
   * Has no constructor argument; owner is set by the GsmCellSensor constructor right after
   * creation. Cell locations that are not GSM are ignored.
   */
  private static class CellStateListener extends PhoneStateListener {
    private GsmCellSensor owner;

    @Override
    public void onCellLocationChanged(CellLocation location) {
      if (location instanceof GsmCellLocation) {
        owner.handleCellLocation((GsmCellLocation) location);
      }
    }
  }

  private TelephonyManager telephonyManager;
  private CellStateListener cellListener;

  protected GsmCellSensor(Context context) {
    super(context, null);
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    cellListener = new CellStateListener();
    cellListener.owner = this;
  }

  @Override
  public void start(Object... args) {
    DebugLog.logDebug("GsmCellSensor", "Starting...");
    telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_CELL_LOCATION);
    DebugLog.logInfo("GsmCellSensor", "GSMCell Started...");
  }

  @Override
  public void stop() {
    telephonyManager.listen(cellListener, PhoneStateListener.LISTEN_NONE);
    DebugLog.logInfo("GsmCellSensor", "GPS Stopped");
  }

  protected void handleCellLocation(GsmCellLocation location) {
    CellTower cell = readCellTower(location);
    if (cell != null) {
      dispatch(System.currentTimeMillis(), cell);
    }
  }

  /**
   * The first three characters are the country code and the rest the network code, so "12345"
   * gives mcc 123 and mnc 45. A null string, or one of three characters or fewer, yields null, and
   * handleCellLocation then dispatches nothing.
   */
  private CellTower readCellTower(GsmCellLocation location) {
    CellTower cell = null;
    String networkOperator = telephonyManager.getNetworkOperator();
    if (networkOperator != null && networkOperator.length() > 3) {
      int mcc = Integer.parseInt(networkOperator.substring(0, 3));
      int mnc = Integer.parseInt(networkOperator.substring(3));
      cell = new CellTower(mcc, mnc, location.getLac(), location.getCid());
    }
    return cell;
  }
}
