/*
 * Scenario hooks and the steps that load global values. Before each scenario it resets
 * RestAssured's global settings and starts a fresh request specification that logs each request
 * through this class's logger. After each scenario it logs the last response, if there is one, and
 * the scenario's status. The global value steps replace the whole table that getGlobalValue reads.
 */
package com.garnorix.backend.steps;

import com.garnorix.backend.exception.BackendTestException;
import com.garnorix.backend.exception.ToLoggerPrintStream;

import io.cucumber.core.api.Scenario;
import io.cucumber.datatable.DataTable;
import io.cucumber.java.After;
import io.cucumber.java.Before;
import io.cucumber.java.en.Given;
import io.restassured.RestAssured;
import io.restassured.config.LogConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseSteps extends Base{
        private final Logger LOGGER = LoggerFactory.getLogger(BaseSteps.class);

        @Before
        public void beforeScenario(Scenario scenario) throws BackendTestException {
                RestAssured.reset();
                try {
                        // A new spec per scenario keeps headers, auth and body from one scenario
                        // out of the next; the static response is not cleared, so it still holds
                        // the previous scenario's reply.
                        reqSpec = RestAssured.given();
                        LOGGER.info("#########  " + scenario.getName() + "   #########  BEGIN");
                        ToLoggerPrintStream loggerPrintStream = new ToLoggerPrintStream(LOGGER);
                        // Routes RestAssured log output to a print stream built from LOGGER; the
                        // second LogConfig argument turns pretty printing on.
                        reqSpec.config(RestAssured.config().logConfig(new LogConfig(loggerPrintStream.getPrintStream(), true)));
                        reqSpec.log().all(true);
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I set global values with information given in the following table$")
        public void i_set_global_values_with_information_given_in_the_following_table(DataTable dataTable) throws BackendTestException {
                try {
                        // Assigns a new map, discarding every value set before; the table needs
                        // two columns, key then value.
                        globalValues = dataTable.asMap(String.class, String.class);
                }catch (Exception e){
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @Given("^I set global values from properties file at \"(.*?)\"$")
        public void i_set_global_values_from_properties_file(String filePath) throws BackendTestException {
                try {
                        globalValues = Utility.getGlobalValues(filePath);
                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }

        @After
        public void afterScenario(Scenario scenario) throws BackendTestException {
                try {
                        // When this scenario sent no request but an earlier one did, the reply
                        // logged here is that earlier one.
                        if(response != null ) {
                                response.then().log().all(true);
                        }
                        LOGGER.info(scenario.getStatus().toString());
                        LOGGER.info("#########  " + scenario.getName() + "   #########  END");

                } catch (Exception e) {
                        throw new BackendTestException(e,LOGGER);
                }
        }


}
