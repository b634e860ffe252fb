/*
 * Carries the values of one SHOW row. VideoExtractServiceYAMJ fills it from a jukebox movie file
 * and copies several of its values into each VideoDTO part. Boxed numbers let unset columns stay
 * null, apart from the two noted as unboxed by VideoDAOSQLite.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

/**
 * One SHOW row: a movie or TV show whose parts are VideoDTO rows.
 */
public class ShowDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private Integer showId;
	private String title;
	/**
	 * VideoExtractServiceYAMJ uses the titleSort text here and falls back to the title when that
	 * text is blank.
	 */
	private String searchTitle;
	private Integer lastPlayItem;
	/**
	 * The number of parts. VideoDAOSQLite unboxes it, so it must be set.
	 */
	private Integer totalItem;
	/**
	 * Falls back to the year text when the release date is blank, so it can hold just a year.
	 */
	private String releaseDate;
	private String detailPoster;
	private String thumbnail;
	/**
	 * VideoExtractServiceYAMJ leaves this null when the rating is missing, non-numeric or
	 * negative.
	 */
	private Integer rating;
	private String resolution;
	/**
	 * Split from the resolution text, so "1280x720" gives "1280" here and "720" in height; both
	 * stay null when the text has no lowercase "x".
	 */
	private String width;
	private String height;
	private String parentalRating;
	private String system;
	private String videoCodec;
	/**
	 * Text here, while VideoDTO.fps is a whole number.
	 */
	private String fps;
	/**
	 * Text in the yyyy-MM-dd HH:mm:ss form; VideoExtractServiceYAMJ gives the show and all its
	 * parts the same value.
	 */
	private String createTime;
	/**
	 * 1 for a movie, 2 for a TV show. VideoDAOSQLite unboxes it, so it must be set.
	 */
	private Integer showType;
	private String wallpaper;
	private String castId;
	private Integer updateState;
	/**
	 * Taken from the movie id whose moviedb attribute is imdb.
	 */
	private String ttid;
	private Integer totalEpisodes;
	
	public ShowDTO()
	{
		
	}

	public Integer getShowId() 
	{
		return showId;
	}

	public void setShowId(Integer showId) 
	{
		this.showId = showId;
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

	public Integer getLastPlayItem() 
	{
		return lastPlayItem;
	}

	public Integer getTotalItem() 
	{
		return totalItem;
	}

	public void setTotalItem(Integer totalItem) 
	{
		this.totalItem = totalItem;
	}

	public String getReleaseDate() 
	{
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) 
	{
		this.releaseDate = releaseDate;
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

	public String getFps() 
	{
		return fps;
	}

	public void setFps(String fps) 
	{
		this.fps = fps;
	}

	public String getCreateTime() 
	{
		return createTime;
	}

	public void setCreateTime(String createTime) 
	{
		this.createTime = createTime;
	}

	public Integer getShowType() 
	{
		return showType;
	}

	public void setShowType(Integer showType) 
	{
		this.showType = showType;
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

	public String getTtid() 
	{
		return ttid;
	}

	public void setTtid(String ttid) 
	{
		this.ttid = ttid;
	}

	public Integer getTotalEpisodes() 
	{
		return totalEpisodes;
	}
	
}
