/*
 * Stores and looks up photo catalog rows in SQLite through one JDBC connection that is handed in
 * from outside. It covers photos, albums, album items and per-capture-date counters. Lookups build
 * a query string with single quotes escaped by escapeSql, while inserts and updates bind
 * parameters into the fixed statements held in the constants. setConnection must run before any
 * other method, and each method opens and closes its own statement. Every failure, including an
 * unset connection, is rethrown as a RuntimeException whose message carries the cause's message,
 * and the lookups also include the input. Paths are stored and matched with one leading slash
 * removed.
 */
package com.cyranex.tonmjdb.dao;

import com.cyranex.tonmjdb.dto.PhotoAlbumDTO;
import com.cyranex.tonmjdb.dto.PhotoAlbumItemDTO;
import com.cyranex.tonmjdb.dto.PhotoDTO;
import com.cyranex.tonmjdb.dto.PhotoDateDTO;
import com.cyranex.tonmjdb.support.SQLUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class PhotoDAOSQLite implements PhotoDAO {
    /**
     * Shared by every method and set only through setConnection; this class never opens, commits
     * or closes it.
     */
    private Connection connection;
    /**
     * The 21 placeholders follow this column order, which the setter indexes in insertPhoto must
     * match; adding a column means shifting every later index.
     */
    private static final String INS_PHOTO = "insert into PHOTO(PHOTO_ID, TITLE, SEARCH_TITLE, PATH, THUMBNAIL, PREVIEW, FORMAT, WIDTH, HEIGHT, CAPTURE_TIME, APERTURE_VALUE, F_NUMBER, SHUTTLE_SPEED, FOCAL_LENGTH, ISO_SPEED, COLOR_SPACE, FLASH, MODEL, SIZE, CREATE_TIME, UPDATE_STATE) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String INS_PHOTO_ALBUM = "insert into PHOTO_ALBUM(PHOTO_ALBUM_ID, TITLE, SEARCH_TITLE, PATH, TOTAL_ITEM, CREATE_TIME) values (?, ?, ?, ?, ?, ?)";
    private static final String INS_PHOTO_ALBUM_ITEM = "insert into PHOTO_ALBUM_ITEM(PHOTO_ALBUM_ITEM_ID, PHOTO_ALBUM_ID, PHOTO_ID, SEQUENCE) values (?, ?, ?, ?)";
    private static final String INS_PHOTO_DATE = "insert into PHOTO_DATE(PHOTO_DATE_ID, CAPTURE_TIME, TOTAL_ITEM) values (?, ?, ?)";
    private static final String UPD_PHOTO_ALBUM_TOTAL_ITEM = "update PHOTO_ALBUM set TOTAL_ITEM=? WHERE PHOTO_ALBUM_ID=?";
    /**
     * The count is raised inside SQL, so no read of the old value is needed; rows are matched by
     * capture time, not by id.
     */
    private static final String INC_PHOTO_DATE_TOTAL_ITEM = "update PHOTO_DATE set TOTAL_ITEM=TOTAL_ITEM+1 WHERE CAPTURE_TIME=?";

    @Override
    public boolean isPhotoExist(String path) {
        // Blank means null, empty or whitespace only; such paths are refused before any query
        // runs.
        if (StringUtils.isBlank(path)) {
            throw new IllegalArgumentException("Check photo exists error because path is blank.");
        }
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            // One leading slash is removed, as insertPhoto does when storing, so "/2010/a.jpg"
            // finds a row saved as "2010/a.jpg"; escapeSql doubles single quotes, turning
            // "it's.jpg" into "it''s.jpg" inside the literal.
            rs = stmt.executeQuery(new StringBuilder("select PHOTO_ID from PHOTO where PATH='").append(StringEscapeUtils.escapeSql(StringUtils.removeStart(path, "/"))).append("'").toString());
            // Any matching row gives true, including when several rows share the path.
            return rs.next();
        } catch (Throwable tw) {
            // Catching Throwable also wraps the NullPointerException raised when no connection was
            // set.
            throw new RuntimeException(new StringBuilder("Check photo exists error: ").append(path).append(". ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    @Override
    public boolean isPhotoDateExist(String captureTime) {
        if (StringUtils.isBlank(captureTime)) {
            throw new IllegalArgumentException("Check photo date exists error because captureTime is blank.");
        }
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            // Capture time is matched exactly as stored by insertPhotoDate, with no slash
            // stripping.
            rs = stmt.executeQuery(new StringBuilder("select PHOTO_DATE_ID from PHOTO_DATE where CAPTURE_TIME='").append(StringEscapeUtils.escapeSql(captureTime)).append("'").toString());
            return rs.next();
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Check photo date exists error: ").append(captureTime).append(". ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    /**
     * Returns null when no album has the path; unlike the photo check, a blank path is not
     * rejected here.
     */
    @Override
    public Integer getPhotoAlbumId(String path) {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery(new StringBuilder("select PHOTO_ALBUM_ID from PHOTO_ALBUM where PATH='").append(StringEscapeUtils.escapeSql(StringUtils.removeStart(path, "/"))).append("'").toString());
            if (!rs.next()) {
                return null;
            }
            // If several albums share a path, only the first row's id is returned.
            return rs.getInt(1);
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Get photo album id error: ").append(path).append(". ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    @Override
    public int getAlbumTotalPhoto(Integer id) {
        if (id == null) {
            throw new IllegalArgumentException("Get photo album's total photo count error because album id is null.");
        }
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            // Recounts rows in PHOTO_ALBUM_ITEM instead of reading the stored TOTAL_ITEM column of
            // the album.
            rs = stmt.executeQuery(new StringBuilder("select COUNT(PHOTO_ALBUM_ITEM_ID) from PHOTO_ALBUM_ITEM where PHOTO_ALBUM_ID=").append(id).toString());
            if (!rs.next()) {
                return 0;
            }
            return rs.getInt(1);
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Get photo album's total photo count error: ").append(id).append(". ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    /**
     * Ids come from the DTO, not from the database; a null photo id throws on unboxing and is
     * rethrown wrapped. Returns the affected row count, 1 after a successful insert.
     */
    @Override
    public int insertPhoto(PhotoDTO photoDTO) {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_PHOTO);
            pstmt.setInt(1, photoDTO.getPhotoId().intValue());
            pstmt.setString(2, photoDTO.getTitle());
            pstmt.setString(3, photoDTO.getSearchTitle());
            // Path, thumbnail and preview each lose one leading slash, so "/t/a.jpg" is stored as
            // "t/a.jpg", the form isPhotoExist searches for.
            pstmt.setString(4, StringUtils.removeStart(photoDTO.getPath(), "/"));
            pstmt.setString(5, StringUtils.removeStart(photoDTO.getThumbnail(), "/"));
            pstmt.setString(6, StringUtils.removeStart(photoDTO.getPreview(), "/"));
            pstmt.setString(7, photoDTO.getFormat());
            pstmt.setString(8, photoDTO.getWidth());
            pstmt.setString(9, photoDTO.getHeight());
            pstmt.setString(10, photoDTO.getCaptureTime());
            pstmt.setString(11, photoDTO.getApertureValue());
            pstmt.setString(12, photoDTO.getFnumber());
            pstmt.setString(13, photoDTO.getShuttleSpeed());
            pstmt.setString(14, photoDTO.getFocalLength());
            pstmt.setString(15, photoDTO.getIsoSpeed());
            pstmt.setString(16, photoDTO.getColorSpace());
            pstmt.setString(17, photoDTO.getFlash());
            pstmt.setString(18, photoDTO.getModel());
            // Size and update state are bound only when present.
            if (photoDTO.getSize() != null) {
                pstmt.setInt(19, photoDTO.getSize().intValue());
            }
            pstmt.setString(20, photoDTO.getCreateTime());
            if (photoDTO.getUpdateState() != null) {
                pstmt.setInt(21, photoDTO.getUpdateState().intValue());
            }
            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Insert Photo error. ").append(tw.getMessage()).toString(), tw);
        } finally {
            // An update yields no result set, so null is passed in its place.
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * The album path is stored without its leading slash so getPhotoAlbumId can find it;
     * TOTAL_ITEM can be rewritten later through updatePhotoAlbumTotalItem.
     */
    @Override
    public int insertPhotoAlbum(PhotoAlbumDTO photoAlbumDTO) {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_PHOTO_ALBUM);
            pstmt.setInt(1, photoAlbumDTO.getPhotoAlbumId().intValue());
            pstmt.setString(2, photoAlbumDTO.getTitle());
            pstmt.setString(3, photoAlbumDTO.getSearchTitle());
            pstmt.setString(4, StringUtils.removeStart(photoAlbumDTO.getPath(), "/"));
            if (photoAlbumDTO.getTotalItem() != null) {
                pstmt.setInt(5, photoAlbumDTO.getTotalItem().intValue());
            }
            pstmt.setString(6, photoAlbumDTO.getCreateTime());
            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Insert Photo Album error. ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * Links a photo to an album by their ids; the item, album and photo ids must all be non-null,
     * or unboxing throws inside the try and the error is rethrown wrapped.
     */
    @Override
    public int insertPhotoAlbumItem(PhotoAlbumItemDTO photoAlbumItemDTO) {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_PHOTO_ALBUM_ITEM);
            pstmt.setInt(1, photoAlbumItemDTO.getPhotoAlbumItemId().intValue());
            pstmt.setInt(2, photoAlbumItemDTO.getPhotoAlbumId().intValue());
            pstmt.setInt(3, photoAlbumItemDTO.getPhotoId().intValue());
            if (photoAlbumItemDTO.getSequence() != null) {
                pstmt.setInt(4, photoAlbumItemDTO.getSequence().intValue());
            }
            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Insert Photo Album Item error. ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * Creates the counter row that incrementPhotoDateTotalItem later finds by capture time.
     */
    @Override
    public int insertPhotoDate(PhotoDateDTO photoDateDTO) {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INS_PHOTO_DATE);
            pstmt.setInt(1, photoDateDTO.getPhotoDateId().intValue());
            pstmt.setString(2, photoDateDTO.getCaptureTime());
            if (photoDateDTO.getTotalItem() != null) {
                pstmt.setInt(3, photoDateDTO.getTotalItem().intValue());
            }
            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Insert Photo Date error. ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * Overwrites the stored total and returns the number of rows changed, 0 when no album has the
     * id; a null id fails on unboxing.
     */
    @Override
    public int updatePhotoAlbumTotalItem(Integer photoAlbumId, int totalItem) {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(UPD_PHOTO_ALBUM_TOTAL_ITEM);
            pstmt.setInt(1, totalItem);
            pstmt.setInt(2, photoAlbumId);
            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Update Photo Album total item error. ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * Returns the number of rows changed: 0 when no PHOTO_DATE row has that capture time, so the
     * row must be inserted first, and more than 1 if several rows share it.
     */
    @Override
    public int incrementPhotoDateTotalItem(String captureTime) {
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(INC_PHOTO_DATE_TOTAL_ITEM);
            pstmt.setString(1, captureTime);
            return pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException(new StringBuilder("Increment Photo Date total item error. ").append(tw.getMessage()).toString(), tw);
        } finally {
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * Replaces the connection for all later calls; the previous one is left as it was.
     */
    public void setConnection(Connection connection) {
        this.connection = connection;
    }
}
