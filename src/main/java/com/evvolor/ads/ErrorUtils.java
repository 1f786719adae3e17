/*
 * Turns errors into text: a message with a default for null, and a full stack trace with "" for
 * null.
 */
package com.evvolor.ads;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ErrorUtils {
    public static String getMessage(Object error, String defValue) {
        return error == null ? defValue : String.valueOf(error);
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // The trace is flushed into the StringWriter before it is read, so none of it is left in
        // the PrintWriter.
        printWriter.flush();
        return writer.toString();
    }
}
