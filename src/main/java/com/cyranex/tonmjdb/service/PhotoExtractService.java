/*
 * Contract for setting up photo extraction from a property map, then extracting each photo by
 * index.
 */
package com.cyranex.tonmjdb.service;

import com.cyranex.tonmjdb.dto.PhotoCreateDTO;

import java.util.Map;

public interface PhotoExtractService {

	public abstract int init(Map<String, String> prop) throws Throwable;

	public abstract PhotoCreateDTO extract(int index) throws Throwable;

}
