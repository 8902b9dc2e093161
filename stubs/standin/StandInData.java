package standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Part of the stand-ins in stubs/: reads their one data file, stubs/directory.properties (on the
 * class path), which holds the users, the application catalogue and the SSO settings.
 */
public class StandInData
{
	private static Properties data;

	public static synchronized Properties load()
	{
		if (data == null) {
			data = new Properties();
			try {
				InputStream in = StandInData.class.getResourceAsStream("/directory.properties");
				data.load(in);
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read directory.properties: " + e);
			}
		}
		return data;
	}

	/**
	 * Splits one '|'-separated record; an empty field gives null.
	 */
	public static String[] fields(String record, int count)
	{
		String[] fields = record.split("\\|", -1);
		String[] out = new String[count];
		for (int i = 0; i < count && i < fields.length; i++)
			out[i] = fields[i].trim().equals("") ? null : fields[i].trim();
		return out;
	}
}
