package com.garnorix.backend.steps;

import io.cucumber.junit.Cucumber;
import io.cucumber.junit.CucumberOptions;

import org.junit.runner.RunWith;

/**
 * Runs the features under src/test/resources/features with this glue. They need httpbin on
 * 127.0.0.1:8089.
 */
@RunWith(Cucumber.class)
@CucumberOptions(features = "src/test/resources/features", glue = "com.garnorix.backend.steps")
public class RunFeaturesTest {
}
