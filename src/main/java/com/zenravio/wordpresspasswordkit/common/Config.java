/*
 * Holds the application's fixed settings and license fields as static values, and keeps a
 * properties file named after APP_NAME in a folder under the LOCALAPPDATA directory. init creates
 * that folder and either loads four license entries from the file or writes an empty one there.
 * getProperty and setProperty each reopen the file on every call, and nothing is cached between
 * calls. The remaining methods are small date helpers.
 */
package com.zenravio.wordpresspasswordkit.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

public class Config {
	public static final boolean VERIFY_AFTER_ACTIVATION = false;
	public static final boolean DEBUG = false;

	public static final String PRO = "Pro";
	public static final String TRIAL = "Trial";

	public static final String PARAM_LICENSE_KEY = "LICENSE_KEY";
	public static final String PARAM_LICENSE_KEY_APP_VERSION = "LICENSE_KEY_APP_VERSION";
	public static final String PARAM_LICENSE_KEY_ACTIVATION_DATE = "LICENSE_KEY_ACTIVATION_DATE";
	public static final String PARAM_LICENSE_KEY_LAST_CHECK_DATE = "LICENSE_KEY_LAST_CHECK_DATE";

	public static String APP_NAME = "Example Wordpresss Password Kit";
	public static String APP_SLUG = "example-wordpress-password-kit";
	public static String APP_VERSION = "1.0";
	public static String APP_EDITION = TRIAL;
	public static String APP_URL = "http://vendor.example/component/jdownloads/viewdownload/2-windows/62-example-wordpress-password-kit?Itemid=0";
	
	public static String HELP_URL  = "http://vendor.example/component/jdownloads/viewdownload/2-windows/62-example-wordpress-password-kit?Itemid=0";
	public static String PAD_URL ="http://vendor.example/padfile/example-wordpress-password-kit-pad-file.xml";

	/**
	 * Filled by init from the file. A key that is absent from an existing file leaves its field
	 * null, not empty.
	 */
	public static String VAL_LICENSE_KEY = "";
	public static String VAL_LICENSE_KEY_APP_VERSION = "";
	public static String VAL_LICENSE_KEY_ACTIVATION_DATE = "";
	public static String VAL_LICENSE_KEY_LAST_CHECK_DATE = "";
	
	public static void init() {
		Properties configProp = new Properties();

		try {
			// create dir
			File dir = new File(System.getenv("LOCALAPPDATA") + File.separator + APP_NAME);
			// mkdirs also creates any missing parent folders. The folder must exist before the
			// file below can be written into it.
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File f = new File(getINIFilePath());
			if (f.exists()) {
				try (FileInputStream in = new FileInputStream(f)) {
					configProp.load(in);
				}
				VAL_LICENSE_KEY = configProp.getProperty(PARAM_LICENSE_KEY);
				VAL_LICENSE_KEY_APP_VERSION = configProp.getProperty(PARAM_LICENSE_KEY_APP_VERSION);
				VAL_LICENSE_KEY_ACTIVATION_DATE = configProp.getProperty(PARAM_LICENSE_KEY_ACTIVATION_DATE);
				VAL_LICENSE_KEY_LAST_CHECK_DATE = configProp.getProperty(PARAM_LICENSE_KEY_LAST_CHECK_DATE);
			} else {
				try (FileOutputStream out = new FileOutputStream(f)) {
					configProp.store(out, "INI Files");
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns date2 minus date1 in the given unit, negative when date2 is earlier. convert
	 * truncates, so 36 hours in DAYS gives 1.
	 */
	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
		long diffInMillies = date2.getTime() - date1.getTime();
		return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
	}
	
	public static String getINIFilePath(){
		return System.getenv("LOCALAPPDATA") + File.separator + APP_NAME + File.separator + APP_NAME + ".ini";
	}
	

	/**
	 * Loads the whole file, changes one key and rewrites it, returning true on success. If loading
	 * fails, for example when the file is missing, it writes whatever was loaded plus the new key,
	 * so a fresh file holds just that key.
	 */
	public static boolean setProperty(String param, String value) {

		boolean ret = false;
		Properties configProp = new Properties();

		try {
			try (FileInputStream in = new FileInputStream(getINIFilePath())) {
				configProp.load(in);
			}
			configProp.setProperty(param, value);
			try (FileOutputStream out = new FileOutputStream(getINIFilePath())) {
				configProp.store(out, "INI Files");
			}
			ret = true;
		} catch (Exception e) {
			// try again
			configProp.setProperty(param, value);
			try (FileOutputStream out = new FileOutputStream(getINIFilePath())) {
				configProp.store(out, "INI Files");
				ret = true;
			} catch (IOException e1) {
				e1.printStackTrace();
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Read errors are only printed, so a missing file and a missing key both yield null.
	 */
	public static String getProperty(String param) {

		Properties prop = new Properties();

		try (FileInputStream in = new FileInputStream(getINIFilePath())) {
			prop.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return prop.getProperty(param);
	}

	/**
	 * Zero-padded year-month-day in the JVM's default time zone.
	 */
	public static String getTodayDate() {
		return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());
	}
}
