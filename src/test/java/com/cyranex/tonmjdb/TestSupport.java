package com.cyranex.tonmjdb;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import javax.imageio.ImageIO;

/**
 * Helpers shared by the tests.
 */
final class TestSupport
{
	private TestSupport()
	{
	}

	/**
	 * Runs SQL on share/nmj_database/media.db and gives the rows it returns, a line each, columns
	 * joined by "|" ("" for an update).
	 */
	static String query(File share, String sql) throws Exception
	{
		Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(share, "nmj_database/media.db"));
		try
		{
			Statement stmt = connection.createStatement();
			if (!stmt.execute(sql))
			{
				return "";
			}
			ResultSet rs = stmt.getResultSet();
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder sb = new StringBuilder();
			while (rs.next())
			{
				for (int i = 1; i <= md.getColumnCount(); i++)
				{
					sb.append(i > 1 ? "|" : "").append(rs.getString(i));
				}
				sb.append('\n');
			}
			return sb.toString().trim();
		}
		finally
		{
			connection.close();
		}
	}

	static void jpeg(File file, int width, int height) throws Exception
	{
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
	}

	static String size(File image) throws Exception
	{
		BufferedImage img = ImageIO.read(image);
		return img.getWidth() + "x" + img.getHeight();
	}

	/**
	 * What the next "NMJ DB exists" question reads from standard input.
	 */
	static void answer(String line)
	{
		System.setIn(new ByteArrayInputStream((line + "\n").getBytes()));
	}
}
