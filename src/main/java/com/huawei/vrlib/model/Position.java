/*
 * Rotation transform built from pitch, yaw and roll in degrees about the X, Y and Z axes. Setters
 * only mark the cached matrix dirty, and getMatrix rebuilds it lazily on its next call, so
 * repeated reads without changes skip the rebuild.
 */
package com.huawei.vrlib.model;

import android.opengl.Matrix;

public class Position extends Transform {

	private float[] matrix = null;
	private float[] parentMatrix = null;
	private final float[] tempMatrix = new float[16]; // used to reduce new/gc
	private float mPitch = 0, mYaw = 0, mRoll = 0;

	private boolean mDirty = true;

	private Position() {
	}

	private void updateDirty(float oldValue, float newValue) {
		// Changes under 1e-6 leave the flag alone, and the OR keeps an earlier dirty mark until
		// updateMatrix clears it.
		mDirty |= Math.abs(oldValue - newValue) >= 1e-6f;
	}

	private void updateMatrix() {
		if (matrix == null) {
			matrix = new float[16];
			Matrix.setIdentityM(matrix, 0);
		}

		if (!mDirty) {
			return;
		}

		// for rotation order
		Matrix.setIdentityM(matrix, 0);
		// Post-multiplying in pitch, yaw, roll order means a vector is rotated about Z first, then
		// Y, then X.
		Matrix.rotateM(matrix, 0, mPitch, 1, 0, 0);
		Matrix.rotateM(matrix, 0, mYaw, 0, 1, 0);
		Matrix.rotateM(matrix, 0, mRoll, 0, 0, 1);

		if (parentMatrix != null) { // for position
			Matrix.multiplyMM(tempMatrix, 0, parentMatrix, 0, matrix, 0);
			System.arraycopy(tempMatrix, 0, matrix, 0, 16);
		}

		mDirty = false;
	}

	public static Position create() {
		return new Position();
	}

	public Position setRoll(float roll) {
		updateDirty(mRoll, roll);
		mRoll = roll;
		return this;
	}

	public float getPitch() {
		return mPitch;
	}

	public float getRoll() {
		return mRoll;
	}

	public float getYaw() {
		return mYaw;
	}

	@Override
	public String toString() {
		return "MDPosition{" +
				"mPitch=" + mPitch +
				", mYaw=" + mYaw +
				", mRoll=" + mRoll +
				'}';
	}

	public Position setPitch(float pitch) {
		updateDirty(mPitch, pitch);
		mPitch = pitch;
		return this;
	}

	public Position setYaw(float yaw) {
		updateDirty(mYaw, yaw);
		mYaw = yaw;
		return this;
	}

	@Override
	public float[] getMatrix() {
		// Returns the internal array, so a later setter followed by a getMatrix call changes what
		// earlier callers hold.
		updateMatrix();
		return matrix;
	}

}
