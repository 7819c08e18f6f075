Feature: REST API steps against httpbin

  Background:
    Given I set REST API url as "http://127.0.0.1:8089"

  Scenario Outline: send a <method> request
    When I <method> request to "/anything"
    Then response status code should be 200
    And response body json path element "$.method" should be "<method>"

    Examples:
      | method |
      | GET    |
      | POST   |
      | PUT    |
      | DELETE |
      | PATCH  |

  Scenario: request headers
    Given I set header "X-One" parameter with value "1"
    And I set headers with information given in the following table
      | X-Two   | 2 |
      | X-Three | 3 |
    And I set request header content type as URLENC
    And I set request header accept as "text/plain"
    When I GET request to "/anything"
    Then response body json path element "$.headers.X-One" should be "1"
    And response body json path element "$.headers.X-Three" should be "3"
    And response body json path element "$.headers.Content-Type" should be "application/x-www-form-urlencoded; charset=ISO-8859-1"
    And response body json path element "$.headers.Accept" should be "text/plain"

  Scenario: query and path parameters
    Given I set path parameter "section" with value "items"
    And I set query parameter "q" with value "42"
    When I GET request to "/anything/{section}"
    Then response body json path element "$.url" should be "http://127.0.0.1:8089/anything/items?q=42"

  Scenario: multipart file
    Given I set multipart with control name "upload" and file path "src/test/resources/data/body.json"
    When I POST request to "/anything"
    Then response body json path element "$.files.upload" should be "{"name": "garnorix"}"

  Scenario: request body from a table, a doc string and a file
    Given I set request body with information given in the following table
      | name | table |
    When I POST request to "/anything"
    Then response body json path element "$.json.name" should be "table"
    Given I set request body with information given in the following json
      """
      {"name": "doc string"}
      """
    When I POST request to "/anything"
    Then response body json path element "$.json.name" should be "doc string"
    Given I set request body in json file at "src/test/resources/data/body.json"
    When I POST request to "/anything"
    Then response body json path element "$.json.name" should be "garnorix"

  Scenario: global values from a table and from a properties file
    Given I set global values with information given in the following table
      | echoPath | /anything/from-table |
    When I GET request to "echoPath"
    Then response body json path element "$.url" should be "http://127.0.0.1:8089/anything/from-table"
    Given I set global values from properties file at "src/test/resources/data/global.properties"
    When I GET request to "echoPath"
    Then response body json path element "$.url" should be "http://127.0.0.1:8089/anything/from-properties"

  Scenario: token login flow
    Given I have been authenticated at "/anything" with information given in the following json
      """
      {"token": "abc123"}
      """
    And I have stored token from path "json.token"
    And I have added value token in key "X-Token" at header
    When I GET request to "/anything"
    Then response body json path element "$.headers.X-Token" should be "abc123"

  Scenario Outline: <mode> basic authentication
    Given I set <mode> basic authentication with username "user" and password "secret"
    When I GET request to "/basic-auth/user/secret"
    Then response status code should be 200
    And response body json path element "$.authenticated" should be "true"

    Examples:
      | mode       |
      | challenged |
      | preemptive |

  Scenario: digest authentication
    Given I set digest authentication with username "user" and password "secret"
    When I GET request to "/digest-auth/auth/user/secret"
    Then response status code should be 200
    And response body json path element "$.user" should be "user"

  Scenario: OAuth 1 signs the request
    Given I set OAuth authentication with consumerKey "ck", consumerSecret "cs", accessToken "at", secretToken "st"
    When I GET request to "/anything"
    Then response body json path list "$[?(@.headers.Authorization =~ /OAuth .*oauth_signature=.*/)]" should be of length 1

  Scenario: OAuth 2 bearer token
    Given I set OAuth2 authentication with accessToken "tok"
    When I GET request to "/anything"
    Then response body json path element "$.headers.Authorization" should be "Bearer tok"

  Scenario: status code and empty body
    When I GET request to "/status/204"
    Then response status code should be 204
    And response body should be empty

  Scenario: response headers
    When I GET request to "/response-headers?X-Garnorix=steps"
    Then response header content type should be "application/json"
    And response header parameter "X-Garnorix" should be "steps"

  Scenario: body values
    Given I set request body with information given in the following json
      """
      {"tags": ["x", "y", "z"]}
      """
    When I POST request to "/anything"
    Then response body should contain value of "y" for key "json.tags[1]"
    And response body json path element "$.json.tags[2]" should be "z"
    And response body json path list "$.json.tags" should be of length 3
    And response body json path list "$.json.tags" should be at least of length 2

  Scenario: JSON schema
    When I GET request to "/anything"
    Then response body json format should match the schema at "anything-schema.json"

  Scenario: whole body from doc strings
    When I GET request to "/response-headers?tag=x&tag=y&tag=z"
    Then response body should be following json
      """
      {"Content-Length": "${json-unit.ignore}", "Content-Type": "application/json", "tag": ["x", "y", "z"]}
      """
    And response body should be following json array ignoring order
      """
      {"Content-Length": "${json-unit.ignore}", "Content-Type": "application/json", "tag": ["y", "z", "x"]}
      """

  Scenario: whole body from a file
    When I GET request to "/response-headers?tag=z&tag=x&tag=y"
    Then response body should be json in file at "src/test/resources/data/tags.json"

  Scenario: whole body from a file ignoring array order
    When I GET request to "/response-headers?tag=x&tag=y&tag=z"
    Then response body should be json array in file at "src/test/resources/data/tags.json" ignoring order

  Scenario: a query parameter is set and not sent
    Given I set query parameter "leak" with value "1"

  Scenario: the next scenario starts with a fresh request
    When I GET request to "/anything"
    Then response body json path list "$.args.*" should be of length 0
