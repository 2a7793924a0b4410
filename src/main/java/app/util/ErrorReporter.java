package app.util;

import logging.Logger;

public class ErrorReporter {
    public static void report(Exception e) {
        Logger.e(e);
    }
}
