package dramerio.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Folders and files on the external storage (the SD card).
 */
public class FileUtils
{
	/** Whether the SD card is mounted and writable. */
	public static boolean checkSaveLocationExists()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDRoot()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Free space of the SD card in KB; 0 when it is not mounted. */
	public static long getFreeDiskSpace()
	{
		if (!checkSaveLocationExists())
			return 0;
		StatFs stat = new StatFs(getSDRoot());
		return stat.getAvailableBytes() / 1024;
	}

	public static boolean checkFilePathExists(String path)
	{
		return new File(path).exists();
	}

	/** Whether the file exists; the name is taken below the SD root. */
	public static boolean checkFileExists(String name)
	{
		return name != null && name.length() > 0 && new File(getSDRoot() + name).exists();
	}

	public static boolean createPath(String path)
	{
		File file = new File(path);
		return file.exists() || file.mkdirs();
	}

	/** The files (not folders) right inside the folder. */
	public static List<File> listPathFiles(String path)
	{
		List<File> files = new ArrayList<File>();
		File[] all = new File(path).listFiles();
		if (all != null)
		{
			for (File file : all)
			{
				if (file.isFile())
					files.add(file);
			}
		}
		return files;
	}

	public static boolean deleteFilePath(String path)
	{
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
