/*
 * Holds one group membership row as a mutable Serializable bean. It has Integer ids for the group,
 * its group name, a video and a show, a parental rating string, an Integer showType and five extra
 * String slots. Unlike the other beans here, its constructor sets a default, so showType is 0
 * rather than null on a new instance while every other field starts null. Getters and setters pass
 * values through unchanged, with no checks.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class VideoGroupDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private Integer videoGroupId;
	/**
	 * Matches the videoGroupNameId field of VideoGroupNameDTO by name and type; nothing here
	 * checks that a matching name exists.
	 */
	private Integer videoGroupNameId;
	private Integer videoId;
	private Integer showId;
	/**
	 * Free text, with no rating scale enforced.
	 */
	private String parentalRating;
	private Integer showType;
	private String videoGroup1;
	private String videoGroup2;
	private String videoGroup3;
	private String videoGroup4;
	private String videoGroup5;
	
	public VideoGroupDTO()
	{
		// The default of 0 lets code unbox showType to int on a fresh instance without a
		// NullPointerException; a later setShowType(null) brings that risk back.
		showType = 0;
	}
	
	public Integer getVideoGroupId()
	{
		return videoGroupId;
	}
	
	public void setVideoGroupId(Integer videoGroupId) 
	{
		this.videoGroupId = videoGroupId;
	}
	
	public Integer getVideoGroupNameId() 
	{
		return videoGroupNameId;
	}
	
	public void setVideoGroupNameId(Integer videoGroupNameId) 
	{
		this.videoGroupNameId = videoGroupNameId;
	}
	
	public Integer getVideoId() 
	{
		return videoId;
	}
	
	public void setVideoId(Integer videoId) 
	{
		this.videoId = videoId;
	}
	
	public Integer getShowId() 
	{
		return showId;
	}
	
	public void setShowId(Integer showId) 
	{
		this.showId = showId;
	}

	public String getParentalRating() 
	{
		return parentalRating;
	}

	public void setParentalRating(String parentalRating) 
	{
		this.parentalRating = parentalRating;
	}

	public Integer getShowType() 
	{
		return showType;
	}

	public void setShowType(Integer showType) 
	{
		this.showType = showType;
	}

	public String getVideoGroup1() 
	{
		return videoGroup1;
	}

	public void setVideoGroup1(String videoGroup1)
	{
		this.videoGroup1 = videoGroup1;
	}

	public String getVideoGroup2() 
	{
		return videoGroup2;
	}

	public void setVideoGroup2(String videoGroup2) 
	{
		this.videoGroup2 = videoGroup2;
	}

	public String getVideoGroup3() 
	{
		return videoGroup3;
	}

	public void setVideoGroup3(String videoGroup3) 
	{
		this.videoGroup3 = videoGroup3;
	}

	public String getVideoGroup4()
	{
		return videoGroup4;
	}

	public void setVideoGroup4(String videoGroup4) 
	{
		this.videoGroup4 = videoGroup4;
	}

	public String getVideoGroup5() 
	{
		return videoGroup5;
	}

	public void setVideoGroup5(String videoGroup5) 
	{
		this.videoGroup5 = videoGroup5;
	}
	
}
