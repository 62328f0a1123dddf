/*
 * Starts the application once and drives its real Swing window by reading App's private fields
 * through reflection and clicking on the event thread. All tests share that window, so text left
 * in its fields carries into later tests. Checks rely on two environment variables: LOCALAPPDATA,
 * under which the settings file must exist, and BROWSER_LOG, a file whose lines are read as the
 * opened URLs. The updates test points Config.PAD_URL at a loopback server through
 * UpdateUtilTest.servePad.
 */
package com.zenravio.wordpresspasswordkit.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Drives the real window that App.main opens. */
public class AppTest {
	/**
	 * The digest both hash tests expect after typing the same password.
	 */
	private static final String ADMIN_MD5 = "21232f297a57a5a743894a0e4a801fc3";

	@BeforeClass
	public static void start() throws Exception {
		App.main(new String[0]);
		// The empty task waits until events queued by main have run, so the window exists before
		// any test reads it.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(String name) throws Exception {
		Field f = App.class.getDeclaredField(name);
		f.setAccessible(true);
		// Reads from App._instance, so start must have run first.
		return (T) f.get(App._instance);
	}

	/**
	 * Searches only direct children of the content pane, matching visible text or tooltip; a
	 * nested button fails the test.
	 */
	private static JButton button(String textOrTip) throws Exception {
		JFrame frame = field("mainFrame");
		for (Component c : frame.getContentPane().getComponents()) {
			if (c instanceof JButton && (textOrTip.equals(((JButton) c).getText())
					|| textOrTip.equals(((JButton) c).getToolTipText()))) {
				return (JButton) c;
			}
		}
		throw new AssertionError("no button " + textOrTip);
	}

	private static void click(AbstractButton button) throws Exception {
		// invokeAndWait makes the listeners finish before the assertions run, though work they
		// hand to other threads may not.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times at 100 ms, about ten seconds, then checks once more so a timeout
		// fails the test.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.call());
	}

	private static List<String> opened() throws Exception {
		File log = new File(System.getenv("BROWSER_LOG"));
		// A missing log yields an empty list rather than an exception, so polling keeps going
		// until something is opened.
		return log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList();
	}

	@Test
	public void startOpensWindowAndSettingsFileKeepsValues() throws Exception {
		JFrame frame = field("mainFrame");
		assertTrue(frame.isVisible());
		assertEquals("Example Wordpresss Password Kit - 1.0", frame.getTitle());
		assertEquals(732, frame.getWidth());
		assertTrue(Files.isRegularFile(Paths.get(System.getenv("LOCALAPPDATA"), "Example Wordpresss Password Kit",
				"Example Wordpresss Password Kit.ini")));

		// Round-trips a property through Config to show values can be stored and read back.
		assertTrue(Config.setProperty("LAST_USED", "2026-12-17"));
		assertEquals("2026-12-17", Config.getProperty("LAST_USED"));
	}

	@Test
	public void lockButtonShowsMd5OfPassword() throws Exception {
		JTextField hidden = field("passwordHiddenTextField");
		JTextField generated = field("generatedPasswordtextField");
		hidden.setText("admin");
		click(field("lockBtn"));
		assertEquals(ADMIN_MD5, generated.getText());

		// An empty password is still hashed rather than skipped.
		hidden.setText("");
		click(field("lockBtn"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", generated.getText());
	}

	@Test
	public void showHideCarriesTextBothWaysAndHashUsesShownField() throws Exception {
		JTextField hidden = field("passwordHiddenTextField");
		JTextField visible = field("passwordVisibleTextField");
		JTextField generated = field("generatedPasswordtextField");
		JCheckBox box = field("passwordCheckBox");

		hidden.setText("secret");
		// Showing the password copies the hidden field's text into the visible one.
		click(box);
		assertTrue(visible.isVisible());
		assertEquals("secret", visible.getText());
		visible.setText("admin");
		// The hash uses whichever field is showing, here the edited visible one.
		click(field("lockBtn"));
		assertEquals(ADMIN_MD5, generated.getText());

		// Hiding again copies the visible text back into the hidden field.
		click(box);
		assertTrue(hidden.isVisible());
		assertFalse(visible.isVisible());
		assertEquals("admin", hidden.getText());
	}

	@Test
	public void helpAndSocialButtonsOpenTheirAddresses() throws Exception {
		click(button("Help"));
		click(button("Facebook"));
		// Polls because the log lines may appear after the clicks return.
		waitFor(() -> opened().contains(Config.APP_URL + "?ref=app_help&version=1.0")
				&& opened().contains("http://facebook.com/examplevendor"));
	}

	@Test
	public void updatesShowsChangesThenOpensUpdatePage() throws Exception {
		// Version 1.1 against the app's 1.0 makes the check report an update.
		HttpServer server = UpdateUtilTest.servePad("1.1", "Faster hashing");
		try {
			JButton updates = button("Updates");
			click(updates);
			// The button stays disabled while the check is running.
			assertFalse(updates.isEnabled());

			JDialog[] dialog = new JDialog[1];
			waitFor(() -> {
				// Takes any showing dialog; if several are showing, the last one found wins.
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						dialog[0] = (JDialog) w;
					}
				}
				return dialog[0] != null;
			});
			// Assumes the option pane is the dialog's first content component.
			JOptionPane pane = (JOptionPane) dialog[0].getContentPane().getComponent(0);
			assertTrue(pane.getMessage().toString().endsWith("Faster hashing"));
			SwingUtilities.invokeAndWait(dialog[0]::dispose);

			waitFor(() -> opened().contains(Config.APP_URL + "?ref=app_update&version=1.0"));
			waitFor(updates::isEnabled);
		} finally {
			// Stopped in finally so the port is freed even when an assertion fails.
			server.stop(0);
		}
	}
}
