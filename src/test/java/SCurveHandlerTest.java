/*
 * Each test writes small ini files into a fresh temporary folder and loads them through
 * IniHandler. It then checks curve reading, S curve type detection, the search for equal curves,
 * copying with renaming, NoSCurves upkeep, key lookup and editing, and a whole CmdLine run. The
 * helpers stack up: section builds one titled block, join flattens the blocks, write saves the
 * lines to a file, and ini loads that file.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SCurveHandlerTest
{
	/**
	 * JUnit gives each test its own directory and removes it afterwards, so file names repeated
	 * across tests never collide.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Tests clone this array and change it: index 1 is the CurveMode line and index 6 is the y2
	 * line.
	 */
	private static final String[] SOFT = { "Name=Soft", "CurveMode=S Curve", "NoControlPoints=2", "x1=0", "y1=0", "x2=100", "y2=90", "InputPerCent=50.5", "OutputPerCent=100" };
	/**
	 * CurveMode is missing and InputPerCent is empty, to exercise both kinds of absent value.
	 */
	private static final String[] HARD = { "Name=Hard", "NoControlPoints=1", "x1=10", "y1=20", "InputPerCent=", "OutputPerCent=80" };

	private String write(String name, String... lines) throws Exception
	{
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), Arrays.asList(lines));
		return file.getPath();
	}

	/**
	 * Puts the bracketed title first and the keys after it, so two keys give an array of three
	 * lines.
	 */
	private String[] section(String title, String[] keys)
	{
		String[] retVal = new String[keys.length + 1];
		retVal[0] = "[" + title + "]";
		System.arraycopy(keys, 0, retVal, 1, keys.length);
		return retVal;
	}

	private String[] join(String[]... parts)
	{
		return Arrays.stream(parts).flatMap(Arrays::stream).toArray(String[]::new);
	}

	private IniHandler ini(String name, String[]... parts) throws Exception
	{
		return new IniHandler(write(name, join(parts)));
	}

	@Test
	public void loadReadsEveryKeyAndDefaults() throws Exception
	{
		IniHandler handler = ini("a.ini", new String[] { "[DIMAX2_P]", "NoSCurves=2" }, section("PAN_S0", SOFT), section("PAN_S1", HARD));
		Scurve pan = new Scurve(handler, "PAN_S", handler.countSCurves("PAN_S"));

		assertEquals("Soft", pan.getName("PAN_S0"));
		assertEquals("S Curve", pan.getCurveMode("PAN_S0"));
		assertArrayEquals(new int[] { 0, 100 }, pan.getX("PAN_S0"));
		assertArrayEquals(new int[] { 0, 90 }, pan.getY("PAN_S0"));
		assertEquals(50.5, pan.getInputPerCent("PAN_S0"), 0.0);
		assertEquals(100.0, pan.getOutputPerCent("PAN_S0"), 0.0);
		// For HARD the test expects a null CurveMode and -1.0 for the empty InputPerCent, while
		// OutputPerCent still reads 80.
		assertNull(pan.getCurveMode("PAN_S1"));
		assertEquals(-1.0, pan.getInputPerCent("PAN_S1"), 0.0);
		assertEquals(80.0, pan.getOutputPerCent("PAN_S1"), 0.0);
		assertFalse(new Scurve(handler, "TOMO_S", 0).sectionNameExists("TOMO_S0"));
	}

	@Test
	public void isScurveKnowsTheSevenTypes()
	{
		// The names are passed with brackets, as they appear on a title line.
		assertTrue(SCurveHandler.isScurve("[PAN_S3]"));
		assertTrue(SCurveHandler.isScurve("[PROCEPH_S0]"));
		assertFalse(SCurveHandler.isScurve("[DIMAX2_P]"));
		assertFalse(SCurveHandler.isScurve("[PAN_S_X]"));
	}

	@Test
	public void searchFromIgnoresWhiteSpaceInCurveModeOnly() throws Exception
	{
		// Cloning leaves the shared SOFT array unchanged for the other tests.
		String[] softOtherMode = SOFT.clone();
		softOtherMode[1] = "CurveMode=SCurve";
		String[] softOtherPoint = SOFT.clone();
		softOtherPoint[6] = "y2=91";
		SCurveHandler from = new SCurveHandler(ini("from.ini", section("PAN_S0", SOFT), section("PAN_S1", softOtherPoint)));
		SCurveHandler to = new SCurveHandler(ini("to.ini", section("PAN_S4", softOtherMode)));

		// PAN_S0 matches PAN_S4 although the modes read "S Curve" and "SCurve", and the section
		// names differ; PAN_S1 differs only in y2, so it finds no match.
		assertTrue(from.searchFrom(to, "PAN_S0"));
		assertFalse(from.searchFrom(to, "PAN_S1"));
	}

	@Test
	public void copyFromRenamesOnAClash() throws Exception
	{
		SCurveHandler from = new SCurveHandler(ini("from.ini", section("PAN_S1", SOFT), section("PAN_S7", HARD)));
		IniHandler toIni = ini("to.ini", section("PAN_S0", HARD), section("PAN_S1", HARD));
		SCurveHandler to = new SCurveHandler(toIni);

		// PAN_S1 is already taken in the target, so the copy arrives as PAN_S2; PAN_S7 is free and
		// keeps its name, which leaves four PAN_S sections.
		assertEquals("PAN_S2", to.copyFrom(from, "PAN_S1"));
		assertEquals("Soft", toIni.getStringKeyValue("PAN_S2", "Name"));
		assertEquals("S Curve", toIni.getStringKeyValue("PAN_S2", "CurveMode"));
		assertEquals(90, toIni.getIntKeyValue("PAN_S2", "y2"));
		assertEquals(50.5, toIni.getDoubleKeyValue("PAN_S2", "InputPerCent"), 0.0);
		assertEquals("PAN_S7", to.copyFrom(from, "PAN_S7"));
		assertEquals(4, toIni.countSCurves("PAN_S"));
	}

	@Test
	public void updateNumCurvesWritesTheCountOnce() throws Exception
	{
		IniHandler handler = ini("a.ini", new String[] { "[DIMAX2_P]", "NoSCurves=1" }, section("PAN_S0", SOFT), section("PAN_S1", HARD), section("CEPH_S0", HARD));
		SCurveHandler curves = new SCurveHandler(handler);

		// Two PAN_S sections turn NoSCurves from 1 into 2; the second call finds the count already
		// right and returns false.
		assertTrue(curves.updateNumCurves("PAN_S0"));
		assertEquals(2, handler.getIntKeyValue("DIMAX2_P", "NoSCurves"));
		assertFalse(curves.updateNumCurves("PAN_S1"));
		// a file without the type's NoSCurves section gets one
		assertTrue(curves.updateNumCurves("CEPH_S0"));
		assertEquals(1, handler.getIntKeyValue("DIMAX2_C", "NoSCurves"));
	}

	@Test
	public void iniHandlerKeyRules() throws Exception
	{
		// Top sits before the first title, so it is read with section "".
		String file = write("a.ini", "Top=1", "[DIMAX2_P]", "NoSCurves=2", "Empty=", "", "[PAN_S0]", "Name=Soft");
		IniHandler handler = new IniHandler(file);

		assertEquals(1, handler.getIntKeyValue("", "Top"));
		assertThrows(EmptyIniStringException.class, () -> handler.getStringKeyValue("DIMAX2_P", "Empty"));
		// Name lives in PAN_S0, and the search stops at the next title, so this throws; the absent
		// DIMAX2_B section throws as well.
		assertThrows(EmptyIniStringException.class, () -> handler.getStringKeyValue("DIMAX2_P", "Name"));
		assertThrows(EmptyIniStringException.class, () -> handler.getStringKeyValue("DIMAX2_B", "NoSCurves"));

		// An existing key is replaced in place, while a new key goes after the section's last
		// non-blank line, ahead of the blank separator.
		handler.addTo("DIMAX2_P", "NoSCurves", "NoSCurves=5");
		handler.addTo("DIMAX2_P", "Extra", "Extra=1");
		handler.writeFile();
		assertEquals(Arrays.asList("Top=1", "[DIMAX2_P]", "NoSCurves=5", "Empty=", "Extra=1", "", "[PAN_S0]", "Name=Soft"), Files.readAllLines(new File(file).toPath()));
	}

	@Test
	public void cmdLineBringsMissingCurvesIn() throws Exception
	{
		String[] softOtherPoint = SOFT.clone();
		softOtherPoint[6] = "y2=91";
		String from = write("from.ini", join(section("PAN_S0", SOFT), section("PAN_S1", softOtherPoint)));
		String to = write("to.ini", join(new String[] { "[DIMAX2_P]", "NoSCurves=2" }, section("PAN_S0", SOFT), section("PAN_S1", HARD)));
		// This snapshot proves that the run never rewrites the from file.
		List<String> fromBefore = Files.readAllLines(new File(from).toPath());

		CmdLine.main(new String[] { from, to });

		IniHandler toIni = new IniHandler(to);
		// PAN_S0 is equal in both files and is skipped; PAN_S1 differs and its name clashes, so it
		// becomes PAN_S2 and NoSCurves rises from 2 to 3.
		assertArrayEquals(new String[] { "DIMAX2_P", "PAN_S0", "PAN_S1", "PAN_S2" }, toIni.getSectionNames());
		assertEquals(91, toIni.getIntKeyValue("PAN_S2", "y2"));
		assertEquals(3, toIni.getIntKeyValue("DIMAX2_P", "NoSCurves"));
		assertEquals(fromBefore, Files.readAllLines(new File(from).toPath()));
	}
}
