/*
 * Splits the rows of a DbTable into HTML pages by filling a template marked with
 * `<!--ttag:name-->...<!--ttag:/name-->` pairs. paginate() checks the table and template, works
 * out the page count from pageSize or from column value ranges, and has parseTemplate turn the
 * markers into Tag spans. It then calls assemblePage once per page, which copies the template text
 * around each Tag and replaces the Tag through processTag with column names, row values, a
 * navigation bar or an extra snippet. The public fields must be set before paginate(), and state
 * such as noOfPages, the nav style, classString and the column page bounds is shared across all
 * pages.
 */
package ro.dalviro.adlic.htmlGen;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A component for splitting html tables on multiple pages.
 */
public class Paginator {

    /**
     * Only stores its inputs; nothing is computed until paginate() runs.
     */
    public Paginator(DbTable table, String template) {
        this.table = table;
        this.template = template;
    }

    public Paginator(DbTable table) {
        this.table = table;
    }

    public Paginator() {
    }

    /**
     * Exposes the page count and a 1-based page number to page scripts, so 0-based page 0 gives
     * "var pageNo=1".
     */
    private String getNavJSVars(int pageNo) {
        return "\n" + "<SCRIPT>" +
                "var noOfPages=" + noOfPages + ";"+
                " var pageNo=" + (pageNo+1) + ";" +
                "</SCRIPT>"+"\n";
    }

    /**
     * The _page_ number should be 0-based.
     */
    private String assemblePage(int pageNo) {
        StringBuffer page = new StringBuffer();

        page.append(pageHeader);
        page.append(getNavJSVars(pageNo));

        int previousTagEnd = 0;
        for(int i = 0; i < tags.size(); ++ i) {
            Tag tag = (Tag) tags.get(i);

            // Copies the literal template text between the previous tag's end and this tag's
            // start. This relies on tags being listed in the order they start.
            page.append(template.substring(previousTagEnd, tag.startIndex));
            page.append(processTag(pageNo, tag));
            previousTagEnd = tag.endIndex;
        }
        page.append(template.substring(previousTagEnd));
        page.append(pageFooter);

        // With a writer set, the page is written under its 1-based number and an empty string is
        // returned, so pages[] holds empties until paginate() clears it.
        if (pageWriter != null) {
            pageWriter.writeSinglePage(pageNo + 1, page.toString());
            return "";
        }

        return page.toString();
    }

    /**
     * Holds 1 until paginate() computes the real count.
     */
    public int getNoOfPages() {
        return noOfPages;
    }

    /**
     * Shared with getPageNavigator: the hundred-marker loops set " class=\"opth\"" before each
     * call, and getPageNavElement keeps that value for multiples of 100.
     */
    private String classString = "";

    /**
     * Builds one navigator entry: a linked table cell in link mode with a writer, otherwise an
     * OPTION. Its label is the page number, or "[range(N-1) - range(N)]" in column mode, so with
     * ranges A, F, M page 2 reads "[F - M]".
     */
    private String getPageNavElement(int pageNo, String pageName, boolean selected,
                                     boolean addPointsAfter, boolean addPointsBefore) {
        String navElement = "" + pageNo, fullNavElement;
        if(pageNo % 100 != 0) {
            // The first and last pages get the "opte" class; with 7 pages these are pages 1 and 7.
            if (pageNo == 1 || pageNo == noOfPages)
                classString = " class=\"opte\"";
            else
                classString = "";
        }
        if (paginateByColumn) {
            navElement = "[" +
                    paginateByColumnRanges.get(pageNo-1) + " - " +
                    paginateByColumnRanges.get(pageNo) + "]";
        }
        // The link points at page_N plus the writer's extension, so link style falls back to
        // OPTION output when no writer is set.
        if (pageNavStyle == NAV_STYLE_PAGELINKS && pageWriter != null) {
            fullNavElement = 
            		"<td class='" + (selected?"pnS":"pnR") + "'>"+
        			"<a "+"class='pnL'"+" title=\""+
            		pageName.replace('"', '\'')+
            		"\" href='page_"+
            		pageNo + pageWriter.extension + "'>" +
            		navElement+"</a></td>";
        }
        else {
            // The OPTION text is "N (key)", but in column mode the range label replaces it and the
            // key is dropped.
            fullNavElement = navElement + " ("+pageName+")";
            if (paginateByColumn) {
                fullNavElement = "[" +
                        paginateByColumnRanges.get(pageNo-1) + " - " +
                        paginateByColumnRanges.get(pageNo) + "]";
            }
            // A "[..]" before or after the label marks pages that the windowed navigator skipped.
            fullNavElement = "<OPTION VALUE=" + pageNo +
                    (selected?" SELECTED":"")+
                    classString +
                    ">"
                     + (addPointsBefore?"[..]":"")+"pag. " +
                    fullNavElement +
                    (addPointsAfter?"[..]":"") +
                    "</OPTION>"+
                    "\n";
        }

        return fullNavElement;
    }

