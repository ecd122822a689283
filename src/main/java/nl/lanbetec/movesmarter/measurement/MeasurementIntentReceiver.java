/*
 * Forwards a received broadcast to MeasurementService by starting that service with a new intent
 * that carries the broadcast's extras.
 */
package nl.lanbetec.movesmarter.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nl.lanbetec.DebugLog;
import nl.lanbetec.DeviceUtils;

public class MeasurementIntentReceiver extends BroadcastReceiver
{

    public MeasurementIntentReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.logInfo("MeasurementIntentReceiver", "Received measurement intent, intent URI = " + intent.getData());
        final Intent startServiceIntent = new Intent(context, MeasurementService.class);
        // Only the extras are copied, so the data URI that is logged above does not reach the
        // service.
        startServiceIntent.putExtras(intent);
        context.startService(DeviceUtils.resolveServiceIntent(context, startServiceIntent));
    }

}
