/*
 * Drives the steps against a local httpbin. One test runs the Cucumber command line and checks the
 * captured log. The others call step methods directly and check which exception each failure
 * raises. The tests share the static request and response state in Base, so each sets the field it
 * relies on first.
 */
package com.garnorix.backend.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garnorix.backend.exception.BackendTestException;

import io.cucumber.core.cli.Main;
import io.restassured.RestAssured;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The command line run that README.md shows, and the error path shared by all steps. Needs httpbin
 * on 127.0.0.1:8089, the base URL of the features.
 */
public class StepsTest {

        private static final String HTTPBIN = "http://127.0.0.1:8089";

        /**
         * Unlike Runnable, this lets the lambdas throw checked exceptions from Main.run or from
         * the step calls.
         */
        private interface Run {
                void run() throws Exception;
        }

        /** Runs the code with System.err, where slf4j-simple writes, captured, and returns what it got. */
        private static String logOf(Run code) throws Exception {
                // The original stream is kept so the finally block can restore it even when the
                // code throws. Otherwise later tests would write into this test's buffer.
                PrintStream console = System.err;
                ByteArrayOutputStream captured = new ByteArrayOutputStream();
                // Autoflush is on, and the charset matches the decode at the end, so each logged
                // line lands in the buffer whole.
                System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
                try {
                        code.run();
                } finally {
                        System.setErr(console);
                }
                return captured.toString(StandardCharsets.UTF_8);
        }

        @Test
        public void commandLineRunLogsScenarioRequestResponseAndStatus() throws Exception {
                // Main.run returns 0 only when the selected scenarios pass. The anchored name
                // pattern selects exactly one scenario.
                String log = logOf(() -> assertEquals(0, Main.run(new String[] {"--glue", "com.garnorix.backend.steps",
                        "--name", "^status code and empty body$", "src/test/resources/features"}, StepsTest.class.getClassLoader())));
                assertTrue(log.contains("BaseSteps - #########  status code and empty body   #########  BEGIN"));
                assertTrue(log.contains("BaseSteps - Request URI:\t" + HTTPBIN + "/status/204"));
                assertTrue(log.contains("BaseSteps - HTTP/1.1 204 NO CONTENT"));
                assertTrue(log.contains("BaseSteps - PASSED"));
                assertTrue(log.contains("BaseSteps - #########  status code and empty body   #########  END"));
        }

        @Test
        public void exceptionsInStepsAreWrappedAndLoggedOnce() throws Exception {
                // With no response stored, the status check fails inside the step, and that
                // failure must come back wrapped.
                Base.response = null;
                String log = logOf(() -> assertThrows(BackendTestException.class, () -> new ResponseSteps().response_status_code_should_be(200)));
                // The -1 limit keeps trailing empty parts, so the part count minus one equals the
                // number of matches; one logged error gives two parts.
                assertEquals(1, log.split(" ERROR ", -1).length - 1);
                // The IOException from reading a missing file must surface as the wrapped
                // exception.
                assertThrows(BackendTestException.class, () -> new BaseSteps().i_set_global_values_from_properties_file("src/test/resources/data/missing.properties"));

                Base.reqSpec = RestAssured.given().baseUri(HTTPBIN);
                AuthorisationSteps authorisationSteps = new AuthorisationSteps();
                authorisationSteps.i_have_been_authenticated_at_with_information_given_in_the_following_json("/anything", "{\"token\": \"abc\"}");
                // The stored response has no value at json.missing, so looking up the token fails.
                assertThrows(BackendTestException.class, () -> authorisationSteps.i_have_stored_token_from_path_access_token("json.missing"));
        }

        @Test
        public void failedMatchPassesThroughUnwrapped() throws Exception {
                Base.reqSpec = RestAssured.given().baseUri(HTTPBIN);
                new RequestSteps().a_request_to_path_is_made("GET", "/status/404");
                // A mismatched status stays a plain AssertionError, so JUnit reports it as a test
                // failure rather than an error.
                assertThrows(AssertionError.class, () -> new ResponseSteps().response_status_code_should_be(200));
        }
}
