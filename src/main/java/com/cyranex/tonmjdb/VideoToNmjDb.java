/*
 * Fills the video tables of the media database from an extraction service and writes resized
 * artwork next to it. initExtractService chooses the extractor, and init loads the group-name XML,
 * attaches the video DAO to the shared connection, creates the image directories and seeds the id
 * counters. Each create call then extracts one item, finds or allocates its show id, and adds
 * person, show, genre, group, synopsis and attribute rows, but adds these only for a show that is
 * not already present. After that it inserts each video part and produces the poster, thumbnail
 * and wallpaper files. Ids come from the in-memory counters rather than from the database, so a
 * rolled-back item leaves gaps in the numbering instead of reusing ids.
 */
package com.cyranex.tonmjdb;

import com.cyranex.tonmjdb.dao.VideoDAO;
import com.cyranex.tonmjdb.dao.VideoDAOSQLite;
import com.cyranex.tonmjdb.dto.ShowDTO;
import com.cyranex.tonmjdb.dto.VideoAttrDTO;
import com.cyranex.tonmjdb.dto.VideoCreateDTO;
import com.cyranex.tonmjdb.dto.VideoDTO;
import com.cyranex.tonmjdb.dto.VideoGenreDTO;
import com.cyranex.tonmjdb.dto.VideoGroupDTO;
import com.cyranex.tonmjdb.dto.VideoGroupNameDTO;
import com.cyranex.tonmjdb.dto.VideoPersonDTO;
import com.cyranex.tonmjdb.dto.VideoSynopsisDTO;
import com.cyranex.tonmjdb.service.VideoExtractService;
import com.cyranex.tonmjdb.service.VideoExtractServiceYAMJ;
import com.cyranex.tonmjdb.support.Util;

