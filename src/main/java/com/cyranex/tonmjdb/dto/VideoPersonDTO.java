/*
 * Holds one person as a mutable Serializable bean: an Integer id, name, thumbnail, biography,
 * extra info and five extra String slots, all starting null and read and written through plain
 * accessors. VideoCreateDTO places these in its director and cast lists, and VideoAttrDTO can
 * refer to one by the same Integer id.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class VideoPersonDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer videoPersonId;
	private String name;
	/**
	 * Stored as a String with no check that it names an existing file or path.
	 */
	private String thumbnail;
	private String biography;
	/**
	 * Unstructured text; any format inside it is set by the callers.
	 */
	private String extraInfo;
	private String videoPerson1;
	private String videoPerson2;
	private String videoPerson3;
	private String videoPerson4;
	private String videoPerson5;
	
	public VideoPersonDTO()
	{
		
	}

	public Integer getVideoPersonId() 
	{
		return videoPersonId;
	}

	public void setVideoPersonId(Integer videoPersonId) 
	{
		this.videoPersonId = videoPersonId;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public String getThumbnail() 
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) 
	{
		this.thumbnail = thumbnail;
	}

	public String getBiography() 
	{
		return biography;
	}

	public void setBiography(String biography) 
	{
		this.biography = biography;
	}

	public String getExtraInfo() 
	{
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) 
	{
		this.extraInfo = extraInfo;
	}

	public String getVideoPerson1() 
	{
		return videoPerson1;
	}

	public void setVideoPerson1(String videoPerson1) 
	{
		this.videoPerson1 = videoPerson1;
	}

	public String getVideoPerson2() 
	{
		return videoPerson2;
	}

	public void setVideoPerson2(String videoPerson2) 
	{
		this.videoPerson2 = videoPerson2;
	}

	public String getVideoPerson3() 
	{
		return videoPerson3;
	}

	public void setVideoPerson3(String videoPerson3) 
	{
		this.videoPerson3 = videoPerson3;
	}

	public String getVideoPerson4() 
	{
		return videoPerson4;
	}

	public void setVideoPerson4(String videoPerson4) 
	{
		this.videoPerson4 = videoPerson4;
	}

	public String getVideoPerson5() 
	{
		return videoPerson5;
	}

	public void setVideoPerson5(String videoPerson5)
	{
		this.videoPerson5 = videoPerson5;
	}	
}
