/*
 * Creates the NMJ schema with a version row, reads that version back, finds the highest id in a
 * table, and empties the photo or video group of tables. All of it runs on the one connection
 * given to setConnection, so that call must come first. Each method closes its statements in a
 * finally block whether the SQL succeeds or fails. The two delete groups together cover every
 * created table except DB_VERSION, so the version survives a wipe and getDbVersion still answers
 * afterwards.
 */
package com.cyranex.tonmjdb.dao;

import com.cyranex.tonmjdb.support.SQLUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * SQLite implementation of NmjDAO: the NMJ DB schema, its version and whole-table operations.
 * Like the other DAOs it never commits or closes the connection, and any failure is rethrown as a
 * RuntimeException.
 */
public class NmjDAOSQLite implements NmjDAO {

    /**
     * The one value createDB stores in DB_VERSION; getDbVersion returns whatever row the table
     * yields first.
     */
    private static final String DB_VERSION = "1.8.0";

    /**
     * Every table and column that PhotoDAOSQLite and VideoDAOSQLite read and write, plus the
     * version table.
     */
    private static final String[] CREATE_TABLES = {
        "create table DB_VERSION(VERSION TEXT)",
        "create table PHOTO(PHOTO_ID INTEGER PRIMARY KEY, TITLE TEXT, SEARCH_TITLE TEXT, PATH TEXT, THUMBNAIL TEXT, PREVIEW TEXT, FORMAT TEXT, WIDTH TEXT, HEIGHT TEXT, CAPTURE_TIME TEXT, APERTURE_VALUE TEXT, F_NUMBER TEXT, SHUTTLE_SPEED TEXT, FOCAL_LENGTH TEXT, ISO_SPEED TEXT, COLOR_SPACE TEXT, FLASH TEXT, MODEL TEXT, SIZE INTEGER, CREATE_TIME TEXT, UPDATE_STATE INTEGER)",
        "create table PHOTO_ALBUM(PHOTO_ALBUM_ID INTEGER PRIMARY KEY, TITLE TEXT, SEARCH_TITLE TEXT, PATH TEXT, TOTAL_ITEM INTEGER, CREATE_TIME TEXT)",
        "create table PHOTO_ALBUM_ITEM(PHOTO_ALBUM_ITEM_ID INTEGER PRIMARY KEY, PHOTO_ALBUM_ID INTEGER, PHOTO_ID INTEGER, SEQUENCE INTEGER)",
        "create table PHOTO_DATE(PHOTO_DATE_ID INTEGER PRIMARY KEY, CAPTURE_TIME TEXT, TOTAL_ITEM INTEGER)",
        "create table SHOW(SHOW_ID INTEGER PRIMARY KEY, TITLE TEXT, SEARCH_TITLE TEXT, LAST_PLAY_ITEM INTEGER, TOTAL_ITEM INTEGER, RELEASE_DATE TEXT, DETAIL_POSTER TEXT, THUMBNAIL TEXT, RATING INTEGER, RESOLUTION TEXT, WIDTH TEXT, HEIGHT TEXT, PARENTAL_RATING TEXT, SYSTEM TEXT, VIDEO_CODEC TEXT, FPS TEXT, CREATE_TIME TEXT, SHOW_TYPE INTEGER, WALLPAPER TEXT, CAST_ID TEXT, UPDATE_STATE INTEGER, TTID TEXT, TOTAL_EPISODES INTEGER)",
        "create table VIDEO(VIDEO_ID INTEGER PRIMARY KEY, TITLE TEXT, SEARCH_TITLE TEXT, RELEASE_DATE TEXT, PATH TEXT, DETAIL_POSTER TEXT, THUMBNAIL TEXT, RUNTIME INTEGER, RATING INTEGER, RESOLUTION TEXT, WIDTH TEXT, HEIGHT TEXT, PARENTAL_RATING TEXT, SYSTEM TEXT, VIDEO_CODEC TEXT, FPS INTEGER, SIZE INTEGER, PLAY_COUNT INTEGER, SHOW_ID INTEGER, EPISODE INTEGER, CREATE_TIME TEXT, WALLPAPER TEXT, CAST_ID TEXT, UPDATE_STATE INTEGER, SEASON INTEGER, TTID TEXT, TITLE_TYPE TEXT)",
        "create table VIDEO_GENRE(VIDEO_GENRE_ID INTEGER PRIMARY KEY, VIDEO_SHOW_ID INTEGER, GENRE TEXT, TYPE INTEGER)",
        "create table VIDEO_GROUP(VIDEO_GROUP_ID INTEGER PRIMARY KEY, VIDEO_GROUP_NAME_ID INTEGER, VIDEO_ID INTEGER, SHOW_ID INTEGER, PARENTAL_RATING TEXT, SHOW_TYPE INTEGER)",
        "create table VIDEO_GROUP_NAME(VIDEO_GROUP_NAME_ID INTEGER PRIMARY KEY, NAME TEXT, LANGUAGE TEXT)",
        "create table VIDEO_SYNOPSIS(VIDEO_SYNOPSIS_ID INTEGER PRIMARY KEY, VIDEO_ID INTEGER, SHOW_ID INTEGER, LANGUAGE TEXT, CONTENT TEXT)",
        "create table VIDEO_PERSON(VIDEO_PERSON_ID INTEGER PRIMARY KEY, NAME TEXT, THUMBNAIL TEXT, BIOGRAPHY TEXT, EXTRA_INFO TEXT)",
        "create table VIDEO_ATTR(VIDEO_ATTR_ID INTEGER PRIMARY KEY, VIDEO_ID INTEGER, SHOW_ID INTEGER, TYPE TEXT, VALUE TEXT, VIDEO_PERSON_ID INTEGER, LANGUAGE TEXT)"
    };
    /**
     * Bound with a placeholder, unlike the table names elsewhere in this class.
     */
    private static final String INS_DB_VERSION = "insert into DB_VERSION(VERSION) values (?)";

