/*
 * Stand-in for Oracle's JDBC thin driver and its database server (stubs/, see README):
 * jdbc:oracle:thin:user/password@host:port:sid connects to jdbc:hsqldb:hsql://host:port/sid, the
 * HSQLDB server of stubs/start-db. HSQLDB does not parse Oracle's outer-join operator (+), so each
 * "<expr> = <table>.<column> (+)" predicate of a prepared statement becomes
 * "LEFT JOIN <table> ON <expr> = <table>.<column>" in the FROM list; other SQL passes unchanged.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.HsqlHandOff;

public class OracleDriver extends HsqlHandOff {

	private static final Pattern OUTER_JOIN = Pattern.compile("(\\S+)\\s*=\\s*(\\w+)\\.(\\w+)\\s*\\(\\+\\)");

	public OracleDriver() {
		super("jdbc:oracle:thin:");
	}

	protected Properties hsql(String rest) {
		int at = rest.lastIndexOf('@');
		String[] login = rest.substring(0, at).split("/", 2);
		String[] address = rest.substring(at + 1).split(":");
		Properties hsql = new Properties();
		hsql.setProperty("url", "jdbc:hsqldb:hsql://" + address[0] + ":" + address[1] + "/" + address[2]);
		hsql.setProperty("user", login[0]);
		hsql.setProperty("password", login.length > 1 ? login[1] : "");
		return hsql;
	}

	protected Connection wrap(Connection connection) {
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().equals("prepareStatement"))
						args[0] = rewriteOuterJoins((String) args[0]);
					try {
						return method.invoke(connection, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	/**
	 * Oracle's own driver leaves (+) to the server. This stub rewrites it into LEFT JOIN, and only
	 * in SQL passed to prepareStatement.
	 */
	static String rewriteOuterJoins(String sql) {
		Matcher join;
		while ((join = OUTER_JOIN.matcher(sql)).find()) {
			String table = join.group(2);
			String before = sql.substring(0, join.start());
			String after = sql.substring(join.end());
			// the predicate leaves the WHERE clause with the "and" that ties it to the others
			if (before.matches("(?is).*\\sand\\s*"))
				before = before.replaceFirst("(?i)\\s+and\\s*$", " ");
			else if (after.matches("(?is)\\s*and\\s.*"))
				after = after.replaceFirst("(?i)^\\s*and\\s", " ");
			else
				before = before.replaceFirst("(?i)\\s+where\\s*$", " ");
			sql = (before + after).replaceFirst("(?i),\\s*" + table + "(?![\\w.])",
					Matcher.quoteReplacement(" LEFT JOIN " + table + " ON " + join.group(1) + " = " + table + "." + join.group(3)));
		}
		return sql;
	}
}
