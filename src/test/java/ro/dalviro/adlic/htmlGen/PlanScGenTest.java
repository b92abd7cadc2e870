/*
 * Runs PlanScGen.main for AR and checks the county's first page and four listings: spec, sc, lic
 * and the page of one liceu under lic/103. For each listing it checks the page count, the row
 * count and sample rows.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlanScGenTest {
	@TempDir
	Path out;

	/** the pages of one listing, which has that many pages and rows */
	static String listing(Path dir, int pages, int rows) throws Exception {
		// The page after the last must not exist. The pages are then joined so that rows and text
		// can be checked across the whole listing.
		assertFalse(Files.exists(dir.resolve("page_" + (pages + 1) + ".html")));
		String all = "";
		for (int i = 1; i <= pages; i++)
			all += StandInDb.read(dir.resolve("page_" + i + ".html"));
		// Splitting on each row's opening gives one more piece than there are rows. For example,
		// 69 rows give 70 pieces.
		assertEquals(rows, all.split("<tr class=\"tr").length - 1);
		return all;
	}

	@Test
	void writesTheSchoolPlanOfTheCounty() throws Exception {
		PlanScGen.main(new String[] { "-connectionUrl", StandInDb.oracleUrl(), "-templatesDir", "templates/planSc",
				"-outDir", out.toString(), "-codJudet", "AR" });

		Path ar = out.resolve("AR");
		String county = "jude\u00feul Arad";
		assertTrue(StandInDb.read(ar.resolve("page_1.html")).contains(county));
		String spec = listing(ar.resolve("spec"), 4, 69);
		assertTrue(spec.contains(county));
		// The drop-down on every spec page names the last page by its first school, with the class
		// opte.
		assertTrue(spec.contains("<OPTION VALUE=4 class=\"opte\">pag. 4 (Liceul Teoretic nr. 4)</OPTION>"));
		assertTrue(spec.contains("<td>43</td><td>101</td><td>1</td><td>Teoretica</td><td>Liceul Teoretic nr. 1</td>"
				+ "<td>Umanist</td><td>Filologie</td><td>Liceu</td><td>zi</td><td>romana</td><td>26</td><td>Urban</td>"
				+ "<td>Liceu Teoretic</td><td></td>"));
		assertTrue(listing(ar.resolve("sc"), 2, 23).contains("<td>203</td><td>C1</td><td>Scoala Generala nr. 3</td>"
				+ "<td>Str. Scolii nr. 3</td><td></td><td>0257-231003</td><td>0257-241003</td><td>scoala3@ar.edu.ro</td>"
				+ "<td></td><td>Urban</td>"));
		// Each school name links to its own directory, such as 103/index.html, which is the
		// listing that lic/103 is read from below.
		assertTrue(listing(ar.resolve("lic"), 2, 23).contains("<td>23</td><td>103</td><td><a href=\"103/index.html\">"
				+ "Liceul de Arta nr. 3</a></td><td>Str. Liceului nr. 3</td><td></td><td>0257-211003</td>"
				+ "<td>0257-221003</td><td>liceu3@ar.edu.ro</td><td></td><td>Urban</td>"));
		String lic103 = listing(ar.resolve("lic/103"), 1, 3);
		assertTrue(lic103.contains("Liceul de Arta nr. 3, " + county));
		// A cell holding two spaces is written as it is, not trimmed.
		assertTrue(lic103.contains("<td>3</td><td>103</td><td>  </td><td>Vocationala</td><td>Liceul de Arta nr. 3</td>"
				+ "<td>Artistic</td><td>Muzica</td><td>Liceu</td><td>zi</td><td>romana</td><td>22</td><td>Urban</td>"
				+ "<td></td><td></td>"));
	}
}
