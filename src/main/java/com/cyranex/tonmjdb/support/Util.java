package com.cyranex.tonmjdb.support;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Utility class.
 */
public final class Util
{
	private Util()
	{
	}

	/**
	 * Convert the Resource Bundle to a key-value map.
	 * 
	 * @param rb
	 *            A Resource Bundle.
	 * 
	 * @return Map containing key and value.
	 */
	public static Map<String, String> toMap(ResourceBundle rb)
	{
		Map<String, String> map = new HashMap<String, String>();
		Enumeration<String> keys = rb.getKeys();

		String key = null;
		while (keys.hasMoreElements())
		{
			key = keys.nextElement();
			map.put(key, rb.getString(key));
		}

		return map;
	}

	/**
	 * Retrieve the XML value based on the XPath.
	 * 
	 * @param doc
	 *            The loaded XML Document.
	 * @param xpath
	 *            The XPath.
	 * @param path
	 *            The expression to search for the XML value.
	 * 
	 * @return The value (First occurrence) of the XPath. Otherwise return null.
	 * 
	 * @throws Throwable
	 *             Exception.
	 */
	public static String xmlValue(Document doc, XPath xpath, String path) throws Throwable
	{
		String[] xmlValues = xmlValues(doc, xpath, path);
		if (xmlValues == null || xmlValues.length == 0)
		{
			return null;
		}
		else
		{
			return xmlValues[0];
		}
	}

	/**
	 * Retrieve the XML value based on the XPath.
	 * 
	 * @param doc
	 *            The loaded XML Document.
	 * @param xpath
	 *            The XPath.
	 * @param path
	 *            The expression to search for the XML value.
	 * 
	 * @return The value (All occurrence) of the XPath in a String array. Otherwise return 0 length String array.
	 * 
	 * @throws Throwable
	 *             Exception.
	 */
	public static String[] xmlValues(Document doc, XPath xpath, String path) throws Throwable
	{
		// getNodeValue is null for element nodes, so the path should select text or attribute
		// nodes. Values are URL-decoded before XML-unescaping; a value that fails to decode, such
		// as a stray "%", is kept as is.
		NodeList nodes = (NodeList) xpath.compile(path).evaluate(doc, XPathConstants.NODESET);

		String[] results = new String[nodes.getLength()];
		String result = null;
		for (int i = 0; i < results.length; i++)
		{
			result = nodes.item(i).getNodeValue();

			// URL-decode the value if possible.
			try
			{
				result = URLDecoder.decode(result, "UTF-8");
			}
			catch (Throwable tw)
			{
				// No URL-decode.
			}

			result = StringEscapeUtils.unescapeXml(result);
			results[i] = result;
		}

		return results;
	}

	/**
	 * Built once at class load from the default locale and upper-cased to match the upper-cased
	 * input in parseDate. Full names are tried before short ones.
	 */
	private static String[] MONTHS_NAME_DEFAULT = getMonthsName("MMMMM", Locale.getDefault());
	private static String[] MONTHS_NAME_US = getMonthsName("MMMMM", Locale.US);
	private static String[] MONTHS_SHORTNAME_DEFAULT = getMonthsName("MMM", Locale.getDefault());
	private static String[] MONTHS_SHORTNAME_US = getMonthsName("MMM", Locale.US);
	private static boolean MONTH_FIRST = isMonthFirst(Locale.getDefault());

	private static String[] getMonthsName(String pattern, Locale locale)
	{
		String[] monthsName = new String[12];
		DateFormat sdf = new SimpleDateFormat(pattern, locale);
		Calendar c = Calendar.getInstance();
		// Day 1 exists in every month, so setting the month never rolls into the next one.
		c.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < 12; i++)
		{
			c.set(Calendar.MONTH, i);
			monthsName[i] = sdf.format(c.getTime()).toUpperCase();
		}

