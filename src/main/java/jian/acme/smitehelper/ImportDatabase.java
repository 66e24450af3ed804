/*
 * Copies the bundled raw database into the app's data folder the first time it is needed and then
 * opens it from there. Any failure is printed and gives null, and each call opens a new handle
 * that the caller must close.
 */
package jian.acme.smitehelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImportDatabase{

	// 在手机里存放数据库的位置
	public final static String DATABASE_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ "jian.acme.smitehelper";

	public static final String PACKAGE_NAME = "jian.acme.smitehelper";
	public static final String DATABASE_FILENAME = "god";

	/**
	 * Holds the latest handle only; each call replaces it.
	 */
	private static SQLiteDatabase database;

	public static  SQLiteDatabase openDatabase(Context context) {

		try {
			String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
			File dir = new File(DATABASE_PATH);
			if (!dir.exists())// 判断文件夹是否存在，不存在就新建一个
				dir.mkdir();
			if (!(new File(databaseFilename)).exists()) {// 判断数据库文件是否存在，若不存在则执行导入，否则直接打开数据库
				InputStream is = context.getResources().openRawResource(
						R.raw.god); // 欲导入的数据库
				FileOutputStream fos = new FileOutputStream(databaseFilename);
				byte[] buffer = new byte[8192];
				int count = 0;
				try {
					// Copies in 8 KB chunks until read reports end of stream.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
					// count is -1 only once the whole file is read; a copy that broke off is
					// deleted, so the next call copies again.
					if (count != -1)
						new File(databaseFilename).delete();
				}
			}
			// A null factory gives the default cursor factory.
			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
			return database;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}
}
