/*
 * Cucumber Given steps that attach credentials to the shared request specification, plus a
 * three-step token flow. The token flow keeps its state in instance fields: the authenticate step
 * posts a body and keeps the reply in authResponse, the store step reads the token out of that
 * reply, and the header step adds it to reqSpec. The three must therefore run in that order within
 * one scenario. The other steps set basic, digest or OAuth authentication on reqSpec for the
 * request step that follows.
 */
package com.garnorix.backend.steps;

import com.garnorix.backend.exception.BackendTestException;

import io.cucumber.java.en.Given;
import io.restassured.response.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthorisationSteps extends Base{
        private Response authResponse;
        private String accessToken;
        private final Logger LOGGER = LoggerFactory.getLogger(AuthorisationSteps.class);
        @Given("^I have been authenticated at \"(.*?)\" with information given in the following json$")
        public void i_have_been_authenticated_at_with_information_given_in_the_following_json(String path,String postBody) throws BackendTestException {
                try {
                        // given() hands back the shared reqSpec itself, so this body stays on it
                        // and goes out again with later requests in the scenario. The reply goes
                        // only to authResponse, not to the response field that assertion steps
                        // read.
                        authResponse = reqSpec.given().body(postBody).post(getGlobalValue(path));
                }catch (Exception e){
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I have stored token from path \"(.*?)\"$")
        public void i_have_stored_token_from_path_access_token(String tokenPath) throws BackendTestException {
                try {
                        // Ends in a wrapped NullPointerException if the authenticate step has not
                        // run or the path finds no value; the token is kept as text via toString.
                        accessToken = this.authResponse.path(getGlobalValue(tokenPath)).toString();
                }catch (Exception e){
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I have added value token in key \"(.*?)\" at header$")
        public void i_have_added_value_token_in_key_at_headers(String key) throws BackendTestException {
                try {
                        // accessToken is still null here unless the store step ran earlier in this
                        // scenario.
                        addHeaderParameter(getGlobalValue(key),accessToken);

                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I set challenged basic authentication with username \"(.*?)\" and password \"(.*?)\"$")
        public void i_set_challenged_basic_authentication_with_username_and_password(String userName, String password) throws BackendTestException {
                try {
                        // Challenged basic sends the credentials only after the server answers
                        // with an authentication challenge; the preemptive step below sends them
                        // with the first request.
                        reqSpec.given().auth().basic(getGlobalValue(userName), getGlobalValue(password));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I set preemptive basic authentication with username \"(.*?)\" and password \"(.*?)\"$")
        public void i_set_preemptive_basic_authentication_with_username_and_password(String userName, String password) throws BackendTestException {
                try {
                        reqSpec.given().auth().preemptive().basic(getGlobalValue(userName), getGlobalValue(password));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I set digest authentication with username \"(.*?)\" and password \"(.*?)\"$")
        public void i_set_digest_authentication_with_username_and_password(String userName, String password) throws BackendTestException {
                try {
                        reqSpec.given().auth().digest(getGlobalValue(userName), getGlobalValue(password));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I set OAuth authentication with consumerKey \"(.*?)\", consumerSecret \"(.*?)\", accessToken \"(.*?)\", secretToken \"(.*?)\"$")
        public void i_set_OAuth_authentication_with(String consumerKey, String consumerSecret, String accessToken, String secretToken) throws BackendTestException {
                try {
                        // The accessToken parameter hides the field of the same name, so this step
                        // neither reads nor changes the token stored by the store step.
                        reqSpec.given().auth().oauth(getGlobalValue(consumerKey), getGlobalValue(consumerSecret), getGlobalValue(accessToken), getGlobalValue(secretToken));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I set OAuth2 authentication with accessToken \"(.*?)\"$")
        public void i_set_OAuth2_authentication_with_access_token(String accessToken) throws BackendTestException {
                try {
                        // Sends the resolved text as an OAuth2 bearer token; like the OAuth step,
                        // its parameter shadows the field, so any stored token is ignored.
                        reqSpec.given().auth().oauth2(getGlobalValue(accessToken));
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }
}
