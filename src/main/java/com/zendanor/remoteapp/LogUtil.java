package com.zendanor.remoteapp;

import android.util.Log;

/**
 * This class implements logger
 */
@SuppressWarnings({"iout", "EmptyMethod"})
public class LogUtil {

	private LogUtil() {
	}

    // Index of the caller of e/w/i/d/v in the array from getStackTrace: getStackTrace itself, log,
    // the public wrapper, then the caller.
    private static final int STARTINDEX = 4;
    // Used when the stack is too shallow, so the tag and method name come out empty instead of
    // throwing.
    private static final StackTraceElement NULL_STACKTRACEELEMENT
            = new StackTraceElement("", "", "", 0);

    private static final int LOG_LEVEL_NONE = 0;
    private static final int LOG_LEVEL_ERR = 1;
    private static final int LOG_LEVEL_WARN = 2;
    private static final int LOG_LEVEL_INFO = 3;
    private static final int LOG_LEVEL_DBG = 4;
    private static final int LOG_LEVEL_VERBOSE = 5;

    // Only levels at or below this value are written; with LOG_LEVEL_NONE nothing is ever written,
    // though the stack trace is still taken on every call.
    private static final int LOGLEVEL = LOG_LEVEL_NONE;

    /**
     * Record the error log
     * @param text
     */
    public static void e(String text) {
    	log(LOG_LEVEL_ERR, text, null);
    }

    /**
     * Record the error log
     * @param text
     * @param tr
     */
    public static void e(String text, Throwable tr) {
    	log(LOG_LEVEL_ERR, text, tr);
    }

    /**
     * Record the warning log
     * @param text
     */
    public static void w(String text) {
    	log(LOG_LEVEL_WARN, text, null);
    }

    /**
     * Record the warning log
     * @param text
     * @param tr
     */
    public static void w(String text, Throwable tr) {
    	log(LOG_LEVEL_WARN, text, tr);
    }

    /**
     * Record the information log
     * @param text
     */
    public static void i(String text) {
    	log(LOG_LEVEL_INFO, text, null);
    }

    /**
     * Record the debug log
     * @param text
     */
    public static void d(String text) {
    	log(LOG_LEVEL_DBG, text, null);
    }

    /**
     * Record the detailed log
     * @param text
     */
    public static void v(String text) {
    	log(LOG_LEVEL_VERBOSE, text, null);
    }

    /**
     * Mark the beginning of a method internal process
     */
    public static void IN() {
    }

    /**
     * Marks the end of the method internal process
     */
    public static void OUT() {
    }

    /**
     * Record the log
     * @param level
     * @param text
     * @param tr
     */
    private static void log(int level, String text, Throwable tr) {
        // The stack is captured before the level check, so each call pays this cost even when
        // output is off.
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        StackTraceElement stackTrace = (stackTraces.length > STARTINDEX)
                                 ? stackTraces[STARTINDEX] : NULL_STACKTRACEELEMENT;
        String tag = extractClassName(stackTrace.getClassName());
        String useText = "[" + stackTrace.getMethodName() + "] : " + text;
        // Lower numbers are more severe, so raising LOGLEVEL to LOG_LEVEL_WARN writes errors and
        // warnings only.
        if (level <= LOGLEVEL) {
	        switch (level) {
        	case LOG_LEVEL_VERBOSE:
        		Log.v(tag, useText);
        		break;

        	case LOG_LEVEL_DBG:
	        	Log.d(tag, useText);
        		break;

        	case LOG_LEVEL_INFO:
	            Log.i(tag, useText);
	            break;

        	case LOG_LEVEL_WARN:
	        	if(null == tr) {
        			Log.w(tag, useText);
        		} else {
        			Log.w(tag, useText, tr);
        		}
        		break;

        	case LOG_LEVEL_ERR:
	        	if(null == tr) {
        			Log.e(tag, useText);
        		} else {
        			Log.e(tag, useText, tr);
        		}
        		break;

        	default:
        		break;
	        }
        }
    }

    /**
     * Take out the class name from the FQDN
     * @param className
     * @return className
     */
    private static String extractClassName(String className) {
    	// For example "a.b.Foo" gives "Foo"; a name with no dot, including the empty fallback
    	// name, is returned unchanged.
    	int idx = className.lastIndexOf('.');
    	if (idx < 0) {
    		return className;
    	}
		return className.substring(idx+1);
	}

}
