/*
 * Writes Android log lines tagged with the calling file name and prefixed with the calling method
 * and line number. Each public method creates a stack trace in its own frame. captureCaller copies
 * the caller's details into the static fields, and formatMessage then reads them back. Long text
 * is split across several log lines.
 */
package app.log;

import android.util.Log;

/**
 * The caller fields are shared statics rewritten by every log call, so each call captures and
 * formats in one go, under the class lock.
 */
public class Logger {
    static String sTag;                 //代码所在的文件名
    static String sMethodName;          //方法名
    static int sLineNumber;             //代码的行号

    private static String formatMessage(String message) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(sMethodName);
        buffer.append("(");
        buffer.append(sTag);
        buffer.append(":");
        buffer.append(sLineNumber);
        buffer.append(")");
        buffer.append(message);
        return buffer.toString();
    }

    /**
     * Index 1 is the frame that called logDebug or logLongMessage, because index 0 is that logging
     * method itself; calling this from any deeper frame would record the wrong caller.
     */
    private static void captureCaller(StackTraceElement[] elements) {
        //拿到调用者的Class名
        String fileName = elements[1].getFileName();
        sTag = new StringBuilder("TELDAVEL-").append(fileName).toString();
        //拿到调用者实际调用的方法名
        sMethodName = elements[1].getMethodName();
        //拿到调用者实际调用方法的代码行
        sLineNumber = elements[1].getLineNumber();
    }

    public static synchronized void logDebug(String message) {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        captureCaller(elements);
        Log.d(sTag, formatMessage(message));
    }

    public static synchronized void logLongMessage(String message) {
        //拿到一个栈跟踪元素
        StackTraceElement[] elements = new Throwable().getStackTrace();
        captureCaller(elements);
        // Splits the text into 2000-character chunks logged at error level. A 4500-character
        // message logs [0,2000) under tag+0, [2000,4000) under tag+1, then [4000,4500) under the
        // plain tag and stops. At most 100 chunks are written, so text past 200000 characters is
        // not logged.
        int end = 2000, start = 0, maxChunks = 100, length = message.length();
        for(int m = 0; m < maxChunks; m++) {
            if(length > end) {
                String chunk = message.substring(start, end);
                Log.e(sTag + m, formatMessage(chunk));
            }
            else {
                String lastChunk = message.substring(start, length);
                Log.e(sTag, formatMessage(lastChunk));
                break;
            }

            start = end;
            end += 2000;
        }
    }

}
