import java.io.IOException;

//==============================================================================================================

/** The command line program: brings the S curves of one ini file into another*/

public class CmdLine
{
//--------------------------------------------------------------------------------------------------------------
/** Summary: Copies each S curve of the from ini file that the to ini file doesn't hold, equal, into
 * the to ini file, keeps its NoSCurves right and writes it back.
 * 
 * Args:
 *   args - the from ini file and the to ini file
 */
	public static void main(String[] args)
	{
		// Any other argument count prints the usage and returns before either file is opened.
		if ( args.length != 2 )
		{
			printLine("Usage: CmdLine <from ini file> <to ini file>");
			return;
		}
		
		try
		{
			IniHandler fromIni = new IniHandler(args[0]);
			IniHandler toIni   = new IniHandler(args[1]);
			SCurveHandler fromCurves = new SCurveHandler(fromIni);
			SCurveHandler toCurves   = new SCurveHandler(toIni);
			
			String[] sections = fromIni.getSectionNames();
			for ( int ii=0; ii<sections.length; ii++ )
			{
				if ( SCurveHandler.isScurve(sections[ii]) && !fromCurves.searchFrom(toCurves, sections[ii]) )
				{
					String newSection = toCurves.copyFrom(fromCurves, sections[ii]);
					toCurves.updateNumCurves(newSection);
					printLine(sections[ii] + " copied as " + newSection);
				}
			}
			
			// The to file is written once, after every section is handled; the from file is only
			// read, never written.
			toIni.writeFile();
		}
		catch (IOException e)
		{
			printLine("ERROR: " + e);
		}
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Prints a line on standard output */

	public static void printLine(String line)
	{
		System.out.println(line);
	}

} // end class
