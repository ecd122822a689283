package nl.lanbetec.movesmarter.measurement;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service started by MeasurementService when the setting notification_hack is set; it does nothing.
 */
public class DService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
