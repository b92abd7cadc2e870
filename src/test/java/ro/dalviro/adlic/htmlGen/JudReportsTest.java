/*
 * Runs JudReports.main with a copy of conf/judReports.properties, pointed at the test database and
 * at output directories inside the temporary directory, for county CJ. It then checks that every
 * county report directory, and each national report under outDirN, has a first page whose table
 * starts with row 1.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JudReportsTest {
	@TempDir
	Path out;

	/** the first page of a report, whose table must begin with row 1 */
	static String page(Path dir) throws Exception {
		// Each report's first page must number its first row 1. The assertion message names the
		// directory that failed.
		String page = StandInDb.read(dir.resolve("page_1.html"));
		assertTrue(page.contains("<tr class=\"tr1\"><td>1</td>"), dir.toString());
		return page;
	}

	@Test
	void writesEveryReportOfTheCountyAndTheNationalOnes() throws Exception {
		Path file = StandInDb.config("judReports.properties", out, "outDir", out + "/jud", "outDirN", out + "/national");
		JudReports.main(new String[] { "-configFile", file.toString(), "-codJudet", "CJ" });

		Path cj = out.resolve("jud/CJ");
		assertTrue(StandInDb.read(cj.resolve("index.html")).contains("Admiterea in licee - jude\u00feul Cluj"));
		// Report directories are relative to the county's directory, and some are nested by code,
		// such as sc/c/201 or cein/AR.
		for (String dir : ("spec sc sc/c/201 sc/a/201 sc/r/201 lic lic/101 cin cout cina couta ain aout rin rout lll"
				+ " pzs cein/all aein/all rein/all cein/AR aein/AR").split(" "))
			page(cj.resolve(dir));
		assertTrue(page(cj.resolve("lic/101/1")).contains("Liceul Teoretic nr. 1</h3>\n"
				+ "<p>Admisi la Filologie, profil Umanist, Liceu, zi, limba romana</p>"));
		assertTrue(page(cj.resolve("rein/AR")).contains("Candidati care provin din jude\u00feul Arad</h3>"));
		assertTrue(page(cj.resolve("stl")).contains("<td>2</td><td>Licee</td><td>5</td>"));
		// National reports sit directly under outDirN, with no county subdirectory.
		for (String dir : "pzs czl llt".split(" "))
			page(out.resolve("national/" + dir));
	}
}
