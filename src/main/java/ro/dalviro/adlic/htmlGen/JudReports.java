/*
 * Generates paginated report pages from database queries: one report set for each county code,
 * plus three reports that are not tied to a county. main loads a properties file into the shared
 * attrs table, runs generate() for each selected county, and then runs the national reports.
 * generate() builds the summary pages and calls the per-county generators in a fixed order. Each
 * generator follows one pattern: create a directory, run a query through QueryRunner, feed the
 * DbTable and a template file to a Paginator wired to a PageWriter, then add the page count to
 * grandNoOfPages. The fields pw, p, dt and qr are rebuilt by every generator, and most generators
 * read numeJudet and commonFooter, which generate() puts into attrs first.
 */
package ro.dalviro.adlic.htmlGen;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps all configuration and run state in public fields. main reuses one instance for every
 * county, so values in attrs such as codJudet stay in place until the next generate() pass
 * overwrites them.
 */
public class JudReports {

  /**
   * Holds configuration and per-run values by name. ga() casts every lookup to String, so a
   * non-String value stored here makes ga throw ClassCastException. Each report reads keys of the
   * form <prefix>.template, <prefix>.query, <prefix>.lrOffset, <prefix>.pageSize and
   * <prefix>.paginatorKey.
   */
  public Hashtable attrs = new Hashtable();
  
  /**
   * Every generator replaces these before use, and nested generators replace them again. After
   * calling another gen method, a caller must not assume they still refer to its own writer,
   * paginator, table or runner.
   */
  public PageWriter pw = null;
  public Paginator p = null;
  public DbTable dt = null;

  public QueryRunner qr = null;

  /**
   * generate() resets this to 0, and every paginate() run adds to it. That includes the three
   * national reports main calls after the county loop.
   */
  public int grandNoOfPages = 0;

  /**
   * Returns the attribute, or null when the key is absent. A missing key only logs a notice, so
   * code such as Integer.parseInt(ga(...)) fails later with NumberFormatException rather than
   * here.
   */
  public String ga(String attributeName) {
    if(attrs.get(attributeName) == null) {
      Logger.log("[JudReports] NOTICE: Attribute " + attributeName + " is null.");
    }
    return (String) attrs.get(attributeName);
  }

  /**
   * Hashtable.put rejects null, so a null codJudet throws NullPointerException here. init() runs
   * afterwards and sets only outDir and connectionUrl, so the code is kept.
   */
  public JudReports(String codJudet) {
    attrs.put("codJudet", codJudet);
    init();
  }

  /**
   * Used by main, which stores codJudet for each county before calling generate().
   */
  public JudReports() {
    init();
  }

