/*
 * Pairs an emission type with an amount, read from values or from JSON where both keys are
 * required.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class Emission  extends DomainObject implements SLEmission {

    private long emissionType;
    private double amount;

    public Emission(long emissionType, double amount) {
        this.emissionType = emissionType;
        this.amount = amount;
    }

    public Emission(JSONObject json) throws JSONException {
        this.emissionType = json.getLong("emissionType");
        this.amount = json.getDouble("amount");
    }

    @Override
    public long getEmissionType() {
        return emissionType;
    }

    @Override
    public double getAmount() {
        return amount;
    }

    /**
     * Adds to the running total in place, e.g. 1.5 then addAmount(2.0) gives 3.5; a negative
     * argument lowers it.
     */
    public void addAmount(double amount) {
        this.amount = this.amount + amount;
    }
}
