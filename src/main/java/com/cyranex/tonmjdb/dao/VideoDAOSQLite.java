/*
 * Reads and writes video-library rows over one JDBC connection held in a field. The rows cover
 * shows, videos, genres, groups and their names, synopses, persons and attributes. setConnection
 * must be called before anything else. Each later call opens its own statement, runs one query or
 * one insert, and passes that statement to SQLUtil.closeQuietly in a finally block; no method
 * commits, rolls back or closes the connection. Lookups build SQL text with single quotes doubled
 * by escapeSql and return a boolean, the first matching id, or null; inserts bind a DTO's fields
 * by position with caller-supplied ids and return the update count. Any failure, including a
 * missing connection, is rethrown as a RuntimeException carrying the cause.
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
import com.cyranex.tonmjdb.support.SQLUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Video specific data access operations
 */
public class VideoDAOSQLite implements VideoDAO {

    /**
     * Shared by every method and replaced only through setConnection; while it is null, each
     * method's createStatement or prepareStatement call throws NullPointerException inside its
     * try, which comes back wrapped in a RuntimeException.
     */
    private Connection connection;

    /**
     * Twenty-three placeholders in column order; insertShow binds them by these same positions, so
     * adding or moving a column means renumbering every setter after it.
     */
    private static final String INS_SHOW = "insert into SHOW(SHOW_ID, TITLE, SEARCH_TITLE, LAST_PLAY_ITEM, TOTAL_ITEM, RELEASE_DATE, DETAIL_POSTER, THUMBNAIL, RATING, RESOLUTION, WIDTH, HEIGHT, PARENTAL_RATING, SYSTEM, VIDEO_CODEC, FPS, CREATE_TIME, SHOW_TYPE, WALLPAPER, CAST_ID, UPDATE_STATE, TTID, TOTAL_EPISODES) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    /**
     * Twenty-seven placeholders matched one to one by insertVideo; PATH is the column that
     * isVideoExists and getShowId search, so it must be written in the same form they look it up.
     */
    private static final String INS_VIDEO = "insert into VIDEO(VIDEO_ID, TITLE, SEARCH_TITLE, RELEASE_DATE, PATH, DETAIL_POSTER, THUMBNAIL, RUNTIME, RATING, RESOLUTION, WIDTH, HEIGHT, PARENTAL_RATING, SYSTEM, VIDEO_CODEC, FPS, SIZE, PLAY_COUNT, SHOW_ID, EPISODE, CREATE_TIME, WALLPAPER, CAST_ID, UPDATE_STATE, SEASON, TTID, TITLE_TYPE) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String INS_VIDEO_GENRE = "insert into VIDEO_GENRE(VIDEO_GENRE_ID, VIDEO_SHOW_ID, GENRE, TYPE) values (?, ?, ?, ?)";
    /**
     * VIDEO_ID and SHOW_ID may be left out by insertVideoGroup, which binds each only when the DTO
     * value is non-null.
     */
    private static final String INS_VIDEO_GROUP = "insert into VIDEO_GROUP(VIDEO_GROUP_ID, VIDEO_GROUP_NAME_ID, VIDEO_ID, SHOW_ID, PARENTAL_RATING, SHOW_TYPE) values (?, ?, ?, ?, ?, ?)";
    /**
     * Rows written here are found again by exact NAME through getVideoGroupNameId; LANGUAGE plays
     * no part in that lookup.
     */
    private static final String INS_VIDEO_GROUP_NAME = "insert into VIDEO_GROUP_NAME(VIDEO_GROUP_NAME_ID, NAME, LANGUAGE) values (?, ?, ?)";
    private static final String INS_VIDEO_SYNOPSIS = "insert into VIDEO_SYNOPSIS(VIDEO_SYNOPSIS_ID, VIDEO_ID, SHOW_ID, LANGUAGE, CONTENT) values (?, ?, ?, ?, ?)";
    /**
     * NAME is the column getVideoPersonId searches on.
     */
    private static final String INS_VIDEO_PERSON = "insert into VIDEO_PERSON(VIDEO_PERSON_ID, NAME, THUMBNAIL, BIOGRAPHY, EXTRA_INFO) values (?, ?, ?, ?, ?)";
    /**
     * VIDEO_PERSON_ID links an attribute row to a VIDEO_PERSON row whose id insertVideoPerson
     * writes and getVideoPersonId reads back.
     */
    private static final String INS_VIDEO_ATTR = "insert into VIDEO_ATTR(VIDEO_ATTR_ID, VIDEO_ID, SHOW_ID, TYPE, VALUE, VIDEO_PERSON_ID, LANGUAGE) values (?, ?, ?, ?, ?, ?, ?)";

