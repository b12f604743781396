import java.io.IOException;

//==============================================================================================================

/** Provides handling for all of the S curves*/

public class SCurveHandler
{
	private Scurve pan         = null;
	private Scurve bitew	   = null;
	private Scurve tomo        = null;
	private Scurve ceph        = null;
	private Scurve dixi        = null;
	private Scurve prosensor   = null;
	private Scurve proceph     = null;
	
	private IniHandler iniHandler = null;
	
//--------------------------------------------------------------------------------------------------------------
/** Constructor */
	
	public SCurveHandler(IniHandler handler) throws IOException
	{
		iniHandler = handler;
		
		// Each of the seven curve types is read only when the file holds at least one section of
		// that type, so a missing type leaves its field null. Every later lookup has to allow for
		// that.
		int numCurves = 0;
		String curve  = "PAN_S";
		// countSCurves can throw IOException, and the constructor passes it on, so one bad count
		// aborts construction of the whole handler.
		numCurves = iniHandler.countSCurves(curve);
		if ( numCurves > 0 )
			pan = new Scurve(iniHandler, curve, numCurves);

		curve = "BITEW_S";
		numCurves = iniHandler.countSCurves(curve);
		if ( numCurves > 0 )
			bitew = new Scurve(iniHandler, curve, numCurves);

		curve = "TOMO_S";
		numCurves = iniHandler.countSCurves(curve);
		if ( numCurves > 0 )
			tomo = new Scurve(iniHandler, curve, numCurves);

		curve = "CEPH_S";
		numCurves = iniHandler.countSCurves(curve);
		if ( numCurves > 0 )
			ceph = new Scurve(iniHandler, curve, numCurves);

		curve = "DIXI_S";
		numCurves = iniHandler.countSCurves(curve);
		if ( numCurves > 0 )
			dixi = new Scurve(iniHandler, curve, numCurves);

		curve = "PROS_S";
		numCurves = iniHandler.countSCurves(curve);
		if ( numCurves > 0 )
			prosensor = new Scurve(iniHandler, curve, numCurves);

		curve = "PROCEPH_S";
		numCurves = iniHandler.countSCurves(curve);
		if ( numCurves > 0 )
			proceph = new Scurve(iniHandler, curve, numCurves);
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Determines whether an ini section title is an S curve
 * 
 * Args:
 *   line - the section title to test
 * 
 * Return: true if it is.
 */
	public static boolean isScurve(String line)
	{
		boolean retVal = false;
		
		// The type is the title with non-word characters, digits and white space removed. For
		// example, "[PAN_S3]" becomes "PAN_S", because '_' counts as a word character and is kept.
		String typeName = getScurveType(line);
		
		// Only these seven stripped names count as S curves. A title such as "PAN_S_X" strips to
		// "PAN_S_X" and is rejected.
		if ( typeName.equals("PAN_S") || typeName.equals("BITEW_S") || typeName.equals("TOMO_S") || typeName.equals("CEPH_S") || typeName.equals("DIXI_S") || typeName.equals("PROS_S") || typeName.equals("PROCEPH_S") )
			retVal=true;
		
		return retVal;
	}
	
//--------------------------------------------------------------------------------------------------------------
/** Summary: Checks the contents of an S curve in the current Ini file against the contents of an S
 * curve from another Ini file.
 * 
 * Args:
 *   target - the S curve handler of the other Ini file
 *   sectionToLook - the name of the section in question
 *
 * Return: true if it doesn't differ
 */
	public boolean searchFrom(SCurveHandler target, String sectionToLook)
	{
		boolean retVal = false;
		
		// A section whose stripped type matches none of the branches falls through and returns
		// false.
		String sectionType = getScurveType(sectionToLook);
		if ( sectionType.equals("PAN_S") )
		{
			// The other file's curves are the receiver and this file's curves are the argument. So
			// a match means some curve in the other file equals the named section here. A null
			// here is passed on and not checked on this side.
			if ( target.pan != null && target.pan.compare(pan, sectionToLook) )
				retVal = true;
		}
		else if ( sectionType.equals("BITEW_S") )
		{
			if ( target.bitew != null && target.bitew.compare(bitew, sectionToLook) )
				retVal = true;
		}
		else if ( sectionType.equals("TOMO_S") )
		{
			if ( target.tomo != null && target.tomo.compare(tomo, sectionToLook) )
				retVal = true;
		}
		else if ( sectionType.equals("CEPH_S") )
		{
			if (target.ceph != null && target.ceph.compare(ceph, sectionToLook) )
				retVal = true;
		}
		else if ( sectionType.equals("DIXI_S") )
		{
			if (target.dixi != null && target.dixi.compare(dixi, sectionToLook) )
				retVal = true;
		}
		else if ( sectionType.equals("PROS_S") )
		{
			if (target.prosensor != null && target.prosensor.compare(prosensor, sectionToLook) )
				retVal = true;
		}
		else if ( sectionType.equals("PROCEPH_S") )
		{
			if (target.proceph != null && target.proceph.compare(proceph, sectionToLook) )
				retVal = true;
		}
		
		return retVal;
	}

//--------------------------------------------------------------------------------------------------------------
/** Summary: Adds an S curve
 *   
 * Args:
 *   copyFromHere - the S curve list to add from.
 *	 copyFromThisSection - the new S curve to add.
 * 
 * Return: 	The new section name.
 */
	public String copyFrom(SCurveHandler copyFromHere, String copyFromThisSection) throws IOException
	{
		String curveType = getScurveType(copyFromThisSection);
		// The count is taken before the new section is added. Its value becomes the numeric suffix
		// of a renamed section, so with three PAN_S sections already present a clash gives
		// "PAN_S3".
		int numScurves = iniHandler.countSCurves(curveType);
		
		String newScurveSection = "";
		String newName = "";
		String newCurveMode = "";
		int newNoControlPoints = -1;
		int[] newX = { 0 };
		int[] newY = { 0 };
		double newInputPerCent = -1.0;
		double newOutputPerCent = -1.0;
		
		// A type outside the seven leaves the defaults in place. An empty-named section is then
		// written with Name=, NoControlPoints=-1 and both percentages -1.0.
		if ( curveType.equals("PAN_S") )
		{
			if ( pan != null && pan.sectionNameExists(copyFromThisSection) )
			{
				// section already exists in this IniHandler. Need to use the section number
				// instead of the original name.
				newScurveSection = curveType + String.valueOf(numScurves);
			}
			else
			{
				// use original name.
				newScurveSection = copyFromThisSection;
			}
			
			// The source handler must hold this curve type. When copyFromHere.pan is null, this
			// line throws NullPointerException.
			newName              = copyFromHere.pan.getName(copyFromThisSection);
			newCurveMode         = copyFromHere.pan.getCurveMode(copyFromThisSection);
			newNoControlPoints   = copyFromHere.pan.getNoControlPoints(copyFromThisSection);
			newX                 = copyFromHere.pan.getX(copyFromThisSection);
			newY                 = copyFromHere.pan.getY(copyFromThisSection);
			newInputPerCent      = copyFromHere.pan.getInputPerCent(copyFromThisSection);
			newOutputPerCent     = copyFromHere.pan.getOutputPerCent(copyFromThisSection);
		}
		else if ( curveType.equals("BITEW_S") )
		{
			if ( bitew != null && bitew.sectionNameExists(copyFromThisSection) )
			{
				// section already exists in this IniHandler. Need to use the section number
				// instead of the original name.
				newScurveSection = curveType + String.valueOf(numScurves);
			}
			else
			{
				// use original name.
				newScurveSection = copyFromThisSection;
			}

			newName              = copyFromHere.bitew.getName(copyFromThisSection);
			newCurveMode         = copyFromHere.bitew.getCurveMode(copyFromThisSection);
			newNoControlPoints   = copyFromHere.bitew.getNoControlPoints(copyFromThisSection);
			newX                 = copyFromHere.bitew.getX(copyFromThisSection);
			newY                 = copyFromHere.bitew.getY(copyFromThisSection);
			newInputPerCent      = copyFromHere.bitew.getInputPerCent(copyFromThisSection);
			newOutputPerCent     = copyFromHere.bitew.getOutputPerCent(copyFromThisSection);
		}
		else if ( curveType.equals("TOMO_S") )
		{
			if ( tomo != null && tomo.sectionNameExists(copyFromThisSection) )
			{
				// section already exists in this IniHandler. Need to use the section number
				// instead of the original name.
				newScurveSection = curveType + String.valueOf(numScurves);
			}
			else
			{
				// use original name.
				newScurveSection = copyFromThisSection;
			}

			newName              = copyFromHere.tomo.getName(copyFromThisSection);
			newCurveMode         = copyFromHere.tomo.getCurveMode(copyFromThisSection);
			newNoControlPoints   = copyFromHere.tomo.getNoControlPoints(copyFromThisSection);
			newX                 = copyFromHere.tomo.getX(copyFromThisSection);
			newY                 = copyFromHere.tomo.getY(copyFromThisSection);
			newInputPerCent      = copyFromHere.tomo.getInputPerCent(copyFromThisSection);
			newOutputPerCent     = copyFromHere.tomo.getOutputPerCent(copyFromThisSection);
		}
		else if ( curveType.equals("CEPH_S") )
		{
			if ( ceph != null && ceph.sectionNameExists(copyFromThisSection) )
			{
				// section already exists in this IniHandler. Need to use the section number
				// instead of the original name.
				newScurveSection = curveType + String.valueOf(numScurves);
			}
			else
			{
				// use original name.
				newScurveSection = copyFromThisSection;
			}

			newName              = copyFromHere.ceph.getName(copyFromThisSection);
			newCurveMode         = copyFromHere.ceph.getCurveMode(copyFromThisSection);
			newNoControlPoints   = copyFromHere.ceph.getNoControlPoints(copyFromThisSection);
			newX                 = copyFromHere.ceph.getX(copyFromThisSection);
			newY                 = copyFromHere.ceph.getY(copyFromThisSection);
			newInputPerCent      = copyFromHere.ceph.getInputPerCent(copyFromThisSection);
			newOutputPerCent     = copyFromHere.ceph.getOutputPerCent(copyFromThisSection);
		}
		else if ( curveType.equals("DIXI_S") )
		{
			if ( dixi != null && dixi.sectionNameExists(copyFromThisSection) )
			{
				// section already exists in this IniHandler. Need to use the section number
				// instead of the original name.
				newScurveSection = curveType + String.valueOf(numScurves);
			}
			else
			{
				// use original name.
				newScurveSection = copyFromThisSection;
			}

			newName              = copyFromHere.dixi.getName(copyFromThisSection);
			newCurveMode         = copyFromHere.dixi.getCurveMode(copyFromThisSection);
			newNoControlPoints   = copyFromHere.dixi.getNoControlPoints(copyFromThisSection);
			newX                 = copyFromHere.dixi.getX(copyFromThisSection);
			newY                 = copyFromHere.dixi.getY(copyFromThisSection);
			newInputPerCent      = copyFromHere.dixi.getInputPerCent(copyFromThisSection);
			newOutputPerCent     = copyFromHere.dixi.getOutputPerCent(copyFromThisSection);
		}
		else if ( curveType.equals("PROS_S") )
		{
			if ( prosensor != null && prosensor.sectionNameExists(copyFromThisSection) )
			{
				// section already exists in this IniHandler. Need to use the section number
				// instead of the original name.
				newScurveSection = curveType + String.valueOf(numScurves);
			}
			else
			{
				// use original name.
				newScurveSection = copyFromThisSection;
			}

			newName              = copyFromHere.prosensor.getName(copyFromThisSection);
			newCurveMode         = copyFromHere.prosensor.getCurveMode(copyFromThisSection);
			newNoControlPoints   = copyFromHere.prosensor.getNoControlPoints(copyFromThisSection);
			newX                 = copyFromHere.prosensor.getX(copyFromThisSection);
			newY                 = copyFromHere.prosensor.getY(copyFromThisSection);
			newInputPerCent      = copyFromHere.prosensor.getInputPerCent(copyFromThisSection);
			newOutputPerCent     = copyFromHere.prosensor.getOutputPerCent(copyFromThisSection);
		}
		else if ( curveType.equals("PROCEPH_S") )
		{
			if ( proceph != null && proceph.sectionNameExists(copyFromThisSection) )
			{
				// section already exists in this IniHandler. Need to use the section number
				// instead of the original name.
				newScurveSection = curveType + String.valueOf(numScurves);
			}
			else
			{
				// use original name.
				newScurveSection = copyFromThisSection;
			}

			newName              = copyFromHere.proceph.getName(copyFromThisSection);
			newCurveMode         = copyFromHere.proceph.getCurveMode(copyFromThisSection);
			newNoControlPoints   = copyFromHere.proceph.getNoControlPoints(copyFromThisSection);
			newX                 = copyFromHere.proceph.getX(copyFromThisSection);
			newY                 = copyFromHere.proceph.getY(copyFromThisSection);
			newInputPerCent      = copyFromHere.proceph.getInputPerCent(copyFromThisSection);
			newOutputPerCent     = copyFromHere.proceph.getOutputPerCent(copyFromThisSection);
		}

		// The section header is added first so that the key lines below have a section to go into.
		iniHandler.addTo(newScurveSection, "", "");
		String lineToWrite = "";
		String key = "";
		
		key = "Name";
		lineToWrite = key + "=" + newName;
		iniHandler.addTo(newScurveSection, key, lineToWrite);

		// CurveMode is written only when the source had one, so a copied curve keeps "no
		// CurveMode" distinct from an empty one.
		if ( newCurveMode != null )
		{
			key = "CurveMode";
			lineToWrite = key + "=" + newCurveMode;
			iniHandler.addTo(newScurveSection, key, lineToWrite);
		}

		key = "NoControlPoints";
		lineToWrite = key + "=" + newNoControlPoints;
		iniHandler.addTo(newScurveSection, key, lineToWrite);
		
		// Points are written as x1..xN and y1..yN, using one-based keys to match the way Scurve
		// reads them. A count of zero or -1 writes no points.
		for ( int ii=0; ii<newNoControlPoints; ii++ )
		{
			key = "x" + String.valueOf(ii+1);
			lineToWrite = key + "=" + newX[ii];
			iniHandler.addTo(newScurveSection, key, lineToWrite);

			key = "y" + String.valueOf(ii+1);
			lineToWrite = key + "=" + newY[ii];
			iniHandler.addTo(newScurveSection, key, lineToWrite);
		}

		key = "InputPerCent";
		lineToWrite = key + "=" + newInputPerCent;
		iniHandler.addTo(newScurveSection, key, lineToWrite);
		
		key = "OutputPerCent";
		lineToWrite = key + "=" + newOutputPerCent;
		iniHandler.addTo(newScurveSection, key, lineToWrite);
		
		// update the S curves that have changed
		if ( curveType.equals("PAN_S") )
		{
			// The cached curve of the changed type is rebuilt from the ini data. Without this,
			// sectionNameExists and the getters would not see the new section on a later copy.
			int numCurves = iniHandler.countSCurves(curveType);
			pan = new Scurve(iniHandler, curveType, numCurves);
		}
		else if ( curveType.equals("BITEW_S") )
		{
			int numCurves = iniHandler.countSCurves(curveType);
			bitew = new Scurve(iniHandler, curveType, numCurves);
		}
		else if ( curveType.equals("TOMO_S") )
		{
			int numCurves = iniHandler.countSCurves(curveType);
			tomo = new Scurve(iniHandler, curveType, numCurves);
		}
		else if ( curveType.equals("CEPH_S") )
		{
			int numCurves = iniHandler.countSCurves(curveType);
			ceph = new Scurve(iniHandler, curveType, numCurves);
		}
		else if ( curveType.equals("DIXI_S") )
		{
			int numCurves = iniHandler.countSCurves(curveType);
			dixi = new Scurve(iniHandler, curveType, numCurves);
		}
		else if ( curveType.equals("PROS_S") )
		{
			int numCurves = iniHandler.countSCurves(curveType);
			prosensor = new Scurve(iniHandler, curveType, numCurves);
		}
		else if ( curveType.equals("PROCEPH_S") )
		{
			int numCurves = iniHandler.countSCurves(curveType);
			proceph = new Scurve(iniHandler, curveType, numCurves);
		}
		
		return newScurveSection;
	}

//--------------------------------------------------------------------------------------------------------------
/** Determine the S curve type of a section name
 * 
 * Args:
 * 	sectionName - name of the S curve.
 * 
 * Return: 	the section name with non-word characters, digits and white space removed.
 */
	public static String getScurveType(String sectionName)
	{
		// The stripping order does not change the result, because each pass only removes
		// characters. Note that "\\W" already removes white space.
		String typeName = sectionName;
		
		// remove non-word characters, numbers and white space
		typeName = typeName.replaceAll("\\W", "");
		typeName = typeName.replaceAll("\\d", "");
		typeName = typeName.replaceAll("\\s", "");
		
		return typeName;
	}

//--------------------------------------------------------------------------------------------------------------
/**  Gets the number of SCurves
 * 
 * Args:
 * 	scurve - name of the S curve.
 * 
 * Return: 	the NoSCurves value, or -1 if not set
 * 
 */
	public int getNoSCurves(String scurve)
	{
		int retVal = -1;
		
		String type    = getScurveType(scurve);
		// An unknown type maps to an empty section name, so the key is looked up or written under
		// "".
		String section = getSectionFromSCurveType(type);
		
		String key = "NoSCurves";
		
		try
		{
			// Only a missing or empty value falls back to -1. Other exceptions from getIntKeyValue
			// pass through to the caller.
			retVal = iniHandler.getIntKeyValue(section, key);
		}
		catch (EmptyIniStringException e)
		{
			// default
			retVal = -1;
		}
		
		return retVal;
	}

//--------------------------------------------------------------------------------------------------------------
/** Sets the NoSCurves value
 * 
 * Args:
 * 	scurve - name of the S curve type.
 * 	value - value of the NoSCurves 
 * 
 */
	public void setNoSCurves(String scurve, int value)
	{
		String type    = getScurveType(scurve);
		String section = getSectionFromSCurveType(type);
		
		String key = "NoSCurves";
		String keyAndValue = key + "=" + value;
		
		// addTo writes "NoSCurves=<value>" under the section mapped from the curve type.
		iniHandler.addTo(section, key, keyAndValue);
	}
	
//--------------------------------------------------------------------------------------------------------------
/**  Check and update the number of SCurves
 * 
 * Args:
 * 	scurve - name of the S curve.
 * 
 * Return: 	true if the NoSCurves value was updated.
 * 
 */
	public boolean updateNumCurves(String scurve)
	{
		boolean retVal = false;
		int numCurves = getNoSCurves(scurve);
		
		int countCurves = -1;
		String type    = getScurveType(scurve);

		try
		{
			// When counting fails, the stored count is kept and nothing is updated.
			countCurves = iniHandler.countSCurves(type);
		}
		catch (IOException e)
		{
			CmdLine.printLine("ERROR: countSCurves(" + scurve + ") throws: " + e.getMessage());
			countCurves = numCurves;
		}
	
		// The stored count is rewritten only when it differs from the actual number of sections.
		// Unchanged files stay untouched.
		if ( numCurves != countCurves )
		{
			// update NoSCurves
			setNoSCurves(scurve, countCurves);
			retVal = true;
		}
		
		return retVal;
	}
	
//--------------------------------------------------------------------------------------------------------------
/** Determine the SCurve Section from the S curve type.
 * 
 * Args:
 * 	SCurveType - name of S curve type
 * 
 * Return: 	Section in the ini file for that S curve type.
 */
	private String getSectionFromSCurveType(String SCurveType)
	{
		String sectionName = "";
		
		// This maps each curve type to the section that holds its NoSCurves key. For example,
		// "PAN_S" maps to "DIMAX2_P".
		if ( SCurveType.equals("PAN_S") )
		{
			sectionName = "DIMAX2_P";
		}
		else if ( SCurveType.equals("BITEW_S") )
		{
			sectionName = "DIMAX2_B";
		}
		else if ( SCurveType.equals("TOMO_S") )
		{
			sectionName = "DIMAX2_T";
		}
		else if ( SCurveType.equals("CEPH_S") )
		{
			sectionName = "DIMAX2_C";
		}
		else if ( SCurveType.equals("DIXI_S") )
		{
			sectionName = "DIXI2";
		}
		else if ( SCurveType.equals("PROS_S") )
		{
			sectionName = "PROSENSOR";
		}
		else if ( SCurveType.equals("PROCEPH_S") )
		{
			sectionName = "PROCEPH";
		}
		
		return sectionName;
	}

} // end class
