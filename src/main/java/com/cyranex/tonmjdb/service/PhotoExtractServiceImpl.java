/*
 * Scans a configured directory tree for JPEG files and turns any one of them, picked by index,
 * into a PhotoCreateDTO holding its title, relative path, EXIF camera settings, capture time, size
 * and creation time. init must run first: it checks the source path and stores both the normalized
 * path and the file list that extract reads. extract takes a file from that list, strips the
 * source path to get a relative path, and reads EXIF tags through the metadata-extractor library.
 */
package com.cyranex.tonmjdb.service;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectory;
import com.cyranex.tonmjdb.dto.PhotoCreateDTO;
import com.cyranex.tonmjdb.dto.PhotoDTO;
import com.cyranex.tonmjdb.dto.PhotoDateDTO;
import com.cyranex.tonmjdb.support.Util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PhotoExtractServiceImpl implements PhotoExtractService {

	private static final Log log = LogFactory.getLog(PhotoExtractServiceImpl.class);
	private final static boolean INFO = log.isInfoEnabled();
	
	/**
	 * Upper- and lower-case variants are listed separately because the extension match is
	 * case-sensitive, so a mixed case such as "Jpg" is not picked up.
	 */
	private final static String[] SUPPORTED_EXTENSIONS = new String[] { "jpg", "jpeg", "JPG", "JPEG" };
	private final static String[] CAPTURE_TIME_IN_FORMATS = new String[] { "yyyy:MM:dd HH:mm:ss" };
	private final static DateFormat CAPTURE_TIME_OUT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	private final static DateFormat PHOTO_DATE_CAPTURE_TIME_OUT_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private final static DateFormat CREATE_TIME_OUT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * Set by init with forward slashes; extract strips it from canonical paths, so it must match
	 * their prefix form.
	 */
	private String sourcePath;
	/**
	 * Replaced by each init call; extract indexes into it.
	 */
	private List<File> fileList = new ArrayList<File>();

	public PhotoExtractServiceImpl() {
	}

	public int init(Map<String, String> prop) throws Throwable {

		// An absent key gives null, which trimToEmpty turns into "", so the blank check covers
		// missing, empty and whitespace-only values.
		sourcePath = StringUtils.trimToEmpty(prop.get("photo.sourcePath"));
		if (INFO) log.info("Photo Source Path: " + sourcePath);

		if (StringUtils.isBlank(sourcePath)) {
			throw new IllegalArgumentException("Photo Source Path is blank.");
		}

		// Normalized so the removeStart in extract compares like with like on Windows, where
		// canonical paths use backslashes.
		sourcePath = FilenameUtils.separatorsToUnix(sourcePath);

		File sourcePathFile = new File(sourcePath);
		if (!sourcePathFile.exists()) {
			throw new IllegalArgumentException("Photo Source Directory not exists: " + sourcePath);
		} else if (!sourcePathFile.isDirectory()) {
			throw new IllegalArgumentException("Photo Source Path is not a Directory: " + sourcePath);
		} else if (!sourcePathFile.canRead()) {
			throw new IllegalArgumentException("Cannot read Photo Source Directory: " + sourcePath);
		}

		fileList.clear();
		// The true flag walks every subdirectory; the returned count is the valid index range for
		// extract.
		fileList = (List<File>) FileUtils.listFiles(sourcePathFile, SUPPORTED_EXTENSIONS, true);
		if (fileList == null) return 0;
		return fileList.size();
	}

	public PhotoCreateDTO extract(int index) throws Throwable {

		// This also fires when init has not run or found no files, since the list is then empty
		// and the message shows max=-1.
		if (index < 0 || index >= fileList.size()) {
			throw new IllegalArgumentException("Invalid index: " + index + " (min=0, max=" + (fileList.size() - 1) + ")");
		}

		File file = fileList.get(index);
		String fullFilePath = FilenameUtils.separatorsToUnix(file.getCanonicalPath());
		// For example, source "/photos" and file "/photos/trip/a.jpg" give "/trip/a.jpg", keeping
		// the leading slash.
		String baseFilePath = StringUtils.removeStart(fullFilePath, sourcePath);
		if (INFO) log.info(baseFilePath);

		PhotoDTO photoDTO = new PhotoDTO();
		PhotoDateDTO photoDateDTO = new PhotoDateDTO();

		File imageFile = new File(fullFilePath);

		String title = FilenameUtils.removeExtension(imageFile.getName());
		photoDTO.setTitle(title);
		photoDTO.setSearchTitle(title);

		photoDTO.setPath(baseFilePath);

		Metadata metadata = JpegMetadataReader.readMetadata(imageFile);
		Directory exifDirectory = metadata.getDirectory(ExifDirectory.class);

		// A description with a parenthetical part such as "JPEG (old-style)" becomes "JPEG" after
		// the cut and trimToNull; blank text is stored as null.
		String photoFormat = exifDirectory.getDescription(ExifDirectory.TAG_COMPRESSION);
		if (StringUtils.isNotBlank(photoFormat) && photoFormat.contains("(")) {
			photoFormat = StringUtils.substringBefore(photoFormat, "(");
		}
		photoDTO.setFormat(StringUtils.trimToNull(photoFormat));
		photoDTO.setWidth(exifDirectory.getString(ExifDirectory.TAG_EXIF_IMAGE_WIDTH));
		photoDTO.setHeight(exifDirectory.getString(ExifDirectory.TAG_EXIF_IMAGE_HEIGHT));

		Date captureTime = Util.parseDate(exifDirectory.getDescription(ExifDirectory.TAG_DATETIME_ORIGINAL),
				CAPTURE_TIME_IN_FORMATS);
		// When no capture time could be parsed, both DTOs get the same fixed date text instead of
		// a real time.
		if (captureTime == null) {
			photoDTO.setCaptureTime("9999-01-01");
			photoDateDTO.setCaptureTime("9999-01-01");
		} else {
			// photoDTO keeps the full date and time, while photoDateDTO keeps only the day.
			photoDTO.setCaptureTime(CAPTURE_TIME_OUT_FORMAT.format(captureTime));
			photoDateDTO.setCaptureTime(PHOTO_DATE_CAPTURE_TIME_OUT_FORMAT.format(captureTime));
		}

		photoDTO.setApertureValue(exifDirectory.getDescription(ExifDirectory.TAG_APERTURE));
		String fNumber = exifDirectory.getDescription(ExifDirectory.TAG_FNUMBER);
		if (StringUtils.isNotBlank(fNumber)) {
			// For example, "F2.8" becomes "f/2.8"; every capital F in the text is replaced.
			fNumber = fNumber.replace("F", "f/");
			photoDTO.setFnumber(fNumber);
		}

		photoDTO.setShuttleSpeed(exifDirectory.getDescription(ExifDirectory.TAG_SHUTTER_SPEED));
		photoDTO.setFocalLength(StringUtils.capitalize(exifDirectory.getDescription(ExifDirectory.TAG_FOCAL_LENGTH)));

		String iso = exifDirectory.getDescription(ExifDirectory.TAG_ISO_EQUIVALENT);
		if (StringUtils.isNotBlank(iso)) {
			// For example, "200" becomes "ISO 200"; blank text leaves the field unset.
			photoDTO.setIsoSpeed("ISO " + iso);
		}
		String colorSpace = exifDirectory.getDescription(ExifDirectory.TAG_COLOR_SPACE);
		// "Undefined" in any letter case is stored as null.
		if ("Undefined".equalsIgnoreCase(colorSpace)) colorSpace = null;
		photoDTO.setColorSpace(colorSpace);
		
		String flash = exifDirectory.getDescription(ExifDirectory.TAG_FLASH);
		if (StringUtils.isNotBlank(flash)) {
			// Order matters: text containing both "auto" and "not" counts as auto, and any other
			// non-blank text counts as FLASH ON.
			if (flash.toLowerCase().contains("auto")) {
				photoDTO.setFlash("FLASH AUTO");
			} else if (flash.toLowerCase().contains("not")) {
				photoDTO.setFlash("NO FLASH");
			} else {
				photoDTO.setFlash("FLASH ON");
			}
		}
		
		photoDTO.setModel(exifDirectory.getDescription(ExifDirectory.TAG_MODEL));

		// Size is in thousands of bytes, truncated, so 2,499 bytes gives 2.
		photoDTO.setSize((int) (imageFile.length() / 1000L));
		// Creation time is the moment extract runs, not a file attribute.
		photoDTO.setCreateTime(CREATE_TIME_OUT_FORMAT.format(new Date()));

		PhotoCreateDTO photoCreateDTO = new PhotoCreateDTO();
		photoCreateDTO.setPhotoDTO(photoDTO);
		photoCreateDTO.setPhotoDateDTO(photoDateDTO);
		// The absolute path goes here, while photoDTO holds only the path relative to the source
		// directory.
		photoCreateDTO.setImagePath(fullFilePath);

		return photoCreateDTO;
	}
}
