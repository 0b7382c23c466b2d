/*
 * Stand-in for the app engine's file helpers (the engine is a host program that no registry
 * serves): both read a real file path, as module code hands them after makeRealPath.
 */
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

	/** The decoded image, or null when the file is missing or no image. */
	public static Bitmap getLocalImage(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static InputStream guessInputStream(String path) throws IOException {
		return new FileInputStream(path);
	}
}
