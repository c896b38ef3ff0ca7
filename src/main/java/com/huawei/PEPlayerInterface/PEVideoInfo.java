/*
 * Carries a video stream's pixel width and height, the two parts of its display aspect ratio, its
 * bitrate, its codec and a free-form extra string, and lets them pass between processes as an
 * Android Parcelable. Values are filled through the setters or the public fields. writeToParcel
 * writes them out, and CREATOR rebuilds them through the Parcel constructor, so those two must
 * stay in step.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEVideoInfo implements Parcelable {
	public int width;
	public int height;

	public int displayWidthRatio;
	public int displayHeightRatio;
	public int bitrate;
	public String codec;
	public String extInfo;

	public int getBitrate() {
		return bitrate;
	}

	public String getCodec() {
		return codec;
	}

	public int getDisplayHeightRatio() {
		return displayHeightRatio;
	}

	public int getDisplayWidthRatio() {
		return displayWidthRatio;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * @hide
	 */
	public PEVideoInfo() {
	}
	/**
	 * @hide
	 */
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	/**
	 * @hide
	 */
	public void setCodec(String codec) {
		this.codec = codec;
	}
	/**
	 * @hide
	 */
	public void setDisplayHeightRatio(int displayHeightRatio) {
		this.displayHeightRatio = displayHeightRatio;
	}
	/**
	 * @hide
	 */
	public void setDisplayWidthRatio(int displayWidthRatio) {
		this.displayWidthRatio = displayWidthRatio;
	}
	/**
	 * @hide
	 */
	public void setExtInfo(String info) {
		this.extInfo = info;
	}
	/**
	 * @hide
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * @hide
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	/**
	 * @hide
	 */
	public int describeContents() {
		// Zero tells the framework that the parcel holds no file descriptors or other special
		// objects.
		return 0;
	}

	@Override
	/**
	 * @hide
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out as five ints and then two strings. The Parcel constructor reads them back
		// in exactly this order, so adding or reordering a field here without the same change
		// there shifts every later value.
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.displayWidthRatio);
		dest.writeInt(this.displayHeightRatio);
		dest.writeInt(this.bitrate);
		dest.writeString(this.codec);
		dest.writeString(this.extInfo);
	}

	/**
	 * @hide
	 */
	public PEVideoInfo(Parcel in) {
		width = in.readInt();
		height = in.readInt();
		displayWidthRatio = in.readInt();
		displayHeightRatio = in.readInt();
		bitrate = in.readInt();
		// readString returns null where writeString was given null, so codec and extInfo can make
		// the round trip as null.
		codec = in.readString();
		extInfo = in.readString();
	}

	public static final Parcelable.Creator<PEVideoInfo> CREATOR = new Parcelable.Creator<PEVideoInfo>() {

		@Override
		public PEVideoInfo createFromParcel(Parcel in) {
			return new PEVideoInfo(in);
		}

		@Override
		public PEVideoInfo[] newArray(int size) {
			return new PEVideoInfo[size];
		}
	};
}
