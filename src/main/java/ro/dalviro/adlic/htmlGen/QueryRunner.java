/*
 * Runs one SQL statement over JDBC and buffers the whole result as a DbTable of strings. getResult
 * runs the query lazily: openConnection picks a driver from the URL prefix and connects,
 * executeQuery binds each parameter as a string and copies the rows, and closeConnection releases
 * the link. The table is cached, so later getResult calls return it without querying again. After
 * a failure the table stays null, and the next call tries again.
 */
package ro.dalviro.adlic.htmlGen;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

public class QueryRunner{

	// Oracle thin driver
	private static final String MODE_ORACLE_THIN = "jdbc:oracle:thin:";
	// Microsoft SQL Server driver
	private static final String MODE_MS = "jdbc:microsoft:sqlserver:";
	// ODBC-access driver
	private static final String MODE_ODBC = "jdbc:odbc:";
	// HyperSQL
	private static final String MODE_HSQL = "jdbc:hsqldb:";

	private static final String CLASS_ORACLE = "oracle.jdbc.driver.OracleDriver";
	private static final String CLASS_MS = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	private static final String CLASS_ODBC = "sun.jdbc.odbc.JdbcOdbcDriver";
	private static final String CLASS_HSQL = "org.hsqldb.jdbcDriver";

	/**
	 * When user is null, getConnection is called with the URL alone.
	 */
	private String user = null;
	private String pass = null;	
	private Connection connection;
	public String query = null;
	public Vector parameters = null;
	public String connectionUrl = null;
	private DbTable table = null;

	public QueryRunner(){
		super();
	}
	public QueryRunner(String connectionUrl, String query){
		super();
		this.connectionUrl = connectionUrl;
		this.query = query;
	}
	public QueryRunner(String connectionUrl, String query, String user, String pass){
		super();
		this.connectionUrl = connectionUrl;
		this.query = query;
		this.user = user;
		this.pass = pass;
	}
	public QueryRunner(String connectionUrl, String query, Vector parameters){
		super();
		this.connectionUrl = connectionUrl;
		this.query = query;
		this.parameters = parameters;
	}

	public QueryRunner(String connectionUrl, String query, Vector parameters, String user, String pass){
		super();
		this.connectionUrl = connectionUrl;
		this.query = query;
		this.parameters = parameters;
		this.user = user;
		this.pass = pass;
	}	
	
	public void openConnection(){
		String driverClass = CLASS_ORACLE;
		String mode = MODE_ORACLE_THIN;
		Class driver = null;
		String url = connectionUrl;
		// A URL starting with "//" is prefixed with the SQL Server mode and kept as is, while the
		// ODBC/ and HSQL/ prefixes are stripped before use; connectionUrl itself keeps them.
		if(url.startsWith("//")){
			driverClass=CLASS_MS;
			mode=MODE_MS;
		}
		if(url.startsWith("ODBC/")){
			driverClass=CLASS_ODBC;
			mode=MODE_ODBC;
			url=url.substring("ODBC/".length());
		}
		if(url.startsWith("HSQL/")){
			driverClass=CLASS_HSQL;
			mode=MODE_HSQL;
			url=url.substring("HSQL/".length());
		}		
		try{
			driver = Class.forName(driverClass);
			DriverManager.registerDriver((Driver) driver.newInstance());
		}catch(ClassNotFoundException ce){
			Logger.log("class \""+driverClass+"\" not found! ", ce);
			return;
		}catch(SQLException se) {
			Logger.log("registerDriver Error:", se);
			return;
		}catch (Exception e) {
			Logger.log("registerDriver other Error:", e);
			return;
		}
		try{
			// always close the connection first
			try{connection.close();}catch(Exception x){}
			if(user != null){
				connection = DriverManager.getConnection(mode+url, user, pass);
			}else{
				connection = DriverManager.getConnection(mode+url);
			}

		}catch(SQLException e){
			// leave out the credentials part of the url
			Logger.log("connectionUrl="+url.substring(url.indexOf('@')+1));
			Logger.log("openConnection Error:", e);
			try{connection.close();}catch(Exception ee){}
			// A null connection makes executeQuery log and return, which leaves the table null.
			connection = null;
		}
	}
	public void closeConnection(){
		try{connection.close();}catch(Exception ee){}
		connection = null;
	}
	/**
	 * Requires openConnection first. A mismatch between the parameter count and the ? count only
	 * logs a warning; binding still fills positions 1 to n from the vector in order.
	 */
	public void executeQuery(){
		PreparedStatement st = null;
		ResultSet rs = null;
		if(connection==null){
			Logger.log("cannot execute query, the connection is null");
			return;
		}
		System.out.println(query);
		try{
			st = connection.prepareStatement(query);
			if(parameters!=null){
				if(parameters.size() != Utils.countOccurences(query, "?")){
					Logger.log(
							"[QueryRunner] WARN: you have "+
							Utils.countOccurences(query, "?")+" ?s and "+
							parameters.size()+" parameters. Not good.");
				}
				for(int i=0; i<parameters.size(); i++){
					st.setString(i+1, (String)parameters.get(i));
				}
			}
			Logger.log("[QueryRunner] Started exec-ing query "+query);
			if(parameters!=null){
				Logger.log("[QueryRunner] Query with parameters "+parameters.toString());
			}
			rs = st.executeQuery();
			ResultSetMetaData rsmt = rs.getMetaData();
			int noOfCols = rsmt.getColumnCount();
			table = new DbTable(noOfCols);
			for(int i=0; i<(noOfCols); i++)
				table.colNames[i] = rsmt.getColumnName(i+1);
			int numOfRows=0;
			
			Logger.log("[QueryRunner] Fetching rec no:");
			while(rs.next()){
				numOfRows++;
				String colVal = null;
				String[] row = new String[noOfCols];
				for(int i=0; i<noOfCols; i++){
					colVal = rs.getString(i+1);
					// SQL NULL becomes "", so templates and callers that index rows never get null
					// cells.
					colVal = colVal==null?"":colVal;
					row[i] = colVal;
				}
				table.rows.add(row);
				Logger.printCounter(numOfRows);
			}
			Logger.log("\n[QueryRunner] Done.");
		}catch(SQLException e){
		  Logger.log("Error in executeQuery", e);
		  // A failed query leaves table null, which getResult treats as not yet run.
		  table = null;
		}finally{
			// rs or st may still be null here; the swallowed exceptions cover that case.
			try{rs.close();}catch(Exception x){}
			try{st.close();}catch(Exception x){}
		}
	}
	/**
	 * Each run opens and then closes its own connection; nothing is shared between QueryRunner
	 * instances.
	 */
	public void autoExecuteQuery(){
		openConnection();
		executeQuery();
		closeConnection();
	}
	public DbTable getResult(){
		if(table==null){
			autoExecuteQuery();
		}
		return table;
	}	
}
