/*
 * Bytes written through the stream gather in a buffer until a newline, then go to the logger as
 * one entry decoded as UTF-8. Carriage returns are dropped, so CRLF and LF line ends log the same.
 */
package com.garnorix.backend.exception;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;

/**
 * Gives a PrintStream whose text goes to an slf4j logger instead of the console: each line written
 * becomes one info entry.
 */
public class ToLoggerPrintStream {
        private final PrintStream printStream;

        public ToLoggerPrintStream(Logger LOGGER) {
                printStream = new PrintStream(new OutputStream() {
                        private final ByteArrayOutputStream line = new ByteArrayOutputStream();

                        @Override
                        public void write(int b) {
                                // Text after the last newline is not logged; it waits in the
                                // buffer for the next newline.
                                if (b == '\n') {
                                        // The whole line is decoded at once, so UTF-8 characters
                                        // that arrive byte by byte come out intact.
                                        LOGGER.info(line.toString(StandardCharsets.UTF_8));
                                        line.reset();
                                } else if (b != '\r') {
                                        line.write(b);
                                }
                        }
                }, true, StandardCharsets.UTF_8);
        }

        public PrintStream getPrintStream() {
                return printStream;
        }
}
