/*
 * Holds one genre entry as a mutable Serializable bean: the genre text, an Integer type, an id in
 * videoShowId and five extra String slots, each with a plain getter and setter and all starting
 * null.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class VideoGenreDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer videoGenreId;
	private Integer videoShowId;
	private String genre;
	/**
	 * Integer here, while VideoAttrDTO uses a String type, so values of the two fields are not
	 * interchangeable.
	 */
	private Integer type;
	private String videoGenre1;
	private String videoGenre2;
	private String videoGenre3;
	private String videoGenre4;
	private String videoGenre5;
	
	public VideoGenreDTO()
	{
		
	}

	public Integer getVideoGenreId() 
	{
		return videoGenreId;
	}

	public void setVideoGenreId(Integer videoGenreId)
	{
		this.videoGenreId = videoGenreId;
	}

	public Integer getVideoShowId() 
	{
		return videoShowId;
	}

	/**
	 * The parameter is named videoId but it sets videoShowId; no other field is touched.
	 */
	public void setVideoShowId(Integer videoId)
	{
		this.videoShowId = videoId;
	}

	public String getGenre() 
	{
		return genre;
	}

	public void setGenre(String genre) 
	{
		this.genre = genre;
	}

	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type) 
	{
		this.type = type;
	}

	public String getVideoGenre1() 
	{
		return videoGenre1;
	}

	public void setVideoGenre1(String videoGenre1) 
	{
		this.videoGenre1 = videoGenre1;
	}

	public String getVideoGenre2() 
	{
		return videoGenre2;
	}

	public void setVideoGenre2(String videoGenre2) 
	{
		this.videoGenre2 = videoGenre2;
	}

	public String getVideoGenre3()
	{
		return videoGenre3;
	}

	public void setVideoGenre3(String videoGenre3) 
	{
		this.videoGenre3 = videoGenre3;
	}

	public String getVideoGenre4() 
	{
		return videoGenre4;
	}

	public void setVideoGenre4(String videoGenre4) 
	{
		this.videoGenre4 = videoGenre4;
	}

	public String getVideoGenre5() 
	{
		return videoGenre5;
	}

	public void setVideoGenre5(String videoGenre5) 
	{
		this.videoGenre5 = videoGenre5;
	}
}
