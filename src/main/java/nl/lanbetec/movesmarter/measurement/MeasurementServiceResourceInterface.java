/*
 * Supplies the app-specific values MeasurementService needs: the activity class name, the
 * notification icon, texts and colour, and the sensing library configuration. All methods except
 * the configuration one receive the service instance, so implementations can read its resources.
 */
package nl.lanbetec.movesmarter.measurement;

import java.util.Map;

public interface MeasurementServiceResourceInterface
{

    public abstract String getMainActivityClassName(MeasurementService instance);

    public abstract int getNotificationIcon(MeasurementService instance);

    public abstract CharSequence getServiceActiveText(MeasurementService measurementService);

    public abstract CharSequence getServiceStartedMessage(MeasurementService measurementService);

    public abstract CharSequence getServiceTitle(MeasurementService measurementService);

    public abstract Integer getNotificationBackgroundColor(MeasurementService measurementService);

    public abstract Map<String, String> getLibraryConfiguration();

}
