/*
 * Mutable bean of one centre: each field is set through its setter and read back unchanged, with
 * no validation. Serializable lets a whole instance travel in a Bundle or Intent extra, and every
 * field is a string or a primitive, so serialization needs nothing more.
 */
package model;

import java.io.Serializable;

/**
 * Customer service centre in the current language, as listed on the centres screen.
 */
public class CenterInfo implements Serializable {

    /**
     * Defaults to 0 until setId is called.
     */
    private long id;
    private String name;
    private String address;
    private String schedule;
    private String phone;
    /**
     * Coordinates are primitive doubles, so a centre whose position was never set reads 0.0, 0.0
     * instead of null.
     */
    private double latitude;
    private double longitude;
    /**
     * View state kept with the data; it starts false, and no method here resets it.
     */
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(final String schedule) {
        this.schedule = schedule;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
