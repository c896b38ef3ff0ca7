/*
 * Base type for anything that supplies a 4x4 column-major matrix in android.opengl.Matrix layout;
 * getIdentity returns one shared instance.
 */
package com.huawei.vrlib.model;

import android.opengl.Matrix;

public abstract class Transform {

	private static final Transform IDENTITY = new IdentityTransform();

	public static Transform getIdentity() {
		return IDENTITY;
	}

	public abstract float[] getMatrix();

	private static class IdentityTransform extends Transform {

		/**
		 * Shared by every caller of the identity transform, so writing into it changes it for all
		 * of them.
		 */
		public static final float[] IDENTITY_MATRIX = new float[16];

		static {
			Matrix.setIdentityM(IDENTITY_MATRIX, 0);
		}

		public static float[] getIdentityMatrix() {
			return IDENTITY_MATRIX;
		}

		@Override
		public float[] getMatrix() {
			return getIdentityMatrix();
		}

	}
}
