/*
 * Holds one synopsis text in one language as a mutable Serializable bean, with Integer ids for a
 * video and a show, the content string and five extra String slots. All fields start null and pass
 * through plain getters and setters with no checks, so one instance may carry a video id, a show
 * id, both or neither. VideoCreateDTO carries only a bare synopsis String, not this type.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class VideoSynopsisDTO implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Integer that stays null until set, so a new instance can be told apart from one that
	 * already has an id.
	 */
	private Integer videoSynopsisId;
	private Integer videoId;
	private Integer showId;
	private String language;
	/**
	 * No length limit or trimming is applied; the text is stored exactly as given.
	 */
	private String content;	
	private String videoSynopsis1;
	private String videoSynopsis2;
	private String videoSynopsis3;
	private String videoSynopsis4;
	private String videoSynopsis5;
	
	public VideoSynopsisDTO()
	{
		
	}
	
	public Integer getVideoSynopsisId() 
	{
		return videoSynopsisId;
	}

	public void setVideoSynopsisId(Integer videoSynopsisId) 
	{
		this.videoSynopsisId = videoSynopsisId;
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

	public String getLanguage() 
	{
		return language;
	}

	public void setLanguage(String language) 
	{
		this.language = language;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getVideoSynopsis1() 
	{
		return videoSynopsis1;
	}

	public void setVideoSynopsis1(String videoSynopsis1) 
	{
		this.videoSynopsis1 = videoSynopsis1;
	}

	public String getVideoSynopsis2() 
	{
		return videoSynopsis2;
	}

	public void setVideoSynopsis2(String videoSynopsis2)
	{
		this.videoSynopsis2 = videoSynopsis2;
	}

	public String getVideoSynopsis3()
	{
		return videoSynopsis3;
	}

	public void setVideoSynopsis3(String videoSynopsis3) 
	{
		this.videoSynopsis3 = videoSynopsis3;
	}

	public String getVideoSynopsis4() 
	{
		return videoSynopsis4;
	}

	public void setVideoSynopsis4(String videoSynopsis4) 
	{
		this.videoSynopsis4 = videoSynopsis4;
	}

	public String getVideoSynopsis5() 
	{
		return videoSynopsis5;
	}

	public void setVideoSynopsis5(String videoSynopsis5) 
	{
		this.videoSynopsis5 = videoSynopsis5;
	}	
}