    /**
     * Windowed navigator listing the pages near currentPageIndex, page 1, every hundredth page
     * outside the window, and the last page. firstPage and lastPage are 0-based, and lastPage is
     * exclusive.
     */
    private String getPageNavigator(int currentPageIndex, int numberOfNeighbors) {
        StringBuffer navBar = new StringBuffer();

        int firstPage = currentPageIndex >= numberOfNeighbors?(currentPageIndex - numberOfNeighbors):0;
        int lastPage = currentPageIndex + numberOfNeighbors;
        
        boolean addPointsBefore = false, addPointsAfter = false;
        
        if(lastPage > noOfPages) {
            lastPage = noOfPages;
        }
        
        // Take page 5 of 10 (index 5) with 2 neighbors: firstPage 3 and lastPage 7. Entry 1 gets a
        // trailing "[..]", then pages 4 to 7 follow with "[..]" before 4 and after 7, and page 10
        // gets a leading "[..]".
        if (firstPage > 1)
            addPointsBefore = true;
        if (lastPage < noOfPages - 1)
            addPointsAfter = true;

        // Page 1 is added on its own only when the window doesn't start at index 0, and its label
        // key comes from row 0.
        if (firstPage > 0) {
            navBar.append(
                    getPageNavElement(1, ((String[]) table.rows.get(0))[paginatorKeyIndex],
                            false, addPointsBefore, false));
        }
        
        //take into account 100s
        if (firstPage >= 100) {
            // When the window starts at index 100 or later, pages 100, 200 and so on up to
            // firstPage are listed, each keyed by the first row of that page,
            // (hundred-1)*pageSize.
            for (int hundred = 100; hundred <= firstPage; hundred += 100) {
                classString = " class=\"opth\"";
                navBar.append(
                        getPageNavElement(hundred,
                                ((String[]) table.rows.get((hundred-1) * pageSize))[paginatorKeyIndex],
                                false, false, false));
            }
        }
        for (int i = firstPage; i < lastPage; ++i) {
            int index = i * pageSize;
            // Skips window indexes whose first row would lie past the table's end.
            if (index > table.rows.size() - 1) {
                continue;
            }
            
            if (addPointsBefore && i == firstPage)
                navBar.append(
                        getPageNavElement(i+1, ((String[]) table.rows.get(index))[paginatorKeyIndex],
                                (i == currentPageIndex), false, addPointsBefore));
            else if (addPointsAfter && i == lastPage - 1)
                    navBar.append(
                            getPageNavElement(i+1, ((String[]) table.rows.get(index))[paginatorKeyIndex],
                                    (i == currentPageIndex), addPointsAfter, false));
            else
                navBar.append(
                        getPageNavElement(i+1, ((String[]) table.rows.get(index))[paginatorKeyIndex],
                                (i == currentPageIndex), false, false));
        }
        
        //take into account 100s
        if((lastPage - (lastPage % 100))/100
                < ((noOfPages - (noOfPages % 100))/100)) {
            // Lists the hundreds after the window. With lastPage 150 and 420 pages this gives 200,
            // 300 and 400. With exactly 400 pages, 400 is left out, because the last page is added
            // below.
            for (int hundred = ((lastPage - (lastPage % 100))/100 + 1) * 100;
                hundred <= noOfPages - (noOfPages % 100) && hundred < noOfPages;
                hundred += 100) {
                classString = " class=\"opth\"";
                navBar.append(
                        getPageNavElement(hundred,
                                ((String[]) table.rows.get((hundred-1) * pageSize))[paginatorKeyIndex],
                                false, false, false));
            }
        }

        // The last page is keyed by its own first row, (noOfPages-1)*pageSize.
        if (lastPage < noOfPages) {
            navBar.append(
                    getPageNavElement(noOfPages, ((String[]) table.rows.get((noOfPages-1) * pageSize))[paginatorKeyIndex],
                            false, false, addPointsAfter));
        }
        return navBar.toString();
    }

