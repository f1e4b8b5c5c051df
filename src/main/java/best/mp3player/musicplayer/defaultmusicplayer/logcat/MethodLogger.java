/*
 * Builds uniform start and end messages for method tracing and writes them at info level through
 * LogHelper. Each message is a bracketed method-type label, then the method name with '() :: start
 * of method' or '() :: end of method', then optionally a priority label. LogcatReader matches some
 * of these exact texts in order to box them.
 */
package best.mp3player.musicplayer.defaultmusicplayer.logcat;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

public class MethodLogger {

    /**
     * Maps 0, 1 and 2 to LOW, MEDIUM and HIGH. Any other value gives the empty label '  <  >  '.
     */
    private static String getPriority(int priority) {
        StringBuilder sb = new StringBuilder();
        sb.append("  < ");
        if (priority == 0) {
            sb.append("LOW");
        } else if (priority == 1) {
            sb.append("MEDIUM");
        } else if (priority == 2) {
            sb.append("HIGH");
        }
        sb.append(" >  ");
        return sb.toString();
    }

    /**
     * Maps 0, 1 and 2 to Android lifecycle, service lifecycle and user click. -1 gives '[[  ]]  '
     * and any other value gives '[[]]  '.
     */
    private static String getMethodType(int type) {
        StringBuilder sb = new StringBuilder();
        sb.append("[[");
        if (type == 0) {
            sb.append(" Android Lifecycle Method ");
        } else if (type == 1) {
            sb.append(" Service Lifecycle Method ");
        } else if (type == 2) {
            sb.append(" User Click ");
        } else if (type == -1) {
            sb.append("  ");
        }
        sb.append("]]  ");
        return sb.toString();
    }

    public static void logMethodEnd(String tag, String methodName, int methodType) {
        LogHelper.logInfo(tag, getMethodType(methodType) + methodName + "() :: end of method " + methodName);
    }

    public static void logMethodEndWithPriority(String tag, String methodName, int methodType, int priority) {
        LogHelper.logInfo(tag, getMethodType(methodType) + methodName + "() :: end of method " + methodName + getPriority(priority));
    }

    /**
     * For example, ('T', 'onDestroy', 1) logs '[[ Service Lifecycle Method ]]  onDestroy() ::
     * start of method onDestroy', which LogcatReader draws in a box.
     */
    public static void logMethodStart(String tag, String methodName, int methodType) {
        LogHelper.logInfo(tag, getMethodType(methodType) + methodName + "() :: start of method " + methodName);
    }

    public static void logMethodStartWithPriority(String tag, String methodName, int methodType, int priority) {
        LogHelper.logInfo(tag, getMethodType(methodType) + methodName + "() :: start of method " + methodName + getPriority(priority));
    }
}
