/*
 * Loads an image from a content or file URI, shrinks it to fit a maximum width and height while
 * keeping its aspect ratio, and can write it to a file. compress first reads only the bounds and
 * derives target sizes with scaleDimension. It then decodes at a power-of-two sample size from
 * calculateSampleSize and rescales exactly if the decoded bitmap is still too large.
 */
package com.solrevik.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
	
	/**
	 * A zero maxWidth or maxHeight removes the limit on that axis. quality uses the 0 to 100 scale
	 * of Bitmap.compress, and file, when set, receives the encoded output.
	 */
	public static class CompressOptions {
		public Uri            uri;
		public File           file;	
		public int            maxWidth    = 400;
		public int            maxHeight   = 800;
		public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		public int            quality     = 10;
	}
 
	public Bitmap compress(Context context, CompressOptions compressOptions) {
		String filePath = getFilePath(context, compressOptions.uri);
		if (filePath == null) {
			return null;
		}
 
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// loaded.
		BitmapFactory.decodeFile(filePath, options);
 
		int outWidth   = options.outWidth;
		int outHeight  = options.outHeight;
		// For a 1600x1200 image with the 400x800 defaults this gives 400 wide by 300 high.
		// calculateSampleSize then returns 4, so the decode is already 400x300 and no rescale
		// follows.
		int desWidth   = scaleDimension(compressOptions.maxWidth,  compressOptions.maxHeight, outWidth,  outHeight);
		int desHeight  = scaleDimension(compressOptions.maxHeight, compressOptions.maxWidth,  outHeight, outWidth );
 
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(outWidth, outHeight, desWidth, desHeight);
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}
 
		if (bitmap.getWidth() > desWidth || bitmap.getHeight() > desHeight) {
			Bitmap temp = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);
			// The sampled bitmap is recycled once the scaled copy exists, so only the returned
			// bitmap stays usable.
			bitmap.recycle();
			bitmap = temp;
		}
 
		if (compressOptions.file != null) {
			saveCompressed(compressOptions, bitmap);
		}
 
		return bitmap;
	}
 
	private void saveCompressed(CompressOptions compressOptions, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(compressOptions.file);
		} catch (FileNotFoundException e) {
			Log.e("ImageCompress", e.getMessage());
			return;
		}
 
		try {
			// The stream is closed in finally even if compression throws. If the file cannot be
			// opened, the error is logged and nothing is written.
			bitmap.compress(compressOptions.format, compressOptions.quality, out);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				Log.e("ImageCompress", "Could not close output stream", e);
			}
		}
	}
 
	private static int calculateSampleSize(int outWidth, int outHeight, int desWidth, int desHeight) {
		double ratio = Math.min(outWidth / (double) desWidth, outHeight / (double) desHeight);
		float  n     = 1.0f;
 
		// Doubles n while it stays within the smaller of the two shrink ratios, giving the largest
		// power of two that does not go below the target. A ratio under 2 gives 1.
		while (n * 2 <= ratio) {
			n *= 2;
		}
 
		return (int) n;
	}
 
	private static int scaleDimension(int maxA, int maxB, int a, int b) {
		int result = a;
 
		// With both limits zero the source size is kept. With only maxB set, a is scaled by the
		// same factor that brings b to maxB.
		if (maxA == 0 && maxB == 0) {
			result = a;
		} else if (maxA == 0) { 
			result = (int) (maxB / (double) b * a);
		} else if (maxB == 0) {
			result = maxA;
		} else {
			double ratio = b / (double) a;
			// When using maxA would push the other side past maxB, maxB governs and a is derived
			// from it instead.
			if (maxA * ratio > maxB) {
				result = (int) (maxB / ratio);
			} else {
				result = maxA;
			}
		}
 
		return result;
	}
 
	private String getFilePath(Context context, Uri uri) {
		String result = null;
 
		// Content URIs are resolved through the media store's data column and file URIs use their
		// path. Any other scheme gives null, which makes compress return null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { Media.DATA }, null, null, null);
			if (cursor == null) {
				return null;
			}
			try {
				if (cursor.moveToNext()) {
					result = cursor.getString(cursor.getColumnIndex(Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			result = uri.getPath();
		}
 
		return result;
	}
}
