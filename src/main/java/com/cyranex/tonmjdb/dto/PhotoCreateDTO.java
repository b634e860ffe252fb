/*
 * Bundles the photo, album, album item and date objects plus an image path so they can be passed
 * together as one argument; it only stores the references and does not copy, link or check them.
 * Unlike the album, item and date objects, it does not implement Serializable, so writing it with
 * Java serialization throws NotSerializableException.
 */
package com.cyranex.tonmjdb.dto;

public class PhotoCreateDTO 
{
	private PhotoDTO photoDTO;
	private PhotoAlbumDTO photoAlbumDTO;
	private PhotoAlbumItemDTO photoAlbumItemDTO;
	private PhotoDateDTO photoDateDTO;
	private String imagePath;
	
	public PhotoCreateDTO()
	{
		
	}
	
	/**
	 * Getters return the same instance that was set, so changes made through a returned object are
	 * seen by every other holder of this bundle.
	 */
	public PhotoDTO getPhotoDTO() 
	{
		return photoDTO;
	}

	public void setPhotoDTO(PhotoDTO photoDTO) 
	{
		this.photoDTO = photoDTO;
	}

	public PhotoAlbumDTO getPhotoAlbumDTO() 
	{
		return photoAlbumDTO;
	}

	public void setPhotoAlbumDTO(PhotoAlbumDTO photoAlbumDTO) 
	{
		this.photoAlbumDTO = photoAlbumDTO;
	}

	public PhotoAlbumItemDTO getPhotoAlbumItemDTO() 
	{
		return photoAlbumItemDTO;
	}

	public void setPhotoAlbumItemDTO(PhotoAlbumItemDTO photoAlbumItemDTO) 
	{
		this.photoAlbumItemDTO = photoAlbumItemDTO;
	}

	public PhotoDateDTO getPhotoDateDTO() 
	{
		return photoDateDTO;
	}

	public void setPhotoDateDTO(PhotoDateDTO photoDateDTO) 
	{
		this.photoDateDTO = photoDateDTO;
	}

	public String getImagePath() 
	{
		return imagePath;
	}

	public void setImagePath(String imagePath) 
	{
		this.imagePath = imagePath;
	}

}
