/*
 * Stand-in for the Oracle and SQL Server database servers (stubs/, see README): an HSQLDB server on
 * this machine serving adlic with Oracle's syntax and adlic2001 with SQL Server's, both loaded with
 * the schema in src/main/sql and the sample rows in stubs/db. Paths are relative to the project's
 * root, which must be the working directory.
 */
package standin;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.hsqldb.cmdline.SqlFile;
import org.hsqldb.server.Server;

public class StandInServer {

	public static Server start(int port) throws Exception {
		Server server = new Server();
		server.setLogWriter(null);
		server.setErrWriter(null);
		server.setAddress("127.0.0.1");
		server.setPort(port);
		server.setDatabaseName(0, "adlic");
		server.setDatabasePath(0, "mem:adlic;sql.syntax_ora=true;sql.char_literal=false");
		server.setDatabaseName(1, "adlic2001");
		server.setDatabasePath(1, "mem:adlic2001;sql.syntax_mss=true;sql.char_literal=false");
		server.start();
		String url = "jdbc:hsqldb:hsql://127.0.0.1:" + port + "/";
		try {
			load(url + "adlic", "src/main/sql/adlic.sql", "stubs/db/sample.sql");
			load(url + "adlic2001", "src/main/sql/adlic.sql", "stubs/db/sample.sql", "stubs/db/adlic2001.sql");
		} catch (Exception e) {
			server.stop();
			throw e;
		}
		return server;
	}

	private static void load(String url, String... files) throws Exception {
		try (Connection connection = DriverManager.getConnection(url, "SA", "")) {
			for (String file : files) {
				SqlFile sqlFile = new SqlFile(new File(file));
				sqlFile.setConnection(connection);
				sqlFile.execute();
			}
		}
	}

	/** Starts the server on the port given, 9001 by default, and leaves it running. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9001;
		start(port);
		System.out.println("stand-in databases adlic and adlic2001 ready on 127.0.0.1:" + port);
	}
}
