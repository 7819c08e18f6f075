/*
 * Shared state for every step class, kept in static fields so all step classes see the same
 * request specification, last response and global value table during a run.
 */
package com.garnorix.backend.steps;

import com.garnorix.backend.exception.BackendTestException;

import io.restassured.RestAssured;
import io.restassured.response.Response;
import io.restassured.specification.RequestSpecification;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class Base {
        static Response response;
        /**
         * Replaced at the start of each scenario by BaseSteps; step classes add headers, auth and
         * parameters to it until a request step sends it.
         */
        static RequestSpecification reqSpec = RestAssured.given();
        static String responseValue;
        static Map<String, String> globalValues = new HashMap<>();
        private static final Logger BASELOGGER = LoggerFactory.getLogger(Base.class);

        void addHeaderParameter(String name , String value) throws BackendTestException {
                try {
                        reqSpec.given().header(name, value);
                } catch (Exception e) {
                        throw new BackendTestException(e,BASELOGGER);
                }

        }

        static String getResponseValue() {
                if (response != null) {
                        return response.asString();
                }
                // Empty text when no response has been stored yet.
                return "";
        }

        // Returns the global value stored under key, or the key itself when none is set
        static String getGlobalValue(String key) {
                if (globalValues.containsKey(key)) {
                        return globalValues.get(key);
                }
                return key;
        }
}