import java.io.File;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class VideoToNmjDb extends ToNmjDb {

	private static final Log log = LogFactory.getLog(VideoToNmjDb.class);

	private static final boolean INFO = log.isInfoEnabled();
	private static final boolean WARN = log.isWarnEnabled();
	private static final boolean ERROR = log.isErrorEnabled();

	private static final String VIDEO_POSTER_PATH;
	private static final String VIDEO_THUMBNAIL_PATH;
	private static final String VIDEO_WALLPAPER_PATH;

	static {
		// These are relative to the output directory and start with "/nmj_database"; they are
		// stored in rows and also joined onto nmjDbPath to make file paths.
		VIDEO_POSTER_PATH = NMJ_DB_PATH + "/media/video/poster";
		VIDEO_THUMBNAIL_PATH = NMJ_DB_PATH + "/media/video/thumbnail";
		VIDEO_WALLPAPER_PATH = NMJ_DB_PATH + "/media/video/wallpaper";
	}

	private static final int POSTER_WIDTH = 202;
	private static final int POSTER_HEIGHT = 300;

	private static final int THUMBNAIL_WIDTH = 124;
	private static final int THUMBNAIL_HEIGHT = 185;

	private static final int WALLPAPER_WIDTH = 1280;
	private static final int WALLPAPER_HEIGHT = 720;

	// 100% quality
	private static final float RESIZE_IMG_QUALITY = 1.00f;

	private VideoExtractService videoExtractService;

	private Document videoGroupNameDoc;
	private XPath videoGroupNameXPath;

	private VideoDAO videoDAO;

	/**
	 * These are the last used ids; each one is overwritten in init and is pre-incremented before
	 * every insert.
	 */
	private int showId = -1;
	private int videoId = -1;
	private int videoGenreId = -1;
	private int videoGroupId = -1;
	private int videoGroupNameId = -1;
	private int videoSynopsisId = -1;
	private int videoPersonId = -1;
	private int videoAttrId = -1;

	public VideoToNmjDb(final Map<String, String> prop) throws Throwable {
		super(prop);
	}

	@Override
	protected int initExtractService(final Map<String, String> prop) throws Throwable {
		final String source = StringUtils.trimToEmpty(prop.get("tonmjdb.source"));
		// Only "yamj" is accepted; any other value throws from the base constructor before the
		// database is opened.
		if ("yamj".equals(source)) {
			this.videoExtractService = new VideoExtractServiceYAMJ(); 
			return this.videoExtractService.init(prop);
		} else {
			throw new IllegalArgumentException("Unsupported source: " + source);
		}
	}

	@Override
	protected void overwriteDelete(final String nmjDbPath) throws Throwable {

		if (WARN) { log.warn("Deleting all existing Video Data: " + nmjDbPath + NMJ_DB_FILE_PATH); }
		// Removes the table data and then the three image directories; init recreates the
		// directories, so stale artwork is not reused.
		this.nmjDAO.deleteVideoTables();

		// delete old images
		FileUtils.deleteQuietly(new File(nmjDbPath + VIDEO_POSTER_PATH));
		FileUtils.deleteQuietly(new File(nmjDbPath + VIDEO_THUMBNAIL_PATH));
		FileUtils.deleteQuietly(new File(nmjDbPath + VIDEO_WALLPAPER_PATH));

	}

	@Override
	protected void init(final Connection connection, final String nmjDbPath) throws Throwable {

		final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// Stops the parser from loading external general and parameter entities.
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// The relative name is resolved against the working directory.
		this.videoGroupNameDoc = documentBuilderFactory
			.newDocumentBuilder()
			.parse(new File("Video_Group_Name.xml"));

		// Merges adjacent text nodes so the XPath lookups see whole values.
		this.videoGroupNameDoc.getDocumentElement().normalize();

		this.videoGroupNameXPath = XPathFactory.newInstance().newXPath();

		this.videoDAO = new VideoDAOSQLite();
		((VideoDAOSQLite)this.videoDAO).setConnection(connection);

		// create images output path (if not exists)
		FileUtils.forceMkdir(new File(nmjDbPath + VIDEO_POSTER_PATH));
		FileUtils.forceMkdir(new File(nmjDbPath + VIDEO_THUMBNAIL_PATH));
		FileUtils.forceMkdir(new File(nmjDbPath + VIDEO_WALLPAPER_PATH));

		// Each counter starts from the last id the DAO reports, so merged rows continue the
		// existing numbering; for example, a last SHOW_ID of 10 gives the next new show 11.
		this.showId = this.nmjDAO.getLastId("SHOW", "SHOW_ID");
		this.videoId = this.nmjDAO.getLastId("VIDEO", "VIDEO_ID");
		this.videoGenreId = this.nmjDAO.getLastId("VIDEO_GENRE", "VIDEO_GENRE_ID");
		this.videoGroupId = this.nmjDAO.getLastId("VIDEO_GROUP", "VIDEO_GROUP_ID");
		this.videoGroupNameId = this.nmjDAO.getLastId("VIDEO_GROUP_NAME", "VIDEO_GROUP_NAME_ID");
		this.videoSynopsisId = this.nmjDAO.getLastId("VIDEO_SYNOPSIS", "VIDEO_SYNOPSIS_ID");
		this.videoPersonId = this.nmjDAO.getLastId("VIDEO_PERSON", "VIDEO_PERSON_ID");
		this.videoAttrId = this.nmjDAO.getLastId("VIDEO_ATTR", "VIDEO_ATTR_ID");

	}

	@Override
	protected void create(final int index, final String nmjDbPath) throws Throwable {

		// extract
		final VideoCreateDTO videoCreateDTO = this.videoExtractService.extract(index);

		final List<VideoDTO> videoDTOList = videoCreateDTO.getVideoDTOList();

		// checking
		// - for the same Video, may have multiple videos (cd1, cd2 ...)
		// - for the same Video, may exists or not exists

		final Integer existingShowId = this.videoDAO.getShowId(videoDTOList);
		final Integer usedShowId = existingShowId != null ? existingShowId : ++this.showId; 

		// setup info
		// - images
		// - cast
		// - show
		// - genre
		// - group
		// - synopsis
		// - director
		// - attr

		// images (poster, thumbnail, wallpaper)
		// - check source image is exists

		final File imagePathObj = new File(videoCreateDTO.getImagePath());
		final File wallpaperPathObj = new File(videoCreateDTO.getWallpaperPath());

		String detailPoster = null;
		String thumbnail = null;
		String wallpaper = null;

		if (imagePathObj.exists()) {
			// Image names are keyed by show id, so every part of a show points to the same files;
			// the names are set only when the source image exists.
			detailPoster = VIDEO_POSTER_PATH + "/poster_" + usedShowId + ".jpg";
			thumbnail = VIDEO_THUMBNAIL_PATH + "/thumbnail_" + usedShowId + ".jpg";
		}

		if (wallpaperPathObj.exists()) {
			wallpaper = VIDEO_WALLPAPER_PATH + "/wallpaper_" + usedShowId + ".jpg";
		}

		// cast
		// - check exists in video_person table

		List<VideoPersonDTO> videoPersonDTOList = videoCreateDTO.getCastList();
		Integer personID = null;

		String castId = null;

		// The cast becomes a comma list of person ids: persons 4 and 7 build ",4,7", and
		// substring(1) then gives "4,7". With no cast, castId stays null.
		if (videoPersonDTOList != null && !videoPersonDTOList.isEmpty()) {

			castId = "";

			for (final VideoPersonDTO videoPersonDTO : videoPersonDTOList) {

				// People are matched by name, and an unknown name gets the next person id and a
				// new row.
				personID = this.videoDAO.getVideoPersonId(videoPersonDTO.getName());

				if (personID == null) {

					personID = ++this.videoPersonId;
					videoPersonDTO.setVideoPersonId(personID);
					this.videoDAO.insertVideoPerson(videoPersonDTO);

				}

				castId += "," + personID;

			}

			castId = castId.substring(1);

		}

		// show

		if (existingShowId == null) {

			// Show-level rows are written only for a new show; an existing show gets new video
			// rows only.
			final ShowDTO showDTO = videoCreateDTO.getShowDTO();
			showDTO.setShowId(usedShowId);
			showDTO.setDetailPoster(detailPoster);
			showDTO.setThumbnail(thumbnail);
			showDTO.setWallpaper(wallpaper);
			showDTO.setCastId(castId);
			showDTO.setUpdateState(3);

			this.videoDAO.insertShow(showDTO);

			// genre

			final List<VideoGenreDTO> videoGenreDTOList = videoCreateDTO.getVideoGenreDTOList();

			// group

			VideoGroupDTO videoGroupDTO = null;
			Integer usedVideoGroupNameId = null;

			// synopsis

			VideoSynopsisDTO videoSynopsisDTO = null;

			// director

			VideoAttrDTO directorVideoAttrDTO = null;

			// attr

			List<VideoAttrDTO> videoAttrDTOList = null;

			// insert

			final char titleChar1 = showDTO.getTitle().charAt(0);
			// an apostrophe cannot sit inside a single-quoted XPath literal
			final String titleChar1Literal = titleChar1 == '\'' ? "\"'\"" : "'" + titleChar1 + "'";
			// The group is looked up by the title's first character, so "Alien" queries item='A'.
			// An empty title makes charAt throw, and the base then counts the item as failed and
			// rolls it back.
			String videoGroupName = this.videoGroupNameXmlValue("//VideoGroups/VideoGroup[item=" + titleChar1Literal + "]/@name");
			// A character with no group in the XML goes to "_OTHERS".
			if (StringUtils.isBlank(videoGroupName)) { videoGroupName = "_OTHERS"; }

			// Group-name rows are shared across shows; a row is inserted only the first time a
			// name is seen.
			final Integer existingVideoGroupNameId = this.videoDAO.getVideoGroupNameId(videoGroupName);
			usedVideoGroupNameId = -1;

			String videoGroupNameLanguage = this.videoGroupNameXmlValue("//VideoGroups/VideoGroup[item=" + titleChar1Literal + "]/@language");
			// When the XML gives no language, "en" is used.
			if (StringUtils.isBlank(videoGroupNameLanguage)) { videoGroupNameLanguage = "en"; }

			if (existingVideoGroupNameId == null) {

				final VideoGroupNameDTO videoGroupNameDTO = new VideoGroupNameDTO();
				videoGroupNameDTO.setVideoGroupNameId(++this.videoGroupNameId);
				videoGroupNameDTO.setName(videoGroupName);
				videoGroupNameDTO.setLanguage(videoGroupNameLanguage);

				this.videoDAO.insertVideoGroupName(videoGroupNameDTO);

				usedVideoGroupNameId = videoGroupNameDTO.getVideoGroupNameId();

			} else {

				usedVideoGroupNameId = existingVideoGroupNameId;

			}

			if (videoGenreDTOList != null && !videoGenreDTOList.isEmpty()) {
				for (final VideoGenreDTO videoGenreDTO : videoGenreDTOList) {
					// Each genre entry gets its own id and is linked to the show.
					videoGenreDTO.setVideoGenreId(++this.videoGenreId);
					videoGenreDTO.setVideoShowId(usedShowId);
					this.videoDAO.insertVideoGenre(videoGenreDTO);
				}
			}

			videoGroupDTO = new VideoGroupDTO();
			videoGroupDTO.setVideoGroupId(++this.videoGroupId);
			videoGroupDTO.setVideoGroupNameId(usedVideoGroupNameId);
			// Group, synopsis and attribute rows are attached to the show, with a null video id.
			videoGroupDTO.setVideoId(null);
			videoGroupDTO.setShowId(usedShowId);
			videoGroupDTO.setParentalRating(showDTO.getParentalRating());
			videoGroupDTO.setShowType(showDTO.getShowType());
			this.videoDAO.insertVideoGroup(videoGroupDTO);

			videoSynopsisDTO = new VideoSynopsisDTO();
			videoSynopsisDTO.setVideoSynopsisId(++this.videoSynopsisId);
			videoSynopsisDTO.setVideoId(null);
			videoSynopsisDTO.setShowId(usedShowId);
			videoSynopsisDTO.setLanguage(null);
			// A null synopsis is stored as an empty string.
			videoSynopsisDTO.setContent(StringUtils.trimToEmpty(videoCreateDTO.getVideoSynopsis()));
			this.videoDAO.insertVideoSynopsis(videoSynopsisDTO);

			videoPersonDTOList = videoCreateDTO.getDirectorList();

			if (videoPersonDTOList != null && !videoPersonDTOList.isEmpty()) {

				for (final VideoPersonDTO videoPersonDTO : videoPersonDTOList) {
					// Directors use the same person lookup as the cast, and each one also gets a
					// VIDEO_ATTR row of type "director".
					personID = this.videoDAO.getVideoPersonId(videoPersonDTO.getName());
					if (personID == null) {
						personID = ++this.videoPersonId;
						videoPersonDTO.setVideoPersonId(personID);
						this.videoDAO.insertVideoPerson(videoPersonDTO);
					}
					directorVideoAttrDTO = new VideoAttrDTO();
					directorVideoAttrDTO.setVideoAttrId(++this.videoAttrId);
					directorVideoAttrDTO.setVideoPersonId(personID);
					directorVideoAttrDTO.setShowId(usedShowId);
					directorVideoAttrDTO.setVideoId(null);
					directorVideoAttrDTO.setType("director");
					this.videoDAO.insertVideoAttr(directorVideoAttrDTO);
				}

			}

			// attr

			videoAttrDTOList = videoCreateDTO.getVideoAttrDTOList();

			if (videoAttrDTOList != null && !videoAttrDTOList.isEmpty()) {
				for (final VideoAttrDTO videoAttrDTO : videoAttrDTOList) {
					videoAttrDTO.setVideoAttrId(++this.videoAttrId);
					videoAttrDTO.setShowId(usedShowId);
					videoAttrDTO.setVideoId(null);
					this.videoDAO.insertVideoAttr(videoAttrDTO);
				}
			}

		}

		// video

		// - check exists in video table

		VideoDTO videoDTO = null;
		String videoPath = null;

		// Parts are handled even for an existing show; blank paths and paths already in the
		// database are skipped, so a merge run does not duplicate videos.
		for (int i = 0; i < videoDTOList.size(); i++) {

			videoDTO = videoDTOList.get(i);

			videoPath = videoDTO.getPath();

			if (INFO) { log.info("Video " + i + ": " + videoPath); }

			if (StringUtils.isBlank(videoPath)) {

				if (WARN) { log.warn("Skip. Video path is blank."); }

			} else if (this.videoDAO.isVideoExists(videoPath)) {

				if (WARN) { log.warn("Skip. Video already exists in DB: " + videoPath); }

			} else {

				// Every new part shares its show's id, images and cast list.
				videoDTO.setVideoId(++this.videoId);
				videoDTO.setShowId(usedShowId);
				videoDTO.setDetailPoster(detailPoster);
				videoDTO.setThumbnail(thumbnail);
				videoDTO.setWallpaper(wallpaper);
				videoDTO.setCastId(castId);
				videoDTO.setUpdateState(3);

				this.videoDAO.insertVideo(videoDTO);

			}

		}

		// resize images

		File newImageFile = null;

		// poster and thumbnail

		if (!imagePathObj.exists()) {

			if (INFO) { log.info("Skip resize to poster and thumbnail. Source image not exists: " + imagePathObj.getCanonicalPath()); }

		} else {

			// poster

			newImageFile = new File(nmjDbPath + "/" + detailPoster);

			// An existing file is kept, so a merge run does not redo artwork for a show that
			// already has images.
			if (newImageFile.exists()) {

				if (INFO) { log.info("Skip resize to poster. Poster already exists: " + detailPoster); }

			} else {

				// Resizing happens after the inserts; if it throws, the base rolls back this
				// item's rows, but any images already written stay on disk.
				Util.resizeImage(imagePathObj, newImageFile, POSTER_WIDTH, POSTER_HEIGHT, RESIZE_IMG_QUALITY);

			}

			// thumbnail

			newImageFile = new File(nmjDbPath + "/" + thumbnail);

			if (newImageFile.exists()) {

				if (INFO) { log.info("Skip resize to thumbnail. Thumbnail already exists: " + thumbnail); }

			} else {

				Util.resizeImage(imagePathObj, newImageFile, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, RESIZE_IMG_QUALITY);

			}

		}

		// wallpaper

		if (!wallpaperPathObj.exists()) {

			if (INFO) { log.info("Skip resize to wallpaper. Wallpaper source image not exists: " + wallpaperPathObj.getCanonicalPath()); }

		} else {

			newImageFile = new File(nmjDbPath + "/" + wallpaper);

			if (newImageFile.exists()) {

				if (INFO) { log.info("Skip resize to wallpaper. Wallpaper already exists: " + wallpaper); }

			} else {

				Util.resizeImage(wallpaperPathObj, newImageFile, WALLPAPER_WIDTH, WALLPAPER_HEIGHT, RESIZE_IMG_QUALITY);

			}

		}

	}

	/**
	 * Returns the value that the XPath expression selects from the loaded group-name document.
	 */
	private String videoGroupNameXmlValue(final String path) throws Throwable {
		return Util.xmlValue(this.videoGroupNameDoc, this.videoGroupNameXPath, path);
	}

	/**
	 * The first argument names the resource bundle and defaults to "video". Errors thrown before
	 * the base constructor's own try block, such as a blank path or an unsupported source, are
	 * logged here.
	 */
	public static void main(final String[] args) {
		try {
			String propFile = null;
			if (args.length > 0) { propFile = args[0]; }
			if (StringUtils.isBlank(propFile)) { propFile = "video"; }
			new VideoToNmjDb(Util.toMap(ResourceBundle.getBundle(propFile)));
		} catch (final Throwable tw) {
			if (ERROR) { log.error(tw.getMessage(), tw); }
		}
	}

}