		return monthsName;
	}

	/**
	 * Compares where the first M and d fall in the locale's SHORT pattern, e.g. "M/d/yy" gives
	 * true and "dd/MM/yy" gives false. A missing M or d defaults to true.
	 */
	private static boolean isMonthFirst(Locale locale)
	{
		DateFormat sdf = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, locale);
		String pattern = ((SimpleDateFormat) sdf).toPattern();

		if (pattern == null || pattern.trim().length() <= 0)
		{
			// Let's just assume that MONTH comes first.
			return true;
		}

		int monthIndex = pattern.indexOf("M");
		int dayIndex = pattern.indexOf("d");

		if (monthIndex > -1 && dayIndex > -1)
		{
			if (monthIndex < dayIndex)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// Let's just assume that MONTH comes first.
			return true;
		}
	}

	/**
	 * Substring match; the first month in array order whose name occurs anywhere in s wins, -1 if
	 * none.
	 */
	private static int indexOf(String[] array, String s)
	{
		for (int i = 0; i < array.length; i++)
		{
			if (s.contains(array[i]))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Parse the String date into {@link Date}.
	 *
	 * @param date
	 *            The String date in the following format eg,
	 *            <li>Feb Ven 11p 2003 sun</li>
	 *            <li>Sat, 28 October 2010 00:00:00Z</li>
	 *            <li>2003 sun 5 sep</li>
	 *            <li>22-AUG-2007</li>
	 *            <li>ssss 20 11 2010</li>
	 *            
	 * @return The {@link Date}. Time will be set to 0:0:0.
	 */
	public static Date parseDate(String date)
	{
		if (date == null)
		{
			return null;
		}

		date = date.trim().toUpperCase();
		if (date.length() == 0)
		{
			return null;
		}

		int year = -1;
		int month = -1;
		int day = -1;

		// Try default Locale first
		month = indexOf(MONTHS_NAME_DEFAULT, date);

		if (month < 0)
		{
			// Try US
			month = indexOf(MONTHS_NAME_US, date);

			if (month < 0)
			{
				// Try default Locale short name
				month = indexOf(MONTHS_SHORTNAME_DEFAULT, date);

				if (month < 0)
				{
					// Try US short name
					month = indexOf(MONTHS_SHORTNAME_US, date);
				}
			}
		}

		int i = -1;
		// Splits on runs of non-digits; input starting with a letter yields an empty first token.
		for (String number : date.split("(\\D)+"))
		{
			if (number.trim().length() == 0)
			{
				// Most likely the first empty space due to split.
				continue;
			}

			i = Integer.parseInt(number);

			// Ranges: 1000-9999 is the year, and a later one overwrites an earlier one. 1-31 is a
			// day, or the month when it is 12 or less, no month is known yet, and either the
			// locale is month-first or a day was already seen. 32-999 and 10000 or more are
			// ignored. E.g. "ssss 20 11 2010": 20 is the day, 11 becomes month 10, giving 20
			// November 2010.
			if (i < 1)
			{
				// Ignore 0 and negative values.
			}
			else if (i > 999 && i < 10000)
			{
				// Assume this is the year
				year = i;
			}
			else if (i < 32)
			{
				// Assume this is the day
				if (i < 13 && month < 0 && (MONTH_FIRST || day > 0))
				{
					// Assume this is month
					month = i - 1;
				}
				else
				{
					day = i;
				}
			}
		}

		if (year < 0)
		{
			// No year.
			return null;
		}

		if (month < 0)
		{
			// No month name or number was found, so a lone day of 1-12 is taken as the month with
			// day 1; otherwise January.
			if (day > 0 && day < 13)
			{
				// Probably evaluated wrongly. Swap the day and month.
				month = day - 1;
				day = 1;
			}
			else
			{
				// At least set something.
				month = 0;
			}
		}

		if (day < 1)
		{
			// Default value to 1. Not my problem w/ the date string.
			day = 1;
		}

		Calendar c = Calendar.getInstance();
		c.set(year, month, day, 0, 0, 0);
		return c.getTime();
	}

	/**
	 * Parse the String date into {@link Date}.
	 *
	 * @param date
	 *            The String date.
	 * @param patterns
	 *            The Date pattern eg, dd/mm/yyyy.
	 * 
	 * @return The {@link Date} or null.
	 */
	public static Date parseDate(String date, String... patterns)
	{
		if (patterns == null || patterns.length == 0)
		{
			return null;
		}

		// Locale.US makes text patterns such as MMM match English month names. Patterns are tried
		// in order and the first successful parse wins; a null date makes parse throw, which is
		// caught, so null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat(patterns[0], Locale.US);
		Date dt = null;

		for (String pattern : patterns)
		{
			try
			{
				sdf.applyPattern(pattern);
				dt = sdf.parse(date);

				if (dt != null)
				{
					break;
				}
			}
			catch (Throwable tw)
			{
				// Ignore error.
			}
		}

		return dt;
	}

	/**
	 * Resize the image and save it. If result is the same dimension as original image, it would be copy directly.
	 * 
	 * @param originalFile
	 *            The original file containing image.
	 * @param resizedFile
	 *            The resized file.
	 * @param newWidth
	 *            The new width.
	 * @param newHeight
	 *            The new height.
	 * @param quality
	 *            The image quality (0-1). 0 is for smallest file size but with low quality. 1 is the highest size but with highest quality.
	 * 
	 * @throws Throwable
	 *             Throws exception.
	 */
	public static void resizeImage(File originalFile, File resizedFile, int newWidth, int newHeight, float quality) throws Throwable
	{
		if (quality > 1)
		{
			throw new IllegalArgumentException("Quality has to be between 0 and 1.");
		}

		FileOutputStream fos = null;
		try
		{
			Image originalImage = new ImageIcon(originalFile.getCanonicalPath()).getImage();

			// When the source already has the requested size, the file is copied byte for byte, so
			// the output keeps its original format instead of being re-encoded as JPEG.
			int oriWidth = originalImage.getWidth(null);
			int oriHeight = originalImage.getHeight(null);

			// Determine the scale.
			if (oriHeight == newHeight && oriWidth == newWidth)
			{
				// The sizes are the same. No change needed.
				FileUtils.copyFile(originalFile, resizedFile);
				return;
			}

			double percentWidth = (double) oriWidth / newWidth;
			double percentHeight = (double) oriHeight / newHeight;
			// The axis with the larger shrink ratio is kept and the other is set to -1 so the
			// aspect ratio is preserved. E.g. 800x600 into 200x200: ratios 4 and 3, giving
			// 200x150.
			if (percentWidth > percentHeight)
			{
				newHeight = -1;
			}
			else
			{
				newWidth = -1;
			}

			Image resizedImage = originalImage.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH);
			// Wrapping in ImageIcon waits for the scaled image to load, so its width and height
			// are known here.
			Image loadedResizedImage = new ImageIcon(resizedImage).getImage();

			// Draw this on a BufferedImage.
			BufferedImage bufferedImage = new BufferedImage(loadedResizedImage.getWidth(null), loadedResizedImage.getHeight(null),
					BufferedImage.TYPE_INT_RGB);
			Graphics g = bufferedImage.createGraphics();
			// The white fill gives transparent areas a white background in the RGB JPEG.
			g.setColor(Color.white);
			g.fillRect(0, 0, loadedResizedImage.getWidth(null), loadedResizedImage.getHeight(null));
			g.drawImage(loadedResizedImage, 0, 0, null);
			g.dispose();

			// Soften a bit which may take some time.
			float softenFactor = 0.03f;
			// The weights sum to 1 (4 x 0.03 + 0.88), so overall brightness is unchanged;
			// EDGE_NO_OP leaves border pixels unfiltered.
			float[] softenArray = { 0, softenFactor, 0, softenFactor, 1 - (softenFactor * 4), softenFactor, 0, softenFactor, 0 };
			Kernel kernel = new Kernel(3, 3, softenArray);
			ConvolveOp cOp = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
			bufferedImage = cOp.filter(bufferedImage, null);

			fos = new FileOutputStream(resizedFile);

			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fos);
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bufferedImage);
			param.setQuality(quality, true);
			encoder.setJPEGEncodeParam(param);
			encoder.encode(bufferedImage);
		}
		finally
		{
			// An exception from flush or close here will replace any exception thrown while
			// encoding.
			if (fos != null)
			{
				fos.flush();
				fos.close();
			}
		}
	}
}
