/*
 * Checks VideoToNmjDb, whose constructor reads a folder of YAMJ movie XML files and writes an NMJ
 * SQLite database plus poster, thumbnail and wallpaper images under the share folder. setUp builds
 * the fixture jukebox and the settings map that each test passes in, and results are read back
 * with SQL. When a database already exists, a run reads a merge or overwrite answer from standard
 * input, so tests set that answer first.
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
import org.apache.commons.lang.StringUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VideoToNmjDbTest
{
	/**
	 * The converter strips this prefix from each fileURL and decodes the rest, so
	 * "Movies/Gladiator%20(2000).mkv" is stored as "Movies/Gladiator (2000).mkv".
	 */
	static final String NMJ_PATH = "file:///opt/sybhttpd/localhost.drives/NETWORK_SHARE/share/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File share;
	private Map<String, String> prop = new HashMap<String, String>();

	/**
	 * A YAMJ details folder: two movies, one of them in two parts with a poster and fanart, both by
	 * the same director; beside them an index file and a set, which are not movies.
	 */
	static void jukebox(File jukebox) throws Exception
	{
		// Alien exercises most fields: titleSort becomes SEARCH_TITLE, "117 min" becomes runtime
		// 117, and season -1 is stored as null. The video rows round fps 23.976 to 24 while SHOW
		// keeps it, and a file titled UNKNOWN takes the movie title.
		write(jukebox, "Alien.xml", "<details><movie isTV=\"false\" isSet=\"false\"><id moviedb=\"imdb\">tt0078748</id>"
				+ "<title>Alien</title><titleSort>Alien (1979)</titleSort><year>1979</year><releaseDate>1979-05-25</releaseDate>"
				+ "<rating>85</rating><certification>R</certification><runtime>117 min</runtime><season>-1</season>"
				+ "<videoCodec>XviD</videoCodec><resolution>1280x720</resolution><fps>23.976</fps><plot>No one can hear you scream.</plot>"
				+ "<country>USA</country><company>20th Century Fox</company><posterFile>Alien.jpg</posterFile><fanartFile>Alien.fanart.jpg</fanartFile>"
				+ "<genres><genre>Horror</genre><genre>Sci-Fi</genre></genres><directors><director>Ridley Scott</director></directors>"
				+ "<cast><actor>Sigourney Weaver</actor><actor>Tom Skerritt</actor></cast><files>"
				+ "<file firstPart=\"1\" size=\"734003200\" title=\"UNKNOWN\"><fileURL>" + NMJ_PATH + "Movies/Alien/Alien.cd1.avi</fileURL></file>"
				+ "<file firstPart=\"2\" size=\"734003201\" title=\"Part Two\"><fileURL>" + NMJ_PATH + "Movies/Alien/Alien.cd2.avi</fileURL></file>"
				+ "</files></movie></details>");
		// Gladiator has no titleSort, releaseDate, resolution or images, so SEARCH_TITLE falls
		// back to the title, RELEASE_DATE to the year and rating -1 to 0; its bare director
		// element still maps to Alien's director row.
		write(jukebox, "Gladiator.xml", "<details><movie isTV=\"false\"><id moviedb=\"imdb\">tt0172495</id><title>Gladiator</title>"
				+ "<year>2000</year><rating>-1</rating><runtime>155 min</runtime><fps>25</fps><plot>A general becomes a slave.</plot>"
				+ "<director>Ridley Scott</director><cast><actor>Russell Crowe</actor></cast><files>"
				+ "<file firstPart=\"1\" size=\"1468006400\" title=\"UNKNOWN\"><fileURL>" + NMJ_PATH + "Movies/Gladiator%20(2000).mkv</fileURL></file>"
				+ "</files></movie></details>");
		// Neither this index file nor the set below produces a SHOW row.
		write(jukebox, "Other_All_1.xml", "<library><category name=\"Other\"/></library>");
		write(jukebox, "Set_Alien_1.xml", "<details><movie isSet=\"true\" isTV=\"false\"><title>Alien Set</title></movie></details>");
		// The 100x150 poster becomes a 200x300 poster and a 123x185 thumbnail; the 640x360 fanart
		// becomes a 1280x720 wallpaper.
		TestSupport.jpeg(new File(jukebox, "Alien.jpg"), 100, 150);
		TestSupport.jpeg(new File(jukebox, "Alien.fanart.jpg"), 640, 360);
	}

	private static void write(File dir, String name, String xml) throws Exception
	{
		FileUtils.writeStringToFile(new File(dir, name), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml, "UTF-8");
	}

	@Before
	public void setUp() throws Exception
	{
		File jukebox = tmp.newFolder("Jukebox");
		jukebox(jukebox);
		share = tmp.newFolder("share");
		prop.put("tonmjdb.source", "yamj");
		prop.put("yamj.jukeboxPath", jukebox.getPath());
		prop.put("yamj.nmjPath", NMJ_PATH);
		prop.put("tonmjdb.nmjDbPath", share.getPath());
	}

	private String query(String sql) throws Exception
	{
		return TestSupport.query(share, sql);
	}

	@Test
	public void convertsJukebox() throws Throwable
	{
		new VideoToNmjDb(prop);

		// CAST_ID joins the actors' VIDEO_PERSON ids with commas: "1,2" for Alien and "4" for
		// Gladiator, because the director took id 3 in between. TOTAL_ITEM counts the files.
		assertEquals("1|Alien|Alien (1979)|2|1979-05-25|85|1280x720|1280|720|R|XviD|23.976|1|tt0078748|1,2\n"
				+ "2|Gladiator|Gladiator|1|2000|0|null|null|null|null|null|25|1|tt0172495|4",
				query("select SHOW_ID, TITLE, SEARCH_TITLE, TOTAL_ITEM, RELEASE_DATE, RATING, RESOLUTION, WIDTH, HEIGHT, PARENTAL_RATING, VIDEO_CODEC, FPS, SHOW_TYPE, TTID, CAST_ID from SHOW order by SHOW_ID"));
		assertEquals("1|1|Alien|Movies/Alien/Alien.cd1.avi|734003200|117|85|R|24|0|null\n"
				+ "2|1|Part Two|Movies/Alien/Alien.cd2.avi|734003201|117|85|R|24|0|null\n"
				+ "3|2|Gladiator|Movies/Gladiator (2000).mkv|1468006400|155|0|null|25|0|null",
				query("select VIDEO_ID, SHOW_ID, TITLE, PATH, SIZE, RUNTIME, RATING, PARENTAL_RATING, FPS, PLAY_COUNT, SEASON from VIDEO order by VIDEO_ID"));
		// Persons are numbered in insertion order, with a movie's actors before its director, and
		// a shared director is stored only once.
		assertEquals("Sigourney Weaver\nTom Skerritt\nRidley Scott\nRussell Crowe", query("select NAME from VIDEO_PERSON order by VIDEO_PERSON_ID"));
		assertEquals("1|Horror\n1|Sci-Fi", query("select VIDEO_SHOW_ID, GENRE from VIDEO_GENRE order by VIDEO_GENRE_ID"));
		assertEquals("1|A|en\n2|G|en", query("select g.SHOW_ID, n.NAME, n.LANGUAGE from VIDEO_GROUP g join VIDEO_GROUP_NAME n on n.VIDEO_GROUP_NAME_ID=g.VIDEO_GROUP_NAME_ID order by g.SHOW_ID"));
		assertEquals("1|No one can hear you scream.\n2|A general becomes a slave.", query("select SHOW_ID, CONTENT from VIDEO_SYNOPSIS order by SHOW_ID"));
		// Director attributes point at a VIDEO_PERSON row, while country and company carry their
		// text in VALUE.
		assertEquals("1|director|null|3\n1|country|USA|null\n1|company|20th Century Fox|null\n2|director|null|3",
				query("select SHOW_ID, TYPE, VALUE, VIDEO_PERSON_ID from VIDEO_ATTR order by VIDEO_ATTR_ID"));

		// Image paths are relative to the share folder and numbered by SHOW_ID; a show without
		// images gets null in all three.
		assertEquals("nmj_database/media/video/poster/poster_1.jpg|nmj_database/media/video/thumbnail/thumbnail_1.jpg|nmj_database/media/video/wallpaper/wallpaper_1.jpg\nnull|null|null",
				query("select DETAIL_POSTER, THUMBNAIL, WALLPAPER from SHOW order by SHOW_ID"));
		assertEquals("200x300", TestSupport.size(new File(share, "nmj_database/media/video/poster/poster_1.jpg")));
		assertEquals("123x185", TestSupport.size(new File(share, "nmj_database/media/video/thumbnail/thumbnail_1.jpg")));
		assertEquals("1280x720", TestSupport.size(new File(share, "nmj_database/media/video/wallpaper/wallpaper_1.jpg")));
	}

	@Test
	public void mergeAddsNothingStoredAndOverwriteKeepsPhotos() throws Throwable
	{
		// Without its trailing slash, the NMJ path leaves video paths that begin with "/".
		prop.put("yamj.nmjPath", StringUtils.chop(NMJ_PATH));
		new VideoToNmjDb(prop);

		Map<String, String> photoProp = new HashMap<String, String>();
		File photos = tmp.newFolder("photos");
		TestSupport.jpeg(new File(photos, "p.jpg"), 40, 30);
		photoProp.put("photo.sourcePath", photos.getCanonicalPath());
		photoProp.put("tonmjdb.nmjDbPath", share.getPath());
		// Each answer replaces standard input with a single line, so it must be set right before
		// the run that reads it.
		answer("merge");
		new PhotoToNmjDb(photoProp);

		answer("merge");
		new VideoToNmjDb(prop);
		// The counts are shows, videos, persons, attributes and photos: the same 2, 3, 4, 4 as
		// after the first run, plus the one photo.
		assertEquals("2|3|4|4|1", query("select count(*), (select count(*) from VIDEO), (select count(*) from VIDEO_PERSON), (select count(*) from VIDEO_ATTR), (select count(*) from PHOTO) from SHOW"));

		query("update SHOW set TITLE='stale'");
		answer("overwrite");
		new VideoToNmjDb(prop);
		assertEquals("Alien|Gladiator", query("select group_concat(TITLE, '|') from (select TITLE from SHOW order by SHOW_ID)"));
		assertEquals("2|3|4|4|1", query("select count(*), (select count(*) from VIDEO), (select count(*) from VIDEO_PERSON), (select count(*) from VIDEO_ATTR), (select count(*) from PHOTO) from SHOW"));
	}

	@Test
	public void refusesUnsupportedSource() throws Throwable
	{
		prop.put("tonmjdb.source", "xbmc");
		try
		{
			new VideoToNmjDb(prop);
			fail("unsupported source accepted");
		}
		catch (IllegalArgumentException e)
		{
			// An AssertionError from fail is not caught here, so accepting the source still fails
			// the test; the source must be rejected before anything is created in the share
			// folder.
			assertFalse(new File(share, "nmj_database").exists());
		}
	}
}
