/*
 * Stand-in for the JDK's removed com.sun.image.codec.jpeg API (no registry serves it), with only
 * what this project calls. See README.txt, "stubs/".
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam
{
	private float quality = 0.75f;

	/**
	 * The quality is 0 (smallest file) to 1 (best image). ImageIO writes baseline JPEG anyway, so
	 * forceBaseline changes nothing.
	 */
	public void setQuality(float quality, boolean forceBaseline)
	{
		this.quality = quality;
	}

	float getQuality()
	{
		return quality;
	}
}