    /**
     * The four photo tables from CREATE_TABLES; each name must match a created table, or the
     * delete fails and the tables after it in the array are left as they were.
     */
    private static final String[] PHOTO_TABLES = { "PHOTO", "PHOTO_ALBUM", "PHOTO_ALBUM_ITEM", "PHOTO_DATE" };
    /**
     * The eight video tables, with the same rule as PHOTO_TABLES; DB_VERSION belongs to neither
     * group.
     */
    private static final String[] VIDEO_TABLES = { "SHOW", "VIDEO", "VIDEO_GENRE", "VIDEO_GROUP", "VIDEO_GROUP_NAME", "VIDEO_SYNOPSIS", "VIDEO_PERSON", "VIDEO_ATTR" };

    /**
     * Null until setConnection runs; any method called before then fails inside its try and comes
     * back as a wrapped NullPointerException.
     */
    private Connection connection;

    @Override
    public void createDB() {
        Statement stmt = null;
        PreparedStatement pstmt = null;
        try {
            stmt = connection.createStatement();
            for (String sql : CREATE_TABLES) {
                stmt.executeUpdate(sql);
            }
            pstmt = connection.prepareStatement(INS_DB_VERSION);
            pstmt.setString(1, DB_VERSION);
            pstmt.executeUpdate();
        } catch (Throwable tw) {
            throw new RuntimeException("Create DB error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, null);
            SQLUtil.closeQuietly(pstmt, null);
        }
    }

    /**
     * Returns null when the version table is empty; a DB without one fails here.
     */
    @Override
    public String getDbVersion() {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            rs = stmt.executeQuery("select VERSION from DB_VERSION");
            if (!rs.next()) {
                return null;
            }
            return rs.getString(1);
        } catch (Throwable tw) {
            throw new RuntimeException("Get DB version error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    /**
     * The names are the code's own constants, never user input. max gives NULL for an empty table,
     * which getInt reads as 0.
     */
    @Override
    public int getLastId(String table, String idColName) {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();
            // Table and column names cannot be JDBC placeholders, so they are joined into the SQL
            // text.
            rs = stmt.executeQuery("select max(" + idColName + ") from " + table);
            if (!rs.next()) {
                return 0;
            }
            // Example: ids 1, 2 and 5 give 5, so a caller numbering new rows starts at 6.
            return rs.getInt(1);
        } catch (Throwable tw) {
            throw new RuntimeException("Get last id error: " + table + "." + idColName + ". " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, rs);
        }
    }

    @Override
    public void deleteVideoTables() {
        deleteTables(VIDEO_TABLES);
    }

    @Override
    public void deletePhotoTables() {
        deleteTables(PHOTO_TABLES);
    }

    /**
     * Deletes every row but keeps each table, in array order through one statement; the first
     * failure stops the loop. Once emptied, getLastId on that table returns 0.
     */
    private void deleteTables(String[] tables) {
        Statement stmt = null;
        try {
            stmt = connection.createStatement();
            for (String table : tables) {
                stmt.executeUpdate("delete from " + table);
            }
        } catch (Throwable tw) {
            throw new RuntimeException("Delete tables error. " + tw.getMessage(), tw);
        } finally {
            SQLUtil.closeQuietly(stmt, null);
        }
    }

    /**
     * The caller owns this connection and is responsible for committing and closing it.
     */
    public void setConnection(Connection connection) {
        // Every other method uses this field, so this must run before them.
        this.connection = connection;
    }
}
