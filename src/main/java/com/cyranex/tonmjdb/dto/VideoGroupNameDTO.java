/*
 * Holds a group's display name in one language as a mutable Serializable bean: an Integer id, the
 * name, a language string and five extra String slots, each with a plain getter and setter and all
 * starting null.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class VideoGroupNameDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Same id type and name as videoGroupNameId in VideoGroupDTO; no uniqueness of id per language
	 * is enforced here, so two instances may share an id with different languages.
	 */
	private Integer videoGroupNameId;
	private String name;
	/**
	 * Free text; no language code format is checked.
	 */
	private String language;	
	private String videoGroupName1;
	private String videoGroupName2;
	private String videoGroupName3;
	private String videoGroupName4;
	private String videoGroupName5;
	
	public VideoGroupNameDTO()
	{
		
	}

	public Integer getVideoGroupNameId() 
	{
		return videoGroupNameId;
	}
	
	public void setVideoGroupNameId(Integer videoGroupNameId) 
	{
		this.videoGroupNameId = videoGroupNameId;
	}
	
	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}

	public String getLanguage() 
	{
		return language;
	}

	public void setLanguage(String language) 
	{
		this.language = language;
	}

	public String getVideoGroupName1() 
	{
		return videoGroupName1;
	}

	public void setVideoGroupName1(String videoGroupName1) 
	{
		this.videoGroupName1 = videoGroupName1;
	}

	public String getVideoGroupName2() 
	{
		return videoGroupName2;
	}

	public void setVideoGroupName2(String videoGroupName2) 
	{
		this.videoGroupName2 = videoGroupName2;
	}

	public String getVideoGroupName3() 
	{
		return videoGroupName3;
	}

	public void setVideoGroupName3(String videoGroupName3)
	{
		this.videoGroupName3 = videoGroupName3;
	}

	public String getVideoGroupName4()
	{
		return videoGroupName4;
	}

	public void setVideoGroupName4(String videoGroupName4) 
	{
		this.videoGroupName4 = videoGroupName4;
	}

	public String getVideoGroupName5()
	{
		return videoGroupName5;
	}

	public void setVideoGroupName5(String videoGroupName5) 
	{
		this.videoGroupName5 = videoGroupName5;
	}

}
