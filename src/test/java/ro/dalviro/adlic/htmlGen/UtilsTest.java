/*
 * Tests Utils.getOpts, Utils.replaceText and Utils.countOccurences, and PropertyReader with a
 * missing file and with a present one.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

	@Test
	void getOptsGivesYToAFlagWithoutValueAndNullToNoArguments() {
		// A flag followed by another flag, or by the end, gets "y". A word that does not follow a
		// flag, such as "loose" after "x", is dropped.
		assertEquals(Map.of("a", "y", "b", "x", "c", "y"),
				Utils.getOpts(new String[] { "-a", "-b", "x", "loose", "-c" }));
		// An empty array and a null array both give null, not an empty map.
		assertNull(Utils.getOpts(new String[0]));
		assertNull(Utils.getOpts(null));
	}

	@Test
	void replaceTextReplacesWithoutRescanningAndCountOccurencesCountsOverlaps() {
		assertEquals("aYYbYY", Utils.replaceText("aXbX", "X", "YY"));
		// The scan goes left to right and skips past each replacement. So "aaa" gives "Ba", and
		// inserting "aa" for "a" never loops on its own output.
		assertEquals("Ba", Utils.replaceText("aaa", "aa", "B"));
		assertEquals("aaaa", Utils.replaceText("aa", "a", "aa"));
		// Overlapping matches count: "aa" is found at 0 and at 1 in "aaa".
		assertEquals(2, Utils.countOccurences("aaa", "aa"));
		assertEquals(3, Utils.countOccurences("?x??", "?"));
		assertEquals(0, Utils.countOccurences("x", "?"));
	}

	@Test
	void propertyReaderLoadsItsFileAndStaysEmptyWithoutIt(@TempDir Path dir) throws Exception {
		PropertyReader missing = new PropertyReader(dir.resolve("none.properties").toString());
		// A missing file leaves the properties empty rather than throwing.
		missing.load();
		assertEquals(Map.of(), missing.getProperties());

		Files.writeString(dir.resolve("a.properties"), "outDir=out/x\ncodJudet = AR\n");
		PropertyReader reader = new PropertyReader(dir.resolve("a.properties").toString());
		reader.load();
		// The spaces around "=" are dropped, as java.util.Properties does.
		assertEquals(Map.of("outDir", "out/x", "codJudet", "AR"), reader.getProperties());
	}
}
