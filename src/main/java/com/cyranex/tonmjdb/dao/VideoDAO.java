/*
 * Declares the storage operations for videos: an existence check by path, id lookups for shows,
 * group names and persons, and inserts of show, video, attribute, genre, group, group-name, person
 * and synopsis rows. Every method declares Throwable, so callers must catch or propagate it.
 * Insert methods return an int and lookups return an Integer.
 */
package com.cyranex.tonmjdb.dao;

import com.cyranex.tonmjdb.dto.ShowDTO;
import com.cyranex.tonmjdb.dto.VideoAttrDTO;
import com.cyranex.tonmjdb.dto.VideoDTO;
import com.cyranex.tonmjdb.dto.VideoGenreDTO;
import com.cyranex.tonmjdb.dto.VideoGroupDTO;
import com.cyranex.tonmjdb.dto.VideoGroupNameDTO;
import com.cyranex.tonmjdb.dto.VideoPersonDTO;
import com.cyranex.tonmjdb.dto.VideoSynopsisDTO;

import java.util.List;

public interface VideoDAO {
    boolean isVideoExists(String path) throws Throwable;

    Integer getShowId(List<VideoDTO> list) throws Throwable;

    Integer getVideoGroupNameId(String groupName) throws Throwable;

    Integer getVideoPersonId(String personName) throws Throwable;

    int insertShow(ShowDTO showDTO) throws Throwable;

    int insertVideo(VideoDTO videoDTO) throws Throwable;

    int insertVideoAttr(VideoAttrDTO videoAttrDTO) throws Throwable;

    int insertVideoGenre(VideoGenreDTO videoGenreDTO) throws Throwable;

    int insertVideoGroup(VideoGroupDTO videoGroupDTO) throws Throwable;

    int insertVideoGroupName(VideoGroupNameDTO videoGroupNameDTO) throws Throwable;

    int insertVideoPerson(VideoPersonDTO videoPersonDTO) throws Throwable;

    int insertVideoSynopsis(VideoSynopsisDTO videoSynopsisDTO) throws Throwable;
}
