//==============================================================================================================
/** Thrown when an ini key's value is missing or empty */

public class EmptyIniStringException extends Exception
{
//--------------------------------------------------------------------------------------------------------------
/** Constructor */

	public EmptyIniStringException(String message)
	{
		// Checked, so every caller of getStringKeyValue must handle a missing value.
		super(message);
	}
}