    /**
     * Full navigator with one entry per page, keyed by the page's first row (or its column bound)
     * and clamped to the last row.
     */
    private String getPageNavigator(int currentPageIndex) {
        StringBuffer navBar = new StringBuffer();
        int index = 0;
        for (int i = 0; i < noOfPages; ++i) {
            index = i * pageSize;
            if (paginateByColumn) {
                index = paginateByColumnPageBounds[i];
            }
            if (index >= table.rows.size()) {
                index = table.rows.size() - 1;
            }
            navBar.append(
                    getPageNavElement(i+1, ((String[]) table.rows.get(index))[paginatorKeyIndex],
                            (i == currentPageIndex), false, false));
        }
        return navBar.toString();
    }

    public String[] getPages() {
        return pages;
    }

    /**
     * Case-insensitive search from fromIndex that returns the first matching mark, or null.
     */
    private TagMark getTagMark(Vector tagMarks, String tag, int fromIndex) {
        for(int i = fromIndex; i < tagMarks.size(); ++i) {
            if(tag.compareToIgnoreCase(((TagMark)tagMarks.get(i)).tag) == 0)
                return (TagMark)tagMarks.get(i);
        }
        return null;
    }

    public void paginate() {
        //check input
        if (table == null) {
            Logger.log("please set the table; Exiting.");
            return;
        }
        if (template == null) {
            Logger.log("please set the template; Exiting.");
            return;
        }
        
        //see how many pages and which key column
        if (pageSize > 0 && pageSize < table.rows.size()) {
            noOfPages = table.rows.size() / pageSize;
            if (table.rows.size() % pageSize > 0)
                ++noOfPages;
        }
        // The key column is matched ignoring case, and the last match wins. With no match the
        // index keeps its earlier value, which starts at 0.
        for(int i = 0; i < table.colNames.length; ++ i)
            if(paginatorKey.compareToIgnoreCase(table.colNames[i]) == 0)
                paginatorKeyIndex = i;

        //parse template
        parseTemplate();
        if (tags == null) {
            Logger.log("Template could not be parsed. Exiting.");
            return;
        }
        
        //process pageBreaks by columnName
        int paginationDirection = 1;
        if (paginateByColumnIndex > -1 && paginateByColumnRanges != null && paginateByColumnRanges.size() > 1) {
            if (((String)paginateByColumnRanges.get(0)).compareTo(((String)paginateByColumnRanges.get(1))) < 0) {
                paginationDirection = -1;
            }
            paginateByColumn = true;
        }
        if (paginateByColumn) {
            // Forcing lrOffset below 1 makes processTag use the full navigator, which reads the
            // column bounds.
            lrOffset = -1;
            paginateByColumnPageBounds = new int[paginateByColumnRanges.size()];
            for (int i = 0; i < paginateByColumnPageBounds.length; ++i)
                paginateByColumnPageBounds[i] = 0;
            //compute the pages ...
            for (int range = 0; range < paginateByColumnRanges.size(); ++range) {
                // For every range except the last, the row loop stops at the first match. For the
                // last range it keeps going, so the bound ends up as the last matching row.
                for (int rowIndex = 0; rowIndex < table.rows.size(); ++rowIndex) {
                    if (paginationDirection * ((String)paginateByColumnRanges.get(range)).compareTo(((String[]) table.rows.get(rowIndex))[paginateByColumnIndex]) >= 0) {
                        paginateByColumnPageBounds[range] = rowIndex;
                        if (range < paginateByColumnRanges.size() - 1)
                            rowIndex = table.rows.size();
                    }
                }
                // A range that matched no row after a previous one did is set to the table size,
                // and setting range to the list size ends the outer loop. Any later bounds stay 0.
                if (range > 0 && paginateByColumnPageBounds[range-1] > 0 && paginateByColumnPageBounds[range] == 0) {
                    paginateByColumnPageBounds[range] = table.rows.size();
                    range = paginateByColumnRanges.size();
                }
            }
            // Page i spans rows [bounds[i], bounds[i+1]). The last bound is raised by one to make
            // it exclusive, or set to the size when the previous bound is already the last row.
            noOfPages = paginateByColumnPageBounds.length - 1;
            if (paginateByColumnPageBounds[noOfPages] > 0 && paginateByColumnPageBounds[noOfPages] < table.rows.size())
                ++paginateByColumnPageBounds[noOfPages];
            else
                if (paginateByColumnPageBounds[noOfPages - 1] == table.rows.size() - 1)
                    paginateByColumnPageBounds[noOfPages] = table.rows.size();

            String nums = "";
            for (int i = 0; i < paginateByColumnPageBounds.length; ++i)
                nums += paginateByColumnPageBounds[i] + ", ";
            Logger.log("paginateByColumnPageBounds=["+nums+"]");
        }
        
        //assemble the pages
        pages = new String[noOfPages];

        if (pageWriter != null)
            Logger.log("[Paginator] NOTICE: the paginator will also write the pages.");
        int numberOfPagesAssembled = 0;
        Logger.log("Assembling page no:");
        for(int i = 0; i < noOfPages; ++ i) {
            pages[i] = assemblePage(i);
            ++numberOfPagesAssembled;
            Logger.printCounter(numberOfPagesAssembled);
        }
        Logger.log("\nDone.");
        // With a writer, pages were written inside assemblePage, so getPages() returns null after
        // this.
        if (pageWriter != null)
            pages = null; //the pages were written out ... no need to keep them.
    }

