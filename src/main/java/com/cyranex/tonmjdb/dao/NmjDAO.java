/*
 * Database-wide NMJ operations: creating it, reading its version and highest ids, and clearing
 * video or photo tables.
 */
package com.cyranex.tonmjdb.dao;

public interface NmjDAO
{
	void createDB() throws Throwable;
	
    String getDbVersion() throws Throwable;
    
    int getLastId(String table, String idColName) throws Throwable;
    
    void deleteVideoTables() throws Throwable;
    
    void deletePhotoTables() throws Throwable;

}
