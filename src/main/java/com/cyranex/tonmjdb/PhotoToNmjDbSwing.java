/*
 * Shows a small Swing form to choose a photo source directory and an NMJ DB destination directory,
 * both prefilled from a resource bundle. Start checks both folders, writes the chosen paths back
 * into the bundle's .properties file when it sits on disk, closes the window and runs a
 * PhotoToNmjDb with the updated map. That run is an anonymous subclass that asks the user through
 * a dialog whether to quit, merge or overwrite an existing DB. The two Browse buttons share one
 * directory chooser.
 */
package com.cyranex.tonmjdb;

import com.cyranex.tonmjdb.support.Util;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PhotoToNmjDbSwing {
	private static final Log log = LogFactory.getLog(PhotoToNmjDbSwing.class);
	private static final boolean INFO = log.isInfoEnabled();
	private static final boolean ERROR = log.isErrorEnabled();

	/**
	 * propFile is the bundle base name, used both to load the settings and to find propFile +
	 * ".properties" on the classpath for saving.
	 */
	public PhotoToNmjDbSwing(final String propFile) throws Throwable {
		final JFrame mainFrame = new JFrame();

		// This map is updated in place on Start and handed to the import run.
		final Map<String, String> propMap = Util.toMap(ResourceBundle.getBundle(propFile));

		final JTextField sourcePathInput = new JTextField(propMap.get("photo.sourcePath"));
		final JTextField nmjDbPathInput = new JTextField(propMap.get("tonmjdb.nmjDbPath"));
		// Shared by both Browse buttons; each points it at its own field's current text before
		// opening, so the dialog starts at the path shown.
		final JFileChooser dirChooser = new JFileChooser();
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		JButton btnSourcePath = new JButton("Browse");
		btnSourcePath.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					dirChooser.setCurrentDirectory(new File(sourcePathInput.getText()));
					if (dirChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
						// The canonical path resolves "." and ".." parts before it is shown in the
						// field.
						String path = dirChooser.getSelectedFile().getCanonicalPath();
						if (StringUtils.isNotBlank(path)) {
							sourcePathInput.setText(path);
						}
					}
				} catch (Throwable tw) {
					if (ERROR) log.error("Browse Photo Source Path error. " + tw.getMessage(), tw);
				}
			}
		});
		JButton btnNmjDbPath = new JButton("Browse");
		btnNmjDbPath.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					dirChooser.setCurrentDirectory(new File(nmjDbPathInput.getText()));
					if (dirChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
						String path = dirChooser.getSelectedFile().getCanonicalPath();
						if (StringUtils.isNotBlank(path)) {
							nmjDbPathInput.setText(path);
						}
					}
				} catch (Throwable tw) {
					if (ERROR) log.error("Browse NMJ DB Destination Path error. " + tw.getMessage(), tw);
				}
			}
		});

		JPanel sourcePanel = new JPanel();
		sourcePanel.setLayout(new BoxLayout(sourcePanel, BoxLayout.LINE_AXIS));
		sourcePanel.add(sourcePathInput);
		sourcePanel.add(btnSourcePath);

		JPanel destinationPanel = new JPanel();
		destinationPanel.setLayout(new BoxLayout(destinationPanel, BoxLayout.LINE_AXIS));
		destinationPanel.add(nmjDbPathInput);
		destinationPanel.add(btnNmjDbPath);

		JPanel settingPanel = new JPanel();
		// Five rows for the five children added below: two labels, two path rows and a spacer.
		settingPanel.setLayout(new GridLayout(5, 1));
		settingPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		settingPanel.add(new JLabel("Photo Source Path:"));
		settingPanel.add(sourcePanel);
		settingPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		settingPanel.add(new JLabel("NMJ DB Destination Path:"));
		settingPanel.add(destinationPanel);

		JButton startBtn = new JButton("Start");
		startBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					String sourcePath = sourcePathInput.getText();
					String nmjDbPath = nmjDbPathInput.getText();

					// Checks run in order; the first failure shows a message and returns with the
					// form still open, so nothing is written or run.
					if (StringUtils.isBlank(sourcePath)) { JOptionPane.showMessageDialog(null, "Please fill the Photo Source Path."); return; }
					File sourceFile = new File(sourcePath);
					if (!sourceFile.exists() || !sourceFile.isDirectory()) { JOptionPane.showMessageDialog(null, "Cannot find Photo Source Path Directory."); return; }
					if (!sourceFile.canRead()) { JOptionPane.showMessageDialog(null, "Cannot read from Photo Source Path Directory."); return; }

					if (StringUtils.isBlank(nmjDbPath)) { JOptionPane.showMessageDialog(null, "Please fill the NMJ DB Destination Path."); return; }
					File nmjDbFile = new File(nmjDbPath);
					if (!nmjDbFile.exists() || !nmjDbFile.isDirectory()) { JOptionPane.showMessageDialog(null, "Cannot find NMJ DB Destination Path Directory."); return; }
					if (!nmjDbFile.canWrite()) { JOptionPane.showMessageDialog(null, "Cannot write into NMJ DB Destination Path Directory."); return; }

					// Converted only after validation, e.g. "C:\pics" becomes "C:/pics", which is
					// the form saved and passed on.
					sourcePath = FilenameUtils.separatorsToUnix(sourcePath);
					nmjDbPath = FilenameUtils.separatorsToUnix(nmjDbPath);

					// Write to properties file. One inside a jar cannot be rewritten, so the paths
					// then serve this run only.
					URL propUrl = this.getClass().getClassLoader().getResource(propFile + ".properties");
					if ("file".equals(propUrl.getProtocol())) {
						File propFileObj = new File(propUrl.toURI());
						String propString = FileUtils.readFileToString(propFileObj);
						// "(.*)" stops at the line end, so only the value on that line is replaced.
						// quoteReplacement keeps backslashes and "$" in the path literal. escapeJava
						// writes each non-ASCII character as a unicode escape, which the bundle reads
						// in any charset. If the key is absent, nothing is saved for it.
						propString = propString.replaceFirst("photo\\.sourcePath=(.*)", Matcher.quoteReplacement("photo.sourcePath=" + StringEscapeUtils.escapeJava(sourcePath)));
						propString = propString.replaceFirst("tonmjdb\\.nmjDbPath=(.*)", Matcher.quoteReplacement("tonmjdb.nmjDbPath=" + StringEscapeUtils.escapeJava(nmjDbPath)));
						if (INFO) log.info("Write to " + propFile + ".properties");
						FileUtils.writeStringToFile(propFileObj, propString);
					}

					// The form is closed before the import starts, so later dialogs open with no
					// parent window.
					mainFrame.setVisible(false);
					mainFrame.dispose();

					// These override the values loaded from the bundle, so the run uses exactly
					// what was typed even when the file could not be saved.
					propMap.put("photo.sourcePath", sourcePath);
					propMap.put("tonmjdb.nmjDbPath", nmjDbPath);

					// Start run ToNmjDb
					new PhotoToNmjDb(propMap) {
						@Override
						protected String getDbExistAction() throws Throwable {
							// Returns the index of the chosen button, 0 to 2, or -1 when the
							// dialog is closed, which falls to the default and quits.
							int action = JOptionPane.showOptionDialog(null, "NMJ DB exists. Action?", "NMJ DB Exists",
									JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
									new String[]{"Quit", "Merge", "Overwrite"}, "Quit");
							switch (action) {
								case 0: return "quit";
								case 1: return "merge";
								case 2: return "overwrite";
								default: return "quit";
							}
						}
					};
				} catch (Throwable tw) {
					if (ERROR) log.error("Start error. " + tw.getMessage(), tw);
				}
			}
		});
		JButton exitBtn = new JButton("Exit");
		exitBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		btnPanel.add(Box.createHorizontalGlue());
		btnPanel.add(startBtn);
		btnPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		btnPanel.add(exitBtn);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(settingPanel);
		panel.add(Box.createVerticalGlue());
		panel.add(btnPanel);

		mainFrame.add(panel);
		mainFrame.setTitle("Photo To NMJ DB");
		mainFrame.setSize(new Dimension(400, 250));
		mainFrame.setLocationRelativeTo(null);
		// Closing the window ends the whole JVM, like the Exit button.
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.setVisible(true);
	}

	/**
	 * The first argument names the bundle, default "photo"; errors while building the form are
	 * logged only.
	 */
	public static void main(String[] args) {
		try {
			String propFile = null;
			if (args.length > 0) propFile = args[0];
			if (StringUtils.isBlank(propFile)) propFile = "photo";
			new PhotoToNmjDbSwing(propFile);
		} catch (Throwable tw) {
			if (ERROR) log.error(tw.getMessage(), tw);
		}
	}
}
