package com.privenex.common;

import com.privenex.polarisoffice6.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Storage volumes of the device besides the primary storage. */
public class DeviceConfig {

	/** Removable volumes (SD cards, USB drives): the folders under /storage other than the primary one. */
	public static class ExternalSD {
		private static final File STORAGE_ROOT = new File("/storage");

		private static List<String> list() {
			List<String> paths = new ArrayList<>();
			File[] dirs = STORAGE_ROOT.listFiles();
			if (dirs != null)
				for (File dir : dirs)
					if (dir.isDirectory() && !dir.getName().equals("emulated") && !dir.getName().equals("self"))
						paths.add(dir.getAbsolutePath());
			return paths;
		}

		public static int getCount() {
			return list().size();
		}

		public static String getFolderPath(int index) {
			return list().get(index);
		}

		public static String[] getFolderPath() {
			return list().toArray(new String[0]);
		}

		private static boolean onVolume(String path, boolean usb) {
			if (path == null)
				return false;
			for (String root : list())
				if (path.startsWith(root + "/") && root.toLowerCase(Locale.US).contains("usb") == usb)
					return true;
			return false;
		}

		public static boolean isSdCardFile(String path) {
			return onVolume(path, false);
		}

		public static boolean isExternalUsbFile(String path) {
			return onVolume(path, true);
		}
	}

	public static class SDCardList {
		/** Location icon of a folder: primary storage or a removable volume. */
		public static int getActionbarIcon(String path) {
			return ExternalSD.isSdCardFile(path + "/") || ExternalSD.isExternalUsbFile(path + "/")
					? R.drawable.ico_file_folder_nosub : R.drawable.ic_storage;
		}
	}
}
