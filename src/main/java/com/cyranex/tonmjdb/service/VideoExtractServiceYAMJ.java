/*
 * Reads a YAMJ jukebox folder and turns each movie detail XML file into a VideoCreateDTO. init
 * checks the folder, keeps the sorted top-level XML files whose details/movie element is not
 * marked as a set, and returns how many it kept. extract(index) parses the file at that index
 * again and builds a ShowDTO, one VideoDTO for each file element, and lists of genres, directors,
 * cast, and country and company attributes, plus the plot and the poster and fanart paths. init
 * fills the file list and the paths that extract relies on, so it must run first.
 */
package com.cyranex.tonmjdb.service;

import com.cyranex.tonmjdb.dto.ShowDTO;
import com.cyranex.tonmjdb.dto.VideoAttrDTO;
import com.cyranex.tonmjdb.dto.VideoCreateDTO;
import com.cyranex.tonmjdb.dto.VideoDTO;
import com.cyranex.tonmjdb.dto.VideoGenreDTO;
import com.cyranex.tonmjdb.dto.VideoPersonDTO;
import com.cyranex.tonmjdb.support.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * Reads the movie detail XML files of a YAMJ jukebox folder, one show per file.
 */
public class VideoExtractServiceYAMJ implements VideoExtractService {

	private static final Log log = LogFactory.getLog(VideoExtractServiceYAMJ.class);

	/**
	 * Read once when the class loads, so changing the log level later does not switch these
	 * messages on or off.
	 */
	private static final boolean INFO = log.isInfoEnabled();

	/**
	 * The root of every lookup in a movie file; value and values prefix their paths with it.
	 */
	private static final String MOVIE = "/details/movie";

	// YAMJ writes this when a file part has no title of its own
	private static final String UNKNOWN = "UNKNOWN";

	/**
	 * Locale.US keeps the digits ASCII whatever the default locale is.
	 */
	private static final DateFormat CREATE_TIME_OUT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * Holds forward slashes after init, since imagePath joins names to it with "/".
	 */
	private String jukeboxPath;
	private String nmjPath;
	/**
	 * Replaced on every init call and read by position in extract.
	 */
	private List<File> fileList = new ArrayList<File>();

	/**
	 * One XPath object serves every query this instance runs.
	 */
	private final XPath xpath = XPathFactory.newInstance().newXPath();

	public int init(final Map<String, String> prop) throws Throwable {

		// trimToEmpty turns a missing key into "", which the blank check below rejects.
		this.jukeboxPath = StringUtils.trimToEmpty(prop.get("yamj.jukeboxPath"));
		if (INFO) { log.info("YAMJ Jukebox Path: " + this.jukeboxPath); }

		if (StringUtils.isBlank(this.jukeboxPath)) {
			throw new IllegalArgumentException("YAMJ Jukebox Path is blank.");
		}

		// Backslashes become forward slashes, so "C:\jukebox" becomes "C:/jukebox".
		this.jukeboxPath = FilenameUtils.separatorsToUnix(this.jukeboxPath);

		final File jukeboxPathFile = new File(this.jukeboxPath);
		if (!jukeboxPathFile.exists()) {
			throw new IllegalArgumentException("YAMJ Jukebox Directory not exists: " + this.jukeboxPath);
		} else if (!jukeboxPathFile.isDirectory()) {
			throw new IllegalArgumentException("YAMJ Jukebox Path is not a Directory: " + this.jukeboxPath);
		} else if (!jukeboxPathFile.canRead()) {
			throw new IllegalArgumentException("Cannot read YAMJ Jukebox Directory: " + this.jukeboxPath);
		}

		// The NMJ path is the prefix cut from each file URL, so it is kept as typed.
		this.nmjPath = StringUtils.trimToEmpty(prop.get("yamj.nmjPath"));
		if (INFO) { log.info("YAMJ NMJ Path: " + this.nmjPath); }

		// Index and category files lie beside the movie files but have another root. Sorted, so
		// ids follow the file names.
		final List<File> xmlFiles = new ArrayList<File>(FileUtils.listFiles(jukeboxPathFile, new String[] { "xml", "XML" }, false));
		Collections.sort(xmlFiles);

		// Cleared so that a second init does not append the same files again.
		this.fileList.clear();
		for (final File xmlFile : xmlFiles) {
			// A non-empty node-set evaluates to true, so a file is kept when it has a
			// details/movie element without isSet='true'. A file that cannot be parsed makes init
			// throw.
			if ((Boolean) this.xpath.evaluate(MOVIE + "[not(@isSet='true')]", parse(xmlFile), XPathConstants.BOOLEAN)) {
				this.fileList.add(xmlFile);
			}
		}

		return this.fileList.size();
	}

