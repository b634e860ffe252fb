/*
 * Photo persistence operations: existence checks by photo file and by date, album id lookup and
 * photo count, inserts of photos, albums, album items and dates, and updates to the item totals of
 * albums and dates.
 */
package com.cyranex.tonmjdb.dao;

import com.cyranex.tonmjdb.dto.PhotoAlbumDTO;
import com.cyranex.tonmjdb.dto.PhotoAlbumItemDTO;
import com.cyranex.tonmjdb.dto.PhotoDTO;
import com.cyranex.tonmjdb.dto.PhotoDateDTO;

public interface PhotoDAO
{
	boolean isPhotoExist(String photoFile) throws Throwable;
	
	boolean isPhotoDateExist(String photoDate) throws Throwable;
	
	Integer getPhotoAlbumId(String albumDirectory) throws Throwable;
	
	int getAlbumTotalPhoto(Integer albumId) throws Throwable;
	
	int insertPhoto(PhotoDTO photo) throws Throwable;
	
	int insertPhotoAlbum(PhotoAlbumDTO album) throws Throwable;
	
	int insertPhotoAlbumItem(PhotoAlbumItemDTO albumItem) throws Throwable;
	
	int insertPhotoDate(final PhotoDateDTO photoDate) throws Throwable;
	
	int updatePhotoAlbumTotalItem(Integer id, int current) throws Throwable;
	
	int incrementPhotoDateTotalItem(String photoDate) throws Throwable;

}
