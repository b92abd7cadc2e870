/*
 * Builds paginated HTML lists of admission averages per specialisation for every county, in two
 * passes: one against the 2001 database and one against the 2002 database. The county list is read
 * once from the 2002 connection. For each county, a pass runs its query with the county code as
 * bind parameter, wraps the DbTable in a Paginator with a per-year template, and has a PageWriter
 * write numbered pages into a county subdirectory. Pages are grouped on the average column by a
 * shared list of range keys, and the static codJudet and numeJudet are overwritten on every
 * iteration.
 */
package ro.dalviro.adlic.htmlGen;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

public class MedAdm2001
{
	public static String codJudet = "AR";
	public static String numeJudet = "Arad";
	
	public static void main( String args[] ) throws Exception
	{
		
		// SQL Server-style syntax (isNull, replicate, len, str). A specialisation's average is the
		// lowest among non-erased candidates admitted to it in its county, each scoring (3*medcap
		// + medabs)/4 truncated to two decimals: medcap 7.33 and medabs 9.10 give 31.09/4 =
		// 7.7725, floor(777.25)/100 = 7.77. Codes are left-padded with 'x' to three characters
		// ("12" becomes "x12"), and a specialisation with no candidates shows ' '.
		String query2001 = " select codjudet, judet, codliceu, numeliceu, adresa, codspecializare, " +
		"\tspecializare, nivel, filiera, profil, formainvatamant, limbapredare, " +
		"\tisNull( medadm2001, ' ' ) as medadm2001 from" +
		"\t (" +
		"\tselect judete.codjudet as codjudet, judete.nume as judet, " +
		"\t\tlicee.codliceu as codliceu, licee.nume as numeliceu, licee.adresa as adresa, " +
		"\t\t( replicate( 'x', 3 - len( specializari.codspecializare ) ) + specializari.codspecializare ) as codspecializare, " +
		"\t\tspecs.numespec as specializare, niveluri.numenivel as nivel, " +
		"\t\tfiliere.numefiliera as filiera, profiluri.numeprofil as profil, " +
		"\t\tformeinvatamant.numeforminv as formainvatamant, limbi.numelimba as limbapredare, " +
		// medie de admitere
		"\t\tstr( ( select min( floor( 100 * ( 3 * candidati.medcap + candidati.medabs ) / 4 ) / 100 )" +
		"\t\t\t\tfrom candidati" +
		"\t\t\t\twhere candidati.eraseflag is null and " +
		"\t\t\t\t\tcandidati.codjudet = specializari.codjudet and " +
		"\t\t\t\t\tcandidati.codprofiladmis = specializari.codspecializare" +
		"\t\t), 5, 2) as medadm2001" +
		"\tfrom judete, licee, specializari, specs, niveluri, " +
		"\t\tfiliere, profiluri, formeinvatamant, limbi" +
		"\twhere" +
		"\t\tjudete.codjudet = ? and " +
		"\t\tlicee.codjudet = judete.codjudet and " +
		"\t\tspecializari.codjudet = judete.codjudet and " +
		"\t\tspecializari.codliceu = licee.codliceu and " +
		"\t\tspecializari.nivinv = niveluri.codnivel and" +
		"\t\tspecializari.filiera = filiere.codfiliera and" +
		"\t\tspecializari.spec = specs.codspec and " +
		"\t\tspecializari.profil = specs.codprofil and " +
		"\t\tspecializari.profil = profiluri.codprofil and " +
		"\t\tspecializari.forminv = formeinvatamant.codforminv and " +
		"\t\tspecializari.limbapredare = limbi.codlimba ) t" +
		" order by judet asc, medadm2001 desc";
		
		// Same result shape for an Oracle database: lpad does the 'x' padding, to_char with '9.90'
		// formats the average, and decode turns a null average into ' '.
		String query2002 = "select codjudet, judet, codliceu, numeliceu, adresa, codspecializare, " +
		"\tspecializare, nivel, filiera, profil, formainvatamant, limbapredare, " +
		"\tdecode( medadm2002, null, ' ', medadm2002 ) as medadm2002 " +
		" from " +
		" ( " +
		"\tselect judete.codjudet as codjudet, judete.nume as judet, " +
		"\t\tlicee.codliceu as codliceu, licee.nume as numeliceu, licee.adresa as adresa, " +
		"\t\tlpad( specializari.codspecializare, 3, 'x' ) as codspecializare, " +
		"\t\tspecs.numespec as specializare, niveluri.numenivel as nivel, " +
		"\t\tfiliere.numefiliera as filiera, profiluri.numeprofil as profil, " +
		"\t\tformeinvatamant.numeforminv as formainvatamant, limbi.numelimba as limbapredare, " +
		// medie de admitere
		"\t\t( select to_char( min( floor( 100 * ( 3 * candidati.medcap + candidati.medabs ) / 4 ) / 100 ), '9.90') " +
		"\t\t\t\tfrom candidati " +
		"\t\t\t\twhere candidati.eraseflag is null and " +
		"\t\t\t\t\tcandidati.codjudet = specializari.codjudet and " +
		"\t\t\t\t\tcandidati.codprofiladmis = specializari.codspecializare " +
		"\t\t) as medadm2002 " +
		"\tfrom judete, licee, specializari, specs, niveluri, " +
		"\t\tfiliere, profiluri, formeinvatamant, limbi " +
		"\twhere " +
		"\t\tjudete.codjudet = ? and " +
		"\t\tlicee.codjudet = judete.codjudet and " +
		"\t\tspecializari.codjudet = judete.codjudet and " +
		"\t\tspecializari.codliceu = licee.codliceu and " +
		"\t\tspecializari.nivinv = niveluri.codnivel and " +
		"\t\tspecializari.filiera = filiere.codfiliera and " +
		"\t\tspecializari.spec = specs.codspec and " +
		"\t\tspecializari.profil = specs.codprofil and " +
		"\t\tspecializari.profil = profiluri.codprofil and " +
		"\t\tspecializari.forminv = formeinvatamant.codforminv and " +
		"\t\tspecializari.limbapredare = limbi.codlimba )" +
		" order by judet asc, medadm2002 desc";
		
		// Range keys for column 12, in the same descending order the queries sort averages. The
		// single-digit keys carry a leading space to match str(..., 5, 2), which right-aligns
		// within five characters, so 9.5 becomes " 9.50".
		Vector ranges = new Vector();
		ranges.add( "10" );
		ranges.add( " 9" );
		ranges.add( " 8" );
		ranges.add( " 7" );
		ranges.add( " 6" );
		ranges.add( " 5" );
		ranges.add( " " );
		
		Hashtable cmdOpts = Utils.getOpts( args );
		if ( null == cmdOpts )
			cmdOpts = new Hashtable();
		// Each connection and directory falls back to a built-in default when the matching option
		// is absent.
		String connectionUrl2001 = ( String )cmdOpts.getOrDefault( "connectionUrl2001", "//dbhost.example:1433;DatabaseName=adlic2001;User=sa;Password=PASSWORD_PLACEHOLDER" );
		String connectionUrl2002 = ( String )cmdOpts.getOrDefault( "connectionUrl2002", "adlic2002/PASSWORD_PLACEHOLDER@dbhost.example:1521:orcl" );
		String templatesDir = ( String )cmdOpts.getOrDefault( "templatesDir", "D:\\projects\\AEL\\Adlic\\template\\medAdmList\\" );
		String outDir = ( String )cmdOpts.getOrDefault( "outDir", "D:\\projects\\AEL\\Adlic\\www\\" );
		String judFilter = "";
		// the county code is passed as a bind parameter, not concatenated into the sql
		Vector judParams = new Vector();
		if ( null != cmdOpts )
			if ( null != cmdOpts.get( "codJudet" ) )
			{
				judFilter = " and codJudet=?";
				judParams.add( cmdOpts.get( "codJudet" ).toString().toUpperCase() );
			}
		// Reads every county from judete except 'IF'. The second column is a display name whose
		// prefix decode picks, one form for code 'B' and another for the rest.
		String judQuery = 
			"select codJudet, decode(codJudet, 'B', 'municipiul ' || nume, " +
										"'jude\u00feul ' || nume ) nume from judete where codJudet <> 'IF' " + judFilter;
		// The two-argument QueryRunner is used when no codJudet filter was added, since the query
		// then has no placeholder to bind.
		DbTable dtj = judParams.isEmpty()
			? new QueryRunner( connectionUrl2002, judQuery ).getResult()
			: new QueryRunner( connectionUrl2002, judQuery, judParams ).getResult();
			
		for ( int i = 0; i < dtj.rows.size(); i++ )
		{
			codJudet = ( ( String[] )dtj.rows.get( i ) )[ 0 ];
			numeJudet = ( ( String[] )dtj.rows.get( i ) )[ 1 ];
			File dir = new File( outDir + File.separator + "t4" + File.separator + codJudet );

			String templatePath = 
				templatesDir + File.separator + "specTemplate2001.html";
			// The county directory is created up front; pages land there as page_1.html,
			// page_2.html and so on, and page 1 is also written as index.html.
			dir.mkdirs();
			// get data from the db
			Vector params = new Vector();
			params.add( codJudet );
			QueryRunner qr = new QueryRunner( connectionUrl2001, query2001, params );
			DbTable dt = qr.getResult();
			// compute paginator
			Paginator p = new Paginator( dt, Utils.getFileContents( templatePath ) );
			// setup pagewriter
			PageWriter pw = new PageWriter();
			pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_"; 
			p.pageWriter = pw;
			// set extra header tags
			p.extraTags = new Hashtable();
			p.extraTags.put( "extra2", numeJudet );
			p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
			p.paginatorKey = "medadm2001";
			// Index 12 is medadm2001, the thirteenth column of query2001's select list, so page
			// groups follow the averages.
			p.paginateByColumnIndex = 12;
			p.paginateByColumnRanges = ranges;
			p.paginate();
		}
		// The second pass repeats the first with the 2002 connection, query and template, writing
		// under t3 instead of t4; it reuses the county list and the range keys.
		for ( int i = 0; i < dtj.rows.size(); i++ )
		{
			codJudet = ( ( String[] )dtj.rows.get( i ) )[ 0 ];
			numeJudet = ( ( String[] )dtj.rows.get( i ) )[ 1 ];
			File dir = new File( outDir + File.separator + "t3" + File.separator + codJudet );

			String templatePath = 
				templatesDir + File.separator + "specTemplate2002.html";
			dir.mkdirs();
			// get data from the db
			Vector params = new Vector();
			params.add( codJudet );
			QueryRunner qr = new QueryRunner( connectionUrl2002, query2002, params );
			DbTable dt = qr.getResult();
			// compute paginator
			Paginator p = new Paginator( dt, Utils.getFileContents( templatePath ) );
			// setup pagewriter
			PageWriter pw = new PageWriter();
			pw.filePrefix = dir.getAbsolutePath() + File.separator + "page_"; 
			p.pageWriter = pw;
			// set extra header tags
			p.extraTags = new Hashtable();
			p.extraTags.put( "extra2", numeJudet );
			p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
			p.paginatorKey = "medadm2002";
			p.paginateByColumnIndex = 12;
			p.paginateByColumnRanges = ranges;
			p.paginate();
		}
	}
}
