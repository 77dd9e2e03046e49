/*
 * Builds the image cache directory path from the external storage root, the package name and
 * "imgShotCache", returning null for a null context; it creates nothing on disk.
 */
package com.solletra.imatch.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtils {
	public static String getImageCachePath(Context ctx) {
		String path = null;
		if (ctx == null) {
			path = null;
		} else {
			path = Environment.getExternalStorageDirectory().getPath()
					+ File.separatorChar + ctx.getPackageName()
					+ File.separatorChar + "imgShotCache";
		}

		return path;
	}
}
