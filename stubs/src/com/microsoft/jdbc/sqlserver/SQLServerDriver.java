/*
 * Stand-in for Microsoft's SQL Server 2000 JDBC driver and its database server (stubs/, see README):
 * jdbc:microsoft:sqlserver://host:port;DatabaseName=db;User=u;Password=p connects to
 * jdbc:hsqldb:hsql://host:port/db, the HSQLDB server of stubs/start-db.
 */
package com.microsoft.jdbc.sqlserver;

import java.util.Properties;

import standin.HsqlHandOff;

public class SQLServerDriver extends HsqlHandOff {

	public SQLServerDriver() {
		super("jdbc:microsoft:sqlserver://");
	}

	protected Properties hsql(String rest) {
		String[] parts = rest.split(";");
		Properties settings = new Properties();
		for (int i = 1; i < parts.length; i++) {
			String[] setting = parts[i].split("=", 2);
			settings.setProperty(setting[0].toLowerCase(), setting.length > 1 ? setting[1] : "");
		}
		Properties hsql = new Properties();
		hsql.setProperty("url", "jdbc:hsqldb:hsql://" + parts[0] + "/" + settings.getProperty("databasename", ""));
		if (settings.containsKey("user"))
			hsql.setProperty("user", settings.getProperty("user"));
		if (settings.containsKey("password"))
			hsql.setProperty("password", settings.getProperty("password"));
		return hsql;
	}
}
