/*
 * Imports photos into the NMJ SQLite database as a ToNmjDb specialisation, supplying the photo
 * hooks it overrides. init binds a PhotoDAOSQLite to the given connection, creates the preview and
 * thumbnail folders and loads the last used id of each photo table into four counters. create,
 * which needs those counters, takes one extracted photo and inserts or updates the photo, album,
 * album item and date rows, then writes the resized JPEG copies. overwriteDelete clears the photo
 * tables and both image folders.
 */
package com.cyranex.tonmjdb;

import com.cyranex.tonmjdb.dao.PhotoDAO;
import com.cyranex.tonmjdb.dao.PhotoDAOSQLite;
import com.cyranex.tonmjdb.dto.PhotoAlbumDTO;
import com.cyranex.tonmjdb.dto.PhotoAlbumItemDTO;
import com.cyranex.tonmjdb.dto.PhotoCreateDTO;
import com.cyranex.tonmjdb.dto.PhotoDTO;
import com.cyranex.tonmjdb.dto.PhotoDateDTO;
import com.cyranex.tonmjdb.service.PhotoExtractService;
import com.cyranex.tonmjdb.service.PhotoExtractServiceImpl;
import com.cyranex.tonmjdb.support.Util;

import java.io.File;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PhotoToNmjDb extends ToNmjDb {
	private static final Log log = LogFactory.getLog(PhotoToNmjDb.class);
	/**
	 * Levels are read once at class load, so later changes to the log configuration do not affect
	 * these flags.
	 */
	private static final boolean INFO = log.isInfoEnabled();
	private static final boolean WARN = log.isWarnEnabled();
	private static final boolean ERROR = log.isErrorEnabled();

	/**
	 * Relative to the DB root; the same relative strings are stored in the photo row as its
	 * preview and thumbnail values.
	 */
	private static final String PHOTO_PREVIEW_PATH = "/nmj_database/media/photo/preview";
	private static final String PHOTO_THUMBNAIL_PATH = "/nmj_database/media/photo/thumbnail";
	private static final int PREVIEW_WIDTH = 540;
	private static final int PREVIEW_HEIGHT = 720;
	private static final int THUMBNAIL_WIDTH = 124;
	private static final int THUMBNAIL_HEIGHT = 90;
	private static final float RESIZE_IMG_QUALITY = 1f;
	private static final DateFormat CREATE_TIME_OUT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	PhotoExtractService photoExtractService;
	private PhotoDAO photoDAO;
	/**
	 * Each counter holds the last id used in its table and is pre-incremented before use, so the
	 * first new row gets last + 1; -1 only until init runs.
	 */
	private int photoId = -1;
	private int photoAlbumId = -1;
	private int photoAlbumItemId = -1;
	private int photoDateId = -1;

	public PhotoToNmjDb(Map<String, String> prop) throws Throwable {
		super(prop);
	}

	@Override
	protected int initExtractService(Map<String, String> prop) throws Throwable {
		photoExtractService = new PhotoExtractServiceImpl();
		return photoExtractService.init(prop);
	}

	@Override
	protected void overwriteDelete(String nmjDbPath) throws Throwable {
		if (WARN) log.warn("Deleting all existing Photo Data: " + nmjDbPath + NMJ_DB_FILE_PATH);
		nmjDAO.deletePhotoTables();

		FileUtils.deleteQuietly(new File(nmjDbPath + PHOTO_PREVIEW_PATH));
		FileUtils.deleteQuietly(new File(nmjDbPath + PHOTO_THUMBNAIL_PATH));
	}

	@Override
	protected void init(Connection connection, String nmjDbPath) throws Throwable {
		photoDAO = new PhotoDAOSQLite();
		((PhotoDAOSQLite) photoDAO).setConnection(connection);

		FileUtils.forceMkdir(new File(nmjDbPath + PHOTO_PREVIEW_PATH));
		FileUtils.forceMkdir(new File(nmjDbPath + PHOTO_THUMBNAIL_PATH));

		photoId = nmjDAO.getLastId("PHOTO", "PHOTO_ID");
		photoAlbumId = nmjDAO.getLastId("PHOTO_ALBUM", "PHOTO_ALBUM_ID");
		photoAlbumItemId = nmjDAO.getLastId("PHOTO_ALBUM_ITEM", "PHOTO_ALBUM_ITEM_ID");
		photoDateId = nmjDAO.getLastId("PHOTO_DATE", "PHOTO_DATE_ID");
	}

	@Override
	protected void create(int index, String nmjDbPath) throws Throwable {
		PhotoCreateDTO photoCreateDTO = photoExtractService.extract(index);
		PhotoDTO photoDTO = photoCreateDTO.getPhotoDTO();
		PhotoDateDTO photoDateDTO = photoCreateDTO.getPhotoDateDTO();

		final String path = photoDTO.getPath();

		// The duplicate check comes before any counter is touched, so a skipped photo consumes no
		// id.
		if (photoDAO.isPhotoExist(path)) {
			if (WARN) log.warn("Skip. Photo already exists in DB: " + path);
			return;
		}

		photoDTO.setPhotoId(++photoId);
		File imagePathObj = new File(photoCreateDTO.getImagePath());

		String thumbnail = null;
		String preview = null;
		// With no source image, both stay null in the row and the resize step below is skipped;
		// e.g. photo id 42 gets "/nmj_database/media/photo/thumbnail/thumbnail_42.jpg".
		if (imagePathObj.exists()) {
			thumbnail = PHOTO_THUMBNAIL_PATH + "/thumbnail_" + photoId + ".jpg";
			preview = PHOTO_PREVIEW_PATH + "/preview_" + photoId + ".jpg";
		}
		photoDTO.setThumbnail(thumbnail);
		photoDTO.setPreview(preview);

		photoDTO.setUpdateState(3);

		// Album is the photo's parent folder, e.g. "/pics/2010/a.jpg" gives "/pics/2010" with
		// title "2010".
		String albumPath = FilenameUtils.separatorsToUnix(new File(path).getParent());
		Integer existingPhotoAlbumId = photoDAO.getPhotoAlbumId(albumPath);
		Integer usedPhotoAlbumId = -1;
		if (existingPhotoAlbumId == null) {
			// A photo directly under the root, e.g. "/a.jpg", has parent "/", which strips to
			// blank, so it goes to the "_OTHERS" album.
			String title = StringUtils.isBlank(StringUtils.removeStart(albumPath, "/"))? "_OTHERS" : new File(albumPath).getName();

			// Create new Photo Album
			PhotoAlbumDTO photoAlbumDTO = new PhotoAlbumDTO();
			photoAlbumDTO.setPhotoAlbumId(++photoAlbumId);
			photoAlbumDTO.setTitle(title);
			photoAlbumDTO.setSearchTitle(title);
			photoAlbumDTO.setPath(albumPath);
			photoAlbumDTO.setTotalItem(1);
			photoAlbumDTO.setCreateTime(CREATE_TIME_OUT_FORMAT.format(new Date()));

			photoDAO.insertPhotoAlbum(photoAlbumDTO);
			usedPhotoAlbumId = photoAlbumDTO.getPhotoAlbumId();
		} else {
			usedPhotoAlbumId = existingPhotoAlbumId;

			// Increment PHOTO_ALBUM.TOTAL_ITEM
			photoDAO.updatePhotoAlbumTotalItem(usedPhotoAlbumId, photoDAO.getAlbumTotalPhoto(usedPhotoAlbumId) + 1);
		}

		// Create new Photo Album Item
		PhotoAlbumItemDTO photoAlbumItemDTO = new PhotoAlbumItemDTO();
		photoAlbumItemDTO.setPhotoAlbumItemId(++photoAlbumItemId);
		photoAlbumItemDTO.setPhotoId(photoId);
		photoAlbumItemDTO.setPhotoAlbumId(usedPhotoAlbumId);
		photoAlbumItemDTO.setSequence(null);

		// Create new Photo Date / Increment PHOTO_DATE.TOTAL_ITEM
		if (photoDAO.isPhotoDateExist(photoDateDTO.getCaptureTime())) {
			photoDAO.incrementPhotoDateTotalItem(photoDateDTO.getCaptureTime());
		} else {
			photoDateDTO.setPhotoDateId(++photoDateId);
			photoDateDTO.setTotalItem(1);

			photoDAO.insertPhotoDate(photoDateDTO);
		}

		// Create Photo
		photoDAO.insertPhoto(photoDTO);

		// Insert Photo Album Item
		photoDAO.insertPhotoAlbumItem(photoAlbumItemDTO);

		// Resize image into preview and thumbnail
		File newImageFile = null;

		if (!imagePathObj.exists()) {
			if (INFO) log.info("Skip resize to preview and thumbnail. Source image not exists: " + imagePathObj.getCanonicalPath());
		} else {
			newImageFile = new File(nmjDbPath + "/" + preview);
			// An existing file is kept, so a preview left from an earlier run under the same id is
			// not redrawn.
			if (newImageFile.exists()) {
				if (INFO) log.info("Skip resize to preview image. Preview image already exists: " + preview);
			} else {
				Util.resizeImage(imagePathObj, newImageFile, PREVIEW_WIDTH, PREVIEW_HEIGHT, RESIZE_IMG_QUALITY);
			}

			newImageFile = new File(nmjDbPath + "/" + thumbnail);
			if (newImageFile.exists()) {
				if (INFO) log.info("Skip resize to thumbnail. Thumbnail already exists: " + thumbnail);
			} else {
				Util.resizeImage(imagePathObj, newImageFile, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, RESIZE_IMG_QUALITY);
			}
		}
	}

	/**
	 * The first argument names the resource bundle, default "photo"; any failure is logged, not
	 * rethrown.
	 */
	public static void main(String[] args) {
		try {
			String propFile = null;
			if (args.length > 0) propFile = args[0];
			if (StringUtils.isBlank(propFile)) propFile = "photo";
			new PhotoToNmjDb(Util.toMap(ResourceBundle.getBundle(propFile)));
		} catch (Throwable tw) {
			if (ERROR) log.error(tw.getMessage(), tw);
		}
	}
}
