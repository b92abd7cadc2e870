/*
 * Command-line generator that runs a configured SQL query once per county and turns each result
 * into paginated HTML files. main collects options through Utils.getOpts, and parseOpts merges
 * them with an optional config file and copies them into the public fields. The loop then feeds
 * each county's DbTable to a Paginator, whose PageWriter writes the pages. parseOpts must run
 * before the loop, because query and connectionUrl stay null until it sets them, and main stops
 * early unless both are set.
 */
package ro.dalviro.adlic.htmlGen;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class HtmlGen
{
	// fields: configurable
	public String fileEncoding;
	public int pageSize = 20;
	public int lrOffset = 0;
	public String pageHeader = "";
	public String pageFooter = "";
	public String filePrefix = "";
	public String paginatorKey = "nume";
	public String query = null;
	public String connectionUrl = null;
	public String template = null;
	public int rowExMatchIndex = 0;
	public String rowExMatch = "";
	public String rowExOriginal = null;
	public String rowExReplacement = null;

	// implementation fields
	public Hashtable parameters = null;
	public String summary = "";
	

	// constructor
	public HtmlGen()
	{
		// parseOpts uses this encoding to read the header, footer and template files, and main
		// hands it to every PageWriter, so a fileEncoding option changes both reading and writing.
		fileEncoding = "ISO-8859-1";
	}
	
	/*
	 * @param args: command line options, parsed into key-value pairs
	 * */
	public static void main( String[] args )
	{
		HtmlGen htmlGen = new HtmlGen();
		htmlGen.parameters = Utils.getOpts( args );
		htmlGen.parseOpts();
		
		if ( null != htmlGen.query 
			 && null != htmlGen.connectionUrl )
		{

//////////// get the judete; each judet will have its own directory 
			DbTable judTable = null;
			// A codJudet option limits the run to that one county, upper-cased, so "ar" gives a
			// single row "AR"; otherwise every code in judete is processed in sorted order.
			if ( null != htmlGen.parameters.get( "codJudet" ) )
			{
				judTable = new DbTable( 1 );
				String[] row = new String[ 1 ];
				row[ 0 ] = ( ( String )htmlGen.parameters.get( "codJudet" ) ).toUpperCase();
				judTable.rows.add( row );
			}
			else
			{
				judTable = new QueryRunner( htmlGen.connectionUrl, 
										   "select codjudet from judete " +
										   " order by codjudet" ).getResult();
			}
			
// run the given query for each judet, then dump results into html format
			Paginator paginator = null;
			DbTable table  = null;
			
			// for each table, paginate
			for ( int i = 0; i < judTable.rows.size(); i++ )
			{
			    // The county code is the only bind parameter passed to the configured query.
			    Vector params = new Vector();
			    params.add( ( ( String[] )judTable.rows.get( i ) )[ 0 ] );
			    table = new QueryRunner( htmlGen.connectionUrl, htmlGen.query, params ).getResult();

				paginator = new Paginator( table, htmlGen.template );
				paginator.waveClass = "tr1";
				paginator.pageSize = htmlGen.pageSize;
				paginator.lrOffset = htmlGen.lrOffset;
				paginator.pageHeader = htmlGen.pageHeader;
				paginator.pageFooter = htmlGen.pageFooter;
				paginator.paginatorKey = htmlGen.paginatorKey;
				// A RowException is attached only when the index is above zero and both original
				// and replacement were supplied; rowExMatch may remain empty.
				if ( htmlGen.rowExMatchIndex > 0 && 
					 null != htmlGen.rowExOriginal &&
					 null != htmlGen.rowExReplacement )
				{
					RowException re = new RowException();
					re.matchIndex = htmlGen.rowExMatchIndex;
					re.match = htmlGen.rowExMatch;
					re.original = htmlGen.rowExOriginal;
					re.replacement = htmlGen.rowExReplacement;
					
					paginator.rowException = re;
				}

				PageWriter pw = new PageWriter();
				pw.fileEncoding = htmlGen.fileEncoding;
				// replaceText gets the county code as the replacement for "?", so a prefix like
				// "out/?/page_" for county "AR" becomes "out/AR/page_", giving each county its own
				// directory.
				pw.filePrefix = 
					Utils.replaceText( 
						htmlGen.filePrefix, 
						"?", 
						( ( String[] )judTable.rows.get( i ) )[ 0 ] );
					
				paginator.pageWriter = pw;
				paginator.paginate();
			}
		}
		else
			Logger.log( "query or connectionUrl parameter not found, exiting." );
	}
	
	/*
	 * reads the settings from the parameters table (and the optional config file)
	 * */
	public void parseOpts()
	{
		// Without parsed options, every field keeps its default.
		if ( null == parameters )
			return;
		
		// read parmeters from the config file
		if ( null != parameters.get( "configFile" ) )
		{
			PropertyReader pr = new PropertyReader( ( String )parameters.get( "configFile" ) );
			pr.load();
			Map paramsFromConfigFile = pr.getProperties();
			if ( null != paramsFromConfigFile 
					&&
					0 < paramsFromConfigFile.size() )
			{
				// Command-line values are put back after the config file's values, so they win on
				// conflicts: pageSize=50 in the file and pageSize=10 on the command line leaves
				// 10.
				Map existingParams = new HashMap( parameters );
				existingParams.remove( "configfile" );
				parameters.clear();
				parameters.putAll( paramsFromConfigFile );
				parameters.putAll( existingParams );
				existingParams = null;
			}
		}
		
		// Numeric options go through Integer.parseInt, which throws NumberFormatException on a
		// non-numeric value.
		if ( null != parameters.get( "pageSize" ) )
			pageSize = Integer.parseInt( ( String )parameters.get( "pageSize" ) );
		if ( null != parameters.get( "lrOffset" ) )
			lrOffset = Integer.parseInt( ( String )parameters.get( "lrOffset" ) );
		if ( null != parameters.get( "filePrefix" ) )
			filePrefix = ( String )parameters.get( "filePrefix" );
		// fileEncoding is set before pageHeader, pageFooter and template are read, so those files
		// are decoded with the chosen encoding.
		if ( null != parameters.get( "fileEncoding" ) ) 
			fileEncoding = ( String )parameters.get( "fileEncoding" );
		if ( null != parameters.get( "pageHeader" ) ) 
			pageHeader = Utils.getFileContents( 
				( String )parameters.get( "pageHeader" ), fileEncoding );
		if ( null != parameters.get( "pageFooter" ) ) 
			pageFooter = Utils.getFileContents( 
				( String )parameters.get( "pageFooter" ), fileEncoding );
		if ( null != parameters.get( "connectionUrl" ) )
			connectionUrl = ( String )parameters.get( "connectionUrl" );
		if ( null != parameters.get( "query" ) )
			query = ( String )parameters.get( "query" );
		if ( null != parameters.get( "paginatorKey" ) )
			paginatorKey = ( String )parameters.get( "paginatorKey" );
		if ( null != parameters.get( "template" ) )
			template = Utils.getFileContents( 
				( String )parameters.get( "template" ), fileEncoding );
		if ( null != parameters.get( "rowExMatchIndex" ) )
			rowExMatchIndex = Integer.parseInt( 
				( String )parameters.get( "rowExMatchIndex" ) );
		if ( null != parameters.get( "rowExMatch" ) )
			rowExMatch = ( String )parameters.get( "rowExMatch" );
		if ( null != parameters.get( "rowExOriginal" ) )
			rowExOriginal = ( String )parameters.get( "rowExOriginal" );
		if ( null != parameters.get( "rowExReplacement" ) )
			rowExReplacement = ( String )parameters.get( "rowExReplacement" );
	}
}
