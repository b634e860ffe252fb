/*
 * Gathers everything needed to describe a show and its videos in one Serializable object: the
 * show, lists of videos, genres, directors, cast and attributes, a synopsis string, and image and
 * wallpaper paths. The lists are stored and returned by reference, so a caller that mutates a list
 * after setting it also changes what this object holds. Every field starts null, so readers must
 * handle a null list separately from an empty one.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;
import java.util.List;

public class VideoCreateDTO implements Serializable
{
	/**
	 * Java serialization of this object also serializes the show and each list element, so
	 * ShowDTO, VideoDTO and every element type must be serializable too, or writing it throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	
	private ShowDTO showDTO;
	private List<VideoDTO> videoDTOList;
	private List<VideoGenreDTO> videoGenreDTOList;
	/**
	 * A plain String here, while VideoSynopsisDTO carries language, content and ids; converting
	 * between the two is up to the caller.
	 */
	private String videoSynopsis;
	/**
	 * Directors and cast share the VideoPersonDTO type; only the list a person is placed in tells
	 * the two roles apart.
	 */
	private List<VideoPersonDTO> directorList;
	private List<VideoPersonDTO> castList;
	private List<VideoAttrDTO> videoAttrDTOList;
	private String imagePath;
	private String wallpaperPath;
	
	public VideoCreateDTO()
	{
		
	}
	
	public ShowDTO getShowDTO()
	{
		return showDTO;
	}
	
	public void setShowDTO(ShowDTO showDTO) 
	{
		this.showDTO = showDTO;
	}
	
	public List<VideoDTO> getVideoDTOList() 
	{
		return videoDTOList;
	}

	public void setVideoDTOList(List<VideoDTO> videoDTOList) 
	{
		this.videoDTOList = videoDTOList;
	}

	public List<VideoGenreDTO> getVideoGenreDTOList() 
	{
		return videoGenreDTOList;
	}

	public void setVideoGenreDTOList(List<VideoGenreDTO> videoGenreDTOList) 
	{
		this.videoGenreDTOList = videoGenreDTOList;
	}
	
	public String getVideoSynopsis() 
	{
		return videoSynopsis;
	}

	public void setVideoSynopsis(String videoSynopsis) 
	{
		this.videoSynopsis = videoSynopsis;
	}
		
	public List<VideoPersonDTO> getDirectorList() 
	{
		return directorList;
	}

	public void setDirectorList(List<VideoPersonDTO> directorList) 
	{
		this.directorList = directorList;
	}

	public List<VideoPersonDTO> getCastList() 
	{
		return castList;
	}

	public void setCastList(List<VideoPersonDTO> castList) 
	{
		this.castList = castList;
	}

	public List<VideoAttrDTO> getVideoAttrDTOList() 
	{
		return videoAttrDTOList;
	}

	public void setVideoAttrDTOList(List<VideoAttrDTO> videoAttrDTOList) 
	{
		this.videoAttrDTOList = videoAttrDTOList;
	}

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath) 
	{
		this.imagePath = imagePath;
	}

	public String getWallpaperPath()
	{
		return wallpaperPath;
	}

	public void setWallpaperPath(String wallpaperPath)
	{
		this.wallpaperPath = wallpaperPath;
	}
	
}
