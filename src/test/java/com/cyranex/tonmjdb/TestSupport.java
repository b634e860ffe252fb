package com.cyranex.tonmjdb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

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

	/**
	 * Opens the form of this class with this settings bundle, on the event thread, and gives its
	 * window.
	 */
	static Frame open(final Class<?> formClass, final String bundle, String title) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				formClass.getConstructor(String.class).newInstance(bundle);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		return form(title);
	}

	/**
	 * A class loader that loads the program's classes itself and finds the settings bundle only in
	 * a jar, as when the program runs from its packaged jar.
	 */
	static ClassLoader packaged(File jar, String bundle, String properties) throws Exception
	{
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry(bundle + ".properties"));
		out.write(properties.getBytes("ISO-8859-1"));
		out.close();
		URL classes = ToNmjDb.class.getProtectionDomain().getCodeSource().getLocation();
		return new URLClassLoader(new URL[] { classes, jar.toURI().toURL() }, TestSupport.class.getClassLoader())
		{
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				synchronized (getClassLoadingLock(name))
				{
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null && name.startsWith("com.cyranex.tonmjdb."))
					{
						loaded = findClass(name);
					}
					return loaded != null ? loaded : super.loadClass(name, resolve);
				}
			}
		};
	}

	/**
	 * The shown window with this title.
	 */
	static Frame form(String title)
	{
		for (Frame frame : Frame.getFrames())
		{
			if (frame.isVisible() && title.equals(frame.getTitle()))
			{
				return frame;
			}
		}
		throw new AssertionError("No window: " + title);
	}

	/**
	 * The components of this type in a window, from top to bottom.
	 */
	static <T extends Component> List<T> all(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
			{
				found.add(type.cast(component));
			}
			if (component instanceof Container)
			{
				found.addAll(all((Container) component, type));
			}
		}
		return found;
	}

	/**
	 * Clicks the button with this text, as a user can only when the window shows it, on the event
	 * thread, and waits for its action to end.
	 */
	static void press(Container container, String text) throws Exception
	{
		for (JButton button : all(container, JButton.class))
		{
			if (text.equals(button.getText()))
			{
				Rectangle shown = SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), container);
				if (!new Rectangle(container.getSize()).contains(shown))
				{
					throw new AssertionError("Button outside the window: " + text);
				}
				SwingUtilities.invokeAndWait(button::doClick);
				return;
			}
		}
		throw new AssertionError("No button: " + text);
	}
}
