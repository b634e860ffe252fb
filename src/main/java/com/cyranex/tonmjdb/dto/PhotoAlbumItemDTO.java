/*
 * Holds one album item as a mutable Serializable bean made of boxed Integer identifiers, a
 * sequence number and five extra String slots, each with a plain getter and setter. Nothing checks
 * that the identifiers point anywhere, that sequence values are unique or ordered, or that fields
 * are non-null. All fields start null after the no-argument constructor.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class PhotoAlbumItemDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * All identifiers are boxed Integer, so an unsaved item can carry null here; code that
	 * compares them must use equals, since == on Integer compares references outside the small
	 * cached range.
	 */
	private Integer photoAlbumItemId;	
	private Integer photoAlbumId;
	private Integer photoId;
	/**
	 * Nothing here keeps sequence values unique or contiguous within an album; any ordering by
	 * this field must handle duplicates and nulls itself.
	 */
	private Integer sequence;
	private String photoAlbumItem1;
	private String photoAlbumItem2;
	private String photoAlbumItem3;
	private String photoAlbumItem4;
	private String photoAlbumItem5;
	
	public PhotoAlbumItemDTO()
	{
		
	}
	
	public Integer getPhotoAlbumItemId() 
	{
		return photoAlbumItemId;
	}

	public void setPhotoAlbumItemId(Integer photoAlbumItemId) 
	{
		this.photoAlbumItemId = photoAlbumItemId;
	}

	public Integer getPhotoAlbumId() 
	{
		return photoAlbumId;
	}
	
	public void setPhotoAlbumId(Integer photoAlbumId) 
	{
		this.photoAlbumId = photoAlbumId;
	}

	public Integer getPhotoId() 
	{
		return photoId;
	}

	public void setPhotoId(Integer photoId) 
	{
		this.photoId = photoId;
	}
	
	public Integer getSequence() 
	{
		return sequence;
	}

	public void setSequence(Integer sequence) 
	{
		this.sequence = sequence;
	}

	public String getPhotoAlbumItem1()
	{
		return photoAlbumItem1;
	}

	public void setPhotoAlbumItem1(String photoAlbumItem1)
	{
		this.photoAlbumItem1 = photoAlbumItem1;
	}

	public String getPhotoAlbumItem2() 
	{
		return photoAlbumItem2;
	}

	public void setPhotoAlbumItem2(String photoAlbumItem2)
	{
		this.photoAlbumItem2 = photoAlbumItem2;
	}

	public String getPhotoAlbumItem3() 
	{
		return photoAlbumItem3;
	}

	public void setPhotoAlbumItem3(String photoAlbumItem3)
	{
		this.photoAlbumItem3 = photoAlbumItem3;
	}

	public String getPhotoAlbumItem4() 
	{
		return photoAlbumItem4;
	}

	public void setPhotoAlbumItem4(String photoAlbumItem4)
	{
		this.photoAlbumItem4 = photoAlbumItem4;
	}

	public String getPhotoAlbumItem5() 
	{
		return photoAlbumItem5;
	}

	public void setPhotoAlbumItem5(String photoAlbumItem5) 
	{
		this.photoAlbumItem5 = photoAlbumItem5;
	}
}
