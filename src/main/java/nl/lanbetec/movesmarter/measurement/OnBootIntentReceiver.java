/*
 * Starts MeasurementService when any broadcast arrives here. It uses a fresh intent, so the
 * broadcast's action and extras never reach the service.
 */
package nl.lanbetec.movesmarter.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nl.lanbetec.DebugLog;
import nl.lanbetec.DeviceUtils;

public class OnBootIntentReceiver extends BroadcastReceiver
{

    public OnBootIntentReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.logInfo("OnBootIntentReceiver", "Received BOOT_COMPLETED action; starting service...");
        context.startService(DeviceUtils.resolveServiceIntent(context, new Intent(context, MeasurementService.class)));
    }

}
