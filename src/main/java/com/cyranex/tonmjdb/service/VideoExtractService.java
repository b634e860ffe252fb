/*
 * Declares set-up from a property map, then building a VideoCreateDTO for each index.
 */
package com.cyranex.tonmjdb.service;

import com.cyranex.tonmjdb.dto.VideoCreateDTO;

import java.util.Map;

public interface VideoExtractService {

	public abstract int init(Map<String, String> prop) throws Throwable;

	public abstract VideoCreateDTO extract(int index) throws Throwable;

}
