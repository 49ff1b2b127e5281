/*
 * Renders a throwable's printed stack trace, with its causes, into a string through an in-memory
 * writer; a null throwable throws NullPointerException.
 */
package com.nirvana.tools.core;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Description:异常信息
 */
public class ExecutorManager {
    /**
     * The exception's stack trace as text.
     */
    public static String getErrorInfoFromException(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
