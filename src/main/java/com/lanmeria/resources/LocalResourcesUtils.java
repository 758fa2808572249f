/*
 * Copies the files at the top level of the app's assets into private internal storage under the
 * same names; each copy is read whole into memory and then written out.
 */
package com.lanmeria.resources;

import android.content.Context;
import android.content.res.AssetManager;

import com.googlecode.ralnotor.Bytes;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the app's asset files into internal storage (getFilesDir()), where
 * LocalResources.parcelFileDescriptorForUrl opens them.
 */
public class LocalResourcesUtils {

	private final AssetManager assetManager;
	private final Context context;

	public LocalResourcesUtils(AssetManager assetManager, Context context) {
		this.assetManager = assetManager;
		this.context = context;
	}

	public void copyAssetsToInternalStorage() {
		try {
			// `list("")` gives the names at the root of the assets, and folders are among them.
			for (String name : assetManager.list("")) {
				// Files below a folder of the assets are left out.
				if (name.indexOf('/') < 0) {
					copyAsset(name);
				}
			}
		} catch (IOException e) {
			// A failed listing copies nothing; only the stack trace is logged.
			e.printStackTrace();
		}
	}

	/**
	 * Folders in the asset list can't be opened and are skipped.
	 */
	private void copyAsset(String name) {
		try {
			// A folder name makes this open throw, so nothing is written for it.
			InputStream inputStream = assetManager.open(name);
			try {
				byte[] content = Bytes.bytes(inputStream);
				// MODE_PRIVATE replaces any earlier file of the same name, so every run overwrites
				// the earlier copies.
				FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
				try {
					Bytes.write(content, outputStream);
				} finally {
					// Nested finally blocks close the output stream and then the input stream,
					// even when writing fails.
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			// not a file
		}
	}
}
