/*
 * Carries the values of one PHOTO row to PhotoDAOSQLite, with one getter and setter per column.
 * Numbers are boxed so that any column can stay null.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

/**
 * One PHOTO row. Paths are kept as given; PhotoDAOSQLite drops their leading "/".
 */
public class PhotoDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Also names the preview and thumbnail files; the photo test expects preview_<id>.jpg and
	 * thumbnail_<id>.jpg.
	 */
	private Integer photoId;
	private String title;
	private String searchTitle;
	private String path;
	/**
	 * Stored relative to the share, under nmj_database/media/photo/thumbnail in the rows the photo
	 * test checks.
	 */
	private String thumbnail;
	/**
	 * Stored like the thumbnail, under nmj_database/media/photo/preview.
	 */
	private String preview;
	private String format;
	/**
	 * EXIF text, kept as read, like the height.
	 */
	private String width;
	private String height;
	/**
	 * Text; a photo without EXIF still gets a value in the stored row the photo test reads.
	 */
	private String captureTime;
	private String apertureValue;
	/**
	 * Display text rather than a number: the photo test expects "f/2.8", and for a photo without
	 * EXIF the column stays null.
	 */
	private String fnumber;
	private String shuttleSpeed;
	private String focalLength;
	/**
	 * Display text as well; the photo test expects "ISO 200", "50.0 mm" for the focal length and
	 * "NO FLASH" for the flash.
	 */
	private String isoSpeed;
	private String colorSpace;
	private String flash;
	private String model;
	/**
	 * Kilobytes of 1000 bytes.
	 */
	private Integer size;
	private String createTime;
	/**
	 * The photo test expects 3 for each stored photo.
	 */
	private Integer updateState;
	
	public PhotoDTO()
	{
		
	}

	public Integer getPhotoId() 
	{
		return photoId;
	}

	public void setPhotoId(Integer photoId) 
	{
		this.photoId = photoId;
	}

	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title) 
	{
		this.title = title;
	}

	public String getSearchTitle() 
	{
		return searchTitle;
	}

	public void setSearchTitle(String searchTitle) 
	{
		this.searchTitle = searchTitle;
	}

	public String getPath() 
	{
		return path;
	}

	public void setPath(String path) 
	{
		this.path = path;
	}

	public String getThumbnail() 
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) 
	{
		this.thumbnail = thumbnail;
	}

	public String getPreview() 
	{
		return preview;
	}

	public void setPreview(String preview) 
	{
		this.preview = preview;
	}

	public String getFormat() 
	{
		return format;
	}

	public void setFormat(String format) 
	{
		this.format = format;
	}

	public String getWidth() 
	{
		return width;
	}

	public void setWidth(String width) 
	{
		this.width = width;
	}

	public String getHeight() 
	{
		return height;
	}

	public void setHeight(String height) 
	{
		this.height = height;
	}

	public String getCaptureTime() 
	{
		return captureTime;
	}

	public void setCaptureTime(String captureTime) 
	{
		this.captureTime = captureTime;
	}

	public String getApertureValue() 
	{
		return apertureValue;
	}

	public void setApertureValue(String apertureValue) 
	{
		this.apertureValue = apertureValue;
	}

	public String getFnumber() 
	{
		return fnumber;
	}

	public void setFnumber(String fnumber) 
	{
		this.fnumber = fnumber;
	}

	public String getShuttleSpeed() 
	{
		return shuttleSpeed;
	}

	public void setShuttleSpeed(String shuttleSpeed) 
	{
		this.shuttleSpeed = shuttleSpeed;
	}

	public String getFocalLength() 
	{
		return focalLength;
	}

	public void setFocalLength(String focalLength) 
	{
		this.focalLength = focalLength;
	}

	public String getIsoSpeed() 
	{
		return isoSpeed;
	}

	public void setIsoSpeed(String isoSpeed) 
	{
		this.isoSpeed = isoSpeed;
	}

	public String getColorSpace() 
	{
		return colorSpace;
	}

	public void setColorSpace(String colorSpace) 
	{
		this.colorSpace = colorSpace;
	}

	public String getFlash() 
	{
		return flash;
	}

	public void setFlash(String flash) 
	{
		this.flash = flash;
	}

	public String getModel() 
	{
		return model;
	}

	public void setModel(String model) 
	{
		this.model = model;
	}

	public Integer getSize() 
	{
		return size;
	}

	public void setSize(Integer size) 
	{
		this.size = size;
	}

	public String getCreateTime() 
	{
		return createTime;
	}

	public void setCreateTime(String createTime) 
	{
		this.createTime = createTime;
	}

	public Integer getUpdateState() 
	{
		return updateState;
	}

	public void setUpdateState(Integer updateState) 
	{
		this.updateState = updateState;
	}
	
}
