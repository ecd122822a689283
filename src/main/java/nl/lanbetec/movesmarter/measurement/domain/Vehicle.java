/*
 * Describes a vehicle: owner, fuel and modality type, name, brand, identification code and
 * ownership period. It is built from values or from JSON. Whether it counts as personal depends
 * only on whether its owner id is non-zero.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.FuelType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

import org.json.JSONException;
import org.json.JSONObject;

public class Vehicle implements SLVehicle {

    private Long id;
    private Long ownerId;
    private FuelType fuelType;
    private ModalityType modalityType;
    private String vehicleName;
    private String vehicleType;
    private String vehicleBrandName;
    private String vehicleIdentificationCode;
    private Long ownerStartTime;
    private Long ownerEndTime;

    public Vehicle(Long id,
                 Long ownerId,
                 FuelType fuelType,
                 ModalityType modalityType,
                 String vehicleName,
                 String vehicleType,
                 String vehicleBrandName,
                 String vehicleIdentificationCode,
                 Long ownerStartTime,
                 Long ownerEndTime) {

        this.id = id;
        this.ownerId = ownerId;
        this.fuelType = fuelType;
        this.modalityType = modalityType;
        this.vehicleName = vehicleName;
        this.vehicleType = vehicleType;
        this.vehicleBrandName = vehicleBrandName;
        this.vehicleIdentificationCode = vehicleIdentificationCode;
        this.ownerStartTime = ownerStartTime;
        this.ownerEndTime = ownerEndTime;
    }

    /**
     * Only "id" is required. ownerId defaults to 0, and fuelType and modalityType are built from
     * code 0 when absent. The string fields stay null when missing.
     */
    public Vehicle(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.ownerId =  json.optLong("ownerId", 0L);
        this.fuelType = FuelType.fromInt(json.optInt("fuelType", 0));
        this.modalityType = ModalityType.fromInt(json.optInt("modalityType", 0));
        this.vehicleName = json.optString("vehicleName", null);
        this.vehicleBrandName = json.optString("vehicleBrandName", null);
        this.vehicleIdentificationCode = json.optString("vehicleIdentificationCode", null);
        this.vehicleType = json.optString("vehicleType", null);

        // Ownership times stay null unless their keys are present.
        if (json.has("ownerStartTime")) {
            this.ownerStartTime = json.getLong("ownerStartTime");
        }
        if (json.has("ownerEndTime")) {
            this.ownerEndTime = json.getLong("ownerEndTime");
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    @Override
    public FuelType getFuelType() {
        return fuelType;
    }

    @Override
    public ModalityType getModalityType() {
        return modalityType;
    }

    @Override
    public String getVehicleName() {
        return vehicleName;
    }

    @Override
    public String getVehicleType() {
        return vehicleType;
    }

    @Override
    public String getVehicleBrandName() {
        return vehicleBrandName;
    }

    @Override
    public String getVehicleIdentificationCode() {
        return vehicleIdentificationCode;
    }

    @Override
    public Long getOwnerStartTime() {
        return ownerStartTime;
    }

    @Override
    public Long getOwnerEndTime() {
        return ownerEndTime;
    }

    /**
     * A vehicle parsed without ownerId has ownerId 0, so it is not personal.
     */
    @Override
    public boolean isPersonal() {
        return ownerId != 0;
    }
}
