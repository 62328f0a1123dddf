/*
 * Tests isUpdateAvailable against a PAD document from a local HttpServer whose port is written
 * into Config.PAD_URL, so each check makes a real HTTP request. A test may replace the server
 * several times; the @After method restores APP_VERSION and stops the last one.
 */
package com.zenravio.wordpresspasswordkit.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class UpdateUtilTest {
	private HttpServer server;

	/** Serves a PAD file on a loopback port and points Config.PAD_URL at it. */
	static HttpServer servePad(String version, String change) throws IOException {
		byte[] body = ("<?xml version=\"1.0\"?><XML_DIZ_INFO><Program_Info><Program_Version>" + version
				+ "</Program_Version><Program_Change_Info>" + change
				+ "</Program_Change_Info></Program_Info></XML_DIZ_INFO>").getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which is read back for PAD_URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The length is sent as the exact body size before the body is written.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Config.PAD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/pad.xml";
		return server;
	}

	@After
	public void stop() {
		// Resets the version changed mid-test so it cannot leak into other tests.
		Config.APP_VERSION = "1.0";
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void newerVersionIsAnUpdateWithItsChanges() throws IOException {
		server = servePad("1.1", "New hash view");
		assertTrue(UpdateUtil.isUpdateAvailable());
		assertEquals("New hash view", UpdateUtil.appChange);

		Config.APP_VERSION = "1.9";
		server.stop(0);
		// 1.10 must beat 1.9 numerically, even though as text it sorts lower.
		server = servePad("1.10", "Numbers, not text");
		assertTrue(UpdateUtil.isUpdateAvailable());
	}

	@Test
	public void sameVersionBrokenFileOrNoServerIsNoUpdate() throws IOException {
		// An equal version is not an update.
		server = servePad("1.0", "Nothing new");
		assertFalse(UpdateUtil.isUpdateAvailable());
		server.stop(0);

		// The unclosed tag makes the XML invalid, so parsing throws and the check returns false.
		server = servePad("1.1", "<broken");
		assertFalse(UpdateUtil.isUpdateAvailable());
		server.stop(0);

		// PAD_URL still names the stopped server, so the connection fails and the result is false.
		assertFalse(UpdateUtil.isUpdateAvailable());
	}
}
