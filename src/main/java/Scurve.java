//==============================================================================================================
/** Contains all of the data for the s curve in each section*/

public class Scurve 
{
	/**
	 * All per-curve arrays are indexed in parallel by the curve's position in sectionName.
	 */
	private int numberOfSCurves = 0;
	
	private String[] sectionName;
	private String[] Name;
	private String[] CurveMode;
	private int[]    NoControlPoints;
	private int[][]    x;
	private int[][]    y;
	private double[] InputPerCent;
	private double[] OutputPerCent;

//--------------------------------------------------------------------------------------------------------------
/** Constructor
 */
	public Scurve(IniHandler iniHandler, String scurve, int numCurves)
	{
		numberOfSCurves = numCurves;
		
		Name            = new String[numberOfSCurves];
		CurveMode       = new String[numberOfSCurves];
		NoControlPoints = new int[numberOfSCurves];
		InputPerCent    = new double[numberOfSCurves];
		OutputPerCent   = new double[numberOfSCurves];

		// Each curve has room for 50 control points. A NoControlPoints value above 50 overflows
		// the row while reading.
		x    = new int[numberOfSCurves][50];
		y    = new int[numberOfSCurves][50];

		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			// The section names are fetched again on every pass. Indexing assumes getSectionNames
			// returns at least numCurves entries in a stable order.
			sectionName = iniHandler.getSectionNames(scurve);
			
			String key = "Name";
			try
			{
				Name[ii] = iniHandler.getStringKeyValue(sectionName[ii], key);
			}
			catch (EmptyIniStringException e)
			{
				Name[ii] = "";
			}
			
			key = "CurveMode";
			try
			{
				CurveMode[ii] = iniHandler.getStringKeyValue(sectionName[ii], key);
			}
			catch (EmptyIniStringException e)
			{
				// A missing CurveMode is kept as null rather than "". compareCurveMode treats null
				// as matching only another null.
				CurveMode[ii] = null;
			}

			key = "NoControlPoints";
			try
			{
				NoControlPoints[ii] = iniHandler.getIntKeyValue(sectionName[ii], key);
			}
			catch (EmptyIniStringException e)
			{
				// A missing point count means no x/y keys are read for this curve.
				NoControlPoints[ii] = 0;
			}
			
			for ( int jj=0; jj<NoControlPoints[ii]; jj++ )
			{
				key = "x" + Integer.toString(jj+1);
				try
				{
					x[ii][jj] = iniHandler.getIntKeyValue(sectionName[ii], key);
				}
				catch (EmptyIniStringException e)
				{
					// A missing coordinate is stored as -1, so two curves that both lack the same
					// key still compare equal.
					x[ii][jj] = -1;
				}
				key = "y" + Integer.toString(jj+1);
				try
				{
					y[ii][jj] = iniHandler.getIntKeyValue(sectionName[ii], key);
				}
				catch (EmptyIniStringException e)
				{
					y[ii][jj] = -1;
				}
			}
			
			key = "InputPerCent";
			try
			{
				InputPerCent[ii] = iniHandler.getDoubleKeyValue(sectionName[ii], key);
			}
			catch (EmptyIniStringException e)
			{
				InputPerCent[ii] = -1.0;
			}
			
			key = "OutputPerCent";
			try
			{
				OutputPerCent[ii] = iniHandler.getDoubleKeyValue(sectionName[ii], key);
			}
			catch (EmptyIniStringException e)
			{
				OutputPerCent[ii] = -1.0;
			}
		}
	}

//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	the section name or null if not found
 */
	public String getSectionName(String section)
	{
		String retVal = null;
		
		// The lookups scan only the first numberOfSCurves names and return the first exact,
		// case-sensitive match.
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( section.equals(sectionName[ii]) )
			{
				retVal = sectionName[ii];
				break;
			}
		}
		
		return retVal;
	}
//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	the Name or null if not found
 */
	public String getName(String section)
	{
		String retVal = null;
		
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( section.equals(sectionName[ii]) )
			{
				retVal = Name[ii];
				break;
			}
		}
		
		return retVal;
	}
//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	the CurveMode or null if not found
 */
	public String getCurveMode(String section)
	{
		String retVal = null;
		
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( section.equals(sectionName[ii]) )
			{
				retVal = CurveMode[ii];
				break;
			}
		}
		
		return retVal;
	}
//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	the NoControlPoints or -1 if not found
 */
	public int getNoControlPoints(String section)
	{
		int retVal = -1;
		
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( section.equals(sectionName[ii]) )
			{
				retVal = NoControlPoints[ii];
				break;
			}
		}
		
		return retVal;
	}
//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	the xs or null if not found
 */
	public int[] getX(String section)
	{
		int[] retVal = null;
		
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( section.equals(sectionName[ii]) )
			{
				// This returns a copy sized to the point count, so callers cannot change the
				// stored rows.
				retVal = new int[NoControlPoints[ii]];
				for ( int jj=0; jj<NoControlPoints[ii]; jj++ )
				{
					retVal[jj] = x[ii][jj];
				}
				break;
			}
		}
		
		return retVal;
	}
