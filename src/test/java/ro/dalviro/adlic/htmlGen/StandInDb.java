package ro.dalviro.adlic.htmlGen;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import standin.StandInServer;

/**
 * Starts the stand-in database server of stubs/ once in the test JVM, on a free loopback port, and
 * gives the programs' URLs for it.
 */
class StandInDb {
	private static int port;

	/**
	 * Port 0 means the server is not started yet. synchronized keeps parallel tests from starting
	 * a second one.
	 */
	static synchronized int port() throws Exception {
		if (port == 0) {
			// Binding to port 0 picks a free port. The socket is closed before the server binds
			// that same port.
			try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				port = socket.getLocalPort();
			}
			StandInServer.start(port);
		}
		return port;
	}

	/** adlic, through the Oracle mode of QueryRunner */
	static String oracleUrl() throws Exception {
		// The form is user/password@host:port:sid, split at the last "@" by OracleDriver.
		return "adlic/adlic@127.0.0.1:" + port() + ":adlic";
	}

	/** adlic2001, through the SQL Server mode of QueryRunner */
	static String sqlServerUrl() throws Exception {
		// SQLServerDriver reads DatabaseName, User and Password regardless of case.
		return "//127.0.0.1:" + port() + ";DatabaseName=adlic2001;User=adlic;Password=adlic";
	}

	/** a written page, as the ISO-8859-1 text that PageWriter wrote */
	static String read(Path page) throws IOException {
		// ISO-8859-1 maps every byte to exactly one char, so any file decodes without error. Pages
		// written in UTF-8 are read with UTF-8 instead.
		return new String(Files.readAllBytes(page), StandardCharsets.ISO_8859_1);
	}

	/**
	 * a copy in dir of the config file conf/<name>, with connectionUrl pointing at adlic and the
	 * settings given as key, value pairs
	 */
	static Path config(String name, Path dir, String... settings) throws Exception {
		Properties conf = new Properties();
		// The path is relative, so the tests must run from the project root.
		try (InputStream in = Files.newInputStream(Path.of("conf", name))) {
			conf.load(in);
		}
		conf.setProperty("connectionUrl", oracleUrl());
		// Settings come in key, value pairs; an odd count makes settings[i + 1] throw.
		for (int i = 0; i < settings.length; i += 2)
			conf.setProperty(settings[i], settings[i + 1]);
		Path copy = dir.resolve(name);
		try (OutputStream out = Files.newOutputStream(copy)) {
			conf.store(out, null);
		}
		return copy;
	}
}