    /**
     * First collects every marker as a TagMark, whose end lies just past "-->". Each opening mark
     * is then paired with the first later "/name" mark, ignoring case, and becomes a Tag spanning
     * both markers, with the text between them as its body. On failure tags is set to null.
     */
    private void parseTemplate() {
        Vector allTags = new Vector();
        tags = new Vector();
        int tagStart = -1, tagEnd = -1;
        int currIndex = 0;
        while ((tagStart = template.indexOf(TAG_START, currIndex)) > -1) {
            tagEnd = template.indexOf(TAG_END, tagStart);
            allTags.add(new TagMark(tagStart, tagEnd + TAG_END.length(),
                    template.substring(tagStart + TAG_START.length(), tagEnd)));
            currIndex = tagEnd + TAG_END.length();
        }

        for(int i = 0; i < allTags.size(); ++ i) {
            TagMark tag = (TagMark)allTags.get(i);
            TagMark endTag;
            Tag aTag;

            if(!tag.tag.startsWith("/"))
            /* Note that this will not catch a tag of the form
             *  <!--TTAG:tag1--> <!--TTAG:tag2--> <!--TTAG:/tag2--> <!--TTAG:/tag1-->
             */
            {
                // The search may start at i because the opening mark's own name has no "/" and so
                // can't match.
                endTag = getTagMark(allTags, "/"+tag.tag, i);
                if(endTag == null) {
                    Logger.log("Cannot parse template, unbalanced " + tag.tag +" tag.");
                    tags = null;
                    return;
                }
                aTag = new Tag(tag.startIndex, endTag.endIndex,
                        tag.tag, template.substring(tag.endIndex, endTag.startIndex));
                tags.add(aTag);
            }
        }

        if(tags.size() < 1) {
            Logger.log("Bad template: No tags found.");
            tags = null;
            return;
        }
    }

    /**
     * Nav style changes persist across tags and pages. A pageNavDropDown or pageNavLinks tag saves
     * the current style and switches it, and a later pageNav tag restores the saved style. The
     * windowed navigator is used only when lrOffset is at least 1.
     */
    protected String processTag(int pageNo, Tag tag) {
        if(tag.tagName.equals("colNames"))
            return substituteColNames(tag.tagBody);
        
        if(tag.tagName.equals("pageNav")) {
            if(oldPageNavStyle > -1)
                pageNavStyle = oldPageNavStyle;
            if(lrOffset < 1)
                return getPageNavigator(pageNo);
            else
                return getPageNavigator(pageNo, lrOffset);
        }
        else
        if(tag.tagName.equals("pageNavDropDown")) {
            oldPageNavStyle = pageNavStyle;
            pageNavStyle = NAV_STYLE_DROPDOWN;
            if(lrOffset < 1)
                return getPageNavigator(pageNo);
            else
                return getPageNavigator(pageNo, lrOffset);
        }
        else
        if(tag.tagName.equals("pageNavLinks")) {
            oldPageNavStyle = pageNavStyle;
            pageNavStyle = NAV_STYLE_PAGELINKS;
            if(lrOffset < 1)
                return getPageNavigator(pageNo);
            else
                return getPageNavigator(pageNo, lrOffset);
        }
        else
        if(tag.tagName.equals("colValues"))
            return substituteColValues(pageNo, tag.tagBody);
        else {
            // Tags whose names start with "extra" are looked up in extraTags. Any other unknown
            // tag, or an extra tag with no entry, produces an empty string, so its body is
            // dropped.
            if(extraTags != null && tag.tagName.startsWith("extra")) {
                String aTag = (String)extraTags.get(tag.tagName);
                if(aTag != null)
                    return aTag;
            }
            return "";
        }
    }

