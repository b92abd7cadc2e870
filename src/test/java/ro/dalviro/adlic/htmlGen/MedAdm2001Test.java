/*
 * Runs MedAdm2001.main with one connection URL in SQL Server form for 2001 and one in Oracle form
 * for 2002. It checks both output trees, t4 and t3, for AR. Each tree must have six pages, one per
 * range of averages, and every page must carry the same six navigation links.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MedAdm2001Test {
	/**
	 * Six link labels, one per page. The last range is open below 5.
	 */
	static final String LINKS = "[10 -  9][ 9 -  8][ 8 -  7][ 7 -  6][ 6 -  5][ 5 -  ]";

	@TempDir
	Path out;

	@Test
	void writesOnePagePerAverageRangeForBothYears() throws Exception {
		MedAdm2001.main(new String[] { "-connectionUrl2001", StandInDb.sqlServerUrl(), "-connectionUrl2002",
				StandInDb.oracleUrl(), "-templatesDir", "templates/medAdmList", "-outDir", out.toString(), "-codJudet", "AR" });

		for (String year : new String[] { "t4", "t3" }) {
			Path dir = out.resolve(year).resolve("AR");
			assertFalse(Files.exists(dir.resolve("page_7.html")));
			int rows = 0, blank = 0;
			for (int p = 1; p <= 6; p++) {
				String page = StandInDb.read(dir.resolve("page_" + p + ".html"));
				assertTrue(page.contains("jude\u00feul Arad"));
				Matcher link = Pattern.compile(">(\\[[^<]*\\])</a>").matcher(page);
				String links = "";
				while (link.find())
					links += link.group(1);
				assertEquals(LINKS, links);
				Matcher row = Pattern.compile("<td>([^<]*)</td></tr>").matcher(page);
				int onPage = 0;
				while (row.find()) {
					onPage++;
					String avg = row.group(1).trim();
					// Rows with no average are counted across the whole year. Because blank must
					// still be 0 after each of pages 1 to 5, empty averages may appear only on
					// page 6.
					if (avg.isEmpty())
						blank++;
					else {
						double v = Double.parseDouble(avg);
						// Page p from 1 to 5 holds averages v with 10-p <= v < 11-p; for example,
						// page 2 holds 8 <= v < 9. Page 6 holds everything below 5.
						assertTrue(p < 6 ? v >= 10 - p && v < 11 - p : v < 5, year + " page " + p + ": " + avg);
					}
				}
				assertTrue(onPage > 0);
				rows += onPage;
				if (p < 6)
					assertEquals(0, blank);
			}
			// Each year has 69 rows in all, 11 of them without an average.
			assertEquals(69, rows);
			assertEquals(11, blank);
		}
	}
}
