/*
 * Drives the photo form end to end: it checks that the text fields start with the bundle's paths,
 * types new paths, presses Start, and checks the saved properties, the closed form and the written
 * database. A second test loads the form from a packaged jar and checks that the conversion still
 * runs.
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

public class PhotoToNmjDbSwingTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startSavesPathsAndConverts() throws Throwable
	{
		final File source = tmp.newFolder("photos").getCanonicalFile();
		FileUtils.copyURLToFile(getClass().getResource("/exif.jpg"), new File(source, "trip/a.jpg"));
		final File share = tmp.newFolder("share").getCanonicalFile();

		Frame form = TestSupport.open(PhotoToNmjDbSwing.class, "phototest", "Photo To NMJ DB");
		final List<JTextField> fields = TestSupport.all(form, JTextField.class);
		ResourceBundle bundle = ResourceBundle.getBundle("phototest");
		// The first field holds the source path and the second the NMJ DB path.
		assertEquals(bundle.getString("photo.sourcePath"), fields.get(0).getText());
		assertEquals(bundle.getString("tonmjdb.nmjDbPath"), fields.get(1).getText());

		// The fields are changed on the event thread, and invokeAndWait returns only after the
		// text is set, so Start sees the new paths.
		SwingUtilities.invokeAndWait(() -> {
			fields.get(0).setText(source.getPath());
			fields.get(1).setText(share.getPath());
		});
		TestSupport.press(form, "Start");

		// Start writes the typed paths back into the properties file on the test classpath.
		String saved = FileUtils.readFileToString(new File(getClass().getResource("/phototest.properties").toURI()), "UTF-8");
		assertTrue(saved, saved.contains("photo.sourcePath=" + source.getPath() + "\n"));
		assertTrue(saved, saved.contains("tonmjdb.nmjDbPath=" + share.getPath() + "\n"));
		assertFalse(form.isDisplayable());
		// The album title comes from the folder "trip" that holds the photo.
		assertEquals("trip/a.jpg|trip", TestSupport.query(share, "select p.PATH, a.TITLE from PHOTO p join PHOTO_ALBUM_ITEM i on i.PHOTO_ID=p.PHOTO_ID join PHOTO_ALBUM a on a.PHOTO_ALBUM_ID=i.PHOTO_ALBUM_ID"));
	}

	@Test
	public void startFromPackagedJarConverts() throws Throwable
	{
		File source = tmp.newFolder("photos").getCanonicalFile();
		FileUtils.copyURLToFile(getClass().getResource("/exif.jpg"), new File(source, "a.jpg"));
		File share = tmp.newFolder("share").getCanonicalFile();
		// The paths exist only in the photojar properties text given with app.jar, so a converted
		// photo shows the form read its settings from there.
		ClassLoader packaged = TestSupport.packaged(tmp.newFile("app.jar"), "photojar", "photo.sourcePath=" + source + "\ntonmjdb.nmjDbPath=" + share + "\n");

		Frame form = TestSupport.open(packaged.loadClass(PhotoToNmjDbSwing.class.getName()), "photojar", "Photo To NMJ DB");
		try
		{
			TestSupport.press(form, "Start");
			assertEquals("a.jpg", TestSupport.query(share, "select PATH from PHOTO"));
		}
		finally
		{
			// Disposed in finally so that a failed assertion does not leave the window open.
			form.dispose();
		}
	}
}
