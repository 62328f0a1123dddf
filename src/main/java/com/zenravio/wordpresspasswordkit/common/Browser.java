/*
 * Opens a URL in the desktop's default browser, or runs xdg-open when AWT browsing is unsupported;
 * any failure is only printed.
 */
package com.zenravio.wordpresspasswordkit.common;

import java.awt.Desktop;
import java.net.URI;

public class Browser {

	public static void open(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				new ProcessBuilder("xdg-open", url).inheritIO().start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
