/*
 * Stand-in for the JDK's removed com.sun.image.codec.jpeg API (no registry serves it), with only
 * what this project calls. See README.txt, "stubs/".
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
	private JPEGCodec()
	{
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream dest)
	{
		return new JPEGImageEncoder(dest);
	}
}
