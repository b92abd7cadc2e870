package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HtmlGenTest {
	static final String QUERY = "select licee.nume, tipuriscoli.numetipscoala from licee, tipuriscoli"
			+ " where licee.codjudet = ? and licee.codtipscoala = tipuriscoli.codtipscoala (+) order by licee.nume";

	@TempDir
	Path out;

	/** the rows written on the pages of one county, page by page */
	static List<String> rows(Path dir, int pages) throws Exception {
		List<String> rows = new ArrayList<>();
		for (int i = 1; i <= pages; i++) {
			Matcher row = Pattern.compile("<tr class=\"(\\w+)\"><td>(.*?)</td><td>(.*?)</td>")
					.matcher(StandInDb.read(dir.resolve("page_" + i + ".html")));
			while (row.find())
				rows.add(row.group(1) + "|" + row.group(2) + "|" + row.group(3));
		}
		return rows;
	}

	@Test
	void readmeExampleWritesEveryLiceuOfTheCounty() throws Exception {
		HtmlGen.main(new String[] { "-connectionUrl", StandInDb.oracleUrl(), "-codJudet", "ar", "-pageSize", "3",
				"-query", QUERY, "-template", "templates/htmlGen/list.html", "-filePrefix", out + "/?/page_" });

		Path ar = out.resolve("AR");
		assertTrue(Files.exists(ar.resolve("page_8.html")));
		assertTrue(!Files.exists(ar.resolve("page_9.html")));
		assertEquals(StandInDb.read(ar.resolve("page_1.html")), StandInDb.read(ar.resolve("index.html")));
		List<String> rows = rows(ar, 8);
		assertEquals(23, rows.size());
		assertTrue(rows.contains("tr2|Liceul de Arta nr. 3|"));
		assertTrue(rows.contains("tr1|Colegiul National nr. 12|Colegiu National"));
	}
}
