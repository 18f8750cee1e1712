/*
 * Copies data to external storage through one lazily created helper. saveDataImage2SD looks up a
 * file by exact name in the app's internal files folder, copies it through saveInputStream2SD to a
 * shareimage folder on external storage, and returns the new path or an empty string.
 * saveInputStream2SD creates any missing folders with creatFolderX before writing.
 */
package com.teldatro.sdk.data;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
	public static final String FOLDER_NAME = "share";
	private static FileHelper instance;

	public static FileHelper getInstance() {
		if (instance == null)
			instance = new FileHelper();
		return instance;
	}

	public String saveDataImage2SD(Context context, String imgname) {
		String path = "";
		try {
			// listFiles can return null; the exception that follows is caught below, and the empty
			// path is returned.
			File[] files = context.getFilesDir().listFiles();
			for (int i = 0; i < files.length; i++) {
				System.out.println("files=" + files[i].getName());
				if (files[i].getName().equals(imgname)) {
					System.out.println("equal=");
					InputStream is = new FileInputStream(files[i]);
					String iconPath = Environment.getExternalStorageDirectory() + "/shareimage/";
					boolean flag = saveInputStream2SD(is, iconPath, imgname);
					if (flag) {
						path = iconPath + imgname;
					}
					// The internal file is deleted once it is found, whether or not the copy
					// succeeded.
					files[i].delete();
					return path;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	public boolean saveFile2SD(File file, String path, String fileName) {
		boolean flag = false;
		if (file != null && file.exists()) {
			InputStream ins = null;
			try {
				ins = new FileInputStream(file);
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				return flag;
			}
			flag = saveInputStream2SD(ins, path, fileName);
		}
		return flag;
	}

	public boolean saveInputStream2SD(InputStream ins, String path, String fileName) {
		boolean flag = false;
		// Does nothing and returns false unless storage is mounted and path is non-null; path must
		// end with a separator, because fileName is appended to it directly.
		if (hasSdcard() && path != null) {
			creatFolderX(path);
			File file = new File(path + fileName);
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
				return flag;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				byte buf[] = new byte[1024];
				int length;
				while ((length = ins.read(buf)) > 0) {
					fos.write(buf, 0, length);
				}
				fos.flush();
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (ins != null) {
					try {
						ins.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return flag;
	}

	/**
	 * check sdcard
	 */
	public boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * creat folder
	 */
	public void creatFolder(String mPath) {
		File file = new File(mPath);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * creat multi-level folder
	 */
	public void creatFolderX(String mPath) {
		// For "/sdcard/shareimage/", split gives "", "sdcard" and "shareimage" (the trailing empty
		// part is dropped), so "/sdcard" and then "/sdcard/shareimage" are created; the first part
		// is never created on its own.
		String[] paths = mPath.split("/");
		String tempPath = "";
		for (int i = 0; i < paths.length; i++) {
			if (i == 0) {
				tempPath += paths[i];
			} else {
				tempPath += "/" + paths[i];
				creatFolder(tempPath);
			}
		}
	}
}
