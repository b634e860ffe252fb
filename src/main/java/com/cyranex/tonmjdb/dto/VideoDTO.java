/*
 * Carries the values of one VIDEO row, one per file part of a show. VideoExtractServiceYAMJ builds
 * one for each file element and copies the show-level values into each. Numbers are boxed, so
 * unset columns stay null apart from playCount.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

/**
 * One VIDEO row: one file part of a show.
 */
public class VideoDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private Integer videoId;
	/**
	 * Takes the part's own title attribute; if that is blank or "UNKNOWN", the show title is used
	 * instead.
	 */
	private String title;
	private String searchTitle;
	private String releaseDate;
	/**
	 * Relative to the share that holds nmj_database.
	 */
	private String path;
	private String detailPoster;
	private String thumbnail;
	/**
	 * Minutes.
	 */
	private Integer runtime;
	/**
	 * Copied from the ShowDTO, so it is null there and here together.
	 */
	private Integer rating;
	private String resolution;
	private String width;
	private String height;
	private String parentalRating;
	private String system;
	private String videoCodec;
	/**
	 * Rounded from the show's fps text; "23.976" gives 24, and text that is not a number leaves
	 * this null.
	 */
	private Integer fps;
	/**
	 * Bytes.
	 */
	private Long size;
	/**
	 * VideoDAOSQLite unboxes it, so it must be set.
	 */
	private Integer playCount;
	private Integer showId;
	/**
	 * Set only for a TV show, from the part's firstPart attribute when that holds only digits.
	 */
	private Integer episode;
	private String createTime;
	private String wallpaper;
	private String castId;
	private Integer updateState;
	/**
	 * Null when the season text is missing, non-numeric or negative.
	 */
	private Integer season;
	private String ttid;
	private String titleType;
	
	public VideoDTO()
	{
		
	}

	public Integer getVideoId() 
	{
		return videoId;
	}

	public void setVideoId(Integer videoId) 
	{
		this.videoId = videoId;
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

	public String getReleaseDate() 
	{
		return releaseDate;
	}

	public String getPath() 
	{
		return path;
	}

	public void setPath(String path) 
	{
		this.path = path;
	}

	public String getDetailPoster() 
	{
		return detailPoster;
	}

	public void setDetailPoster(String detailPoster) 
	{
		this.detailPoster = detailPoster;
	}

	public String getThumbnail() 
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) 
	{
		this.thumbnail = thumbnail;
	}

	public Integer getRuntime() 
	{
		return runtime;
	}

	public void setRuntime(Integer runtime) 
	{
		this.runtime = runtime;
	}

	public Integer getRating() 
	{
		return rating;
	}

	public void setRating(Integer rating) 
	{
		this.rating = rating;
	}

	public String getResolution() 
	{
		return resolution;
	}

	public void setResolution(String resolution) 
	{
		this.resolution = resolution;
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

	public String getParentalRating() 
	{
		return parentalRating;
	}

	public void setParentalRating(String parentalRating) 
	{
		this.parentalRating = parentalRating;
	}

	public String getSystem() 
	{
		return system;
	}

	public String getVideoCodec() 
	{
		return videoCodec;
	}

	public void setVideoCodec(String videoCodec) 
	{
		this.videoCodec = videoCodec;
	}

	public Integer getFps() 
	{
		return fps;
	}

	public void setFps(Integer fps) 
	{
		this.fps = fps;
	}

	public Long getSize() 
	{
		return size;
	}

	public void setSize(Long size) 
	{
		this.size = size;
	}

	public Integer getPlayCount() 
	{
		return playCount;
	}

	public void setPlayCount(Integer playCount) 
	{
		this.playCount = playCount;
	}

	public Integer getShowId() 
	{
		return showId;
	}

	public void setShowId(Integer showId) 
	{
		this.showId = showId;
	}

	public Integer getEpisode() 
	{
		return episode;
	}

	public void setEpisode(Integer episode) 
	{
		this.episode = episode;
	}

	public String getCreateTime() 
	{
		return createTime;
	}

	public void setCreateTime(String createTime) 
	{
		this.createTime = createTime;
	}

	public String getWallpaper() 
	{
		return wallpaper;
	}

	public void setWallpaper(String wallpaper) 
	{
		this.wallpaper = wallpaper;
	}

	public String getCastId() 
	{
		return castId;
	}

	public void setCastId(String castId) 
	{
		this.castId = castId;
	}

	public Integer getUpdateState() 
	{
		return updateState;
	}

	public void setUpdateState(Integer updateState) 
	{
		this.updateState = updateState;
	}

	public Integer getSeason() 
	{
		return season;
	}

	public void setSeason(Integer season) 
	{
		this.season = season;
	}

	public String getTtid() 
	{
		return ttid;
	}

	public String getTitleType() 
	{
		return titleType;
	}
	
}
