/*
 * Gson-mapped beacon identity with id, MAC address, UUID, a mayor string and an int minor, read
 * through getters and printed by toString.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class Beacon {
    @SerializedName("id")
    private String id;

    @SerializedName("mac")
    private String mac;

    @SerializedName("mayor")
    private String mayor;

    /**
     * Unlike mayor, minor is an int, so Gson needs a number here and a missing key leaves 0.
     */
    @SerializedName("minor")
    private int minor;

    @SerializedName("UUID")
    private String UUID;

    /**
     * No-argument constructor used when Gson builds the object from JSON.
     */
    public Beacon() {
    }

    public Beacon(String id, String mac, String mayor, int minor, String UUID) {
        this.id = id;
        this.mac = mac;
        this.mayor = mayor;
        this.minor = minor;
        this.UUID = UUID;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getUUID() {
        return UUID;
    }

    public String getMayor() {
        return mayor;
    }

    public int getMinor() {
        return minor;
    }

    @Override
    public String toString() {
        // Prints fields in the order id, mac, UUID, mayor, minor, with string values quoted.
        return "Beacon{"
                +
                "id='" + id + '\''
                +
                ", mac='" + mac + '\''
                +
                ", UUID='" + UUID + '\''
                +
                ", mayor='" + mayor + '\''
                +
                ", minor=" + minor
                +
                '}';
    }
}
