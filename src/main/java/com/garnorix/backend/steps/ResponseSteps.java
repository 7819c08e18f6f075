/*
 * Cucumber Then steps that compare the stored response body with expected JSON, given inline or
 * read from a file, with array order either significant or ignored; they also check for an empty
 * body or a status code. Comparison uses JsonUnit, where a field whose expected value is
 * ${json-unit.ignore} is skipped. The file steps read the expected text and pass it to the inline
 * steps, so both routes share one comparison.
 */
package com.garnorix.backend.steps;

import com.garnorix.backend.exception.BackendTestException;

import io.cucumber.java.en.Then;

import net.javacrumbs.jsonunit.core.Option;
import net.javacrumbs.jsonunit.fluent.JsonFluentAssert;

import org.assertj.core.api.Assertions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseSteps extends Base {

        private final Logger LOGGER = LoggerFactory.getLogger(ResponseSteps.class);

        @Then("^response body should be json in file at \"(.*?)\"$")
        public final void response_body_should_be_json_in_file_at(String contentFilePath) throws BackendTestException {
                try {
                        // The file content becomes the expected text; the inline step still looks
                        // it up as a global key, which finds nothing unless some key equals the
                        // whole content.
                        String content = Utility.fileContent(getGlobalValue(contentFilePath));
                        response_should_be_json(content);
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }


        @Then("^response body should be json array in file at \"(.*?)\" ignoring order$")
        public final void response_body_should_be_json_array_in_file_at_ignoring_order(String contentFilePath) throws BackendTestException {
                try {
                        String content = Utility.fileContent(getGlobalValue(contentFilePath));
                        response_body_should_be_json_array_ignoring_order(content);
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @Then("^response body should be following json array ignoring order$")
        public final void response_body_should_be_json_array_ignoring_order(String jsonResponseString) throws BackendTestException {
                try {
                        // IGNORING_ARRAY_ORDER makes [1,2] equal [2,1] in every array of the body.
                        JsonFluentAssert.assertThatJson(getResponseValue())
                                .ignoring("${json-unit.ignore}")
                                .when(Option.IGNORING_ARRAY_ORDER)
                                .isEqualTo(getGlobalValue(jsonResponseString));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @Then("^response body should be empty$")
        public final void response_body_should_be_empty() throws BackendTestException {
                try {
                        // getResponseValue returns empty text when no response is stored, so this
                        // step also passes if no request has been sent in the run.
                        Assertions.assertThat(getResponseValue()).isEmpty();
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @Then("^response body should be following json$")
        public final void response_should_be_json(String jsonResponseString) throws BackendTestException {
                try {
                        JsonFluentAssert.assertThatJson(getResponseValue())
                                .ignoring("${json-unit.ignore}")
                                .isEqualTo(getGlobalValue(getGlobalValue(jsonResponseString)));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @Then("^response status code should be (\\d+)$")
        public void response_status_code_should_be(int statusCode) throws BackendTestException {
                try {
                        // Compares with the numeric code from the step, e.g. 201 fails against a
                        // 200 reply.
                        response.then().statusCode(statusCode);

                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }
}
