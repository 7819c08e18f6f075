/*
 * Cucumber steps that build up the shared request specification and then send it. Setup steps add
 * a base URI, headers, content type, accept type, query and path parameters, a multipart file or a
 * body to reqSpec. Each resolves its arguments through getGlobalValue, except the two table steps
 * and the inline JSON body step, which use their text as given. The send step issues the chosen
 * HTTP method and stores the reply in the static response read by the assertion and response
 * steps, so setup steps must come before it in a scenario.
 */
package com.garnorix.backend.steps;

import com.garnorix.backend.exception.BackendTestException;

import io.cucumber.datatable.DataTable;
import io.cucumber.java.en.And;
import io.cucumber.java.en.Given;
import io.cucumber.java.en.When;
import io.restassured.http.ContentType;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestSteps extends Base {

        private final Logger LOGGER = LoggerFactory.getLogger(RequestSteps.class);

        @Given("^I set REST API url as \"(.*?)\"$")
        public void i_set_REST_API_url_running_as(String endpoint) throws BackendTestException {
                try {
                        // Sets the base URI that the relative path in the send step is appended
                        // to; the argument may be a global key, for example one loaded from a
                        // properties file.
                        reqSpec.given().baseUri(getGlobalValue(endpoint));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @Given("^I set header \"(.*?)\" parameter with value \"(.*?)\"$")
        public void i_set_header_parameter_with_value(String name, String value) throws BackendTestException {
                try {
                        // addHeaderParameter logs and wraps a failure itself before this catch
                        // wraps it again.
                        addHeaderParameter(getGlobalValue(name), getGlobalValue(value));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @Given("^I set headers with information given in the following table$")
        public void i_set_headers_with_information_given_in_the_following_table(DataTable headers) throws BackendTestException {
                try {
                        // Header names and values are taken literally from the two-column table;
                        // they are not resolved through getGlobalValue.
                        reqSpec.given().headers(headers.asMap(String.class, String.class));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @Given("^I set request header content type as (ANY|JSON|HTML|BINARY|TEXT|XML|URLENC)$")
        public void i_set_request_header_content_type_as(String contentType) throws BackendTestException {
                try {
                        // The regex limits the argument to enum names, but valueOf receives the
                        // resolved value; a global that maps JSON to other text makes valueOf
                        // throw IllegalArgumentException, which is wrapped.
                        reqSpec.given().contentType(ContentType.valueOf(getGlobalValue(contentType)));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @Given("^I set request header accept as \"(.*?)\"")
        public void i_set_request_header_accept_as(String type) throws BackendTestException {
                try {
                        reqSpec.given().accept(getGlobalValue(type));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @And("^I set query parameter \"(.*?)\" with value \"(.*?)\"$")
        public void i_set_query_parameter_with_value(String name, String value) throws BackendTestException {
                try {
                        // Added to the URL when the request is sent, e.g. name page with value 2
                        // gives ?page=2.
                        reqSpec.given().queryParam(getGlobalValue(name), getGlobalValue(value));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @And("^I set path parameter \"(.*?)\" with value \"(.*?)\"$")
        public void i_set_path_parameter_with_value(String name, String value) throws BackendTestException {
                try {
                        // Fills a {name} placeholder in the path given to the send step, e.g. name
                        // id with value 5 turns /users/{id} into /users/5.
                        reqSpec.given().pathParam(getGlobalValue(name), getGlobalValue(value));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @And("^I set multipart with control name \"(.*?)\" and file path \"(.*?)\"$")
        public void i_set_multipart_with_control_name_and_file_path(String controlName, String filePath) throws BackendTestException {
                try {
                        // A relative file path is resolved against the process working directory,
                        // not the classpath.
                        reqSpec.given().multiPart(getGlobalValue(controlName), new File(getGlobalValue(filePath)));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @And("^I set request body with information given in the following table$")
        public void i_set_request_body_with_information_given_in_the_following_table(DataTable table) throws BackendTestException {
                try {
                        // RestAssured serializes the map; every value stays a table string, so in
                        // a JSON body each field is sent as a string.
                        reqSpec.given().body(table.asMap(String.class, String.class));
                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @And("^I set request body with information given in the following json$")
        public void i_set_request_body_with_information_given_in_the_following_json(String postBody) throws BackendTestException {
                try {
                        // The doc string is sent exactly as written; nothing in it is resolved
                        // through getGlobalValue.
                        reqSpec.given().body(postBody);

                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @And("^I set request body in json file at \"(.*?)\"$")
        public void i_set_request_body_in_json_file_at(String postBodyFilePath) throws BackendTestException {
                try {
                        reqSpec.given().body(Utility.fileContent(getGlobalValue(postBodyFilePath)));

                } catch (Exception e) {
                        throw new BackendTestException(e, LOGGER);
                }
        }

        @When("^I (GET|POST|PUT|DELETE|PATCH) request to \"(.*?)\"$")
        public void a_request_to_path_is_made(String methodName, String path) throws BackendTestException {
                try {
                        // The step regex allows only these five verbs; if the method is called
                        // with any other, the default branch leaves response unchanged.
                        switch (methodName) {
                                case "POST":
                                        // Each branch overwrites the static response, so later
                                        // assertions check the most recent request.
                                        response = reqSpec.when().post(getGlobalValue(path));
                                        break;
                                case "GET":
                                        response = reqSpec.when().get(getGlobalValue(path));
                                        break;
                                case "PUT":
                                        response = reqSpec.when().put(getGlobalValue(path));
                                        break;
                                case "DELETE":
                                        response = reqSpec.when().delete(getGlobalValue(path));
                                        break;
                                case "PATCH":
                                        response = reqSpec.when().patch(getGlobalValue(path));
                                        break;
                                default:
                                        break;
                        }
                }catch (Exception e){
                        throw new BackendTestException(e,LOGGER);
                }

        }
}
