/*
 * Runs QueryRunner directly against the database that StandInDb starts. One form is a URL
 * beginning "HSQL" with a Vector of parameters and a login; the other is the Oracle-style URL with
 * no parameters.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class QueryRunnerTest {

	@Test
	void parametersAreBoundInOrderAndNullReadsAsEmpty() throws Exception {
		// The "?" placeholders are bound in Vector order: "AR" to codjudet and "103" to codliceu.
		QueryRunner q = new QueryRunner("HSQL/hsql://127.0.0.1:" + StandInDb.port() + "/adlic",
				"select nume, sector, codjudet from licee where codjudet = ? and codliceu = ?",
				new Vector(Arrays.asList("AR", "103")), "adlic", "adlic");
		DbTable t = q.getResult();
		assertEquals(1, t.rows.size());
		// A NULL sector comes back as an empty string rather than null.
		assertArrayEquals(new String[] { "Liceul de Arta nr. 3", "", "AR" }, (String[]) t.rows.get(0));
	}

	@Test
	void aRetryAfterAFailedQueryKeepsTheHsqlPrefix() throws Exception {
		QueryRunner q = new QueryRunner("HSQL/hsql://127.0.0.1:" + StandInDb.port() + "/adlic",
				"select nope from licee where codjudet = ? and codliceu = ?", new Vector(Arrays.asList("AR", "103")),
				"adlic", "adlic");
		// A failing query gives null instead of throwing. Setting the query field and calling
		// getResult again on the same runner then succeeds with the same URL.
		assertNull(q.getResult());
		q.query = "select nume from licee where codjudet = ? and codliceu = ?";
		assertEquals(1, q.getResult().rows.size());
	}

	@Test
	void aFailingQueryGivesNull() throws Exception {
		assertNull(new QueryRunner(StandInDb.oracleUrl(), "select nope from licee").getResult());
	}
}
