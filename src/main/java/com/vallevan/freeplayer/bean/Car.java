package com.vallevan.freeplayer.bean;

/**
 * One row of a list grouped under sticky headers (bookings, history, schedule): headerName is
 * the group, url the image (the row id in the schedule), type the row state, determine the
 * booked mark.
 */
public class Car {

    private boolean determine;
    private String name;
    /**
     * Rows of one group must sit next to each other with equal, non-null headerName, since
     * NormalDecoration groups consecutive rows.
     */
    private String headerName;
    private String url;
    private String type;

    public Car(boolean determine, String name, String headerName, String url, String type) {
        this.determine = determine;
        this.name = name;
        this.headerName = headerName;
        this.url = url;
        this.type = type;
    }

    public Car(String name, String headerName, String url, String type) {
        // Starts unbooked.
        this(false, name, headerName, url, type);
    }

    public boolean isDetermine() {
        return determine;
    }

    /**
     * Only determine and type can change, so a row's state can be updated in place.
     */
    public void setDetermine(boolean determine) {
        this.determine = determine;
    }

    public String getName() {
        return name;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
