/*
 * Static helpers for files on external storage: mount checks, a one-time copy of an asset,
 * unpacking a zip into its own folder or into a given one, recursive deletion, copy, move and
 * rename, and the shared temp file that SavingMedia locates. The copy, unpack and temp-file
 * methods catch I/O failures and report them as a null result or not at all. Both extractors
 * create each entry's folder, skip entries whose folder resolves outside the target, and write
 * only names that contain a dot. Each returns a folder path chosen by length.
 */
package com.drabevex.ImageEditor.Sticker;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileSystemManager {

	public static boolean isPlugSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * The name keeps its leading slash, so "Stickers/a.png" copied into "/sdcard/st" gives
	 * "/sdcard/st//a.png", which File resolves to /sdcard/st/a.png.
	 */
	public static String moveFileFromAssets(Context context, String targetFile,
			String destPath) {
		String fileName = targetFile;
		if (targetFile.indexOf("/") > -1) {
			fileName = targetFile.substring(targetFile.lastIndexOf("/"));
		}
		if (!destPath.endsWith("/")) {
			destPath += "/";
		}
		File sdPath = new File(destPath);
		if (!sdPath.exists()) {
			sdPath.mkdirs();
		}
		String resultPath = destPath + fileName;
		File originalF = new File(resultPath);

		try {
			// createNewFile is false when the file already exists; then nothing is copied and the
			// existing path is returned.
			if (!originalF.createNewFile()) {
			} else {

				BufferedOutputStream bufEcrivain = new BufferedOutputStream(
						new FileOutputStream(originalF));
				BufferedInputStream sourceReader = new BufferedInputStream(
						(context.getResources().getAssets().open(targetFile)));
				byte[] buff = new byte[1024 * 64];
				int len = 0;
				while ((len = sourceReader.read(buff)) > 0) {
					bufEcrivain.write(buff, 0, len);
				}
				bufEcrivain.flush();
				bufEcrivain.close();
				sourceReader.close();
			}
		} catch (Exception ce) {
			ce.printStackTrace();
			// A partial copy is removed, so a later call copies again instead of returning it.
			originalF.delete();
			resultPath = null;
		}
		return resultPath;
	}

	/**
	 * Extract zip file into the zip's own folder, optionally deleting the zip
	 */
	public static String extractZipFile(String targetZipFile,
			boolean deleteOriginal) {
		String resPath = "";
		try {
			// The zip's own folder is the target; a path with no slash makes substring throw, and
			// the method returns null.
			String masterPath = targetZipFile.substring(0,
					targetZipFile.lastIndexOf("/"));
			File f = new File(masterPath);
			if (!f.exists()) {
				f.mkdirs();
			}
			String masterCanonical = f.getCanonicalPath() + File.separator;
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(targetZipFile)));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				byte data[] = new byte[1024 * 64];
				String zipName = entry.getName();
				String zipPath = "";
				if (zipName.indexOf("/") > -1) {
					zipPath = zipName.substring(0, zipName.lastIndexOf("/"));
				}
				// For a zip under "/sd/pack", entry "icons/a.png" gives "/sd/pack/icons/", and an
				// entry at the root gives "/sd/pack/".
				zipPath = masterPath + "/" + zipPath;
				if (!zipPath.endsWith("/")) {
					zipPath += "/";
				}
				// Skip entries that would land outside the target folder
				if (!(new File(zipPath).getCanonicalPath() + File.separator)
						.startsWith(masterCanonical)) {
					continue;
				}
				File zipFile = new File(zipPath);
				if (!zipFile.exists()) {
					zipFile.mkdirs();
				}
				// resPath starts as the first accepted entry's folder and is replaced by any
				// shorter folder without "_MAC", so it ends as the shortest such folder.
				if (resPath.length() == 0) {
					resPath = zipPath;
				}
				if ((zipPath.length() < resPath.length())
						&& (zipPath.indexOf("_MAC") == -1)) {
					resPath = zipPath;
				}

				// Write the file to the disk
				zipName = zipName.substring(zipName.lastIndexOf("/") + 1);
				// Directory entries end in "/", which leaves an empty name here, so they exist
				// only as created folders; names without a dot are skipped as well.
				if (zipName.indexOf(".") > -1) {
					FileOutputStream fos = new FileOutputStream(zipPath + "/"
							+ zipName);
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							data.length);
					int count;
					// zis.read returns -1 at the end of the current entry, not at the end of the
					// whole zip.
					while ((count = zis.read(data, 0, data.length)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
					fos.flush();
					fos.close();
				}
			}
			zis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		// The zip is removed only after a pass with no exception; a zip with no accepted entries
		// returns an empty string.
		if (deleteOriginal) {
			deleteDirectory(new File(targetZipFile));
		}
		return resPath;
	}

	/**
	 * Extract zip file into destPath, skipping "_MAC" entries, optionally
	 * deleting the zip
	 */
	public static String extractZipFile(String targetZipFile, String destPath,
			boolean deleteOriginal) {
		System.out.println("extractZipFile ::: to " +destPath);
		String resPath = "";
		try {
			// destPath is created if needed and becomes the root that every entry must stay under.
			String masterPath = destPath;
			File f = new File(masterPath);
			if (!f.exists()) {
				f.mkdirs();
			}
			String masterCanonical = f.getCanonicalPath() + File.separator;

			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(targetZipFile)));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				byte data[] = new byte[1024 * 64];
				String zipName = entry.getName();
				// Any entry with "_MAC" in its path is skipped entirely here, unlike in the
				// single-folder overload, which still unpacks it.
				if (zipName.contains("_MAC")) {
					continue;
				}

				String zipPath = "";
				if (zipName.indexOf("/") > -1) {
					zipPath = zipName.substring(0, zipName.lastIndexOf("/"));
				}
				zipPath = masterPath + "/" + zipPath;
				if (!zipPath.endsWith("/")) {
					zipPath += "/";
				}
				// Skip entries that would land outside the target folder
				if (!(new File(zipPath).getCanonicalPath() + File.separator)
						.startsWith(masterCanonical)) {
					continue;
				}
				File zipFile = new File(zipPath);
				if (!zipFile.exists()) {
					zipFile.mkdirs();
				}
				if (resPath.length() == 0) {
					resPath = zipPath;
				}
				if ((zipPath.length() < resPath.length())
						&& (zipPath.indexOf("_MAC") == -1)) {
					resPath = zipPath;
				}

				// Write the file to the disk
				zipName = zipName.substring(zipName.lastIndexOf("/") + 1);
				if (zipName.indexOf(".") > -1) {
					FileOutputStream fos = new FileOutputStream(zipPath + "/"
							+ zipName);
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							data.length);
					int count;
					while ((count = zis.read(data, 0, data.length)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
					fos.flush();
					fos.close();
				}
			}
			zis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		if (deleteOriginal) {
			deleteDirectory(new File(targetZipFile));
		}
		
		return resPath;
	}

	/**
	 * Delete target file or folder
	 */
	public static void deleteDirectory(File f) {
		// Children go first because File.delete removes only empty directories; failed deletes are
		// ignored.
		if (f != null) {
			if (f.isDirectory()) {
				File[] fList = f.listFiles();
				if (fList != null) {
					for (int i = 0; i < fList.length; ++i) {
						deleteDirectory(fList[i]);
					}
				}
				f.delete();
			} else {
				f.delete();
			}
		}
	}

	/**
	 * Overwrites dtFile with srFile's bytes; a missing source or a write error is printed and the
	 * call returns normally, possibly leaving a partial copy.
	 */
	public static void copyfile(String srFile, String dtFile) {
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			InputStream in = new FileInputStream(f1);

			// For Overwrite the file.
			OutputStream out = new FileOutputStream(f2);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			in.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void moveFile(String srFile, String dtFile) {
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			// renameTo reports failure by returning false, which is ignored, so a failed move
			// leaves the source where it was.
			f1.renameTo(f2);
		} catch (Exception e) {

		}
	}

	/**
	 * Same as moveFile but without the catch, so an exception from creating a File reaches the
	 * caller.
	 */
	public static void renameFile(String srcFile, String destFile) {
		File f1 = new File(srcFile);
		File f2 = new File(destFile);
		f1.renameTo(f2);
	}

	/** Returns null when getTempFile does. */
	public static Uri getTempUri() {
		File f = getTempFile();
		return f == null ? null : Uri.fromFile(f);
	}

	/**
	 * Returns null when storage isn't mounted or its folder can't be made. An existing tmp.png is
	 * kept, since createNewFile doesn't truncate.
	 */
	public static File getTempFile() {
		File f = null;
		if (isSDCARDMounted()) {
			f = SavingMedia.getOutputTempFile();
			try {
				if (f != null) f.createNewFile();
			} catch (IOException e) {
			}
		}
		return f;
	}

	/**
	 * Same test as isPlugSDCard; getTempFile checks this one.
	 */
	public static boolean isSDCARDMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
