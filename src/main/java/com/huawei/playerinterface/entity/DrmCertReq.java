/*
 * Holds the six strings of a DRM certificate request and carries them across a Parcel.
 * writeToParcel writes drmType, deviceType, serverUrl, additionalHeader, networkDeviceId and
 * jSessionId in that order, and the Parcel constructor, reached through CREATOR, reads them back
 * in the same order. isValidReqParams accepts a request only when all six are non-empty.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DrmCertReq implements Parcelable {

    private String drmType;

    private String deviceType;

    private String serverUrl;

    private String additionalHeader;

    private String networkDeviceId;

    private String jSessionId;

    /**
     * Leaves every field null, so isValidReqParams returns false until all six setters have been
     * given non-empty values.
     */
    public DrmCertReq() {

    }

    public String getAdditionalHeader() {
        return additionalHeader;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDrmType() {
        return drmType;
    }

    public String getNetworkDeviceId() {
        return networkDeviceId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getjSessionId() {
        return jSessionId;
    }

    /**
     * Checks the first three fields and the last three as two groups; a null or empty string in
     * either group makes the result false, e.g. an empty jSessionId alone fails the request.
     */
    public boolean isValidReqParams() {
        boolean invalidParamsNet = TextUtils.isEmpty(drmType) ||
                TextUtils.isEmpty(deviceType) ||
                TextUtils.isEmpty(serverUrl);
        boolean invalidParamsSso = TextUtils.isEmpty(additionalHeader) ||
                TextUtils.isEmpty(networkDeviceId) ||
                TextUtils.isEmpty(jSessionId);
        return !(invalidParamsNet || invalidParamsSso);
    }

    public void setAdditionalHeader(String additionalHeader) {
        this.additionalHeader = additionalHeader;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    public void setNetworkDeviceId(String networkDeviceId) {
        this.networkDeviceId = networkDeviceId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setjSessionId(String jSessionId) {
        this.jSessionId = jSessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order must match the read order in the Parcel constructor; swapping two lines
        // would swap those fields on the receiving side.
        parcel.writeString(this.drmType);
        parcel.writeString(this.deviceType);
        parcel.writeString(this.serverUrl);
        parcel.writeString(this.additionalHeader);
        parcel.writeString(this.networkDeviceId);
        parcel.writeString(this.jSessionId);
    }

    public DrmCertReq(String drmType, String deviceType, String serverUrl, String additionalHeader,
                      String networkDeviceId, String jSessionId) {
        this.drmType = drmType;
        this.deviceType = deviceType;
        this.serverUrl = serverUrl;
        this.additionalHeader = additionalHeader;
        this.networkDeviceId = networkDeviceId;
        this.jSessionId = jSessionId;
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a null field comes back as null.
     */
    public DrmCertReq(Parcel parcel) {
        this.drmType = parcel.readString();
        this.deviceType = parcel.readString();
        this.serverUrl = parcel.readString();
        this.additionalHeader = parcel.readString();
        this.networkDeviceId = parcel.readString();
        this.jSessionId = parcel.readString();
    }

    /**
     * Lets Android rebuild a DrmCertReq from a Parcel and allocate arrays of it when
     * unmarshalling.
     */
    public static final Creator<DrmCertReq> CREATOR = new Creator<DrmCertReq>() {

        @Override
        public DrmCertReq createFromParcel(Parcel parcel) {
            return new DrmCertReq(parcel);
        }

        @Override
        public DrmCertReq[] newArray(int size) {
            return new DrmCertReq[size];
        }
    };
}
