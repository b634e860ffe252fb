/*
 * Runs PhotoToNmjDb against a temporary source folder and share, then checks the stored rows and
 * the image files. The tests cover a first conversion, the merge, quit and overwrite answers for
 * an existing DB, a DB of another version, and paths refused before any work starts.
 */
package com.cyranex.tonmjdb;

import static com.cyranex.tonmjdb.TestSupport.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PhotoToNmjDbTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File source;
	private File share;
	private Map<String, String> prop = new HashMap<String, String>();

	@Before
	public void setUp() throws Exception
	{
		// Three EXIF copies sit in two folders, and one plain 300x200 JPEG sits at the root.
		source = tmp.newFolder("photos").getCanonicalFile();
		share = tmp.newFolder("share").getCanonicalFile();
		photo("trip/a.jpg");
		photo("trip/b.jpg");
		photo("home/c.jpg");
		// no EXIF
		TestSupport.jpeg(new File(source, "root.jpg"), 300, 200);
		prop.put("photo.sourcePath", source.getPath());
		prop.put("tonmjdb.nmjDbPath", share.getPath());
	}

	private void photo(String path) throws Exception
	{
		FileUtils.copyURLToFile(getClass().getResource("/exif.jpg"), new File(source, path));
	}

	private String query(String sql) throws Exception
	{
		return TestSupport.query(share, sql);
	}

	@Test
	public void convertsFolderOfPhotos() throws Throwable
	{
		// The constructor runs the whole conversion.
		new PhotoToNmjDb(prop);

		assertEquals("trip/a.jpg|a|2024-05-06 10:11:12|f/2.8|ISO 200|50.0 mm|NO FLASH|sRGB|Canon EOS 5D|64|48|3",
				query("select PATH, TITLE, CAPTURE_TIME, F_NUMBER, ISO_SPEED, FOCAL_LENGTH, FLASH, COLOR_SPACE, MODEL, WIDTH, HEIGHT, UPDATE_STATE from PHOTO where PATH='trip/a.jpg'"));
		// A photo without EXIF still gets a capture time, while its F_NUMBER stays NULL.
		assertEquals("root.jpg|9999-01-01|null", query("select PATH, CAPTURE_TIME, F_NUMBER from PHOTO where PATH='root.jpg'"));
		// A photo at the root goes to the album _OTHERS, which has an empty path; TOTAL_ITEM
		// counts the photos in each album.
		assertEquals("home/c.jpg|home|home|1\nroot.jpg|_OTHERS||1\ntrip/a.jpg|trip|trip|2\ntrip/b.jpg|trip|trip|2",
				query("select p.PATH, a.TITLE, a.PATH, a.TOTAL_ITEM from PHOTO p join PHOTO_ALBUM_ITEM i on i.PHOTO_ID=p.PHOTO_ID join PHOTO_ALBUM a on a.PHOTO_ALBUM_ID=i.PHOTO_ALBUM_ID order by p.PATH"));
		// Photos are counted per capture day: the three EXIF copies share one day, and the root
		// photo has a day to itself.
		assertEquals("2024-05-06|3\n9999-01-01|1", query("select CAPTURE_TIME, TOTAL_ITEM from PHOTO_DATE order by CAPTURE_TIME"));

		String id = query("select PHOTO_ID from PHOTO where PATH='trip/a.jpg'");
		assertEquals("nmj_database/media/photo/preview/preview_" + id + ".jpg|nmj_database/media/photo/thumbnail/thumbnail_" + id + ".jpg",
				query("select PREVIEW, THUMBNAIL from PHOTO where PHOTO_ID=" + id));
		// 64x48 fitted into 540x720 and into 124x90
		assertEquals("540x405", TestSupport.size(new File(share, "nmj_database/media/photo/preview/preview_" + id + ".jpg")));
		// The thumbnail scale is min(124/64, 90/48) = 1.875, so 64x48 becomes 120x90.
		assertEquals("120x90", TestSupport.size(new File(share, "nmj_database/media/photo/thumbnail/thumbnail_" + id + ".jpg")));
	}

	@Test
	public void existingDbIsMergedOverwrittenOrKept() throws Throwable
	{
		new PhotoToNmjDb(prop);

		photo("trip/d.jpg");
		answer("merge");
		new PhotoToNmjDb(prop);
		// Merging keeps the four earlier rows and gives the new photo the next id, 5.
		assertEquals("5|trip/d.jpg", query("select PHOTO_ID, PATH from PHOTO where PHOTO_ID > 4"));
		assertEquals("3", query("select TOTAL_ITEM from PHOTO_ALBUM where TITLE='trip'"));
		assertEquals("4", query("select TOTAL_ITEM from PHOTO_DATE where CAPTURE_TIME='2024-05-06'"));

		photo("home/e.jpg");
		answer("quit");
		// "quit" leaves the DB unchanged, so the new e.jpg is not added.
		new PhotoToNmjDb(prop);
		assertEquals("5", query("select count(*) from PHOTO"));

		query("update PHOTO_ALBUM set TITLE='stale'");
		// The spaces and capital letter still select overwrite, so the answer is trimmed and its
		// case ignored.
		answer(" Overwrite ");
		new PhotoToNmjDb(prop);
		// Overwriting rebuilds everything: six photos with ids 1 to 6, three albums (trip, home
		// and _OTHERS), and none with the stale title.
		assertEquals("6|6|3|0", query("select count(*), max(PHOTO_ID), (select count(*) from PHOTO_ALBUM), (select count(*) from PHOTO_ALBUM where TITLE='stale') from PHOTO"));
		// One preview per current photo, so earlier previews are not left beside the new ones.
		assertEquals(6, new File(share, "nmj_database/media/photo/preview").list().length);

		// an unsupported DB version is left untouched, whatever the answer
		query("update DB_VERSION set VERSION='1.7.0'");
		photo("home/f.jpg");
		answer("overwrite");
		new PhotoToNmjDb(prop);
		// Still six rows: f.jpg is not added under the other version.
		assertEquals("6|6", query("select count(*), max(PHOTO_ID) from PHOTO"));
		assertEquals(6, new File(share, "nmj_database/media/photo/preview").list().length);
	}

	@Test
	public void refusesBadPathsBeforeAnyWork() throws Throwable
	{
		File notADirectory = tmp.newFile("share.txt");
		// A blank path and a path to a plain file must both be refused.
		for (String nmjDbPath : new String[] { " ", notADirectory.getPath() })
		{
			prop.put("tonmjdb.nmjDbPath", nmjDbPath);
			try
			{
				new PhotoToNmjDb(prop);
				fail("NMJ DB path accepted: " + nmjDbPath);
			}
			catch (IllegalArgumentException e)
			{
				// refused
			}
		}

		prop.put("tonmjdb.nmjDbPath", share.getPath());
		prop.put("photo.sourcePath", new File(source, "missing").getPath());
		try
		{
			new PhotoToNmjDb(prop);
			fail("missing source folder accepted");
		}
		catch (IllegalArgumentException e)
		{
			// The refusal comes before anything is written to the share.
			assertFalse(new File(share, "nmj_database").exists());
		}
	}
}
