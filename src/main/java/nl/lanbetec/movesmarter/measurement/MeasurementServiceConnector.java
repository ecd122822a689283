/*
 * Binds to MeasurementService and tells a callback when the service becomes available or is lost.
 * The service reference is filled in by the connection once the system connects, so it is still
 * null right after bind() returns. unbind() clears the reference itself, because an explicit
 * unbind does not run onServiceDisconnected, and so the listener is not told about it.
 */
package nl.lanbetec.movesmarter.measurement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MeasurementServiceConnector {

    private Context context;
    private MeasurementServiceCallback listener;
    private MeasurementService service;
    /**
     * Set only after bindService succeeds. It guards unbind, so unbinding before a successful
     * bind, or a second time, does nothing.
     */
    private boolean bound = false;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MeasurementServiceConnector.this.service = ((MeasurementService.LocalBinder) service).getService();
            if (listener != null) {
                listener.serviceBound(MeasurementServiceConnector.this.service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MeasurementServiceConnector.this.service = null;
            if (listener != null) {
                listener.serviceUnbound();
            }
        }
    };

    public MeasurementServiceConnector(Context context, MeasurementServiceCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void bind() {
        // Throws instead of returning false, which leaves bound false when binding fails.
        if (!context.bindService(new Intent(context, MeasurementService.class), connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Binding to MeasurementService failed");
        }
        bound = true;
    }

    public void unbind() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
            service = null;
        }
    }

    public interface MeasurementServiceCallback {
        public void serviceUnbound();
        public void serviceBound(MeasurementService service);
    }

}
