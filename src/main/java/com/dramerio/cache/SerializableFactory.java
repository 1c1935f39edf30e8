/*
 * Caches serialized Java objects as files named by the MD5 of a page key, under the directory from
 * Utils.getSDPath. SaveSerializableObject replaces the file, and RestoreSerializableObject reads
 * it back only while its modification time is recent enough. RestoreSerializableObjectForever
 * reads it regardless of age, and DelSerializableObject removes it. Read and write failures are
 * printed and swallowed, so callers see null or simply no file.
 */
package com.dramerio.cache;

import com.dramerio.common.MD5;
import com.dramerio.common.Utils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;

public class SerializableFactory {
    public static final String VersionList = "VersionList";
	/** 默认序列化文件保存1天有效 */
	private static final int DefMinutes = 24 * 60;

	/**
	 * 反序列化函数
	 * 
	 * @param PageValue
	 *            页面级别
	 * @return
	 */
	public static Object RestoreSerializableObject(String PageValue) {
		// Defaults the lifetime to 60 minutes.
		return RestoreSerializableObject(PageValue, 60);
	}

	/**
	 * 反序列化函数
	 * 
	 * @param PageValue
	 * @param Minutes
	 *            序列化文件失效时间
	 * @return
	 */
	public static Object RestoreSerializableObject(String PageValue, int Minutes) {
		Object obj = null;
		File file = new File(Utils.getSDPath() + File.separator + new MD5().getMD5ofStr(PageValue));
		if (!file.exists())
			return null;

		Date date = new Date(file.lastModified());
		Calendar today = Calendar.getInstance();

		long timespan = today.getTimeInMillis() - date.getTime();

		int i = Minutes;
		// -60 is a sentinel that selects DefMinutes, one day; otherwise the limit is Minutes. With
		// Minutes 60 the limit is 3600 seconds, so a file written two hours ago (7200 s) returns
		// null.
		if (-60 == Minutes)
			i = DefMinutes;
		if (timespan / 1000 > 60 * i)
			return null;
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
			ObjectInputStream os = new ObjectInputStream(fs);
			// Any exception while reading, including a class mismatch, yields null rather than
			// propagating.
			obj = os.readObject();
			os.close();
			fs.close();
			Utils.printLog("hb", "反序列化成功!");
		} catch (Exception e) {
			Utils.printLog("hb", "反序列化失败!");
			e.printStackTrace();
		} finally {
			closeQuietly(fs);
		}

		return obj;
	}

	/**
	 * 反序列化函数
	 * 
	 * @param PageValue
	 * @return
	 */
	public static Object RestoreSerializableObjectForever(String PageValue) {
		Object obj = null;
		File file = new File(Utils.getSDPath() + File.separator + new MD5().getMD5ofStr(PageValue));
		if (!file.exists())
			return null;
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
			ObjectInputStream os = new ObjectInputStream(fs);
			obj = os.readObject();
			os.close();
			fs.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fs);
		}
		return obj;
	}

	/**
	 * 序列化函数
	 * 
	 * @param obj
	 *            要序列化的数据
	 * @param PageValue
	 *            序列化到文件的页面级别
	 */
	public static void SaveSerializableObject(Object obj, String PageValue) {
		if (obj == null)
			return;
		File file = new File(Utils.getSDPath() + File.separator + new MD5().getMD5ofStr(PageValue));
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// The old file is deleted before writing, so a failed write leaves no cached file at all.
		if (file.exists())
			file.delete();

		FileOutputStream fs = null;
		try {
			file.createNewFile();
			fs = new FileOutputStream(file);
			BufferedOutputStream bs = new BufferedOutputStream(fs, 1024);
			ObjectOutputStream os = new ObjectOutputStream(bs);
			os.writeObject(obj);
			os.close();
			fs.close();
			Utils.printLog("hb", "序列化成功！");
		} catch (Exception e) {
			Utils.printLog("hb", "序列化失败！" + e.toString());
			e.printStackTrace();
		} finally {
			closeQuietly(fs);
		}
	}

	public static void DelSerializableObject(String pageName) {
		// Builds the path from a fixed directory rather than Utils.getSDPath; the file name is the
		// same MD5 of the key.
		File file = new File("/sdcard/dramerio/" + new MD5().getMD5ofStr(pageName));
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Skips null streams and only prints close errors, so finally blocks can call this after the
	 * stream was already closed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
