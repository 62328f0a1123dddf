/*
 * Reports a newer release by parsing the XML at Config.PAD_URL, reading its version with XPath and
 * comparing it to Config.APP_VERSION. When newer, the change text goes into the shared static
 * appChange for the caller to show.
 */
package com.zenravio.wordpresspasswordkit.common;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

public class UpdateUtil {
	/**
	 * Set only when an update is found, so after a false result it may still hold an older text.
	 */
	public static String appChange;

	public static boolean isUpdateAvailable() {
		try {
			Document pad = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Config.PAD_URL);
			XPath xpath = XPathFactory.newInstance().newXPath();
			String version = xpath.evaluate("//Program_Info/Program_Version", pad).trim();
			if (isNewer(version, Config.APP_VERSION)) {
				appChange = xpath.evaluate("//Program_Info/Program_Change_Info", pad).trim();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Parts are compared as integers, padding the shorter with zeros: 1.10 against 1.9 gives 10 >
	 * 9, so newer, and 1.0 against 1 is equal. A non-numeric part throws, which the caller turns
	 * into false.
	 */
	private static boolean isNewer(String version, String current) {
		String[] a = version.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
