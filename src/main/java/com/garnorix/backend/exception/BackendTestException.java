/*
 * Checked exception that the step classes throw when code inside a step raises an exception, so
 * Cucumber reports one exception type whose cause is the original error.
 */
package com.garnorix.backend.exception;

import org.slf4j.Logger;

public class BackendTestException extends Exception{
        public BackendTestException(String message, Throwable cause) {
                super(message, cause);
        }                                                            
                                                                     
        public BackendTestException(Throwable cause) {               
                super(cause);                                        
        }                                                            
                                                                     
        public BackendTestException(){                               
                super();                                             
        }                                                            
                                                                     
        /**
         * Logs the wrapped exception's message and stack trace at error level through the caller's
         * logger while building the exception, so the failure is in the log before Cucumber
         * reports it.
         */
        public BackendTestException(Exception e,Logger LOGGER){      
                super(e);                                            
                LOGGER.error(e.getMessage(),e);                      
        }
}
