/*
 * Vehicle description with an ownership flag, name, brand, modality, type, fuel and identification
 * code, plus an ownership period whose bounds may be null.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.FuelType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

public interface SLVehicle {

	Long getId();

	boolean isPersonal();

	String getVehicleName();

	String getVehicleBrandName();

	ModalityType getModalityType();

	String getVehicleType();

	FuelType getFuelType();

	String getVehicleIdentificationCode();

	Long getOwnerStartTime();

	Long getOwnerEndTime();

}
