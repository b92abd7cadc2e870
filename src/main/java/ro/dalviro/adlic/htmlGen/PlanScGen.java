/*
 * Builds static HTML listings for each judet. main picks judet codes from the judete table and
 * calls generate for each one. generate writes a summary page, then the specializations, schools
 * and licee listings under outDir/codJudet. Each listing follows the same path: QueryRunner
 * fetches rows with codJudet bound, Paginator merges them into a template read from templatesDir,
 * and PageWriter writes pages under a page_ prefix. attrs carries settings between calls, and
 * generate stores numeJudet there before the sub-generators read it as extra2.
 */
package ro.dalviro.adlic.htmlGen;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class PlanScGen{
	/**
	 * <code>attrs (Hashtable)</code>: stores the program parameters:
	 * # connectionUrl
	 * # queryMain
	 * # outDir
	 * # templateMain
	 * # templatesDir
	 * # codJudet
	 * # numeJudet
	 */
	public Hashtable attrs = new Hashtable();
	/**
	 * Working objects shared by every step and replaced by each one, so after generate returns
	 * they hold the last listing built.
	 */
	public PageWriter pw = null;
	public Paginator p = null;
	public DbTable dt = null;
	public QueryRunner qr = null;
	
	/**
	 * Stores codJudet before init runs; init only sets outDir and connectionUrl, so the code is
	 * kept.
	 */
	public PlanScGen(String codJudet){
		super();
		attrs.put("codJudet", codJudet);
		this.init();
	}

	public PlanScGen(){
		super();
		this.init();
	}
	
	/**
	 * Looks up a setting and logs a notice when it is absent. Callers then get null, which string
	 * concatenation turns into the text "null" inside paths.
	 */
	public String ga(String attributeName){
		if(attrs.get(attributeName) == null){
			Logger.log("[PlanScGen] NOTICE: Attribute "+attributeName+" is null.");
		}
		return (String)attrs.get(attributeName);				
	}

	/**
	 * Writes the licee listing under judRoot/lic, then one specializations listing per liceu. The
	 * loop reads column 0 (codliceu) and column 1 (nume) of each row, matching the select order;
	 * ROWNUM comes last.
	 */
	private void genLic(File judRoot){
		String templateLicPath = ga("templatesDir")+"templateLicee.html";
		// The (+) outer join keeps licee with no matching school type; their tipdescoala shows
		// empty because QueryRunner turns nulls into empty strings. Unknown Mediu values become
		// 'Mediu nespecificat'.
		String q = "SELECT tt.*, ROWNUM FROM "
						+"( select"
						+"\tlicee.codliceu,"
						+"\tlicee.Nume nume,"
						+"\tlicee.Adresa adresa,"
						+"\tlicee.Sector sector,"
						+"\tlicee.Telefon telefon,"
						+"\tlicee.Fax fax,"
						+"\tlicee.Email email,"
						+"\ttipuriscoli.numetipscoala as tipdescoala,"
						+"\tdecode(upper(licee.Mediu), 'U', 'Urban', 'R', 'Rural','Mediu nespecificat') as mediu"
						+" from "
						+"\tlicee, tipuriscoli where "
						+"\tlicee.codJudet = ?"
						+" \tand licee.codtipscoala = tipuriscoli.codtipscoala (+) order by nume" 
						+" ) tt" ;
		String keyIndexLic = "nume";
		File dir = new File(judRoot.getAbsolutePath()+File.separator+"lic");
		dir.mkdirs();
		
		pw = new PageWriter();
		pw.filePrefix = dir.getAbsolutePath()+File.separator+"page_";
		
		// fill lic
		Vector params = new Vector();
		params.add(ga("codJudet"));
		qr = new QueryRunner(ga("connectionUrl"), q, params);
		dt = qr.getResult();
		// The template file is read again on each call. extra2 is filled from numeJudet, so
		// generate must have stored it first.
		p = new Paginator(dt, Utils.getFileContents(templateLicPath));
		p.extraTags = new Hashtable();
		p.extraTags.put("extra2", ga("numeJudet"));
		p.pageWriter = pw;
		p.lrOffset = 10;
		p.pageNavStyle = p.NAV_STYLE_DROPDOWN;
		p.pageSize = 20;
		p.waveClass = "tr1";
		p.paginatorKey = keyIndexLic;
		p.paginate();
		// one specializations listing per liceu
		String codLiceu=null,numeLiceu=null;
		// genSpecPerLiceu keeps its rows in a local dt2, so dt still holds the licee rows while
		// this loop walks them. It does replace pw, p and qr.
		for(int i=0; i<dt.rows.size(); i++){
			codLiceu=((String[])dt.rows.get(i))[0];
			numeLiceu=((String[])dt.rows.get(i))[1];
			genSpecPerLiceu(codLiceu,numeLiceu,dir);
		}
	}
	/**
	 * Same flow as genLic, but for scoli into judRoot/sc and with no per-school sub-pages. This
	 * decode has no default, so a Mediu other than U or R gives null, which shows as an empty
	 * string.
	 */
	private void genScoli(File judRoot){
		String templateScPath = ga("templatesDir")+"templateScoli.html";
		String querySc = "select tt.*, rownum from "
						+"( select " 
						+ "\tscoli.CodScoala codscoala," 
						+ "\tscoli.CodCentruInsc codcentruinsc,"	
						+ "\tscoli.Nume nume,"
						+ "\tscoli.Adresa adresa,"
						+ "\tscoli.Sector sector,"
						+ "\tscoli.Telefon telefon,"
						+ "\tscoli.Fax fax,"
						+ "\tscoli.Email email,"
						+"\ttipuriscoli.numetipscoala as tipdescoala,"
						+ "\tdecode(upper(scoli.Mediu), 'U', 'Urban', 'R', 'Rural') as mediu "
						+ " from  "
						+ "\tscoli, tipuriscoli where "
						+ "\tscoli.codJudet = ? "
						+ "\tand scoli.codtipscoala = tipuriscoli.codtipscoala (+) "
						+ "order by nume"
						+ " ) tt" ;
		String keyIndexSc = "nume";
		File dir = new File(judRoot.getAbsolutePath()+File.separator+"sc");
		dir.mkdirs();
		
		pw = new PageWriter();
		pw.filePrefix = dir.getAbsolutePath()+File.separator+"page_";
		
		// fill sc
		Vector params = new Vector();
		params.add(ga("codJudet"));
		qr = new QueryRunner(ga("connectionUrl"), querySc, params);
		dt = qr.getResult();
		p = new Paginator(dt, Utils.getFileContents(templateScPath));
		p.extraTags = new Hashtable();
		p.extraTags.put("extra2", ga("numeJudet"));
		p.pageWriter = pw;
		p.lrOffset = 10;
		p.pageNavStyle = p.NAV_STYLE_DROPDOWN;
		p.pageSize = 20;
		p.waveClass = "tr1";
		p.paginatorKey = keyIndexSc;
		p.paginate();
	}	
	/**
	 * Lists every specializare of the judet into judRoot/spec. The inner joins drop any
	 * specializare that lacks a matching profile, level, language, form or spec row; only the
	 * school type is outer-joined. For filiera 'VOC' the code column is replaced by blanks.
	 */
	private void genSpec(File judRoot){
		File dir = new File(judRoot.getAbsolutePath()+File.separator+"spec");
		dir.mkdirs();
		pw = new PageWriter();
		pw.filePrefix = dir.getAbsolutePath()+File.separator+"page_";
		String querySpec = " select tt.*, rownum from (" +
				" select      specializari.codliceu, decode(filiera, 'VOC', '  ', Specializari.CodSpecializare ) codspecializare," +
				"       (select numefiliera from filiere where codfiliera=Specializari.filiera) as numefiliera," +
				"      Licee.Nume Nume, Profiluri.NumeProfil NumeProfil, Specs.NumeSpec NumeSpec, Niveluri.NumeNivel NumeNivel," +
				"      formeInvatamant.NumeFormInv NumeFormInv, Limbi.NumeLimba NumeLimba, Specializari.NrLocuri NrLocuri," +
				"      decode(upper(Licee.mediu),'U','Urban','R','Rural', 'Mediu nespecificat') as mediuspecializare," +
				"      tipuriscoli.numetipscoala as tipdescoala," +
				"      (select numescurt from limbi where codlimba=specializari.bilingv) as alteLimbiPredare" +
				" from      Licee, Specializari, Profiluri," +
				"     niveluri, limbi, formeInvatamant, Specs, tipuriscoli where" +
				"\t\tLicee.codJudet = ? and" +
				"\t\tLicee.codJudet = Specializari.codJudet and" +
				"\t\tLicee.codLiceu = Specializari.codLiceu and" +
				"\t\tProfiluri.CodProfil = Specializari.Profil and" +
				"\t\tniveluri.codNivel = specializari.nivinv and" +
				"\t\tspecializari.LimbaPredare = limbi.codLimba and" +
				"\t\tFormeInvatamant.codFormInv = specializari.forminv and" +
				"\t\tspecializari.spec = specs.codspec and" +
				"\t\tspecializari.profil = specs.codprofil and" +
				"\t\tlicee.codtipscoala = tipuriscoli.codtipscoala (+)" +
				"\t\torder by Licee.Nume, specializari.codLiceu, specializari.codSpecializare, Profiluri.NumeProfil, Specs.NumeSpec) tt";
		String keyIndexSpec = "nume";
		String templateSpec = ga("templatesDir")+"specTemplate.html";
		Vector params = new Vector();
		params.add(ga("codJudet"));
		qr = new QueryRunner(ga("connectionUrl"), querySpec, params);
		dt = qr.getResult();
		p = new Paginator(dt, Utils.getFileContents(templateSpec));
		p.extraTags = new Hashtable();
		p.extraTags.put("extra2", ga("numeJudet"));
		p.pageWriter = pw;
		p.lrOffset = 10;
		p.pageNavStyle = p.NAV_STYLE_DROPDOWN;
		p.pageSize = 20;
		p.waveClass = "tr1";
		p.paginatorKey = keyIndexSpec;
		p.paginate();
	}

	/**
	 * Writes one liceu's specializations under dir/codLiceu/page_. The two bound values fill the ?
	 * marks in order, codJudet first and then codLiceu. extra3 carries the liceu name, and pages
	 * are keyed on numespec.
	 */
	private void genSpecPerLiceu(String codLiceu, String numeLiceu, File dir){

		String templatePath = ga("templatesDir")+"templateSpecPerLic.html";
		String querySpec = " select tt.*, rownum from (" +
				" select      specializari.codliceu, decode(filiera, 'VOC', '  ', Specializari.CodSpecializare ) codspecializare," +
				"       (select numefiliera from filiere where codfiliera=Specializari.filiera) as numefiliera," +
				"      Licee.Nume Nume, Profiluri.NumeProfil NumeProfil, Specs.NumeSpec NumeSpec, Niveluri.NumeNivel NumeNivel," +
				"      formeInvatamant.NumeFormInv NumeFormInv, Limbi.NumeLimba NumeLimba, Specializari.NrLocuri NrLocuri," +
				"      decode(upper(Licee.mediu),'U','Urban','R','Rural', 'Mediu nespecificat') as mediuspecializare," +
				"      tipuriscoli.numetipscoala as tipdescoala," +
				"      (select numescurt from limbi where codlimba=specializari.bilingv) as alteLimbiPredare" +
				" from      Licee, Specializari, Profiluri," +
				"     niveluri, limbi, formeInvatamant, Specs, tipuriscoli where" +
				"\t\tLicee.codJudet = ? and Licee.codLiceu = ? and" +
				"\t\tLicee.codJudet = Specializari.codJudet and" +
				"\t\tLicee.codLiceu = Specializari.codLiceu and" +
				"\t\tProfiluri.CodProfil = Specializari.Profil and" +
				"\t\tniveluri.codNivel = specializari.nivinv and" +
				"\t\tspecializari.LimbaPredare = limbi.codLimba and" +
				"\t\tFormeInvatamant.codFormInv = specializari.forminv and" +
				"\t\tspecializari.spec = specs.codspec and" +
				"\t\tspecializari.profil = specs.codprofil and" +
				"\t\tlicee.codtipscoala = tipuriscoli.codtipscoala (+)" +
				"\t\torder by Licee.Nume, specializari.codLiceu, specializari.codSpecializare, Profiluri.NumeProfil, Specs.NumeSpec) tt";
		pw = new PageWriter();
		pw.filePrefix = dir.getAbsolutePath()+File.separator+codLiceu+File.separator+"page_";
		Vector parms=new Vector();
		parms.add(ga("codJudet"));
		parms.add(codLiceu);
		DbTable dt2;
		qr = new QueryRunner(ga("connectionUrl"), querySpec, parms);
		dt2 = qr.getResult();

		p = new Paginator(dt2,Utils.getFileContents(templatePath));
		p.extraTags = new Hashtable();
		p.extraTags.put("extra2", ga("numeJudet"));
		p.extraTags.put("extra3",numeLiceu);
		p.pageWriter = pw;
		p.lrOffset = 10;
		p.pageNavStyle = p.NAV_STYLE_DROPDOWN;
		p.pageSize = 20;
		p.waveClass = "tr1";
		p.paginatorKey = "numespec";
		p.paginate();
	}
	/**
	 * Needs codJudet, outDir, connectionUrl, queryMain, templateMain and templatesDir in attrs;
	 * main sets the last three only when a templatesDir option is given. Any exception ends only
	 * this judet and is logged rather than thrown, so main's loop goes on.
	 */
	public void generate() {
		File dir = null;
		if(ga("codJudet") == null){
			Logger.log("codJudet is null, cannot proceed.");
			return;
		}
		// ensure that the "outDir" param ends with a file separator
		if( ! ga("outDir").endsWith(File.separator)){
			attrs.put("outDir", ga("outDir")+File.separator);
		}
		try{	
			// create a dir in the outdir param with the judet's code (codJudet)
			dir = new File(ga("outDir")+ga("codJudet"));
			dir.mkdirs();
			// fetch the jud name
			Vector params = new Vector();
			params.add(ga("codJudet"));
			qr = new QueryRunner(ga("connectionUrl"), ga("queryMain"), params);
			dt = qr.getResult();
			// The first column of the first row becomes numeJudet. An empty or failed result
			// throws here, the catch below handles it, and no listings are written.
			attrs.put("numeJudet", ((String[])dt.rows.get(0))[0]);
			// fill summary
			p = new Paginator(dt, Utils.getFileContents(ga("templateMain")));
			pw = new PageWriter();
			pw.filePrefix = dir.getAbsolutePath()+File.separator+"page_";
			p.pageWriter = pw;
			// One row per page for the summary.
			p.pageSize = 1;
			p.paginate();
		
			// Each call overwrites pw, p, dt and qr, and all three read the numeJudet stored
			// above.
			genSpec(dir);
			genScoli(dir);
			genLic(dir);
		}catch(Exception e){
			Logger.log("exception occured ", e);
		}
	}
	private void init(){
		attrs.put("outDir", ".");
		attrs.put("connectionUrl", "USER/PASSWORD@dbhost.example:1521:aeldb");		
	}
	/**
	 * Reads options through Utils.getOpts, overriding the defaults from init, then runs generate
	 * once per judet code returned. The same instance is reused, so codJudet and numeJudet change
	 * each round while the other settings carry over.
	 */
	public static void main(String[] args) {
		Hashtable params = Utils.getOpts(args);
		// Kept in a local as well, because the judet-list query below runs outside generate and
		// uses it directly.
		String connectionUrl = "USER/PASSWORD@dbhost.example:1521:aeldb";
		
		PlanScGen psg = new PlanScGen();
		if(params.get("connectionUrl")!=null){
			connectionUrl = (String)params.get("connectionUrl");
			psg.attrs.put("connectionUrl", connectionUrl);
		}
		if(params.get("outDir")!=null){
			psg.attrs.put("outDir", params.get("outDir"));
		}
		if(params.get("templatesDir")!=null){
			String templatesDir = (String)params.get("templatesDir");
			if(!templatesDir.endsWith(File.separator)){
				templatesDir = templatesDir+File.separator;
			}
			psg.attrs.put("templatesDir", templatesDir);
			// For codJudet 'B' the name gets the prefix 'municipiul '; every other code gets the
			// second prefix.
			psg.attrs.put("queryMain", "select decode(codJudet, 'B', 'municipiul ' || "+
									"nume, 'jude\u00feul ' || nume ) nume from judete where codjudet=?");
			psg.attrs.put("templateMain", templatesDir+"judSumar.html");
		}
		// query for determining which judets we process
		String judCodesQuery = "select codjudet from judete";
		Vector judParams = null;
		// Without a codJudet option every judet is processed. With one, the code is upper-cased
		// and bound to the single ?; otherwise judParams stays null and QueryRunner binds nothing.
		if(params.get("codJudet")!=null){
			judCodesQuery += " where codJudet=?";
			judParams = new Vector();
			judParams.add(((String)params.get("codJudet")).toUpperCase());
		}
		QueryRunner judQr = new QueryRunner(connectionUrl, judCodesQuery, judParams);
		DbTable judCodes = judQr.getResult();
		for(int i=0; i<judCodes.rows.size(); i++){
			psg.attrs.put("codJudet", ((String[])judCodes.rows.get(i))[0]);
			psg.generate();
		}
	}
}
