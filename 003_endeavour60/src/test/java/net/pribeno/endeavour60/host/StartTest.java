package net.pribeno.endeavour60.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.pribeno.endeavour60.plugin.SanityCheckTask;

import org.junit.jupiter.api.Test;

/** The start: the services, the sign-in and GraphQL answer over HTTP; the jars the program checks for are there. */
class StartTest extends HostTest {
	@Test
	void versionAnswersTheSignedInUser() throws Exception {
		HttpResponse<String> response = get("/endeavourservices60/version");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals(USER, json(response).getJsonObject("user").getString("name"));
	}

	@Test
	void wrongPasswordStaysAnonymous() throws Exception {
		HttpResponse<String> response = anonymous("GET", "/endeavourservices60/version", null);
		assertEquals("Anonymous", json(response).getJsonObject("user").getString("name"));
	}

	@Test
	void graphqlAnswersAQuery() throws Exception {
		HttpResponse<String> response = call("POST", "/graphql", "{\"query\":\"{ __schema { queryType { name } } }\"}");
		assertEquals(200, response.statusCode(), response.body());
		assertEquals("Query", json(response).getJsonObject("data").getJsonObject("__schema").getJsonObject("queryType").getString("name"));
		assertTrue(get("/graphiql").body().contains("<textarea"));
	}

	@Test
	void theSanityCheckFindsTheJarsItChecksFor() throws Exception {
		List<String> severe = new ArrayList<>();
		Handler handler = new Handler() {
			@Override
			public void publish(final LogRecord record) {
				if(record.getLevel() == Level.SEVERE) {
					severe.add(record.getMessage());
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger log = Logger.getLogger(SanityCheckTask.class.getPackageName());
		log.addHandler(handler);
		try {
			// the check the start's sanity check hands to the executor, run here in the test's thread
			Method check = SanityCheckTask.class.getDeclaredMethod("checkJvmLibExtClasses");
			check.setAccessible(true);
			check.invoke(new SanityCheckTask());
		} finally {
			log.removeHandler(handler);
		}
		assertEquals(List.of(), severe);
	}
}
