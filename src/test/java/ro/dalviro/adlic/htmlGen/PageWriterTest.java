/*
 * Paginates a three-row table into pages of two in memory, writes them with PageWriter and
 * compares the file bytes with the page strings. The defaults write ISO-8859-1 with ".html" and
 * copy page 1 to index.html. Changing the encoding and extension and writing again rewrites the
 * pages and overwrites index.html.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageWriterTest {

	@Test
	void pagesFromMemoryGoToPageFilesAndPageOneAlsoToIndex(@TempDir Path out) throws Exception {
		Paginator p = new Paginator(PaginatorTest.table("nume", "\u00fea\u015f", "b", "c"),
				"<!--ttag:colValues-->ColValue1;<!--ttag:/colValues-->");
		p.pageSize = 2;
		p.paginate();
		PageWriter w = new PageWriter(p.getPages());
		w.filePrefix = out + File.separator + "AR" + File.separator + "page_";
		w.writePages();
		Path dir = out.resolve("AR");
		byte[] first = Files.readAllBytes(dir.resolve("page_1.html"));
		// With no encoding set, the file holds the page encoded as ISO-8859-1.
		assertArrayEquals(p.getPages()[0].getBytes("ISO-8859-1"), first);
		assertEquals("\u00fea?;b;", StandInDb.read(dir.resolve("page_1.html")).split("</SCRIPT>\n")[1]);
		assertArrayEquals(first, Files.readAllBytes(dir.resolve("index.html")));
		assertEquals("c;", StandInDb.read(dir.resolve("page_2.html")).split("</SCRIPT>\n")[1]);
		// Three rows at two per page make exactly two pages.
		assertFalse(Files.exists(dir.resolve("page_3.html")));

		w.fileEncoding = "UTF-8";
		// The extension applies to the numbered pages only. index.html keeps ".html" and now holds
		// the UTF-8 bytes.
		w.extension = ".htm";
		w.writePages();
		assertArrayEquals(p.getPages()[0].getBytes("UTF-8"), Files.readAllBytes(dir.resolve("page_1.htm")));
		assertArrayEquals(p.getPages()[0].getBytes("UTF-8"), Files.readAllBytes(dir.resolve("index.html")));
	}
}