//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	the ys or null if not found
 */
	public int[] getY(String section)
	{
		int[] retVal = null;
		
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( section.equals(sectionName[ii]) )
			{
				retVal = new int[NoControlPoints[ii]];
				for ( int jj=0; jj<NoControlPoints[ii]; jj++ )
				{
					retVal[jj] = y[ii][jj];
				}
				break;
			}
		}
		
		return retVal;
	}
//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	the InputPerCent or -1.0 if not found
 */
	public double getInputPerCent(String section)
	{
		double retVal = -1.0;
		
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( section.equals(sectionName[ii]) )
			{
				retVal = InputPerCent[ii];
				break;
			}
		}
		
		return retVal;
	}
//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	the OutputPerCent or -1.0 if not found
 */
	public double getOutputPerCent(String section)
	{
		double retVal = -1.0;
		
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( section.equals(sectionName[ii]) )
			{
				retVal = OutputPerCent[ii];
				break;
			}
		}
		
		return retVal;
	}

//--------------------------------------------------------------------------------------------------------------
/** 
 * Summary: Checks the contents of an S curve in the current Ini file against the contents of an S
 * curve from another Ini file.
 * 
 * Return: 	true if any S curve here doesn't differ from it
 */
	public boolean compare(Scurve test, String testSection)
	{
		boolean retVal = false;
	
		// get the test's data that corresponds to testSection.
		String testCurveMode = test.getCurveMode(testSection);
		// When testSection is not in test, this is -1, so the point-count check below fails for
		// every curve. testX and testY, which are then null, are never indexed.
		int testNoControlPoints = test.getNoControlPoints(testSection);
		int[] testX  = test.getX(testSection);
		int[] testY  = test.getY(testSection);
		double testInputPerCent = test.getInputPerCent(testSection);
		double testOutputPerCent = test.getOutputPerCent(testSection);

		// need to check them all. Can't assume that some things won't change.
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			// CurveMode
			retVal = compareCurveMode(testCurveMode, ii);
			if ( !retVal )
			{
				continue; // found a difference
			}
			else
			{
				retVal = true;
 			}
			
			// NoControlPoints
			if ( testNoControlPoints == NoControlPoints[ii] )
			{
				retVal = true;
			}
			else
			{
				retVal = false;
				continue; // found a difference
			}

			// X
			for ( int jj=0; jj<testNoControlPoints; jj++ )
			{
				// The point loop runs only after the counts were found equal, so indexes stay
				// within testX and within the stored rows.
				if ( testX[jj] == x[ii][jj] )
				{
					retVal = true;
				}
				else
				{
					retVal = false;
					break; // found a difference
				}

				// Y
				if ( testY[jj] == y[ii][jj] )
				{
					retVal = true;
				}
				else
				{
					retVal = false;
					break; // found a difference
				}
			}
			
			// A mismatch inside the point loop only breaks that loop. This check carries it on to
			// the next curve.
			if ( !retVal )
				continue;
			
			// InputPerCent
			if ( testInputPerCent == InputPerCent[ii] )
			{
				retVal = true;
			}
			else
			{
				retVal = false;
				continue; // found a difference
			}
			
			// OutputPerCent
			if ( testOutputPerCent == OutputPerCent[ii] )
			{
				retVal = true;
			}
			else
			{
				retVal = false;
				continue; // found a difference
			}

			// no differences found
			retVal = true;
			break;
		}
		
		return retVal;
	}
	
//--------------------------------------------------------------------------------------------------------------
/** 
 * Return: 	true if found
 */
	public boolean sectionNameExists(String seekSection)
	{
		boolean retVal = false;
		
		// Only the first numberOfSCurves names are scanned, as in the lookups above. With zero
		// curves sectionName is never assigned and nothing is found.
		for ( int ii=0; ii<numberOfSCurves; ii++ )
		{
			if ( sectionName[ii].equals(seekSection) )
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}

//--------------------------------------------------------------------------------------------------------------
/** Helper function
 *  Returns: 	true if no difference
 */
	private boolean compareCurveMode(String testCurveMode, int index)
	{
		boolean retVal = false;
		
		// The modes are compared with all white space removed, so "S Curve" equals "SCurve".
		// Exactly one null means they differ.
		if ( CurveMode[index] != null  && testCurveMode != null )
		{
			// Trim white space and tabs from CurveMode
			String thisMode = CurveMode[index].replaceAll("\\s", "");				
			String testMode = testCurveMode.replaceAll("\\s", "");
			
			if ( thisMode.equals(testMode) )
			{
				retVal = true;
			}
		}
		else if ( CurveMode[index] == null && testCurveMode == null )
		{
			retVal = true;
		}
		
		return retVal;
	}
}
