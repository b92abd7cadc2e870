/*
 * Tests Paginator on small in-memory DbTables built from comma-separated strings. They cover page
 * size, header and footer, tag substitution, unbalanced templates, row exceptions, the link and
 * drop-down navigators with their windowed form, and pagination by ranges of a column's values.
 * The helper bodies strips each page up to the navigation script, so page bodies can be compared
 * directly.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaginatorTest {
	/**
	 * An empty pageNav tag, which the tests below see expand into the drop-down options.
	 */
	static final String NAV = "<!--ttag:pageNav--><!--ttag:/pageNav-->";
	/**
	 * waveClass in the row template becomes tr1 or tr2, alternating from row to row.
	 */
	static final String WAVES = "<!--ttag:colValues--><i class=\"waveClass\">ColValue2</i><!--ttag:/colValues-->";

	/** a table of the column names given, one row a comma-separated string */
	static DbTable table(String cols, String... rows) {
		// Both columns and values are split on commas, so no test value can contain one.
		DbTable t = new DbTable(cols.split(",").length);
		t.colNames = cols.split(",");
		for (String row : rows)
			t.rows.add(row.split(","));
		return t;
	}

	/** rows r1 .. rn in one column "nume" */
	static DbTable numbered(int n) {
		String[] rows = new String[n];
		for (int i = 0; i < n; i++)
			rows[i] = "r" + (i + 1);
		return table("nume", rows);
	}

	/** each page after the navigation script */
	static String[] bodies(Paginator p) {
		p.paginate();
		String[] pages = p.getPages();
		for (int i = 0; i < pages.length; i++)
			pages[i] = pages[i].substring(pages[i].indexOf("</SCRIPT>\n") + 10);
		return pages;
	}

	static String opts(String... items) {
		StringBuilder s = new StringBuilder();
		for (String item : items)
			s.append("<OPTION VALUE=").append(item).append("</OPTION>\n");
		return s.toString();
	}

	static String wave(String... rows) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.length; i++)
			s.append("<i class=\"tr").append(i % 2 + 1).append("\">").append(rows[i]).append("</i>");
		return s.toString();
	}

	static final DbTable SEVEN = table("cod,nume", "1,a", "2,b", "3,c", "4,d", "5,e", "6,f", "7,g");

	@Test
	void pageSizeGivesAShortLastPageAndASinglePageTakesEveryRow() {
		Paginator p = new Paginator(SEVEN, "[" + WAVES + "]");
		p.pageSize = 3;
		p.pageHeader = "H";
		p.pageFooter = "F";
		p.paginate();
		String[] pages = p.getPages();
		// Seven rows at 3 per page give 3 pages (3+3+1). Each page is the header, a newline, a
		// script with the page count and the 1-based page number, the body, and then the footer.
		assertEquals(3, p.getNoOfPages());
		assertEquals("H\n<SCRIPT>var noOfPages=3; var pageNo=2;</SCRIPT>\n[" + wave("d", "e", "f") + "]F", pages[1]);
		assertEquals("[" + wave("a", "b", "c") + "]F", bodies(p)[0]);
		assertEquals("[" + wave("g") + "]F", bodies(p)[2]);

		// A page size of zero or less, or of at least the row count, puts every row on a single
		// page.
		for (int size : new int[] { 0, -2, 7, 10 }) {
			p = new Paginator(SEVEN, WAVES);
			p.pageSize = size;
			assertArrayEquals(new String[] { wave("a", "b", "c", "d", "e", "f", "g") }, bodies(p), "pageSize " + size);
		}
	}

	@Test
	void tagsAreReplacedByTheirOutputAndUnknownOnesByNothing() {
		// Eleven columns, so ColName11 must resolve to K rather than ColName1 followed by "1", and
		// ColValue10 must resolve to j.
		Paginator p = new Paginator(table("A,B,C,D,E,F,G,H,I,J,K", "a,b,c,d,e,f,g,h,i,j,k"),
				"<!--ttag:colNames-->ColName11,ColName1<!--ttag:/colNames-->|"
						+ "<!--ttag:colValues-->ColValue10,ColValue1<!--ttag:/colValues-->|"
						+ "<!--ttag:extraA-->x<!--ttag:/extraA-->|<!--ttag:extraB-->y<!--ttag:/extraB-->|"
						+ "<!--ttag:foo-->z<!--ttag:/foo-->.");
		p.extraTags = new Hashtable();
		p.extraTags.put("extraA", "A!");
		p.extraTags.put("foo", "F!");
		// extraA is replaced by its value. extraB, which has no entry, gives nothing. foo also
		// gives nothing, even though it has an entry in extraTags.
		assertArrayEquals(new String[] { "K,A|j,a|A!||." }, bodies(p));
	}

	@Test
	void aTemplateWithoutTagsOrWithAnUnbalancedOneGivesNoPages() {
		// No tag at all, a closing tag with no opening one, or an opening tag that is never
		// closed: each leaves getPages() null.
		for (String template : new String[] { "plain", "<!--ttag:/colValues-->",
				"<!--ttag:colValues-->x<!--ttag:/colValues--><!--ttag:colNames-->" }) {
			Paginator p = new Paginator(SEVEN, template);
			p.paginate();
			assertNull(p.getPages(), template);
		}
	}

	@Test
	void rowExceptionSwapsTheClassOfRowsMatchingExactly() {
		Paginator p = new Paginator(table("cod,nume", "x,a", "x,tr1", "xy,c"), WAVES);
		p.rowException = new RowException();
		p.rowException.match = "x";
		// With only match set, row "x,a" has its tr1 class become tr3. Row "x,tr1" also matches,
		// but its tr2 class and its cell text stay as they are. Row "xy,c" does not count as "x".
		assertArrayEquals(new String[] { "<i class=\"tr3\">a</i><i class=\"tr2\">tr1</i><i class=\"tr1\">c</i>" }, bodies(p));
	}

	@Test
	void navigatorStyleFollowsTheTagOrderAndLinksNeedAWriter(@TempDir Path out) throws Exception {
		// The double quote in "c\"q" stays as it is in a drop-down label but becomes a single
		// quote in a link title.
		DbTable t = table("cod,NUME", "1,a", "2,b", "3,c\"q", "4,d", "5,e");
		Paginator p = new Paginator(t, "<!--ttag:pageNavLinks--><!--ttag:/pageNavLinks-->");
		p.pageSize = 2;
		String options = opts("1 class=\"opte\">pag. 1 (a)", "2 SELECTED>pag. 2 (c\"q)", "3 class=\"opte\">pag. 3 (e)");
		// Without a PageWriter, pageNavLinks renders as drop-down options. Each label takes the
		// page's first NUME value, the first and last pages get class opte, and the current page
		// is SELECTED.
		assertEquals(options, bodies(p)[1]);

		p = new Paginator(t, "<!--ttag:pageNavLinks--><!--ttag:/pageNavLinks-->|"
				+ "<!--ttag:pageNavDropDown--><!--ttag:/pageNavDropDown-->|" + NAV);
		p.pageSize = 2;
		p.pageWriter = new PageWriter();
		p.pageWriter.filePrefix = out + File.separator + "page_";
		p.paginate();
		// With a PageWriter, paginate writes the files itself and keeps no pages in memory.
		assertNull(p.getPages());
		// The current page's cell is pnS and the others are pnR. Each href is the file name
		// without the prefix's directory.
		String links = "<td class='pnR'><a class='pnL' title=\"a\" href='page_1.html'>1</a></td>"
				+ "<td class='pnS'><a class='pnL' title=\"c'q\" href='page_2.html'>2</a></td>"
				+ "<td class='pnR'><a class='pnL' title=\"e\" href='page_3.html'>3</a></td>";
		String page = StandInDb.read(out.resolve("page_2.html"));
		// The plain pageNav tag at the end comes out as links, like the first navigation tag in
		// this template.
		assertEquals(links + "|" + options + "|" + links, page.substring(page.indexOf("</SCRIPT>\n") + 10));
		assertFalse(Files.exists(out.resolve("page_4.html")));
	}

	@Test
	void windowedNavigatorAddsFirstAndLastPagesDotsAndHundreds() {
		Paginator p = new Paginator(numbered(10), NAV);
		p.pageSize = 1;
		// With lrOffset 2, the listed window runs from page p-2 to page p+1, plus the first and
		// last pages. For example, page 8 lists 6 to 9, then 10. "[..]" is appended to the option
		// before a gap and prepended to the option after it.
		p.lrOffset = 2;
		String[] pages = bodies(p);
		String last = "10 class=\"opte\">pag. 10 (r10)", lastAfterDots = "10 class=\"opte\">[..]pag. 10 (r10)";
		assertEquals(opts("1 SELECTED class=\"opte\">pag. 1 (r1)", "2>pag. 2 (r2)[..]", lastAfterDots), pages[0]);
		assertEquals(opts("1 class=\"opte\">pag. 1 (r1)", "2>pag. 2 (r2)", "3>pag. 3 (r3)", "4 SELECTED>pag. 4 (r4)",
				"5>pag. 5 (r5)[..]", lastAfterDots), pages[3]);
		assertEquals(opts("1 class=\"opte\">pag. 1 (r1)[..]", "6>[..]pag. 6 (r6)", "7>pag. 7 (r7)",
				"8 SELECTED>pag. 8 (r8)", "9>pag. 9 (r9)", last), pages[7]);
		assertEquals(opts("1 class=\"opte\">pag. 1 (r1)[..]", "8>[..]pag. 8 (r8)", "9>pag. 9 (r9)",
				"10 SELECTED class=\"opte\">pag. 10 (r10)"), pages[9]);

		p = new Paginator(numbered(500), NAV);
		p.pageSize = 2;
		p.lrOffset = 2;
		// Page n of 500 rows at 2 per page starts at row r(2n-1). The window of page 151 is pages
		// 149 to 152. Page numbers that are multiples of 100 are added with class opth, and 250 is
		// the last page.
		assertEquals(opts("1 class=\"opte\">pag. 1 (r1)[..]", "100 class=\"opth\">pag. 100 (r199)",
				"149>[..]pag. 149 (r297)", "150>pag. 150 (r299)", "151 SELECTED>pag. 151 (r301)",
				"152>pag. 152 (r303)[..]", "200 class=\"opth\">pag. 200 (r399)",
				"250 class=\"opte\">[..]pag. 250 (r499)"), bodies(p)[150]);
	}

	static String[] byRanges(DbTable t, String... ranges) {
		Paginator p = new Paginator(t, NAV + "|<!--ttag:colValues-->ColValue1<!--ttag:/colValues-->");
		// Column 1 is medie. Consecutive bounds delimit the pages, so n bounds give n-1 pages, and
		// each label shows its two bounds, as in "[9.99 - 9.00]".
		p.paginateByColumnIndex = 1;
		p.paginateByColumnRanges = new Vector(Arrays.asList(ranges));
		p.lrOffset = 1;
		return bodies(p);
	}

	static Object[] rows(String[] pages) {
		// Keeps only the rows that follow the navigation and the "|" separator.
		return Arrays.stream(pages).map(s -> s.substring(s.indexOf('|') + 1)).toArray();
	}

	@Test
	void columnRangesBoundThePagesAndTheLastTakesTheRest() {
		String[] rows = { "a,9.50", "b,9.00", "c,8.50", "d,8.00", "e,7.50", "f,7.00", "g,6.50" };
		String[] pages = byRanges(table("nume,medie", rows), "9.99", "9.00", "8.00", "7.00");
		String nav = opts("1 class=\"opte\">pag. [9.99 - 9.00]", "2 SELECTED>pag. [9.00 - 8.00]",
				"3 class=\"opte\">pag. [8.00 - 7.00]");
		assertEquals(nav + "|bc", pages[1]);
		// A row that reaches the next bound starts the next page: b at 9.00 goes to page 2, and d
		// at 8.00 goes to page 3. The last page takes every remaining row, including 7.00 and
		// 6.50.
		assertArrayEquals(new String[] { "a", "bc", "defg" }, rows(pages));

		// no row at or below the last range: the table's end closes the last page
		pages = byRanges(table("nume,medie", Arrays.copyOf(rows, 5)), "9.99", "9.00", "8.00", "7.00");
		assertArrayEquals(new String[] { "a", "bc", "de" }, rows(pages));

		pages = byRanges(table("nume,medie", Arrays.copyOf(rows, 5)), "9.99", "9.00", "8.00", "7.00", "6.00");
		// With a fifth bound there are 4 pages. No row is left for the last page, so it is empty.
		assertArrayEquals(new String[] { "a", "bc", "de", "" }, rows(pages));

		pages = byRanges(table("nume,medie", "a,5.50", "b,6.00", "c,6.50", "d,7.00", "e,7.50", "f,8.50"), "5.00", "6.00", "7.00", "8.00");
		// Ascending bounds work the same way: 6.00 starts page 2, and 7.00 starts the last page,
		// which takes the rest.
		assertArrayEquals(new String[] { "a", "bc", "def" }, rows(pages));
	}
}
