/*
 * Runs HtmlGen.main end to end against the database that StandInDb starts, then reads the written
 * pages back as ISO-8859-1 text and checks them with regular expressions. Each test calls run,
 * which passes a fixed argument list for county "ar" and then appends its own options, so a
 * repeated option replaces the default. Pages go under the test's temporary directory, and every
 * test checks the AR subdirectory.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlGenTest {
	/**
	 * The "(+)" marks an Oracle outer join, so a liceu with no matching school type still appears
	 * with an empty second cell. The Oracle driver in stubs rewrites this into a LEFT JOIN before
	 * HSQLDB sees it.
	 */
	static final String QUERY = "select licee.nume, tipuriscoli.numetipscoala from licee, tipuriscoli"
			+ " where licee.codjudet = ? and licee.codtipscoala = tipuriscoli.codtipscoala (+) order by licee.nume";

	/**
	 * JUnit gives each test a fresh directory, so files left by one test cannot satisfy another
	 * test's existence checks.
	 */
	@TempDir
	Path out;

	/** the rows written on the pages of one county, page by page */
	static List<String> rows(Path dir, int pages) throws Exception {
		List<String> rows = new ArrayList<>();
		for (int i = 1; i <= pages; i++) {
			// The lazy groups keep each capture inside one cell, so a row becomes "class|first
			// cell|second cell", for example "tr2|Liceul de Arta nr. 3|".
			Matcher row = Pattern.compile("<tr class=\"(\\w+)\"><td>(.*?)</td><td>(.*?)</td>")
					.matcher(StandInDb.read(dir.resolve("page_" + i + ".html")));
			while (row.find())
				rows.add(row.group(1) + "|" + row.group(2) + "|" + row.group(3));
		}
		return rows;
	}

	/** runs the README's example for AR, the options given after it taking its place */
	void run(String... options) throws Exception {
		// The "?" in filePrefix is filled with the county code in upper case: codJudet is "ar",
		// yet every test reads from out/AR.
		List<String> args = new ArrayList<>(List.of("-connectionUrl", StandInDb.oracleUrl(), "-codJudet", "ar",
				"-pageSize", "3", "-query", QUERY, "-template", "templates/htmlGen/list.html", "-filePrefix", out + "/?/page_"));
		// The caller's options come after the defaults, and the tests rely on the later value
		// winning, as with "-pageSize" "30" against the default "3".
		args.addAll(List.of(options));
		HtmlGen.main(args.toArray(new String[0]));
	}

	@Test
	void readmeExampleWritesEveryLiceuOfTheCounty() throws Exception {
		run();

		Path ar = out.resolve("AR");
		// With 23 rows at 3 per page there are ceil(23/3) = 8 pages, so page_8 must exist and
		// page_9 must not.
		assertTrue(Files.exists(ar.resolve("page_8.html")));
		assertTrue(!Files.exists(ar.resolve("page_9.html")));
		// The index page must be byte-for-byte the same as page 1.
		assertEquals(StandInDb.read(ar.resolve("page_1.html")), StandInDb.read(ar.resolve("index.html")));
		List<String> rows = rows(ar, 8);
		assertEquals(23, rows.size());
		// The empty second cell is the outer join at work.
		assertTrue(rows.contains("tr2|Liceul de Arta nr. 3|"));
		assertTrue(rows.contains("tr1|Colegiul National nr. 12|Colegiu National"));
	}

	@Test
	void rowExceptionChangesExactlyTheRowsHoldingTheMatch() throws Exception {
		// The match is looked for in column 1 of the query, numetipscoala. In each matching row
		// the text "<td>" is replaced, so the row's first cell gains the class.
		run("-rowExMatchIndex", "1", "-rowExMatch", "Colegiu National", "-rowExOriginal", "<td>",
				"-rowExReplacement", "<td class=\"cn\">");

		int changed = 0;
		for (int i = 1; i <= 8; i++) {
			Matcher row = Pattern.compile("<tr class=\"tr\\d\">(.*?)</tr>")
					.matcher(StandInDb.read(out.resolve("AR/page_" + i + ".html")));
			while (row.find()) {
				// A row must be changed if and only if its last cell holds the match. Of the 23
				// rows, 6 qualify.
				boolean isCn = row.group(1).endsWith(">Colegiu National</td>");
				assertEquals(isCn, row.group(1).startsWith("<td class=\"cn\">"), row.group(1));
				changed += isCn ? 1 : 0;
			}
		}
		assertEquals(6, changed);
	}

	@Test
	void pagesAreWrittenInTheFileEncoding() throws Exception {
		Path template = out.resolve("utf8.html");
		// The template holds a character encoded as UTF-8. Read back as UTF-8, the page must
		// contain the same character, so both reading the template and writing the page follow
		// "-fileEncoding".
		Files.write(template, "<p>\u015f</p><!--ttag:colValues-->ColValue1;<!--ttag:/colValues-->".getBytes(StandardCharsets.UTF_8));

		// A page size of 30 is at least the 23 rows, so everything lands on page 1, starting with
		// Colegiul National nr. 12.
		run("-template", template.toString(), "-fileEncoding", "UTF-8", "-pageSize", "30");

		String page = new String(Files.readAllBytes(out.resolve("AR/page_1.html")), StandardCharsets.UTF_8);
		assertTrue(page.contains("<p>\u015f</p>Colegiul National nr. 12;"), page);
	}

	@Test
	void commandLineOptionsOverrideTheConfigFile() throws Exception {
		Path config = out.resolve("htmlGen.properties");
		// The config file sets pageSize to 5, which would give ceil(23/5) = 5 pages. The command
		// line's 3 wins, giving 8. paginatorKey is not on the command line, so it holds and labels
		// the drop-down options with numetipscoala.
		Files.write(config, List.of("pageSize=5", "paginatorKey=numetipscoala"));

		run("-configFile", config.toString());

		assertTrue(Files.exists(out.resolve("AR/page_8.html")));
		assertTrue(StandInDb.read(out.resolve("AR/page_2.html")).contains("<OPTION VALUE=2 SELECTED>pag. 2 (Colegiu National)"));
	}
}
