import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

//==============================================================================================================

/** Holds the lines of one ini file, in file order, and reads and changes its keys*/

public class IniHandler
{
	private String fileName = null;
	private List<String> lines = null;

//--------------------------------------------------------------------------------------------------------------
/** Constructor: reads the ini file */

	public IniHandler(String iniFileName) throws IOException
	{
		fileName = iniFileName;
		// Copied into an ArrayList so lines can be set and inserted. ISO-8859-1 maps every byte to
		// one char, so any file content reads without error.
		lines = new ArrayList<String>(Files.readAllLines(Paths.get(fileName), StandardCharsets.ISO_8859_1));
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Writes the lines back to the ini file */

	public void writeFile() throws IOException
	{
		// Uses the same charset as reading, so bytes that were not edited are written back
		// unchanged. The whole file is rewritten.
		Files.write(Paths.get(fileName), lines, StandardCharsets.ISO_8859_1);
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Gets the names of all sections
 * 
 * Return: the section names without brackets, in file order.
 */
	public String[] getSectionNames()
	{
		List<String> retVal = new ArrayList<String>();
		
		for ( int ii=0; ii<lines.size(); ii++ )
		{
			// Any line that trims to "[...]" counts as a title, so a section ends there.
			String section = getSectionTitle(lines.get(ii));
			if ( section != null )
				retVal.add(section);
		}
		
		return retVal.toArray(new String[0]);
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Gets the names of the sections of one S curve type
 * 
 * Args:
 *   scurve - the S curve type, such as "PAN_S"
 * 
 * Return: the section names without brackets, in file order.
 */
	public String[] getSectionNames(String scurve)
	{
		List<String> retVal = new ArrayList<String>();
		String[] sections = getSectionNames();
		
		for ( int ii=0; ii<sections.length; ii++ )
		{
			if ( SCurveHandler.getScurveType(sections[ii]).equals(scurve) )
				retVal.add(sections[ii]);
		}
		
		return retVal.toArray(new String[0]);
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Counts the sections of one S curve type
 * 
 * Return: the number of sections.
 */
	public int countSCurves(String type) throws IOException
	{
		return getSectionNames(type).length;
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Gets the value of a key
 * 
 * Args:
 *   section - the section name, or "" for the lines before the first section
 *   key - the key name
 * 
 * Return: the trimmed value. Throws EmptyIniStringException when the section or the key is missing
 * or the value is empty.
 */
	public String getStringKeyValue(String section, String key) throws EmptyIniStringException
	{
		// Starts empty so that a missing section or key falls into the empty check below and
		// throws, the same as an empty value.
		String retVal = "";
		
		int start = findSection(section);
		int keyLine = -1;
		if ( start >= 0 )
			keyLine = findKey(start, key);
		
		if ( keyLine >= 0 )
		{
			String line = lines.get(keyLine);
			// The value is everything after the first '=', so it may itself hold '=': "Name= a=b "
			// gives "a=b".
			retVal = line.substring(line.indexOf('=') + 1).trim();
		}
		
		if ( retVal.isEmpty() )
			throw new EmptyIniStringException("[" + section + "] " + key + " is empty");
		
		return retVal;
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Gets the value of a key as an int. A value that is not a number throws
 * NumberFormatException.
 */
	public int getIntKeyValue(String section, String key) throws EmptyIniStringException
	{
		// The value is already trimmed, so "NoSCurves = 3 " parses as 3.
		return Integer.parseInt(getStringKeyValue(section, key));
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Gets the value of a key as a double. A value that is not a number throws
 * NumberFormatException.
 */
	public double getDoubleKeyValue(String section, String key) throws EmptyIniStringException
	{
		return Double.parseDouble(getStringKeyValue(section, key));
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Adds a section, or sets a key line in a section. A missing section is added at the end
 * of the file first.
 * 
 * Args:
 *   section - the section name
 *   key - the key name, or "" to add only the section
 *   line - the whole key line, such as "NoSCurves=3"
 */
	public void addTo(String section, String key, String line)
	{
		int start = findSection(section);
		if ( start < 0 )
		{
			lines.add("[" + section + "]");
			// The new title is the last line, so start equals lines.size(). The section is empty
			// and the key line is appended right after the title.
			start = lines.size();
		}
		
		// With key "", an existing section is left as it is.
		if ( key.isEmpty() )
			return;
		
		int keyLine = findKey(start, key);
		if ( keyLine >= 0 )
		{
			lines.set(keyLine, line);
		}
		else
		{
			// add after the section's last line that isn't blank
			int end = findSectionEnd(start);
			// Steps back over trailing blank lines so the separator stays before the next title.
			// "Extra=1" goes before "", not after it.
			while ( end > start && lines.get(end - 1).trim().isEmpty() )
				end--;
			lines.add(end, line);
		}
	}

//--------------------------------------------------------------------------------------------------------------
/** Helper function
 *  Returns: 	the section name of a title line, or null if the line is no section title
 */
	private String getSectionTitle(String line)
	{
		String retVal = null;
		String trimmed = line.trim();
		
		if ( trimmed.startsWith("[") && trimmed.endsWith("]") )
			retVal = trimmed.substring(1, trimmed.length() - 1).trim();
		
		return retVal;
	}

//--------------------------------------------------------------------------------------------------------------
/** Helper function
 *  Returns: 	the index of the line after the section's title, 0 for section "", or -1 if not found
 */
	private int findSection(String section)
	{
		int retVal = -1;
		
		if ( section.isEmpty() )
			retVal = 0;
		
		for ( int ii=0; retVal < 0 && ii<lines.size(); ii++ )
		{
			// The first matching title wins, so a later duplicate section is never read or
			// changed.
			if ( section.equals(getSectionTitle(lines.get(ii))) )
				retVal = ii + 1;
		}
		
		return retVal;
	}

//--------------------------------------------------------------------------------------------------------------
/** Helper function
 *  Returns: 	the index of the next section's title after start, or the number of lines
 */
	private int findSectionEnd(int start)
	{
		int retVal = start;
		
		while ( retVal < lines.size() && getSectionTitle(lines.get(retVal)) == null )
			retVal++;
		
		return retVal;
	}

//--------------------------------------------------------------------------------------------------------------
/** Helper function
 *  Returns: 	the index of the key's line in the section that starts at start, or -1 if not found
 */
	private int findKey(int start, String key)
	{
		int retVal = -1;
		int end = findSectionEnd(start);
		
		for ( int ii=start; ii<end; ii++ )
		{
			String line = lines.get(ii);
			int equals = line.indexOf('=');
			// equals > 0 skips lines that start with '='. The key is compared trimmed and
			// case-sensitive, and the first match in the section wins.
			if ( equals > 0 && line.substring(0, equals).trim().equals(key) )
			{
				retVal = ii;
				break;
			}
		}
		
		return retVal;
	}

} // end class