	public VideoCreateDTO extract(final int index) throws Throwable {

		// With three kept files, 0 to 2 are valid; on an empty list the message shows max=-1.
		if (index < 0 || index >= this.fileList.size()) {
			throw new IllegalArgumentException("Invalid index: " + index + " (min=0, max=" + (this.fileList.size() - 1) + ")");
		}

		final File file = this.fileList.get(index);
		if (INFO) { log.info(file.getName()); }

		final Document doc = parse(file);

		// show

		final ShowDTO showDTO = new ShowDTO();

		// Null when the element is missing, and then the fallbacks below can also give null.
		final String title = value(doc, "title");
		showDTO.setTitle(title);

		final String titleSort = value(doc, "titleSort");
		showDTO.setSearchTitle(StringUtils.isBlank(titleSort) ? title : titleSort);

		final String releaseDate = value(doc, "releaseDate");
		showDTO.setReleaseDate(StringUtils.isBlank(releaseDate) ? value(doc, "year") : releaseDate);

		// -1 is unknown
		final int rating = NumberUtils.toInt(value(doc, "rating"), -1);
		// toInt returns -1 for null or unparsable text, so the rating stays null in those cases.
		if (rating >= 0) { showDTO.setRating(rating); }

		// Example: "1280x720" gives width "1280" and height "720".
		final String resolution = value(doc, "resolution");
		showDTO.setResolution(resolution);
		if (StringUtils.contains(resolution, "x")) {
			showDTO.setWidth(StringUtils.substringBefore(resolution, "x"));
			showDTO.setHeight(StringUtils.substringAfter(resolution, "x"));
		}

		showDTO.setParentalRating(value(doc, "certification"));
		showDTO.setVideoCodec(value(doc, "videoCodec"));
		showDTO.setFps(value(doc, "fps"));
		showDTO.setTtid(value(doc, "id[@moviedb='imdb']"));

		// A missing isTV attribute counts as a movie, giving type 1.
		final boolean tv = "true".equalsIgnoreCase(Util.xmlValue(doc, this.xpath, MOVIE + "/@isTV"));
		showDTO.setShowType(tv ? 2 : 1);

		// Every file element counts, so file[i] below matches even one without a fileURL.
		final int fileCount = ((Double) this.xpath.evaluate("count(" + MOVIE + "/files/file)", doc, XPathConstants.NUMBER)).intValue();
		showDTO.setTotalItem(fileCount);
		// Taken once, so the show and all its parts share one time.
		showDTO.setCreateTime(CREATE_TIME_OUT_FORMAT.format(new Date()));

		// videos, one per file part

		// Example: "136 min" gives 136.
		final String runtime = StringUtils.substringBefore(StringUtils.trimToEmpty(value(doc, "runtime")), " ");
		final int season = NumberUtils.toInt(value(doc, "season"), -1);
		final String fps = showDTO.getFps();

		final List<VideoDTO> videoDTOList = new ArrayList<VideoDTO>();

		// XPath positions start at 1, so the loop runs from 1 to fileCount inclusive.
		for (int i = 1; i <= fileCount; i++) {

			final String filePath = MOVIE + "/files/file[" + i + "]";

			final VideoDTO videoDTO = new VideoDTO();

			// Example: NMJ path "file:///opt/sybhttpd/localhost.drives/NETWORK_SHARE/Movies/" and
			// URL ".../Movies/Film/film.avi" give "Film/film.avi".
			videoDTO.setPath(StringUtils.removeStart(Util.xmlValue(doc, this.xpath, filePath + "/fileURL/text()"), this.nmjPath));

			final String partTitle = Util.xmlValue(doc, this.xpath, filePath + "/@title");
			videoDTO.setTitle(StringUtils.isBlank(partTitle) || UNKNOWN.equals(partTitle) ? title : partTitle);

			final String size = Util.xmlValue(doc, this.xpath, filePath + "/@size");
			// isDigits rejects null, "", "-1" and "1.5", so the size stays null for those.
			if (NumberUtils.isDigits(size)) { videoDTO.setSize(Long.valueOf(size)); }

			if (NumberUtils.isDigits(runtime)) { videoDTO.setRuntime(Integer.valueOf(runtime)); }

			if (season >= 0) { videoDTO.setSeason(season); }

			if (tv) {
				final String firstPart = Util.xmlValue(doc, this.xpath, filePath + "/@firstPart");
				if (NumberUtils.isDigits(firstPart)) { videoDTO.setEpisode(Integer.valueOf(firstPart)); }
			}

			// Show-level values are copied into each part because every VIDEO row stores them too.
			videoDTO.setRating(showDTO.getRating());
			videoDTO.setResolution(showDTO.getResolution());
			videoDTO.setWidth(showDTO.getWidth());
			videoDTO.setHeight(showDTO.getHeight());
			videoDTO.setParentalRating(showDTO.getParentalRating());
			videoDTO.setVideoCodec(showDTO.getVideoCodec());
			// Example: "23.976" gives 24.
			if (NumberUtils.isNumber(fps)) { videoDTO.setFps((int) Math.round(Double.parseDouble(fps))); }
			videoDTO.setCreateTime(showDTO.getCreateTime());
			// Set explicitly because VideoDAOSQLite unboxes it.
			videoDTO.setPlayCount(0);

			videoDTOList.add(videoDTO);

		}

		// genres

		final List<VideoGenreDTO> videoGenreDTOList = new ArrayList<VideoGenreDTO>();
		// One genre entry per genre element, in document order.
		for (final String genre : values(doc, "genres/genre")) {
			final VideoGenreDTO videoGenreDTO = new VideoGenreDTO();
			videoGenreDTO.setGenre(genre);
			videoGenreDTOList.add(videoGenreDTO);
		}

		// directors (older files have a single director element) and cast

		String[] directors = values(doc, "directors/director");
		if (directors.length == 0) { directors = values(doc, "director"); }

		// attributes

		final List<VideoAttrDTO> videoAttrDTOList = new ArrayList<VideoAttrDTO>();
		// Each type is read from its first element only, and blank values add no attribute.
		for (final String type : new String[] { "country", "company" }) {
			final String attrValue = value(doc, type);
			if (StringUtils.isNotBlank(attrValue)) {
				final VideoAttrDTO videoAttrDTO = new VideoAttrDTO();
				videoAttrDTO.setType(type);
				videoAttrDTO.setValue(attrValue);
				videoAttrDTOList.add(videoAttrDTO);
			}
		}

		final VideoCreateDTO videoCreateDTO = new VideoCreateDTO();
		videoCreateDTO.setShowDTO(showDTO);
		videoCreateDTO.setVideoDTOList(videoDTOList);
		videoCreateDTO.setVideoGenreDTOList(videoGenreDTOList);
		videoCreateDTO.setVideoSynopsis(value(doc, "plot"));
		videoCreateDTO.setDirectorList(persons(directors));
		videoCreateDTO.setCastList(persons(values(doc, "cast/actor")));
		videoCreateDTO.setVideoAttrDTOList(videoAttrDTOList);
		// VideoToNmjDb builds a File from each, so a missing image gives "", never null.
		videoCreateDTO.setImagePath(imagePath(value(doc, "posterFile")));
		videoCreateDTO.setWallpaperPath(imagePath(value(doc, "fanartFile")));

		return videoCreateDTO;
	}

