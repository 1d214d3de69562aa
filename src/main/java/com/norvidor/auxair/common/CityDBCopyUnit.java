/*
 * Copies the bundled city database out of the app's assets into the app's own database folder so
 * it can be opened as a regular database file. The constructor resolves the package name and
 * target folder once, and copyDatabase reads from that folder path. Each copy overwrites the whole
 * file.
 */
package com.norvidor.auxair.common;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDBCopyUnit {
	/**
	 * Each read moves up to 10000 bytes from the asset stream to the file.
	 */
	private final int BUFFER_SIZE = 10000;
	public  String DB_NAME = "cities.db";
	public  String packageName;
	// 获取ApkDatabases完整路径
	public String daPath;
	private Context mContext = null;

	public CityDBCopyUnit(Context AuxairStartActivity) {
		mContext = AuxairStartActivity;
		init();
	}

	private void init() {
		packageName = mContext.getPackageName();
		// The folder the app's databases live in, e.g. "/data/data/" + package + "/databases".
		daPath = mContext.getDatabasePath(DB_NAME).getParent();
	}

	/*
	 * 生成dbfile（不存在时创建），读入assets中的db文件到dbfile
	 */

	public void copyDatabase() {
		// 数据库文件
		String dbfile = daPath + File.separator + DB_NAME;
		// Try-with-resources closes the asset stream even when an error occurs. A missing asset
		// raises FileNotFoundException, which is printed and not rethrown.
		try (InputStream is = mContext.getResources().getAssets().open(DB_NAME)) {

			File file = new File(dbfile);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opening the stream without append mode truncates any existing file, so an older copy
			// is fully replaced.
			try (FileOutputStream fos = new FileOutputStream(dbfile)) {
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				// read returns -1 at the end of the asset, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
