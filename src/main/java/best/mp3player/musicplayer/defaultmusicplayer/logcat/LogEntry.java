/*
 * Holds one logcat line split by fixed column positions into date, process id, level, tag and
 * message. parse returns an entry only for lines whose level LogcatReader accepts. Lines rejected
 * by level are counted in LogcatReader.lineCount, which readLogcat uses to give up on parsing.
 */
package best.mp3player.musicplayer.defaultmusicplayer.logcat;

class LogEntry {
  String date = "";
  String processId = "";
  String level = "";
  String tag = "";
  String message = "";

  private LogEntry() {
  }

  public String getLevel() {
    return this.level;
  }

  public String getMessage() {
    return this.message;
  }

  public String getTag() {
    return this.tag;
  }

  public String getProcessId() {
    return this.processId;
  }

  // Splits a logcat line by fixed column offsets; returns null for lines that do not fit
  static LogEntry parse(String str) {
    try {
      if (str != null) {
        // Lines of 30 to 32 characters pass this check but throw at the substrings below, so they
        // end in the catch and return null.
        if (!str.isEmpty() && str.length() >= 30) {
          LogEntry logEntry = new LogEntry();
          logEntry.date = str.substring(0, 5);
          logEntry.processId = str.substring(6, 18);
          logEntry.level = str.substring(31, 32);
          String substring = str.substring(33);
          int indexOf = substring.indexOf(":");
          // If the rest of the line has no colon, indexOf gives -1 and substring throws, so the
          // line returns null through the catch.
          logEntry.tag = substring.substring(0, indexOf);
          logEntry.message = substring.substring(indexOf + 1);
          if (LogcatReader.isLevelAccepted(logEntry.getLevel(), logEntry.getProcessId())) {
            return logEntry;
          }
          // Only lines that split cleanly but carry an unaccepted level are counted. Lines that
          // throw are not counted.
          LogcatReader.lineCount++;
          return null;
        }
      }
      return null;
    } catch (Exception unused) {
      return null;
    }
  }
}