  /**
   * Builds the admitted report limited to one source county taken from codJudetProv, or to all
   * other counties when that key is absent. generate() calls it once per other county and once
   * more after removing the key.
   */
  private void genAdmDinAltJud(File judRoot) {
    String path;
    File dir;
    String cTemplatePath;
    int lrOffs;
    int pageSize ;
    String paginatorKey;

    // Example: with judRoot at .../B and no codJudetProv, pages go under .../B/aein/all; with
    // codJudetProv X they go under .../B/aein/X.
    path = judRoot.getAbsolutePath() + File.separator + "aein";
    if(ga("codJudetProv") == null) {
      path += File.separator + "all";
    } else {
      path += File.separator + ga("codJudetProv");
    }

    dir = new File(path);
    cTemplatePath = ga("templatesDir") + ga("aein.template");
    Vector params = new Vector();

    // mkdirs creates every missing parent, so the aein level appears on the first call for the
    // county.
    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    // The query receives the county code followed by codJudetProv twice. On the pass without a
    // source county, both of those bound values are null.
    params.add(ga("codJudet"));
    params.add(ga("codJudetProv"));
    params.add(ga("codJudetProv"));

    qr = new QueryRunner(ga("connectionUrl"), ga("aein.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    // extra3 is set only when a source county is named, so on the all pass the template gets no
    // extra3 entry.
    if(this.ga("codJudetProv") != null) {
      p.extraTags.put("extra3", "care provin din " + this.ga("numeJudetProv"));
    }
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    // A missing or non-numeric setting throws NumberFormatException. generate() catches it, which
    // skips every report of that county that would run afterwards.
    lrOffs = Integer.parseInt(ga("aein.lrOffset"));
    pageSize = Integer.parseInt(ga("aein.pageSize"));
    paginatorKey = ga("aein.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/aout from the aout.* settings, with only the county code
   * bound to the query.
   */
  private void genAdmDinJud(File judRoot) {
    File dir = new File(judRoot.getAbsolutePath() + File.separator + "aout");
    String cTemplatePath = ga("templatesDir") + ga("aout.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;


    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("aout.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("aout.lrOffset"));
    pageSize = Integer.parseInt(ga("aout.pageSize"));
    paginatorKey = ga("aout.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/ain from the ain.* settings, with the county code as the
   * only query parameter.
   */
  private void genAdmIn(File judRoot) {
    File dir = new File(judRoot.getAbsolutePath() + File.separator + "ain");
    String cTemplatePath = ga("templatesDir") + ga("ain.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;


    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("ain.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("ain.lrOffset"));
    pageSize = Integer.parseInt(ga("ain.pageSize"));
    paginatorKey = ga("ain.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Reads the scoli.admisi.* settings and passes them to genListPerScoala with target
   * <dir>/a/<codScoala>. genScoli supplies its sc directory as dir.
   */
  private void genAdmPerScoala(String codScoala, String numeScoala, File dir) {
    File dir2;
    String templatePath;
    int lrOffs = 0;
    int pageSize = 0;
    String paginatorKey;
    String query;

    dir2 = new File(dir.getAbsolutePath() + File.separator + "a" + File.separator + codScoala);
    templatePath = ga("templatesDir") + ga("scoli.admisi.template");

    lrOffs = Integer.parseInt(ga("scoli.admisi.lrOffset"));
    pageSize = Integer.parseInt(ga("scoli.admisi.pageSize"));
    paginatorKey = ga("scoli.admisi.paginatorKey");
    query = ga("scoli.admisi.query");

    genListPerScoala(codScoala, numeScoala, dir2, query, templatePath, lrOffs, pageSize, paginatorKey);
  }

  /**
   * Writes the pages for one codLiceu and codSpec pair with prefix
   * <dir>/<codLiceu>/<codSpec>/page_. It binds the county code, codLiceu and codSpec to
   * licee.spec.admisi.query, in that order.
   */
  private void genAdmPerSpec(String codLiceu, String codSpec, File dir) {
    String templatePath = ga("templatesDir") + ga("licee.spec.admisi.template");
    Vector parms = new Vector();

    int lrOffs = 0;
    int pageSize = 0;
    String paginatorKey;

    DbTable dt2 = null;
    String numeLiceu = null;
    String numeSpec = null;
    String nivel = null;
    String formaInv = null;
    String limbaPred = null;
    String profil = null;
    String bilingv = null;

    pw = new PageWriter();
    // genLic passes its lic directory as dir. Example: codLiceu L1 and codSpec S2 give pages named
    // .../lic/L1/S2/page_...
    pw.filePrefix = dir.getAbsolutePath() + File.separator + codLiceu + File.separator + codSpec + File.separator + "page_";

    parms.clear();
    parms.add(ga("codJudet"));
    parms.add(codLiceu);
    parms.add(codSpec);

    qr = new QueryRunner(ga("connectionUrl"), ga("licee.spec.admisi.query"), parms);
    // The result stays in local dt2, so the field dt that genLic's loop walks is left untouched.
    dt2 = qr.getResult();

    // A null or empty result returns before any paginator is built, so no pages are written and
    // grandNoOfPages is unchanged. The check also keeps the rows.get(0) reads below from failing.
    if(dt2.rows == null || dt2.rows.size() < 1) {
      return;
    }
    p = new Paginator(dt2, Utils.getFileContents(templatePath));

    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));

    // header details are taken from the first result row
    numeLiceu = ((String[]) dt2.rows.get(0))[20];
    numeSpec = ((String[]) dt2.rows.get(0))[18];
    nivel = ((String[]) dt2.rows.get(0))[22];
    formaInv = ((String[]) dt2.rows.get(0))[23];
    limbaPred = ((String[]) dt2.rows.get(0))[24];
    profil = ((String[]) dt2.rows.get(0))[21];
    bilingv = ((String[]) dt2.rows.get(0))[25];

    // Only a non-empty value gets the ", bilingv: " prefix; a null or empty value goes to extra9
    // unchanged.
    if(bilingv != null && bilingv.length() > 0) {
      bilingv = ", bilingv: " + bilingv;
    }

    p.extraTags.put("extra3", numeLiceu);
    p.extraTags.put("extra4", numeSpec);
    p.extraTags.put("extra5", nivel);
    p.extraTags.put("extra6", formaInv);
    p.extraTags.put("extra7", limbaPred);
    p.extraTags.put("extra8", profil);
    p.extraTags.put("extra9", bilingv);
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("licee.spec.admisi.lrOffset"));
    pageSize = Integer.parseInt(ga("licee.spec.admisi.pageSize"));
    paginatorKey = ga("licee.spec.admisi.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    // Each pair's pages are counted separately, so a lyceum with three non-empty pairs adds three
    // page counts here.
    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Mirrors genAdmDinAltJud for candidates, with cein folders and candein.* settings. It depends
   * on codJudetProv and numeJudetProv in the same way.
   */
  private void genCandDinAltJud(File judRoot) {
    String path;
    File dir;
    String cTemplatePath;
    int lrOffs;
    int pageSize ;
    String paginatorKey;

    path = judRoot.getAbsolutePath() + File.separator + "cein";
    if(ga("codJudetProv") == null) {
      path += File.separator + "all";
    } else {
      path += File.separator + ga("codJudetProv");
    }

    dir = new File(path);
    cTemplatePath = ga("templatesDir") + ga("candein.template");
    Vector params = new Vector();

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.add(ga("codJudet"));
    params.add(ga("codJudetProv"));
    params.add(ga("codJudetProv"));

    qr = new QueryRunner(ga("connectionUrl"), ga("candein.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    if(this.ga("codJudetProv") != null) {
      p.extraTags.put("extra3", "care provin din " + this.ga("numeJudetProv"));
    }
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("candein.lrOffset"));
    pageSize = Integer.parseInt(ga("candein.pageSize"));
    paginatorKey = ga("candein.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/cout from the candout.* settings.
   */
  private void genCandFrom(File judRoot) {

    File dir = new File(judRoot.getAbsolutePath() + File.separator + "cout");
    String cTemplatePath = ga("templatesDir") + ga("candout.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("candout.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("candout.lrOffset"));
    pageSize = Integer.parseInt(ga("candout.pageSize"));
    paginatorKey = ga("candout.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/couta from the candoutalfa.* settings. Only the query
   * and template differ from genCandFrom.
   */
  private void genCandFromAlpha(File judRoot) {

    File dir = new File(judRoot.getAbsolutePath() + File.separator + "couta");
    String cTemplatePath = ga("templatesDir") + ga("candoutalfa.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("candoutalfa.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("candoutalfa.lrOffset"));
    pageSize = Integer.parseInt(ga("candoutalfa.pageSize"));
    paginatorKey = ga("candoutalfa.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Reads the scoli.candidati.* settings and passes them to genListPerScoala with target
   * <dir>/c/<codScoala>.
   */
  private void genCandPerScoala(String codScoala, String numeScoala, File dir) {
    File dir2;
    String templatePath;
    int lrOffs = 0;
    int pageSize = 0;
    String paginatorKey;
    String query;

    dir2 = new File(dir.getAbsolutePath() + File.separator + "c" + File.separator+ codScoala);
    templatePath = ga("templatesDir") + ga("scoli.candidati.template");

    lrOffs = Integer.parseInt(ga("scoli.candidati.lrOffset"));
    pageSize = Integer.parseInt(ga("scoli.candidati.pageSize"));
    paginatorKey = ga("scoli.candidati.paginatorKey");
    query = ga("scoli.candidati.query");

    genListPerScoala(codScoala, numeScoala, dir2, query, templatePath, lrOffs, pageSize, paginatorKey);
  }

  /**
   * Same pattern, written under <judRoot>/cin from the candin.* settings.
   */
  private void genCandTo(File judRoot) {
    File dir = new File(judRoot.getAbsolutePath() + File.separator + "cin");
    String cTemplatePath = ga("templatesDir") + ga("candin.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("candin.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("candin.lrOffset"));
    pageSize = Integer.parseInt(ga("candin.pageSize"));
    paginatorKey = ga("candin.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/cina from the candinalfa.* settings.
   */
  private void genCandToAlpha(File judRoot) {

    File dir = new File(judRoot.getAbsolutePath() + File.separator + "cina");
    String cTemplatePath = ga("templatesDir") + ga("candinalfa.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("candinalfa.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("candinalfa.lrOffset"));
    pageSize = Integer.parseInt(ga("candinalfa.pageSize"));
    paginatorKey = ga("candinalfa.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }


  /**
   * National report written under outDirN/czl. Its parameter list is empty, so czl.query gets no
   * bound values, and no extra2 tag is set.
   */
  private void genCzl() {
    //CZL:  candidati zone limitrofe
    File dir = new File(ga("outDirN") + File.separator + "czl");
    String cTemplatePath = ga("templatesDir") + ga("czl.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();

    qr = new QueryRunner(ga("connectionUrl"), ga("czl.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("czl.lrOffset"));
    pageSize = Integer.parseInt(ga("czl.pageSize"));
    paginatorKey = ga("czl.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");
    // This second assignment replaces the commonFooter value set just above, so these pages get
    // the contents of the common.pageFooterN template.
    p.pageFooter = Utils.getFileContents(ga("templatesDir") + ga("common.pageFooterN"));

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Lists the lyceums of the county under <judRoot>/lic. It then calls genSpecPerLiceu for every
   * result row, using column 1 as codLiceu and column 2 as numeLiceu.
   */
  private void genLic(File judRoot) {
    String templatePath = ga("templatesDir") + ga("licee.template");
    File dir = new File(judRoot.getAbsolutePath() + File.separator + "lic");

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    Vector params = new Vector();
    params.add(ga("codJudet"));
    qr = new QueryRunner(ga("connectionUrl"), ga("licee.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(templatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("licee.lrOffset"));
    pageSize = Integer.parseInt(ga("licee.pageSize"));
    paginatorKey = ga("licee.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();

    String codLiceu = null;
    String numeLiceu = null;

    // The loop reads the field dt after paginate(). The nested generators keep their results in
    // local dt2 variables and never assign dt, so the loop still walks this query's rows; a nested
    // call that assigned dt would change what the loop iterates.
    for(int i = 0; i < dt.rows.size(); i++) {
      codLiceu = ((String[]) dt.rows.get(i))[1];
      numeLiceu = ((String[]) dt.rows.get(i))[2];
      genSpecPerLiceu(codLiceu, numeLiceu, dir);
    }
  }

  /**
   * Shared body of the three per-school lists. It binds the county code and codScoala to lQuery,
   * tags extra3 with numeScoala, and writes pages with prefix <dir2>/page_.
   */
  private void genListPerScoala(String codScoala, String numeScoala, File dir2, String lQuery, String templateName, int lrOffs, int pageSize, String paginatorKey) {
    pw = new PageWriter();
    pw.filePrefix = dir2.getAbsolutePath() + File.separator + "page_";

    Vector parms = new Vector();
    parms.add(ga("codJudet"));
    parms.add(codScoala);
    qr = new QueryRunner(ga("connectionUrl"), lQuery, parms);
    // Kept local so that genScoli's loop over the field dt is not disturbed.
    DbTable dt2 = qr.getResult();

    p = new Paginator(dt2, Utils.getFileContents(templateName));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.extraTags.put("extra3", numeScoala);
    p.pageWriter = pw;
    p.lrOffset = lrOffs;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.pageSize = pageSize;
    p.waveClass = "tr1";
    p.paginatorKey = paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/lll from the lll.* settings.
   */
  private void genLocuriLibere(File judRoot) {

    File dir = new File(judRoot.getAbsolutePath() + File.separator + "lll");
    String cTemplatePath = ga("templatesDir") + ga("lll.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("lll.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("lll.lrOffset"));
    pageSize = Integer.parseInt(ga("lll.pageSize"));
    paginatorKey = ga("lll.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * National counterpart of genPrimele10Spec. It runs pzst.query with no parameters and writes
   * under outDirN/pzs; main calls it once, after all counties.
   */
  private void genPrime10SpecTara() {
    File dir = new File(ga("outDirN") + File.separator + "pzs");
    String cTemplatePath = ga("templatesDir") + ga("pzst.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    qr = new QueryRunner(ga("connectionUrl"), ga("pzst.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("pzst.lrOffset"));
    pageSize = Integer.parseInt(ga("pzst.pageSize"));
    paginatorKey = ga("pzst.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");
    // Replaces the commonFooter assignment above with the common.pageFooterN template, as genCzl
    // does.
    p.pageFooter = Utils.getFileContents(ga("templatesDir") + ga("common.pageFooterN"));

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }


  /**
   * Same pattern, written under <judRoot>/pzs from the pzs.* settings.
   */
  private void genPrimele10Spec(File judRoot) {

    File dir = new File(judRoot.getAbsolutePath() + File.separator + "pzs");
    String cTemplatePath = ga("templatesDir") + ga("pzs.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("pzs.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("pzs.lrOffset"));
    pageSize = Integer.parseInt(ga("pzs.pageSize"));
    paginatorKey = ga("pzs.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }


  /**
   * Mirrors genAdmDinAltJud for the rejected lists, with rein folders and rein.* settings.
   */
  private void genRespDinAltJud(File judRoot) {
    String path;
    File dir;
    String cTemplatePath;
    int lrOffs;
    int pageSize ;
    String paginatorKey;

    path = judRoot.getAbsolutePath() + File.separator + "rein";
    if(ga("codJudetProv") == null) {
      path += File.separator + "all";
    } else {
      path += File.separator + ga("codJudetProv");
    }

    dir = new File(path);
    cTemplatePath = ga("templatesDir") + ga("rein.template");
    Vector params = new Vector();

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.add(ga("codJudet"));
    params.add(ga("codJudetProv"));
    params.add(ga("codJudetProv"));

    qr = new QueryRunner(ga("connectionUrl"), ga("rein.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    if(this.ga("codJudetProv") != null) {
      p.extraTags.put("extra3", "care provin din " + this.ga("numeJudetProv"));
    }
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("rein.lrOffset"));
    pageSize = Integer.parseInt(ga("rein.pageSize"));
    paginatorKey = ga("rein.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/rout from the rout.* settings.
   */
  private void genRespDinJud(File judRoot) {
    File dir = new File(judRoot.getAbsolutePath() + File.separator + "rout");
    String cTemplatePath = ga("templatesDir") + ga("rout.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("rout.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("rout.lrOffset"));
    pageSize = Integer.parseInt(ga("rout.pageSize"));
    paginatorKey = ga("rout.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/rin from the rin.* settings.
   */
  private void genRespIn(File judRoot) {
    File dir = new File(judRoot.getAbsolutePath() + File.separator + "rin");
    String cTemplatePath = ga("templatesDir") + ga("rin.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.clear();
    params.add(ga("codJudet"));

    qr = new QueryRunner(ga("connectionUrl"), ga("rin.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("rin.lrOffset"));
    pageSize = Integer.parseInt(ga("rin.pageSize"));
    paginatorKey = ga("rin.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Reads the scoli.respinsi.* settings and passes them to genListPerScoala with target
   * <dir>/r/<codScoala>.
   */
  private void genRespPerScoala(String codScoala, String numeScoala, File dir) {
    File dir2;
    String templatePath;
    int lrOffs = 0;
    int pageSize = 0;
    String paginatorKey;
    String query;

    dir2 = new File(dir.getAbsolutePath() + File.separator + "r" + File.separator + codScoala);
    templatePath = ga("templatesDir") + ga("scoli.respinsi.template");

    lrOffs = Integer.parseInt(ga("scoli.respinsi.lrOffset"));
    pageSize = Integer.parseInt(ga("scoli.respinsi.pageSize"));
    paginatorKey = ga("scoli.respinsi.paginatorKey");
    query = ga("scoli.respinsi.query");

    genListPerScoala(codScoala, numeScoala, dir2, query, templatePath, lrOffs, pageSize, paginatorKey);
  }


  /**
   * Lists schools under <judRoot>/sc. For every row it then builds three lists in the c, a and r
   * subfolders of sc, using column 1 as codScoala and column 3 as numeScoala.
   */
  private void genScoli(File judRoot) {


    String templatePath = ga("templatesDir") + ga("scoli.template");

    File dir = new File(judRoot.getAbsolutePath() + File.separator + "sc");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    params.add(ga("codJudet"));
    qr = new QueryRunner(ga("connectionUrl"), ga("scoli.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(templatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("scoli.lrOffset"));
    pageSize = Integer.parseInt(ga("scoli.pageSize"));
    paginatorKey = ga("scoli.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();

    String codScoala = null;
    String numeScoala = null;

    // Safe to iterate the field dt here because genListPerScoala, reached through all three calls,
    // keeps its query result in a local variable.
    for(int i = 0; i < dt.rows.size(); i++) {
      codScoala = ((String[]) dt.rows.get(i))[1];
      numeScoala = ((String[]) dt.rows.get(i))[3];
      genCandPerScoala(codScoala, numeScoala, dir);
      genAdmPerScoala(codScoala, numeScoala, dir);
      genRespPerScoala(codScoala, numeScoala, dir);
    }
  }

  /**
   * National report written under outDirN/llt with no query parameters. Unlike the other
   * generators it never sets p.lrOffset, so the Paginator keeps its own initial value.
   */
  private void genSitSinteticaLocuri() {
    File dir = new File(ga("outDirN") + File.separator + "llt");
    String cTemplatePath = ga("templatesDir") + ga("llt.template");
    Vector params = new Vector();

    int pageSize;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    qr = new QueryRunner(ga("connectionUrl"), ga("llt.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    pageSize = Integer.parseInt(ga("llt.pageSize"));
    paginatorKey = ga("llt.paginatorKey");

    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");
    p.pageFooter = Utils.getFileContents(ga("templatesDir") + ga("common.pageFooterN"));

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Same pattern, written under <judRoot>/spec from the specializari.* settings.
   */
  private void genSpec(File judRoot) {
    File dir = new File(judRoot.getAbsolutePath() + File.separator + "spec");
    String templatePath = ga("templatesDir") + ga("specializari.template");

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    Vector params = new Vector();
    params.add(ga("codJudet"));
    qr = new QueryRunner(ga("connectionUrl"), ga("specializari.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(templatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("specializari.lrOffset"));
    pageSize = Integer.parseInt(ga("specializari.pageSize"));
    paginatorKey = ga("specializari.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }

  /**
   * Writes the specialization list of one codLiceu with prefix <dir>/<codLiceu>/page_. It then
   * calls genAdmPerSpec once for every row, passing column 1 as codSpec.
   */
  private void genSpecPerLiceu(String codLiceu, String numeLiceu, File dir) {
    String templatePath = ga("templatesDir") + ga("licee.spec.template");

    Vector parms = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;
    String codSpec;

    DbTable dt2 = null;

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + codLiceu + File.separator + "page_";

    parms.clear();
    parms.add(ga("codJudet"));
    parms.add(codLiceu);

    qr = new QueryRunner(ga("connectionUrl"), ga("licee.spec.query"), parms);
    dt2 = qr.getResult();

    p = new Paginator(dt2, Utils.getFileContents(templatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.extraTags.put("extra3", numeLiceu);
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("licee.spec.lrOffset"));
    pageSize = Integer.parseInt(ga("licee.spec.pageSize"));
    paginatorKey = ga("licee.spec.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();

    codSpec = null;

    // Walks the local dt2. genAdmPerSpec reassigns pw, p and qr but not this variable, so the loop
    // is unaffected.
    for(int i = 0; i < dt2.rows.size(); i++) {
      codSpec = ((String[]) dt2.rows.get(i))[1];
      genAdmPerSpec(codLiceu, codSpec, dir);
    }
  }


  /**
   * Same pattern, written under <judRoot>/stl from the stl.* settings.
   */
  private void genStatTotalLocuri(File judRoot) {

    File dir = new File(judRoot.getAbsolutePath() + File.separator + "stl");
    String cTemplatePath = ga("templatesDir") + ga("stl.template");
    Vector params = new Vector();

    int lrOffs;
    int pageSize ;
    String paginatorKey;

    dir.mkdirs();

    pw = new PageWriter();
    pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";

    // the query binds the county code 11 times
    for(int i = 1; i <= 11; i++) {
      params.add(ga("codJudet"));
    }

    qr = new QueryRunner(ga("connectionUrl"), ga("stl.query"), params);
    dt = qr.getResult();

    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", this.ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = p.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";

    lrOffs = Integer.parseInt(ga("stl.lrOffset"));
    pageSize = Integer.parseInt(ga("stl.pageSize"));
    paginatorKey = ga("stl.paginatorKey");

    p.lrOffset = lrOffs;
    p.pageSize = pageSize;
    p.paginatorKey =  paginatorKey;
    p.pageFooter = this.ga("commonFooter");

    p.paginate();

    grandNoOfPages += p.getNoOfPages();
  }


  /**
   * Runs the full report set for the county in codJudet. If codJudet is absent it only logs and
   * returns, so nothing is written and grandNoOfPages is not reset.
   */
  public void generate() {
    File dir = null;

    if(ga("codJudet") == null) {
      Logger.log("codJudet is null, cannot proceed.");
      return;
    }

    long currTime;
    currTime = System.currentTimeMillis();
    // Reset here so that the count logged at the end, and read by main, covers only this county.
    grandNoOfPages = 0;

    // Any exception ends the remaining reports of this county. The catch logs it, and the timing
    // and page-count lines below still run, with grandNoOfPages holding the pages made before the
    // failure.
    try {
      // Stored in attrs so every generator can read it as the page footer. It must be set before
      // any gen call below.
      this.attrs.put("commonFooter", Utils.getFileContents(ga("templatesDir") + ga("common.pageFooter")));
      // outDir is joined directly to the code, so it relies on the trailing separator main adds.
      // With outDir "./" and codJudet B, dir becomes ./B.
      dir = new File(ga("outDir") + ga("codJudet"));
      String templatePath = ga("templatesDir") + ga("sumar.template");

      dir.mkdirs();

      Vector params = new Vector();
      params.add(ga("codJudet"));
      qr = new QueryRunner(ga("connectionUrl"), ga("sumar.query"), params);
      dt = qr.getResult();
      // Column 0 of the first summary row becomes numeJudet, which the per-county generators put
      // into extra2. An empty result throws here and is caught below, so none of the county's
      // other reports are built.
      attrs.put("numeJudet", ((String[])dt.rows.get(0))[0]);

      p = new Paginator(dt, Utils.getFileContents(templatePath));

      pw = new PageWriter();
      pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_";
      p.pageWriter = pw;
      p.pageSize = 1;
      p.pageFooter = this.ga("commonFooter");

      p.paginate();

      grandNoOfPages += p.getNoOfPages();

      // Each generator rebuilds pw, p, dt and qr itself, so none relies on state left by the
      // previous one. All of them need commonFooter and numeJudet from the steps above.
      genSpec(dir);
      genScoli(dir);
      genLic(dir);
      genCandTo(dir);
      genCandFrom(dir);
      genCandToAlpha(dir);
      genCandFromAlpha(dir);
      genAdmIn(dir);
      genAdmDinJud(dir);
      genRespIn(dir);
      genRespDinJud(dir);
      genLocuriLibere(dir);
      genStatTotalLocuri(dir);
      genPrimele10Spec(dir);

      Vector judParams = new Vector();
      judParams.add(ga("codJudet"));
      // Selects every county except the current one, ordered by the name the query builds. Code B
      // gets a different prefix from the others, and the second column becomes numeJudetProv.
      DbTable allJuds = new QueryRunner(ga("connectionUrl"), "select codJudet, decode(codJudet, 'B', 'municipiul ' || nume, 'jude\u00feul ' || nume ) nume from judete where codjudet <> ? ORDER BY nume", judParams).getResult();

      // For each other county, the three reports filtered to that source county are written into
      // <code> subfolders of aein, cein and rein.
      for(int in = 0; in < allJuds.rows.size(); in++) {
        this.attrs.put("codJudetProv", ((String[])allJuds.rows.get(in))[0]);
        this.attrs.put("numeJudetProv", ((String[])allJuds.rows.get(in))[1]);
        genCandDinAltJud(dir);
        genAdmDinAltJud(dir);
        genRespDinAltJud(dir);
      }
      // without a source county the reports cover all other counties ("all")
      this.attrs.remove("codJudetProv");
      this.attrs.remove("numeJudetProv");
      genCandDinAltJud(dir);
      genAdmDinAltJud(dir);
      genRespDinAltJud(dir);

    } catch (Exception e) { Logger.log("exception occured ", e);}

    // Elapsed time is measured from just after the codJudet check, whether or not an exception
    // occurred.
    Logger.log("Generate for [" + ga("codJudet") + "] took " + (System.currentTimeMillis() - currTime) + " ms.");
    Logger.log("Generated a grand total of " + this.grandNoOfPages + " pages.");
  }


  /**
   * Defaults that main's configuration file can override: attrs.putAll replaces keys that already
   * exist.
   */
  private void init() {
    attrs.put("outDir", ".");
    attrs.put("connectionUrl", "scott/tiger@localhost:1521:aeldb");
  }

  /**
   * Needs a -configFile option. An optional codJudet option limits the run to that one county; the
   * national reports run in either case.
   */
  public static void main(String[] args) {
    Hashtable params = Utils.getOpts(args);
    JudReports jr = new JudReports();
    PropertyReader propReader = null;

    // Either a null options table or a missing configFile aborts before any database access.
    if(params == null || params.get("configFile") == null) {
      Logger.log("configFile parameter not found, aborting. Try with -configFile <path/to/configFile>");
      return;
    }

    propReader = new PropertyReader((String) params.get("configFile"));
    propReader.load();

    // Loaded properties override the init() defaults for outDir and connectionUrl.
    jr.attrs.putAll(propReader.getProperties());

    // Path settings get a trailing separator because they are joined to other names by plain
    // concatenation. On a Unix-like system templatesDir "tpl" becomes "tpl/", so "tpl/" plus a
    // template name resolves inside it.
    if(jr.ga("outDir") != null && !jr.ga("outDir").endsWith(File.separator)) {
      jr.attrs.put("outDir", jr.ga("outDir") + File.separator);
    }

    if(jr.ga("outDirN") != null && !jr.ga("outDirN").endsWith(File.separator)) {
      jr.attrs.put("outDirN", jr.ga("outDirN") + File.separator);
    }

    if(jr.ga("templatesDir") != null && !jr.ga("templatesDir").endsWith(File.separator)) {
      jr.attrs.put("templatesDir", jr.ga("templatesDir") + File.separator);
    }

    // Without codJudet, every county code is selected. With it, the code is uppercased and bound
    // to a where clause, so an unknown code yields no rows and no county reports.
    String judCodesQuery = "select codjudet from judete ";
    Vector judCodesParams = new Vector();
    if(params.get("codJudet") != null) {
      judCodesQuery += " where codJudet=?";
      judCodesParams.add(((String) params.get("codJudet")).toUpperCase());
    }
    DbTable judCodes = (new QueryRunner(jr.ga("connectionUrl"), judCodesQuery, judCodesParams)).getResult();

    long startTime = System.currentTimeMillis();
    int noOfAllPages = 0;

    // The same instance handles every county: generate() overwrites codJudet and numeJudet and
    // resets grandNoOfPages, whose per-county value is added to noOfAllPages.
    for(int i = 0; i < judCodes.rows.size(); i++) {
      jr.attrs.put("codJudet", ((String[])judCodes.rows.get(i))[0]);
      jr.generate();

      noOfAllPages += jr.grandNoOfPages;
    }
    // The national reports run once, after the loop. They add only to grandNoOfPages, so the
    // noOfAllPages logged below counts per-county pages alone. They run outside generate()'s try
    // block, so an exception here ends main.
    jr.genPrime10SpecTara();
    jr.genCzl();

    jr.genSitSinteticaLocuri();

    Logger.log("main run took " + (System.currentTimeMillis() - startTime) + " ms.");
    Logger.log("Generated a number of " + noOfAllPages + " pages.");
  }
}
