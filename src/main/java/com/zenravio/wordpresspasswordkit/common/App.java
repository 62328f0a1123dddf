/*
 * Builds a fixed-size Swing window whose lock button turns the typed password into an MD5 hex
 * digest shown in a read-only field. main runs Config.init before show, which creates the one App
 * instance, building every component in initialize, and then makes the frame visible on the event
 * thread. The password sits in two overlaid fields, a masked one and a plain one. The checkbox
 * keeps them in step, and work reads whichever one is visible. Other buttons open web pages
 * through Browser.open or run an update check on a background thread.
 */
package com.zenravio.wordpresspasswordkit.common;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.commons.codec.digest.DigestUtils;

public class App  {
	/**
	 * Shared instance set by show. If the constructor throws, it stays null, the queued task's
	 * access to mainFrame fails inside its own try, and that exception is only printed.
	 */
	public static App _instance = null;

	private JFrame mainFrame;
	/**
	 * Masked entry field. It has the same bounds as passwordVisibleTextField, and only one of the
	 * two is visible at a time.
	 */
	private JPasswordField passwordHiddenTextField;
	/**
	 * Plain-text twin of the masked field, hidden at start. The checkbox listener copies text
	 * between the two on each toggle.
	 */
	private JTextField passwordVisibleTextField;
	private JButton lockBtn;
	/**
	 * Built from app_icon.png and used as the lock button's image.
	 */
	private ImageIcon lockIcon;
	private JCheckBox passwordCheckBox;
	private JButton btnBuyNow;
	/**
	 * Read-only output that starts as three dots and is replaced by the digest in work.
	 */
	private JTextField generatedPasswordtextField;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		Config.init();
		show();
	}

	/**
	 * Constructs the App only on the first call, so later calls re-show the same frame. The
	 * visibility change is queued with invokeLater so it runs on the Swing event thread.
	 */
	public static void show() {
		if (_instance == null) {
			try {
				_instance = new App();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					_instance.mainFrame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 * 
	 * @throws UnsupportedLookAndFeelException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	public App() throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException,
			UnsupportedLookAndFeelException {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 * 
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * @throws UnsupportedLookAndFeelException
	 */
	private void initialize() throws IOException, ClassNotFoundException, InstantiationException,
			IllegalAccessException, UnsupportedLookAndFeelException {

		// Set before any component is created, so every widget below picks up the system
		// appearance.
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

		// Images load from the classpath root. A missing resource gives a null stream, on which
		// ImageIO.read throws, and that aborts construction.
		BufferedImage banner = ImageIO.read(App.class.getClassLoader().getResourceAsStream("top_banner.png"));
		BufferedImage bg = ImageIO.read(App.class.getClassLoader().getResourceAsStream("bg1.png"));

		BufferedImage facebookIcon = ImageIO.read(App.class.getClassLoader().getResourceAsStream("facebook.png"));
		BufferedImage pinterestIcon = ImageIO.read(App.class.getClassLoader().getResourceAsStream("pinterest.png"));
		BufferedImage twitterIcon = ImageIO.read(App.class.getClassLoader().getResourceAsStream("twitter.png"));
		BufferedImage youtubeIcon = ImageIO.read(App.class.getClassLoader().getResourceAsStream("youtube.png"));
		BufferedImage googleplusIcon = ImageIO.read(App.class.getClassLoader().getResourceAsStream("googleplus.png"));
		
		 // app_icon.png is read twice: once wrapped as the lock button's icon, and once below as
		 // the frame's window icon.
		 this.lockIcon = new ImageIcon(ImageIO.read(App.class.getClassLoader().getResourceAsStream("app_icon.png")));
		BufferedImage appIcon = ImageIO.read(App.class.getClassLoader().getResourceAsStream("app_icon.png"));

		mainFrame = new JFrame();
		mainFrame.setResizable(false);
		mainFrame.setBounds(0, 0, 732, 400);
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// With no layout manager, each component keeps the exact rectangle passed to setBounds, so
		// moving one means editing its coordinates by hand.
		mainFrame.getContentPane().setLayout(null);
		mainFrame.setTitle(Config.APP_NAME + " - " + Config.APP_VERSION);
		// Called after setBounds so that the already-sized frame is centred. The null argument
		// centres it on the screen rather than on a component.
		mainFrame.setLocationRelativeTo(null);
		mainFrame.setIconImage(appIcon);
		
		
		// Each of the five icon buttons follows one pattern: no fill or border, a 32 by 32 box on
		// the y=325 row, and a fixed page opened on click. Their x positions run 516, 558, 600,
		// 642 and 684, which is 42 pixels apart.
		JButton facebookButton = new JButton(new ImageIcon(facebookIcon));
		facebookButton.setContentAreaFilled(false);
		facebookButton.setBorderPainted(false);
		facebookButton.setToolTipText("Facebook");
		facebookButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Browser.open("http://facebook.com/examplevendor");
			}
		});
		facebookButton.setBounds(600, 325, 32, 32);
		facebookButton.setOpaque(false);
		facebookButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mainFrame.getContentPane().add(facebookButton);
		
		JButton twitterButton = new JButton(new ImageIcon(twitterIcon));
		twitterButton.setContentAreaFilled(false);
		twitterButton.setBorderPainted(false);
		twitterButton.setToolTipText("Twitter");
		twitterButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Browser.open("http://twitter.com/examplevendor");
			}
		});
		twitterButton.setBounds(558, 325, 32, 32);
		twitterButton.setOpaque(false);
		twitterButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mainFrame.getContentPane().add(twitterButton);
		
		JButton youtubeButton = new JButton(new ImageIcon(youtubeIcon));
		youtubeButton.setContentAreaFilled(false);
		youtubeButton.setBorderPainted(false);
		youtubeButton.setToolTipText("You Tube");
		youtubeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Browser.open("http://youtube.com/examplevendor");
			}
		});
		youtubeButton.setBounds(516, 325, 32, 32);
		youtubeButton.setOpaque(false);
		youtubeButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mainFrame.getContentPane().add(youtubeButton);
		
		JButton googleplusButton = new JButton(new ImageIcon(googleplusIcon));
		googleplusButton.setContentAreaFilled(false);
		googleplusButton.setBorderPainted(false);
		googleplusButton.setToolTipText("Google Plus");
		googleplusButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Browser.open("https://plus.google.com/000000000000000000000/posts");
			}
		});
		googleplusButton.setBounds(642, 325, 32, 32);
		googleplusButton.setOpaque(false);
		googleplusButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mainFrame.getContentPane().add(googleplusButton);
		
		JButton pinterestButton = new JButton(new ImageIcon(pinterestIcon));
		pinterestButton.setContentAreaFilled(false);
		pinterestButton.setBorderPainted(false);
		pinterestButton.setToolTipText("Pinterest");
		pinterestButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Browser.open("http://pinterest.com/examplevendor");
			}
		});
		pinterestButton.setBounds(684, 325, 32, 32);
		pinterestButton.setOpaque(false);
		pinterestButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mainFrame.getContentPane().add(pinterestButton);

		// This is the only control that triggers hashing. Its listener calls work directly on the
		// event thread.
		lockBtn = new JButton(lockIcon);
		lockBtn.setFocusPainted(false);
		lockBtn.setBorderPainted(false);
		lockBtn.setContentAreaFilled(false);
		lockBtn.setCursor(new Cursor(Cursor.HAND_CURSOR));
		lockBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				work(false);
			}
		});
		lockBtn.setBounds(539, 101, 177, 128);
		lockBtn.setEnabled(true);
		mainFrame.getContentPane().add(lockBtn);

		JLabel lblBannerLabel = new JLabel(new ImageIcon(banner));
		lblBannerLabel.setBackground(Color.WHITE);
		lblBannerLabel.setBounds(new Rectangle(0, 0, 728, 90));
		mainFrame.getContentPane().add(lblBannerLabel);

		JLabel passwordLabel = new JLabel("Password");
		passwordLabel.setForeground(Color.WHITE);
		passwordLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
		passwordLabel.setBounds(10, 101, 75, 26);
		mainFrame.getContentPane().add(passwordLabel);

		passwordCheckBox = new JCheckBox("show/hide password");
		passwordCheckBox.setForeground(Color.WHITE);
		passwordCheckBox.setOpaque(false);
		passwordCheckBox.setContentAreaFilled(false);
		passwordCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Text is copied from the field being hidden into the one being shown, so the
				// typed password survives every toggle and work reads current text.
				if (passwordCheckBox.isSelected()) {
					passwordVisibleTextField.setVisible(true);
					passwordHiddenTextField.setVisible(false);
					passwordVisibleTextField.setText(passwordHiddenTextField.getText());
				} else {
					passwordHiddenTextField.setVisible(true);
					passwordVisibleTextField.setVisible(false);
					passwordHiddenTextField.setText(passwordVisibleTextField.getText());
				}
			}
		});
		passwordCheckBox.setFont(new Font("Tahoma", Font.ITALIC, 12));
		passwordCheckBox.setBounds(10, 168, 148, 32);
		mainFrame.getContentPane().add(passwordCheckBox);

		passwordHiddenTextField = new JPasswordField();
		passwordHiddenTextField.setFont(new Font("Tahoma", Font.PLAIN, 16));
		passwordHiddenTextField.setBounds(10, 142, 476, 26);
		mainFrame.getContentPane().add(passwordHiddenTextField);

		passwordVisibleTextField = new JTextField();
		passwordVisibleTextField.setFont(new Font("Tahoma", Font.PLAIN, 16));
		passwordVisibleTextField.setVisible(false);
		// Same rectangle as passwordHiddenTextField, so the two fields occupy one spot and
		// visibility decides which one is seen.
		passwordVisibleTextField.setBounds(10, 142, 476, 26);
		mainFrame.getContentPane().add(passwordVisibleTextField);
		passwordVisibleTextField.setColumns(10);
		
		generatedPasswordtextField = new JTextField();
		generatedPasswordtextField.setFont(new Font("Tahoma", Font.PLAIN, 36));
		// Not editable, but the digest can still be selected and copied.
		generatedPasswordtextField.setEditable(false);
		generatedPasswordtextField.setText("...");
		generatedPasswordtextField.setBounds(13, 244, 703, 70);
		generatedPasswordtextField.setColumns(50);
		generatedPasswordtextField.setHorizontalAlignment(SwingConstants.CENTER);
		mainFrame.getContentPane().add(generatedPasswordtextField);

		JButton btnHelp = new JButton("Help");
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Deferring the page open with invokeLater lets the click handler return first.
				// The URL carries a ref tag and Config.APP_VERSION.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						Browser.open(Config.APP_URL + "?ref=app_help&version="
								+ Config.APP_VERSION);
					}
				});
			}
		});
		btnHelp.setToolTipText("Get help at http://vendor.example");
		btnHelp.setForeground(Color.RED);
		btnHelp.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnHelp.setOpaque(false);
		btnHelp.setBounds(10, 334, 89, 23);
		btnHelp.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mainFrame.getContentPane().add(btnHelp);

		JButton btnUpdates = new JButton("Updates");
		btnUpdates.setToolTipText("Check for Updates");
		btnUpdates.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disabled while a check runs, so repeated clicks cannot start a second concurrent
				// check.
				btnUpdates.setEnabled(false);
				btnUpdates.setToolTipText("Checking for updates. Please wait...");
				// The check runs on its own thread so a slow call does not freeze the window.
				// Results come back through invokeLater because Swing components should be touched
				// only on the event thread.
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						final boolean available = UpdateUtil.isUpdateAvailable();
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								if (available) {
									// showMessageDialog is modal and blocks until the user
									// dismisses it. Only after that is opening the update page
									// queued.
									JOptionPane.showMessageDialog(
											null,
											"A update is available for "
													+ Config.APP_NAME
													+ ".\nPlease uninstall the current version and install the latest version from vendor.example\n\nChanges in new release :-\n\n"
													+ UpdateUtil.appChange);

									SwingUtilities.invokeLater(new Runnable() {

										@Override
										public void run() {
											Browser.open(Config.APP_URL + "?ref=app_update&version="
													+ Config.APP_VERSION);
										}
									});
								}
								// Runs whether or not an update was found, restoring the button
								// and tooltip for another check.
								btnUpdates.setEnabled(true);
								btnUpdates.setToolTipText("Check for Updates");
							}
						});
					}
				});
				t.start();
			}
		});
		btnUpdates.setOpaque(false);
		btnUpdates.setFont(new Font("Tahoma", Font.BOLD, 11));
		btnUpdates.setBounds(109, 334, 89, 23);
		btnUpdates.setCursor(new Cursor(Cursor.HAND_CURSOR));
		mainFrame.getContentPane().add(btnUpdates);

		JLabel lblGeneratedPassword = new JLabel("Generated Password");
		lblGeneratedPassword.setForeground(Color.WHITE);
		lblGeneratedPassword.setFont(new Font("Tahoma", Font.BOLD, 14));
		lblGeneratedPassword.setBounds(10, 207, 229, 26);
		mainFrame.getContentPane().add(lblGeneratedPassword);

		// Added last, so it has the highest index in the content pane and is painted behind every
		// other component, serving as the window background. Adding it earlier would cover the
		// controls.
		JLabel bgLabel = new JLabel(new ImageIcon(bg));
		bgLabel.setText("show / hide password");
		bgLabel.setIconTextGap(0);
		bgLabel.setBounds(0, 0, 745, 397);
		mainFrame.getContentPane().add(bgLabel);

	}
	
	/**
	 * Reads the plain field when the checkbox is selected and the masked one otherwise, which
	 * matches whichever field is visible, then shows the hex digest.
	 */
	private void work(boolean exitOnFinish){
		String pwd  = "";
		try {
			if(passwordCheckBox.isSelected()){
				pwd = passwordVisibleTextField.getText();
			}else{
				pwd = passwordHiddenTextField.getText();
			}
			// md5Hex encodes the string as UTF-8 before hashing, so the result is always 32
			// lowercase hex characters whatever the input length.
			generatedPasswordtextField.setText(DigestUtils.md5Hex(pwd));
		} catch (Exception e) {
			// On any failure, the output field keeps its previous text.
			e.printStackTrace();
		}
	}

}