    private String substituteColNames(String templateSection) {
        String allColNames = templateSection;
        // Counting down means ColName12 is replaced before ColName1, whose text is a prefix of it.
        for(int i = table.colNames.length; i > 0; -- i)
            allColNames = Utils.replaceText(allColNames, "ColName"+i, table.colNames[i-1]) ;
        return allColNames;
    }

    private String substituteColValues(int pageNo, String templateSection) {
        StringBuffer colValues = new StringBuffer();
        String[] row = null;
        String processedSection;
        int currWave = 0, numWaves = 0;
        int fromIndex, toIndex;
        
        // The row range is pageSize rows capped at the table size. With 45 rows and pageSize 20,
        // page index 2 covers rows 40 to 45.
        fromIndex = pageNo * pageSize;
        toIndex = (pageNo+1) * pageSize >= table.rows.size()?table.rows.size():(pageNo+1) * pageSize;
        //no pageBreaks ... paginate by pageSize (default)
        if (toIndex < 1)
            toIndex = table.rows.size();
        // Rows alternate through waveClasses, so row k of the page gets waveClasses[k % n]. The
        // counter restarts on each page.
        if(makeWaves && waveClass != null && waveClasses != null && waveClasses.length > 0) {
            numWaves = waveClasses.length;
        }
        if (noOfPages == 1) {
            fromIndex = 0;
            toIndex = table.rows.size();
        }
        // Column mode overrides the row range with the precomputed bounds for this page and the
        // next.
        if (paginateByColumn) {
            fromIndex = paginateByColumnPageBounds[pageNo];
            toIndex = paginateByColumnPageBounds[pageNo+1];
        }

        for(int i = fromIndex; i < toIndex; ++ i) {
            row = (String[]) table.rows.get(i);
            if(numWaves > 0) {
                processedSection = Utils.replaceText(templateSection, waveClass,
                                                     waveClasses[currWave % numWaves]);
                ++currWave;
            }
            else
                processedSection = templateSection;

            // When the row's matchIndex column equals match, the exception replaces its original
            // text with the replacement before the values are filled in.
            if(rowException != null) {
                if(row[rowException.matchIndex].equals(rowException.match)) {
                    processedSection = Utils.replaceText(processedSection, rowException.original, rowException.replacement);
                }
            }

            // Counts down for the same reason as with column names, so ColValue12 is handled
            // before ColValue1.
            for(int j = row.length; j > 0; -- j)
                processedSection = Utils.replaceText(processedSection, "ColValue"+j, row[j - 1]);
            colValues.append(processedSection);
        }

        return colValues.toString();
    }

    private int noOfPages = 1;
    private String[] pages;

    public DbTable table = null;
    public Vector paginateByColumnRanges;
    public int paginateByColumnIndex = -1;
    public String pageHeader = "";
    public String pageFooter = "";
    /**
     * Name of the column whose value labels each navigator entry.
     */
    public String paginatorKey = "nume";
    public String template = null;
    private int paginatorKeyIndex;
    public int pageSize = 20;
    private boolean paginateByColumn;
    private int[] paginateByColumnPageBounds;
    /**
     * Number of neighbor pages shown on each side in the windowed navigator. A value below 1
     * selects the full navigator.
     */
    public int lrOffset; //left-right offset

    public static int NAV_STYLE_PAGELINKS = 0;
    public static int NAV_STYLE_DROPDOWN = 1;
    public int pageNavStyle = NAV_STYLE_DROPDOWN;
    /**
     * -1 means no style has been saved by a pageNavDropDown or pageNavLinks tag yet.
     */
    private int oldPageNavStyle = -1;
    
    private Vector tags;
    /**
     * Matched with a case-sensitive indexOf when the template is parsed.
     */
    private static String TAG_START = "<!--ttag:";
    private static String TAG_END = "-->";

    public String[] waveClasses = {
        "tr1", "tr2"
    };
    /**
     * Placeholder text in the colValues body that is replaced by the current row's wave class.
     */
    public String waveClass = "waveClass";
    public boolean makeWaves = true;
    public RowException rowException;
    public PageWriter pageWriter;
    /**
     * Maps "extra..." tag names to strings that are inserted as they are.
     */
    public Hashtable extraTags;
}
