/*
 * Holds one typed attribute value for a video as a mutable Serializable bean. It has a type
 * string, a value string and a language, Integer ids for a video, a show and a video person, and
 * five extra String slots. Every field starts null and passes through its getter and setter
 * unchanged. The class does not require any particular id to be set, nor does it check that type
 * and value fit together, and VideoCreateDTO carries a list of these alongside the show and
 * videos.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class VideoAttrDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private Integer videoAttrId;
	private Integer videoId;
	private Integer showId;
	/**
	 * Free text: no set of allowed values is enforced here, so readers and writers must agree on
	 * the exact strings.
	 */
	private String type;
	private String value;
	/**
	 * Like videoId and showId, this is a boxed Integer that may be null; no rule here says which
	 * of them must be set.
	 */
	private Integer videoPersonId;
	private String language;
	private String videoAttr1;
	private String videoAttr2;
	private String videoAttr3;
	private String videoAttr4;
	private String videoAttr5;
	
	public VideoAttrDTO()
	{
		
	}

	public Integer getVideoAttrId() 
	{
		return videoAttrId;
	}
	
	public void setVideoAttrId(Integer videoAttrId) 
	{
		this.videoAttrId = videoAttrId;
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

	public String getType() 
	{
		return type;
	}

	public void setType(String type) 
	{
		this.type = type;
	}

	public String getValue() 
	{
		return value;
	}

	public void setValue(String value) 
	{
		this.value = value;
	}
	
	public Integer getVideoPersonId() 
	{
		return videoPersonId;
	}
	
	public void setVideoPersonId(Integer videoPersonId)
	{
		this.videoPersonId = videoPersonId;
	}
	
	public String getLanguage() 
	{
		return language;
	}
	
	public void setLanguage(String language) 
	{
		this.language = language;
	}

	public String getVideoAttr1() 
	{
		return videoAttr1;
	}

	public void setVideoAttr1(String videoAttr1) 
	{
		this.videoAttr1 = videoAttr1;
	}

	public String getVideoAttr2() 
	{
		return videoAttr2;
	}

	public void setVideoAttr2(String videoAttr2) 
	{
		this.videoAttr2 = videoAttr2;
	}

	public String getVideoAttr3() 
	{
		return videoAttr3;
	}

	public void setVideoAttr3(String videoAttr3) 
	{
		this.videoAttr3 = videoAttr3;
	}

	public String getVideoAttr4() 
	{
		return videoAttr4;
	}

	public void setVideoAttr4(String videoAttr4) 
	{
		this.videoAttr4 = videoAttr4;
	}

	public String getVideoAttr5() 
	{
		return videoAttr5;
	}

	public void setVideoAttr5(String videoAttr5) 
	{
		this.videoAttr5 = videoAttr5;
	}
	
}
