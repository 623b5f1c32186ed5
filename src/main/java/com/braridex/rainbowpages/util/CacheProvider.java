/*
 * Lazily created singleton that stores Java-serialized objects and PNG bitmaps as files in one
 * directory. setCacheDirectory must be called before any read or write, because every path is
 * built from it. get treats a file at least CACHE_LIFE_TIMER milliseconds old as missing. Write
 * failures are only logged, and read failures are logged and return null, so callers never see an
 * exception from these methods. Image files have no age check.
 */
package com.braridex.rainbowpages.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.braridex.rainbowpages.exception.CacheTimerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class CacheProvider {

	private static CacheProvider instance;
	public static final String IMAGE_CACHE_DIR = "images";
	private String cacheDirectory;

	private CacheProvider() {
	}

	public static CacheProvider getInstance() {
		if (instance == null) {
			instance = new CacheProvider();
		}
		return instance;
	}

	public void setCacheDirectory(String newCacheDirectory) {
		this.cacheDirectory = newCacheDirectory;
	}

	public <T extends Serializable> void addCache(String key, T object) {
		// The key is used directly as the file name, and writing again under the same key replaces
		// the file.
		try (FileOutputStream fileOutStream = new FileOutputStream(this.cacheDirectory + "/" + key);
				ObjectOutputStream objectOutStream = new ObjectOutputStream(fileOutStream)) {
			objectOutStream.writeObject(object);
			objectOutStream.flush();
		} catch (Exception e) {
			Log.e("CacheProvider:addCache", "Exception in caching the object " + object);
		}
	}

	public Object get(String key) throws CacheTimerException {
		File cacheFile = new File(this.cacheDirectory + "/" + key);
		// Age is measured from the file's last-modified time, and an age equal to the timer
		// already counts as expired, just like a missing file.
		if (!cacheFile.exists() || (System.currentTimeMillis() - cacheFile.lastModified() >= Constants.Common.CACHE_LIFE_TIMER)) {
			return null;
		}
		try (FileInputStream fileIn = new FileInputStream(cacheFile);
				ObjectInputStream objectIn = new ObjectInputStream(fileIn)) {
			Object object = objectIn.readObject();
			return object;
		} catch (Exception e) {
			Log.d("CacheProvider:get", "Exception in fetching the object with cacheId "+ key);
			return null;
		}
	}

	public void writeImageFile(String fileName, Bitmap bitmap) {
		if (fileName == null || bitmap == null) {
			return;
		}
		FileOutputStream imageOutStream = null;
		try {
			// The file is named by the hash code of fileName plus ".png", so two names with equal
			// hash codes share one file. readImageFile uses the same naming rule.
			imageOutStream = new FileOutputStream(this.cacheDirectory + "/" + fileName.hashCode() + ".png");
			// PNG is lossless, so Android ignores the quality value of 80 here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, imageOutStream);
			imageOutStream.flush();
		} catch (Exception e) {
			Log.e("CacheProvider:writeImageFile", "Exception in writing image file to cache path = " + fileName, e);
		} finally {
			// The stream is closed in finally so the file handle is released even when compression
			// throws.
			if (imageOutStream != null) {
				try {
					imageOutStream.close();
				} catch (IOException e) {
					Log.e("CacheProvider:writeImageFile", "Could not close image out file");
				}
			}
		}
	}

	public Bitmap readImageFile(String fileName) {
		// BitmapFactory returns null when the file is missing or cannot be decoded, so callers
		// must handle a null bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(this.cacheDirectory + "/" + fileName.hashCode() + ".png");
		return bitmap;
	}
}
