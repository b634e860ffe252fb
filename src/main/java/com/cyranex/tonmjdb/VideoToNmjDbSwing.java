/*
 * Shows a Swing window that collects three paths, seeded from a resource bundle, and then starts a
 * VideoToNmjDb run with them. The two Browse buttons share one directory chooser and fill their
 * text fields. Start checks the jukebox and DB paths and converts them to forward slashes. When
 * the properties file is a plain file, Start writes all three values back into it; then it
 * disposes the window and builds VideoToNmjDb from the updated map, answering its "DB exists"
 * question with a dialog. main picks the bundle name from the first argument or falls back to
 * "video".
 */
package com.cyranex.tonmjdb;

import com.cyranex.tonmjdb.support.Util;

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

public class VideoToNmjDbSwing
{
	private static final Log log=LogFactory.getLog(VideoToNmjDbSwing.class);
	/**
	 * Both flags are read once when the class loads, so a later change to the log level does not
	 * affect these checks.
	 */
	private static final boolean INFO=log.isInfoEnabled();
	private static final boolean ERROR=log.isErrorEnabled();
	
	public VideoToNmjDbSwing(final String propFile) throws Throwable
	{
		final JFrame mainFrame=new JFrame();
		
		// The same map seeds the three fields below and is later updated and handed to
		// VideoToNmjDb.
		final Map<String,String> propMap=Util.toMap(ResourceBundle.getBundle(propFile));
		
		final JTextField jukeboxPathInput=new JTextField(propMap.get("yamj.jukeboxPath"));
		final JTextField nmjPathInput=new JTextField(propMap.get("yamj.nmjPath"));
		final JTextField nmjDbPathInput=new JTextField(propMap.get("tonmjdb.nmjDbPath"));
		
		// One chooser serves both Browse buttons; each listener sets the start directory from its
		// own field before opening it.
		final JFileChooser dirChooser=new JFileChooser();
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		final JButton btnJukeboxPath=new JButton("Browse");
		btnJukeboxPath.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					dirChooser.setCurrentDirectory(new File(jukeboxPathInput.getText()));
					if (dirChooser.showOpenDialog(null)==JFileChooser.APPROVE_OPTION)
					{
						// The canonical path resolves relative parts such as "..". Its IOException
						// lands in the catch below and is only logged, leaving the field
						// unchanged.
						String path=dirChooser.getSelectedFile().getCanonicalPath();
						if (StringUtils.isNotBlank(path))
						{
							jukeboxPathInput.setText(path);
						}
					}
				} catch (Throwable tw)
				{
					if (ERROR)
					{
						log.error("Browse YAMJ Jukebox Source Pathh error. "+tw.getMessage(),tw);
					}
				}
			}
		});
		
		final JButton btnNmjDbPath=new JButton("Browse");
		btnNmjDbPath.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					dirChooser.setCurrentDirectory(new File(nmjDbPathInput.getText()));
					if (dirChooser.showOpenDialog(null)==JFileChooser.APPROVE_OPTION)
					{
						String path=dirChooser.getSelectedFile().getCanonicalPath();
						if (StringUtils.isNotBlank(path))
						{
							nmjDbPathInput.setText(path);
						}
					}
				} catch (Throwable tw)
				{
					if (ERROR)
					{
						log.error("Browse NMJ DB Destination Path error. "+tw.getMessage(),tw);
					}
				}
			}
		});
		
		final JPanel settingPanel=new JPanel();
		
		final JPanel sourcePanel=new JPanel();
		sourcePanel.setLayout(new BoxLayout(sourcePanel,BoxLayout.LINE_AXIS));
		sourcePanel.add(jukeboxPathInput);
		sourcePanel.add(btnJukeboxPath);
		
		final JPanel destinationPanel=new JPanel();
		destinationPanel.setLayout(new BoxLayout(destinationPanel,BoxLayout.LINE_AXIS));
		destinationPanel.add(nmjDbPathInput);
		destinationPanel.add(btnNmjDbPath);
		
		// Nine components are added below, one per row; GridLayout gives every row the same
		// height, so the strut rows are as tall as the label rows.
		settingPanel.setLayout(new GridLayout(9,1));
		settingPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		settingPanel.add(new JLabel("YAMJ Jukebox Source Path:"));
		settingPanel.add(sourcePanel);
		settingPanel.add(Box.createVerticalStrut(10));
		
		settingPanel.add(new JLabel("YAMJ NMJ Path:"));
		settingPanel.add(nmjPathInput);
		settingPanel.add(new JLabel("<html>***IMPORTANT: Please read the README.txt carefully before<br>setting this NMJ Path value.</html>"));
		settingPanel.add(Box.createVerticalStrut(10));
		
		settingPanel.add(new JLabel("NMJ DB Destination Path:"));
		settingPanel.add(destinationPanel);

		final JButton startBtn=new JButton("Start");
		startBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Checks run in this order and the first failure shows a message and returns,
					// keeping the window open: jukebox path blank, missing or not a directory,
					// unreadable; then DB path blank, missing or not a directory, not writable.
					String jukeboxPath=jukeboxPathInput.getText();
					String nmjPath=nmjPathInput.getText();
					String nmjDbPath=nmjDbPathInput.getText();
					
					if (StringUtils.isBlank(jukeboxPath))
					{
						JOptionPane.showMessageDialog(null, "Please fill the YAMJ Jukebox Source Path.");
						return;
					}
					
					final File jukeboxFile=new File(jukeboxPath);
					if (!jukeboxFile.exists()||!jukeboxFile.isDirectory())
					{
						JOptionPane.showMessageDialog(null, "Cannot find YAMJ Jukebox Source Path Directory.");
						return;
					} else if (!jukeboxFile.canRead())
					{
						JOptionPane.showMessageDialog(null, "Cannot read from YAMJ Jukebox Source Path Directory.");
						return;
					}
					
					if (StringUtils.isBlank(nmjDbPath))
					{
						JOptionPane.showMessageDialog(null, "Please fill the NMJ DB Destination Path.");
						return;
					}
					
					final File nmjDbFile=new File(nmjDbPath);
					if (!nmjDbFile.exists()||!nmjDbFile.isDirectory())
					{
						JOptionPane.showMessageDialog(null, "Cannot find NMJ DB Destination Path Directory.");
						return;
					} else if (!nmjDbFile.canWrite())
					{
						JOptionPane.showMessageDialog(null, "Cannot write into NMJ DB Destination Path Directory.");
						return;
					}
					
					// Conversion happens after validation, so both the written file and the map
					// get forward slashes; for example C:\videos\jukebox becomes
					// C:/videos/jukebox.
					jukeboxPath=FilenameUtils.separatorsToUnix(jukeboxPath);
					nmjDbPath=FilenameUtils.separatorsToUnix(nmjDbPath);
					
					// Only a properties file that is a plain file on the class path is rewritten.
					// One inside a jar cannot be, so the paths then serve this run only.
					final URL propUrl=getClass().getClassLoader().getResource(propFile+".properties");
					if ("file".equals(propUrl.getProtocol()))
					{
						final File propFileObj=new File(propUrl.toURI());
					
						String propString=FileUtils.readFileToString(propFileObj);
						// The "(.*)" group runs only to the end of the line, and only the first
						// match is replaced; a key missing from the file is left absent.
						// escapeJava doubles backslashes so the properties loader reads them back,
						// and quoteReplacement keeps "$" and "\" literal in the replacement.
						propString=propString.replaceFirst(
							"yamj\\.jukeboxPath=(.*)",
							Matcher.quoteReplacement("yamj.jukeboxPath="+StringEscapeUtils.escapeJava(jukeboxPath))
						);
						// The NMJ path keeps the form it was typed in. It is neither checked nor converted
						// like the other two.
						propString=propString.replaceFirst(
							"yamj\\.nmjPath=(.*)",
							Matcher.quoteReplacement("yamj.nmjPath="+StringEscapeUtils.escapeJava(nmjPath))
						);
						propString=propString.replaceFirst(
							"tonmjdb\\.nmjDbPath=(.*)",
							Matcher.quoteReplacement("tonmjdb.nmjDbPath="+StringEscapeUtils.escapeJava(nmjDbPath))
						);
					
						if (INFO)
						{
							log.info("Write to "+propFile+".properties");
						}
					
						FileUtils.writeStringToFile(propFileObj,propString);
					}
					
					// The window is gone before the run starts, so a later error leaves no window
					// on screen; it is only logged.
					mainFrame.setVisible(false);
					mainFrame.dispose();
					
					// Updating the map makes this run use the converted paths even when the file
					// was not rewritten.
					propMap.put("yamj.jukeboxPath", jukeboxPath);
					propMap.put("yamj.nmjPath", nmjPath);
					propMap.put("tonmjdb.nmjDbPath", nmjDbPath);
					
					// Nothing else is called on the instance, so whatever work happens runs in its
					// constructor, inside this listener.
					new VideoToNmjDb(propMap)
					{
						@Override
						protected String getDbExistAction() throws Throwable
						{
							// The return value is the index of the chosen button: 0 Quit, 1 Merge,
							// 2 Overwrite. Closing the dialog returns -1, which falls through to
							// "quit".
							int action=JOptionPane.showOptionDialog(null,
								"NMJ DB exists. Action?",
								"NMJ DB Exists",
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE,
								null,
								new String[]{"Quit","Merge","Overwrite"},
								"Quit");
							
							switch (action)
							{
								case 1:
									return "merge";
								case 2:
									return "overwrite";
							}
							return "quit";
						}
					};
				} catch (Throwable tw)
				{
					if (ERROR)
					{
						log.error("Start error. "+tw.getMessage(),tw);
					}
				}
			}
		});

		final JButton exitBtn=new JButton("Exit");
		exitBtn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Ends the JVM at once with status 0, without further cleanup in this class.
				System.exit(0);
			}
		});
		
		final JPanel btnPanel=new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel,BoxLayout.LINE_AXIS));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		btnPanel.add(Box.createHorizontalGlue());
		btnPanel.add(startBtn);
		btnPanel.add(Box.createHorizontalStrut(20));
		btnPanel.add(exitBtn);
		
		final JPanel panel=new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));
		panel.add(settingPanel);
		panel.add(Box.createVerticalGlue());
		panel.add(btnPanel);
		
		mainFrame.add(panel);
		mainFrame.setTitle("Video (YAMJ) To NMJ DB");
		mainFrame.pack();
		mainFrame.setResizable(false);
		mainFrame.setLocationRelativeTo(null); // centralize main frame
		// Closing the window also exits the JVM, which matches the Exit button.
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.setVisible(true);
	}
	
	/**
	 * The first argument is a bundle base name without ".properties"; the Start handler appends
	 * that suffix when it rewrites the file. A blank or missing argument selects "video", and any
	 * failure building the window is only logged.
	 */
	public static void main(String[] args)
	{
		try
		{
			String propFile=null;
			if (args.length>0)
			{
				propFile=args[0];
			}
			if (StringUtils.isBlank(propFile))
			{
				propFile="video";
			}
			
			new VideoToNmjDbSwing(propFile);
		} catch (Throwable tw)
		{
			if (ERROR)
			{
				log.error(tw.getMessage(), tw);
			}
		}
	}
}
