/*
 * Builds paginated HTML listings of posts, one set of pages per judet, from settings loaded into
 * the shared attrs table. main loads the config file into attrs, and generate then adds the common
 * header and footer. generate queries every judet and, for each row, stores codJudet and numeJudet
 * in attrs before calling genPosturiPerJudet. That method reads those values back through ga, runs
 * the posts query for that code and hands the result to a Paginator that writes the pages. attrs
 * therefore works as a parameter channel, and its entries must be set before each call.
 */
package ro.dalviro.adlic.htmlGen;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class Titreports{
  public Hashtable attrs;
  public QueryRunner qr;
  public PageWriter pw;
  public Paginator p;
  public DbTable dt;
  public Titreports() {
    super();
    attrs = new Hashtable();
    qr = null;
    pw = null;
    p = null;
    dt = null;
  }

  /**
   * Looks up a setting; a missing key is logged as a notice and null is returned, so callers get
   * null rather than an exception.
   */
  public String ga(String attributeName){
    if(attrs.get(attributeName) == null){
      Logger.log("[Titreports] NOTICE: Attribute " + attributeName + " is null.");
    }
    return (String)attrs.get(attributeName);
  }
  private void genPosturiPerJudet(String outDir){
    // Each judet gets its own folder, for example outDir/posturi/B, so pages for different judete
    // never overwrite each other.
    outDir =  outDir + File.separator + "posturi" + File.separator + ga("codJudet");
    File dir = new File(outDir);
    String cTemplatePath = ga("templatesDir") + ga("posturi.template");
    Vector parameters = new Vector();
    dir.mkdirs();
    pw = new PageWriter();
    pw.filePrefix =  dir.getAbsolutePath() + File.separator + "page_";
    // The judet code is the only bind parameter passed to the configured posturi.query.
    parameters.add(ga("codJudet"));
    qr = new QueryRunner(ga("connectionUrl"), ga("posturi.query"), parameters);
    dt = qr.getResult();
    p = new Paginator(dt, Utils.getFileContents(cTemplatePath));
    p.extraTags = new Hashtable();
    p.extraTags.put("extra2", ga("numeJudet"));
    p.pageWriter = pw;
    p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
    p.waveClass = "tr1";
    // parseInt throws if the setting is absent or not numeric, and that exception ends the whole
    // generate loop.
    p.lrOffset  = Integer.parseInt(ga("posturi.lrOffset"));
    p.pageSize = Integer.parseInt(ga("posturi.pageSize"));
    p.paginatorKey = ga("posturi.paginatorKey");
    p.pageHeader = ga("commonHeader");
    p.pageFooter = ga("commonFooter");
    p.paginate();
  }

  public void generate(){
    DbTable allJuds;
    try{
      // First load common templates.
      attrs.put("commonHeader", Utils.getFileContents(ga("templatesDir") +  ga("common.pageHeader")));
      attrs.put("commonFooter", Utils.getFileContents(ga("templatesDir") +  ga("common.pageFooter")));
      // The query below returns one row per defined judet: its code and display name.
      allJuds = new QueryRunner(ga("connectionUrl"),
                                "select codJudet, decode(codJudet, 'B', 'municipiul ' || denumire, 'judetul ' || denumire ) nume from tit_judete  ORDER BY denumire")
                                .getResult();

      for (int i = 0; i < allJuds.rows.size(); i++) {
        // Column 0 is the code and column 1 the display name, matching the select order of the
        // query above.
        attrs.put("codJudet",((String[])allJuds.rows.get(i))[0]);
        attrs.put("numeJudet",((String[])allJuds.rows.get(i))[1]);
        genPosturiPerJudet(ga("outDir"));
      } // for loop
    }catch(Exception e){
      // Any failure stops the run, so judete after the failing one get no pages.
      Logger.log("exception occured ", e);
    }
  }
  public static void main(String[] args) throws Exception{
    Hashtable params = Utils.getOpts(args);
    Titreports tr = new Titreports();
    PropertyReader propReader = null;
    // getOpts returns null when there are no arguments, so both checks are needed.
    if(params == null || params.get("configFile") == null){
      Logger.log("configFile parameter not found, aborting. Try with -configFile <path/to/configFile>");
      return;
    }
    propReader = new PropertyReader((String)params.get("configFile"));
    propReader.load();
    // Config properties go straight into attrs, so any setting read through ga can come from the
    // file.
    tr.attrs.putAll(propReader.getProperties());
    tr.generate();
  }

}
