/*
 * Holds one capture-date record as a mutable Serializable bean: an Integer id, a capture time kept
 * as a String, an item count and five extra String slots. Each field starts null and has one
 * getter and one setter, with no checks.
 */
package com.cyranex.tonmjdb.dto;

import java.io.Serializable;

public class PhotoDateDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private Integer photoDateId;
	/**
	 * Kept as text, so sorting or grouping by this field follows string order, which matches time
	 * order only if every value uses the same fixed-width format; for example "10:00" sorts before
	 * "9:00".
	 */
	private String captureTime;
	/**
	 * A stored count, not a computed one: nothing here updates it when items change.
	 */
	private Integer totalItem;
	private String photoDate1;
	private String photoDate2;
	private String photoDate3;
	private String photoDate4;
	private String photoDate5;
	
	public PhotoDateDTO()
	{
		
	}
	
	public Integer getPhotoDateId() 
	{
		return photoDateId;
	}
	
	public void setPhotoDateId(Integer photoDateId) 
	{
		this.photoDateId = photoDateId;
	}
	
	public String getCaptureTime() 
	{
		return captureTime;
	}

	public void setCaptureTime(String captureTime) 
	{
		this.captureTime = captureTime;
	}

	public Integer getTotalItem() 
	{
		return totalItem;
	}

	public void setTotalItem(Integer totalItem) 
	{
		this.totalItem = totalItem;
	}

	public String getPhotoDate1() 
	{
		return photoDate1;
	}

	public void setPhotoDate1(String photoDate1) 
	{
		this.photoDate1 = photoDate1;
	}

	public String getPhotoDate2() 
	{
		return photoDate2;
	}

	public void setPhotoDate2(String photoDate2) 
	{
		this.photoDate2 = photoDate2;
	}

	public String getPhotoDate3() 
	{
		return photoDate3;
	}

	public void setPhotoDate3(String photoDate3) 
	{
		this.photoDate3 = photoDate3;
	}

	public String getPhotoDate4()
	{
		return photoDate4;
	}

	public void setPhotoDate4(String photoDate4) 
	{
		this.photoDate4 = photoDate4;
	}

	public String getPhotoDate5() 
	{
		return photoDate5;
	}

	public void setPhotoDate5(String photoDate5) 
	{
		this.photoDate5 = photoDate5;
	}
}
