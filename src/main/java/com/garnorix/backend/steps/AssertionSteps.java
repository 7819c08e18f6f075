/*
 * Cucumber Then steps that check the response held in Base's static response field: content type,
 * one header, body values found by path, JSON path values, list sizes and conformance to a JSON
 * schema on the classpath. Every step first passes its text arguments through getGlobalValue, so a
 * feature may name a global key instead of a literal. If no request has been sent in the run, the
 * response is null or its text empty, and the check ends in an exception that is logged and
 * rethrown as BackendTestException.
 */
package com.garnorix.backend.steps;

import com.garnorix.backend.exception.BackendTestException;
import com.jayway.jsonpath.JsonPath;

import io.cucumber.java.en.Then;
import io.restassured.module.jsv.JsonSchemaValidator;

import java.util.List;

import org.assertj.core.api.Assertions;
import org.hamcrest.Matchers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssertionSteps extends Base {

        private final Logger LOGGER = LoggerFactory.getLogger(AssertionSteps.class);

        @Then("^response header content type should be \"(.*?)\"$")
        public void response_header_content_type_should_be(String type) throws BackendTestException {
                try {
                        // The equality matcher needs the resolved text to equal the response's
                        // content type exactly, not merely contain it.
                        response.then().assertThat().contentType(Matchers.equalTo(getGlobalValue(type)));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Then("^response body should contain value of \"(.*?)\" for key \"(.*?)\"$")
        public void response_body_should_contain_value_of_for_key(String value, String path) throws BackendTestException {
                try {
                        // The path uses RestAssured's body path syntax, not Jayway JsonPath, and
                        // equalTo compares against the typed value found, so a number 5 in the
                        // body does not equal the resolved string "5".
                        response.then().assertThat().body(getGlobalValue(path), Matchers.equalTo(getGlobalValue(value)));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Then("^response header parameter \"(.*?)\" should be \"(.*?)\"$")
        public final void response_header_parameter_should_be_(String responseHeaderName, String headerValue) throws BackendTestException {
                try {
                        Assertions.assertThat(response.getHeader(getGlobalValue(responseHeaderName))).isEqualTo(getGlobalValue(headerValue));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }


        @Then("^response body json path element \"(.*?)\" should be \"(.*?)\"$")
        public void response_body_json_path_element_should_be(String jsonPath, String value) throws BackendTestException {
                try {
                        Object responseValue = JsonPath.read(getResponseValue(), getGlobalValue(jsonPath));
                        // String.valueOf turns the JsonPath result into text before comparing, so
                        // a number 5 matches an expected "5" and a JSON null compares as the text
                        // null.
                        Assertions.assertThat(String.valueOf(responseValue)).isEqualTo(getGlobalValue(value));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }

        }

        @Then("^response body json path list \"(.*?)\" should be of length (\\d+)$")
        public void response_body_json_path_list_should_be_of_length(String jsonPath, int length) throws BackendTestException {
                try {
                        // A path that selects something other than an array fails this assignment
                        // with a ClassCastException, which is wrapped like any other exception.
                        List<Object> responseList = JsonPath.read(getResponseValue(), getGlobalValue(jsonPath));
                        Assertions.assertThat(length).isEqualTo(responseList.size());
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }

        }

        @Then("^response body json path list \"(.*?)\" should be at least of length (\\d+)$")
        public void response_body_json_path_list_should_be_at_least_of_length(String jsonPath, int length) throws BackendTestException {
                try {
                        List<Object> responseList = JsonPath.read(getResponseValue(), getGlobalValue(jsonPath));
                        // Passes when the list has at least length items, e.g. length 2 passes
                        // against 3 items and fails against 1.
                        Assertions.assertThat(length).isLessThanOrEqualTo(responseList.size());
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Then("^response body json format should match the schema at \"(.*?)\"$")
        public void response_body_json_format_should_match_the_schema_at(String jsonPath) throws BackendTestException {
                try {
                        // The resolved text is a classpath resource name, so schema files must be
                        // packaged as resources rather than given as file-system paths.
                        response.then().assertThat().body(JsonSchemaValidator.matchesJsonSchemaInClasspath(getGlobalValue(jsonPath)));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }
}
