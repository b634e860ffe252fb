/*
 * Stand-in for the JDK's removed com.sun.image.codec.jpeg API (no registry serves it). Empty: only
 * the compiler needs this type, for an overload of metadata-extractor's
 * JpegMetadataReader.readMetadata that this project never calls. See README.txt, "stubs/".
 */
package com.sun.image.codec.jpeg;

public interface JPEGDecodeParam
{
}
