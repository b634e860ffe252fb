/*
 * Holds one photo album record as a mutable bean with a no-argument constructor and one getter and
 * one setter per field. There is no validation, default or derived value, so every field starts
 * null until it is set. Getters return the stored reference and setters replace it, so later
 * readers get back exactly what a caller put in. It implements Serializable, so instances can be
 * written and restored by Java serialization, and PhotoCreateDTO holds one alongside the photo,
 * item and date objects.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class PhotoAlbumDTO implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Integer photoAlbumId;
	private String title;
	private String searchTitle;
	private String path;
	/**
	 * Boxed Integer, so null means unset; unboxing it into an int without a null check throws
	 * NullPointerException.
	 */
	private Integer totalItem;
	/**
	 * Held as a String, so no date format is checked or enforced here; callers must agree on the
	 * format among themselves.
	 */
	private String createTime;	
	private Integer mountDeviceId;
	/**
	 * photoAlbum1 to photoAlbum5 are free String slots with no checks, copied in and out
	 * unchanged.
	 */
	private String photoAlbum1;
	private String photoAlbum2;
	private String photoAlbum3;
	private String photoAlbum4;
	private String photoAlbum5;
	
	public PhotoAlbumDTO()
	{
		
	}
	
	public Integer getPhotoAlbumId() 
	{
		return photoAlbumId;
	}
	
	public void setPhotoAlbumId(Integer photoAlbumId) 
	{
		this.photoAlbumId = photoAlbumId;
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

	public String getPath() 
	{
		return path;
	}

	public void setPath(String path) 
	{
		this.path = path;
	}

	public Integer getTotalItem() 
	{
		return totalItem;
	}

	public void setTotalItem(Integer totalItem) 
	{
		this.totalItem = totalItem;
	}

	public String getCreateTime() 
	{
		return createTime;
	}

	public void setCreateTime(String createTime) 
	{
		this.createTime = createTime;
	}

	public Integer getMountDeviceId() {
		return mountDeviceId;
	}

	public void setMountDeviceId(Integer mountDeviceId) {
		this.mountDeviceId = mountDeviceId;
	}

	public String getPhotoAlbum1() 
	{
		return photoAlbum1;
	}

	public void setPhotoAlbum1(String photoAlbum1) 
	{
		this.photoAlbum1 = photoAlbum1;
	}

	public String getPhotoAlbum2() 
	{
		return photoAlbum2;
	}

	public void setPhotoAlbum2(String photoAlbum2) 
	{
		this.photoAlbum2 = photoAlbum2;
	}

	public String getPhotoAlbum3() 
	{
		return photoAlbum3;
	}

	public void setPhotoAlbum3(String photoAlbum3) 
	{
		this.photoAlbum3 = photoAlbum3;
	}

	public String getPhotoAlbum4() 
	{
		return photoAlbum4;
	}

	public void setPhotoAlbum4(String photoAlbum4) 
	{
		this.photoAlbum4 = photoAlbum4;
	}

	public String getPhotoAlbum5() 
	{
		return photoAlbum5;
	}

	public void setPhotoAlbum5(String photoAlbum5) 
	{
		this.photoAlbum5 = photoAlbum5;
	}
	
}
