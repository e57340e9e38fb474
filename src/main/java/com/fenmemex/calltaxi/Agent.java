/*
 * Holds one agent's profile, vehicle, position and availability as mutable fields. Each field is
 * read and written through a matching getter and setter that does no checking. The androidx @Keep
 * annotation stops the class and its members from being removed or renamed when the app is shrunk,
 * so code that finds them by name keeps working.
 */
package com.fenmemex.calltaxi;

import androidx.annotation.Keep;

@Keep
public final class Agent {

    private String areaCode = null;
    /**
     * Boxed, unlike the other numeric fields, so setBearing(null) is accepted and getBearing()
     * then returns null; any caller that unboxes it has to handle that case.
     */
    private Integer bearing = 0;
    private boolean busy = false;
    private long created = 0;
    private String group = null;
    private String imageUrl = null;
    /**
     * A new agent reads as position 0.0, 0.0 until setLatitude and setLongitude are called, and
     * nothing in this class tells an unset position from a real one.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String mail = null;
    private long modified = 0;
    private String name = null;
    private long phone = 0;
    private boolean status = false;
    private String taxiNumber = null;
    private String token = null;
    private int type = 0;
    private String userId = null;
    private String vehicleUrl = null;
    /**
     * Stays 0 after the no-argument constructor; the userId constructor sets it to 18.
     */
    private int version = 0;
    private boolean visible = false;

    /**
     * Sets only userId and version, so name, token, mail, taxiNumber and both URLs start as null
     * and the flags start as false.
     */
    public Agent(String userId) {
        this.userId = userId;
        version = 18;
    }

    /**
     * Leaves every field at the defaults above, including version 0 and a null userId. Code that
     * creates objects by reflection can use it to build an empty instance and then fill it through
     * the setters.
     */
    public Agent() {
    }

    public final String getAreaCode() {
        return areaCode;
    }

    public final Integer getBearing() {
        return bearing;
    }

    public final boolean getBusy() {
        return busy;
    }

    public final long getCreated() {
        return created;
    }

    public final String getGroup() {
        return group;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final String getMail() {
        return mail;
    }

    public final long getModified() {
        return modified;
    }

    public final String getName() {
        return name;
    }

    public final long getPhone() {
        return phone;
    }

    public final boolean getStatus() {
        return status;
    }

    public final String getTaxiNumber() {
        return taxiNumber;
    }

    public final String getToken() {
        return token;
    }

    public final int getType() {
        return type;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getVehicleUrl() {
        return vehicleUrl;
    }

    public final int getVersion() {
        return version;
    }

    public final boolean getVisible() {
        return visible;
    }

    public final void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Stores the value as given, including null.
     */
    public final void setBearing(Integer bearing) {
        this.bearing = bearing;
    }

    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    public final void setCreated(long created) {
        this.created = created;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setMail(String mail) {
        this.mail = mail;
    }

    public final void setModified(long modified) {
        this.modified = modified;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPhone(long phone) {
        this.phone = phone;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }

    public final void setTaxiNumber(String taxiNumber) {
        this.taxiNumber = taxiNumber;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setVehicleUrl(String vehicleUrl) {
        this.vehicleUrl = vehicleUrl;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