    /**
     * set JDBC connection
     * 
     * @param connection
     */
    public void setConnection(Connection connection) {
        // No check is made and no earlier connection is closed; every later call simply uses the
        // new one.
        this.connection = connection;
    }

    /**
     * check if video exists
     * 
     * @param path
     * @return
     */
    public boolean isVideoExists(String path) {
        // A null, empty or whitespace-only path is rejected before the connection is touched, so
        // it surfaces as IllegalArgumentException rather than the wrapped RuntimeException.
        if (StringUtils.isBlank(path)) {
            throw new IllegalArgumentException("Check video exists error because path is blank.");
        }

        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            // One leading slash is stripped to match the stored form and single quotes are
            // doubled, so "/tv/It's.mkv" is queried as PATH='tv/It''s.mkv'; removeStart strips
            // only one slash, so "//a" is looked up as "/a".
            rs = stmt.executeQuery("select VIDEO_ID from VIDEO where PATH='" + StringEscapeUtils.escapeSql(StringUtils.removeStart(path, "/")) + "'");
            // One row is enough; several videos sharing the path still give true.
            if (rs.next()) {
                return true;
            }
            return false;
        } catch (Throwable tw) {
            // Catching Throwable also wraps errors and the null-connection case, with the path in
            // the message.
            throw new RuntimeException("Check video exists error: " + path + ". " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    /**
     * get show id by video dto list
     * 
     * @param videoDTOList
     * @return
     */
    public Integer getShowId(List<VideoDTO> videoDTOList) {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            // Returning early matters because sb.substring(1) below would throw on an empty
            // buffer.
            if (videoDTOList == null || videoDTOList.isEmpty()) {
                return null;
            }

            // PATH is stored without a leading "/", so each path drops it as in isVideoExists.
            StringBuffer sb = new StringBuffer();
            for (VideoDTO videoDTO : videoDTOList) {
                // Every entry is prefixed with a comma and substring(1) drops the first one, so
                // paths "/a.mkv" and "b.mkv" become 'a.mkv','b.mkv'.
                sb.append(",'" + StringEscapeUtils.escapeSql(StringUtils.removeStart(videoDTO.getPath(), "/")) + "'");
            }

            stmt = connection.createStatement();
            // DISTINCT collapses videos of the same show to one row; if the paths span several
            // shows, only the first row returned is used, and no ORDER BY fixes which one that is.
            rs = stmt.executeQuery("SELECT DISTINCT SHOW_ID FROM VIDEO WHERE PATH IN (" + sb.substring(1) + ")");
            if (rs.next()) {
                // Under JDBC, getInt gives 0 for a SQL NULL, so videos stored without a show id
                // yield 0 here, not null.
                return rs.getInt(1);
            }
            // None of the given paths is stored.
            return null;
        } catch (Throwable tw) {
            throw new RuntimeException("Get show id error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    /**
     * get video group name id by name
     * 
     * @param name
     * @return
     */
    public Integer getVideoGroupNameId(String name) {
        // A null, empty or whitespace-only name fails up front with IllegalArgumentException.
        if (StringUtils.isBlank(name)) {
            throw new IllegalArgumentException("Get video group name id error because name is blank.");
        }

        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            // The lookup is an exact match on NAME with quotes doubled, so "Director's Cut" is
            // queried as 'Director''s Cut'; if the same name is stored in several languages,
            // whichever row comes first is returned.
            rs = stmt.executeQuery("select VIDEO_GROUP_NAME_ID from VIDEO_GROUP_NAME" + " where NAME='" + StringEscapeUtils.escapeSql(name) + "'");
            if (rs.next()) {
                return rs.getInt(1);
            }
            return null;
        } catch (Throwable tw) {
            throw new RuntimeException("Get video group name id error: " + name + ". " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    /**
     * get video person id
     * 
     * @param name
     * @return
     */
    public Integer getVideoPersonId(String name) {
        // Blank names are rejected the same way as in getVideoGroupNameId.
        if (StringUtils.isBlank(name)) {
            throw new IllegalArgumentException("Get video person id error because name is blank.");
        }

        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            // The lookup is an exact NAME match with quotes doubled; the first row wins if several
            // persons share a name, and null means none.
            rs = stmt.executeQuery("select VIDEO_PERSON_ID from VIDEO_PERSON where NAME='" + StringEscapeUtils.escapeSql(name) + "'");
            if (rs.next()) {
                return rs.getInt(1);
            }
            return null;
        } catch (Throwable tw) {
            throw new RuntimeException("Get video person id error: " + name + ". " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    /**
     * insert show
     * 
     * @param showDTO
     * @throws Throwable
     */
    public int insertShow(ShowDTO showDTO) throws Throwable {
        // SHOW_ID comes from the caller and nothing here checks it, so a clash is left to the
        // table's own constraints and comes back wrapped like any other failure.
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_SHOW);
            pstmt.setInt(1, showDTO.getShowId());
            pstmt.setString(2, showDTO.getTitle());
            pstmt.setString(3, showDTO.getSearchTitle());
            // LAST_PLAY_ITEM is bound only when present; a null leaves parameter 4 unset instead
            // of calling setNull.
            if (showDTO.getLastPlayItem() != null) {
                pstmt.setInt(4, showDTO.getLastPlayItem());
            }
            pstmt.setInt(5, showDTO.getTotalItem());
            pstmt.setString(6, showDTO.getReleaseDate());
            // Image paths are stored without a leading slash, as PATH is, so "/img/p.jpg" is
            // written as "img/p.jpg".
            pstmt.setString(7, StringUtils.removeStart(showDTO.getDetailPoster(), "/"));
            pstmt.setString(8, StringUtils.removeStart(showDTO.getThumbnail(), "/"));
            // Unlike the other optional integers, a missing rating is written as 0 rather than
            // left unset.
            if (showDTO.getRating() != null) {
                pstmt.setInt(9, showDTO.getRating());
            } else {
                pstmt.setInt(9, 0);
            }
            pstmt.setString(10, showDTO.getResolution());
            pstmt.setString(11, showDTO.getWidth());
            pstmt.setString(12, showDTO.getHeight());
            pstmt.setString(13, showDTO.getParentalRating());
            pstmt.setString(14, showDTO.getSystem());
            pstmt.setString(15, showDTO.getVideoCodec());
            pstmt.setString(16, showDTO.getFps());
            pstmt.setString(17, showDTO.getCreateTime());
            pstmt.setInt(18, showDTO.getShowType());
            pstmt.setString(19, StringUtils.removeStart(showDTO.getWallpaper(), "/"));
            pstmt.setString(20, showDTO.getCastId());
            // UPDATE_STATE and TOTAL_EPISODES follow the same bind-only-if-present rule as
            // LAST_PLAY_ITEM.
            if (showDTO.getUpdateState() != null) {
                pstmt.setInt(21, showDTO.getUpdateState());
            }
            pstmt.setString(22, showDTO.getTtid());
            if (showDTO.getTotalEpisodes() != null) {
                pstmt.setInt(23, showDTO.getTotalEpisodes());
            }

            // The driver's update count is returned; a single-row insert gives 1.
            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            // Despite the throws Throwable declaration, every failure, a null DTO included, leaves
            // as a RuntimeException.
            throw new RuntimeException("Insert Show error. " + tw.getMessage(), tw);
        } finally {
            // There is no result set here, so null is passed in its place.
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * insert video
     * 
     * @param videoDTO
     * @throws Throwable
     */
    public int insertVideo(VideoDTO videoDTO) throws Throwable {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_VIDEO);
            // The 27 setters follow INS_VIDEO's column order exactly.
            pstmt.setInt(1, videoDTO.getVideoId());
            pstmt.setString(2, videoDTO.getTitle());
            pstmt.setString(3, videoDTO.getSearchTitle());
            pstmt.setString(4, videoDTO.getReleaseDate());
            // Stripping the slash here is what lets isVideoExists and getShowId find this row,
            // since they strip it from their input too.
            pstmt.setString(5, StringUtils.removeStart(videoDTO.getPath(), "/"));
            pstmt.setString(6, StringUtils.removeStart(videoDTO.getDetailPoster(), "/"));
            pstmt.setString(7, StringUtils.removeStart(videoDTO.getThumbnail(), "/"));
            // RUNTIME, FPS, SIZE, SHOW_ID, EPISODE, UPDATE_STATE and SEASON are each bound only
            // when non-null.
            if (videoDTO.getRuntime() != null) {
                pstmt.setInt(8, videoDTO.getRuntime());
            }
            // A missing rating is stored as 0, as in insertShow.
            if (videoDTO.getRating() != null) {
                pstmt.setInt(9, videoDTO.getRating());
            } else {
                pstmt.setInt(9, 0);
            }
            pstmt.setString(10, videoDTO.getResolution());
            pstmt.setString(11, videoDTO.getWidth());
            pstmt.setString(12, videoDTO.getHeight());
            pstmt.setString(13, videoDTO.getParentalRating());
            pstmt.setString(14, videoDTO.getSystem());
            pstmt.setString(15, videoDTO.getVideoCodec());
            // FPS is bound as an integer here, while insertShow binds its FPS as a string.
            if (videoDTO.getFps() != null) {
                pstmt.setInt(16, videoDTO.getFps());
            }
            if (videoDTO.getSize() != null) {
                // SIZE is the only column in this file bound with setLong.
                pstmt.setLong(17, videoDTO.getSize());
            }
            pstmt.setInt(18, videoDTO.getPlayCount());
            if (videoDTO.getShowId() != null) {
                // This SHOW_ID is what getShowId later reads back for the video's path.
                pstmt.setInt(19, videoDTO.getShowId());
            }
            if (videoDTO.getEpisode() != null) {
                pstmt.setInt(20, videoDTO.getEpisode());
            }
            pstmt.setString(21, videoDTO.getCreateTime());
            pstmt.setString(22, StringUtils.removeStart(videoDTO.getWallpaper(), "/"));
            pstmt.setString(23, videoDTO.getCastId());
            if (videoDTO.getUpdateState() != null) {
                pstmt.setInt(24, videoDTO.getUpdateState());
            }
            if (videoDTO.getSeason() != null) {
                pstmt.setInt(25, videoDTO.getSeason());
            }
            pstmt.setString(26, videoDTO.getTtid());
            pstmt.setString(27, videoDTO.getTitleType());

            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException("Insert Video error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * insert video genre
     * 
     * @param videoGenreDTO
     * @throws Throwable
     */
    public int insertVideoGenre(VideoGenreDTO videoGenreDTO) throws Throwable {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_VIDEO_GENRE);
            // Only TYPE is checked for null before binding; the other three fields are bound
            // directly.
            pstmt.setInt(1, videoGenreDTO.getVideoGenreId());
            pstmt.setInt(2, videoGenreDTO.getVideoShowId());
            pstmt.setString(3, videoGenreDTO.getGenre());
            if (videoGenreDTO.getType() != null) {
                pstmt.setInt(4, videoGenreDTO.getType());
            }

            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException("Insert Video Genre error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * insert video group
     * 
     * @param videoGroupDTO
     * @throws Throwable
     */
    public int insertVideoGroup(VideoGroupDTO videoGroupDTO) throws Throwable {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_VIDEO_GROUP);
            pstmt.setInt(1, videoGroupDTO.getVideoGroupId());
            // This is the id that insertVideoGroupName writes and getVideoGroupNameId finds by
            // name.
            pstmt.setInt(2, videoGroupDTO.getVideoGroupNameId());
            // A group row can reference a video, a show or both; each id is bound only when
            // non-null.
            if (videoGroupDTO.getVideoId() != null) {
                pstmt.setInt(3, videoGroupDTO.getVideoId());
            }
            if (videoGroupDTO.getShowId() != null) {
                pstmt.setInt(4, videoGroupDTO.getShowId());
            }
            pstmt.setString(5, videoGroupDTO.getParentalRating());
            pstmt.setInt(6, videoGroupDTO.getShowType());

            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException("Insert Video Group error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * insert video group name
     * 
     * @param videoGroupNameDTO
     * @throws Throwable
     */
    public int insertVideoGroupName(VideoGroupNameDTO videoGroupNameDTO) throws Throwable {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_VIDEO_GROUP_NAME);
            // The caller supplies the id; later lookups reach this row by NAME alone.
            pstmt.setInt(1, videoGroupNameDTO.getVideoGroupNameId());
            pstmt.setString(2, videoGroupNameDTO.getName());
            pstmt.setString(3, videoGroupNameDTO.getLanguage());

            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException("Insert Video Group Name error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * Adds one synopsis row in one language and returns the update count, wrapping any failure in
     * a RuntimeException.
     */
    public int insertVideoSynopsis(VideoSynopsisDTO videoSynopsisDTO) throws Throwable {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_VIDEO_SYNOPSIS);
            pstmt.setInt(1, videoSynopsisDTO.getVideoSynopsisId());
            // VIDEO_ID and SHOW_ID are each bound only when non-null, so a synopsis can attach to
            // a video, a show, or both.
            if (videoSynopsisDTO.getVideoId() != null) {
                pstmt.setInt(2, videoSynopsisDTO.getVideoId());
            }
            if (videoSynopsisDTO.getShowId() != null) {
                pstmt.setInt(3, videoSynopsisDTO.getShowId());
            }
            pstmt.setString(4, videoSynopsisDTO.getLanguage());
            pstmt.setString(5, videoSynopsisDTO.getContent());

            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException("Insert Video Synopsis error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * It declares no checked exception, unlike the inserts above, but wraps failures the same way.
     */
    public int insertVideoPerson(VideoPersonDTO videoPersonDTO) {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_VIDEO_PERSON);
            pstmt.setInt(1, videoPersonDTO.getVideoPersonId());
            pstmt.setString(2, videoPersonDTO.getName());
            // The thumbnail loses one leading slash, like the other image paths.
            pstmt.setString(3, StringUtils.removeStart(videoPersonDTO.getThumbnail(), "/"));
            pstmt.setString(4, videoPersonDTO.getBiography());
            pstmt.setString(5, videoPersonDTO.getExtraInfo());

            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException("Insert Video Person error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * An attribute row holds a TYPE and VALUE and may reference a video, a show and a person; each
     * reference is bound only when non-null.
     */
    public int insertVideoAttr(VideoAttrDTO videoAttrDTO) {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_VIDEO_ATTR);
            pstmt.setInt(1, videoAttrDTO.getVideoAttrId());
            if (videoAttrDTO.getVideoId() != null) {
                pstmt.setInt(2, videoAttrDTO.getVideoId());
            }
            if (videoAttrDTO.getShowId() != null) {
                pstmt.setInt(3, videoAttrDTO.getShowId());
            }
            pstmt.setString(4, videoAttrDTO.getType());
            pstmt.setString(5, videoAttrDTO.getValue());
            // This matches the id that getVideoPersonId returns for a person's NAME.
            if (videoAttrDTO.getVideoPersonId() != null) {
                pstmt.setInt(6, videoAttrDTO.getVideoPersonId());
            }
            pstmt.setString(7, videoAttrDTO.getLanguage());

            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException("Insert Video Attribute error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

}
