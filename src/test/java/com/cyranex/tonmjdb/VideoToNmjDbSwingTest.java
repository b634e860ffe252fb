/*
 * Drives the video converter's Swing form end to end: it opens the form, reads and fills its three
 * text fields, presses Start, then checks the database written under the share folder. The first
 * test loads classes from the test class path; the second loads them through a class loader that
 * finds the settings bundle only inside a jar.
 */
package com.cyranex.tonmjdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VideoToNmjDbSwingTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startSavesPathsAndConverts() throws Throwable
	{
		final File jukebox = tmp.newFolder("Jukebox").getCanonicalFile();
		VideoToNmjDbTest.jukebox(jukebox);
		final File share = tmp.newFolder("share").getCanonicalFile();

		Frame form = TestSupport.open(VideoToNmjDbSwing.class, "videotest", "Video (YAMJ) To NMJ DB");
		// The fields come in component order: jukebox path, NMJ path prefix, then database folder,
		// as the bundle checks below confirm.
		final List<JTextField> fields = TestSupport.all(form, JTextField.class);
		ResourceBundle bundle = ResourceBundle.getBundle("videotest");
		assertEquals(bundle.getString("yamj.jukeboxPath"), fields.get(0).getText());
		assertEquals(bundle.getString("yamj.nmjPath"), fields.get(1).getText());
		assertEquals(bundle.getString("tonmjdb.nmjDbPath"), fields.get(2).getText());

		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText(jukebox.getPath());
			fields.get(1).setText(VideoToNmjDbTest.NMJ_PATH);
			fields.get(2).setText(share.getPath());
		});
		// press returns only after the click's action has ended on the event thread, so the file
		// and database checks below see a finished run.
		TestSupport.press(form, "Start");

		// Start must have written each field back to the bundle's properties file on the class
		// path as a key=value line, and then closed the form.
		String saved = FileUtils.readFileToString(new File(getClass().getResource("/videotest.properties").toURI()), "UTF-8");
		assertTrue(saved, saved.contains("yamj.jukeboxPath=" + jukebox.getPath() + "\n"));
		assertTrue(saved, saved.contains("yamj.nmjPath=" + VideoToNmjDbTest.NMJ_PATH + "\n"));
		assertTrue(saved, saved.contains("tonmjdb.nmjDbPath=" + share.getPath() + "\n"));
		assertFalse(form.isDisplayable());
		assertEquals("Alien|Movies/Alien/Alien.cd1.avi\nAlien|Movies/Alien/Alien.cd2.avi\nGladiator|Movies/Gladiator (2000).mkv",
				TestSupport.query(share, "select s.TITLE, v.PATH from VIDEO v join SHOW s on s.SHOW_ID=v.SHOW_ID order by v.VIDEO_ID"));
	}

	@Test
	public void startFromPackagedJarConverts() throws Throwable
	{
		File jukebox = tmp.newFolder("Jukebox").getCanonicalFile();
		VideoToNmjDbTest.jukebox(jukebox);
		File share = tmp.newFolder("share").getCanonicalFile();
		// The jar holds the only copy of the videojar bundle, so the form can start only if it
		// looks the bundle up through the packaged loader.
		ClassLoader packaged = TestSupport.packaged(tmp.newFile("app.jar"), "videojar", "tonmjdb.source=yamj\nyamj.jukeboxPath=" + jukebox
				+ "\nyamj.nmjPath=" + VideoToNmjDbTest.NMJ_PATH + "\ntonmjdb.nmjDbPath=" + share + "\n");

		Frame form = TestSupport.open(packaged.loadClass(VideoToNmjDbSwing.class.getName()), "videojar", "Video (YAMJ) To NMJ DB");
		try
		{
			TestSupport.press(form, "Start");
			assertEquals("Alien|Gladiator", TestSupport.query(share, "select group_concat(TITLE, '|') from (select TITLE from SHOW order by SHOW_ID)"));
		}
		finally
		{
			// Disposed even when an assertion fails, because TestSupport.form returns the first
			// visible window with this title and would hand a window left open to a later test.
			form.dispose();
		}
	}
}
