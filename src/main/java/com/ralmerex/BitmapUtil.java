/*
 * Rotates a bitmap about its centre by copying the whole bitmap through a rotation matrix, with
 * filtering to smooth the turned pixels.
 */
package com.ralmerex;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {
	/**
	 * The bitmap turned clockwise by the given degrees about its centre.
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		// createBitmap sizes the result to the rotated bounds, so at 90 degrees a 40x20 bitmap
		// comes back 20x40.
		matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
