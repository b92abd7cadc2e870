/*
 * Runs Titreports.main with only a config file, a copy of conf/titreports.properties whose
 * connection and outDir point at the test setup. It checks the posts written for AR under
 * posturi/AR: five pages, 25 rows, an index equal to page 1, and the link navigator on page 3.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TitreportsTest {
	@TempDir
	Path out;

	@Test
	void configFileWritesThePostsOfTheCounty() throws Exception {
		Path copy = StandInDb.config("titreports.properties", out, "outDir", out.toString());
		Titreports.main(new String[] { "-configFile", copy.toString() });

		Path ar = out.resolve("posturi/AR");
		assertTrue(!Files.exists(ar.resolve("page_6.html")));
		assertEquals(StandInDb.read(ar.resolve("page_1.html")), StandInDb.read(ar.resolve("index.html")));
		String all = "";
		for (int i = 1; i <= 5; i++)
			all += StandInDb.read(ar.resolve("page_" + i + ".html"));
		// Splitting on the row opening gives one more piece than rows, so 25 rows are spread over
		// the five pages.
		assertEquals(25, all.split("<tr class=").length - 1);
		String page = StandInDb.read(ar.resolve("page_3.html"));
		assertTrue(page.contains("<h1>Posturi didactice, judetul Arad</h1>"));
		assertTrue(page.contains("<tr class=\"tr2\"><td>Ineu</td><td>Scoala Generala nr. 3</td>"
				+ "<td>Matematica</td><td>12</td><td>nedeterminata</td></tr>"));
		// Each link's title is the first town on its page. The current page, 3, gets pnS and the
		// others get pnR.
		assertTrue(page.contains("<td class='pnR'><a class='pnL' title=\"Arad\" href='page_1.html'>1</a></td>"));
		assertTrue(page.contains("<td class='pnS'><a class='pnL' title=\"Ineu\" href='page_3.html'>3</a></td>"));
		assertTrue(page.contains("<td class='pnR'><a class='pnL' title=\"Lipova\" href='page_5.html'>5</a></td>"));
	}
}