	private Document parse(final File file) throws Throwable {
		// A new factory for each call, with entity settings applied before the builder is made.
		final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// External entities are not resolved while parsing the movie files.
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return documentBuilderFactory.newDocumentBuilder().parse(file);
	}

	// the text of the first element at this path under details/movie, or null
	private String value(final Document doc, final String path) throws Throwable {
		return Util.xmlValue(doc, this.xpath, MOVIE + "/" + path + "/text()");
	}

	/**
	 * Returns the text of every match in document order, not only the first.
	 */
	private String[] values(final Document doc, final String path) throws Throwable {
		return Util.xmlValues(doc, this.xpath, MOVIE + "/" + path + "/text()");
	}

	/**
	 * Builds name-only person entries and keeps the order of the names.
	 */
	private List<VideoPersonDTO> persons(final String[] names) {
		final List<VideoPersonDTO> videoPersonDTOList = new ArrayList<VideoPersonDTO>();
		for (final String name : names) {
			final VideoPersonDTO videoPersonDTO = new VideoPersonDTO();
			videoPersonDTO.setName(name);
			videoPersonDTOList.add(videoPersonDTO);
		}
		return videoPersonDTOList;
	}

	private String imagePath(final String fileName) {
		return StringUtils.isBlank(fileName) ? "" : this.jukeboxPath + "/" + fileName;
	}

}
