/*
 * Dumps the logcat buffer with 'logcat -d' and rebuilds it as aligned text. readLogcat parses each
 * line through LogEntry.parse, prints a date header whenever the date changes, and drops ignored
 * tags and verbose or debug lines. formatLine blanks out repeated tags and formatMessage blanks
 * out repeated '::' prefixes, while noisy messages are drawn in a dashed box. Static fields carry
 * the last tag, prefix and date across lines and across calls, and only lineCount is reset per
 * call.
 */
package best.mp3player.musicplayer.defaultmusicplayer.logcat;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

public class LogcatReader {
  /**
   * Matched as tag prefixes, so 'FA' also hides any tag that begins with FA.
   */
  private static String[] ignoredTags =
      new String[] {"zygote64", "FA", "NativeCrypto", "Adreno", "chatty", "vndksupport",
          "OpenGLRenderer", "ViewRootImpl", "StaticLayout", "libc", "RenderThread"};
  /**
   * Matched as substrings of the message. A match draws the message in a box instead of hiding it.
   */
  private static String[] noisyMessages =
      new String[] {"[[ Service Lifecycle Method ]]  onDestroy() :: start of method onDestroy",
          "[[ Service Lifecycle Method ]]  onDestroy() :: end of method onDestroy",
          " start called in state ", "error (-38, 0)", "error (100, 0)", "error (1, -2147483648)",
          "Attempt to perform seekTo in wrong state",
          "The application may be doing too much work on its main thread",
          "Stopping service due to app idle", "Finished Playing song ", "PlaylistOperation",
          "PlaylistBackUpOperation"};
  /**
   * Starts as a single space so that the first real tag never matches it.
   */
  private static String lastTag = " ";
  private static String lastPrefix = " ";
  /**
   * Width of the right-aligned tag column.
   */
  private static int tagWidth = 30;
  private static String lastDate = "";
  /**
   * Counts lines that LogEntry.parse rejected by level. Once it passes 20, readLogcat stops
   * parsing.
   */
  static int lineCount = 0;

  /**
   * Returns i + 4 dashes, matching the '| ' and ' |' that boxMessage puts around a message of
   * length i.
   */
  private static StringBuilder dashes(int i) {
    StringBuilder sb = new StringBuilder();
    for (int i2 = 0; i2 < i + 4; i2++) {
      sb.append("-");
    }
    return sb;
  }

  private static StringBuilder formatLine(String str, LogEntry logEntry) {
    StringBuilder sb = new StringBuilder();
    if (logEntry == null) {
      // An unparsed line is right-aligned in at least 50 columns and followed by a blank line.
      sb.append(String.format("%50s", new Object[] {str}));
      sb.append("\n\n");
    } else {
      String tag = logEntry.getTag();
      String str2 = "";
      // A repeated tag prints as spaces padded to tagWidth, so a run of lines with one tag shows
      // it once.
      if (tag.equals(lastTag)) {
        tag = str2;
      } else {
        lastTag = tag;
      }
      // The process id is left-aligned, the tag right-aligned in 30 columns and the level
      // right-aligned in 3. For example, tag 'Player' gets 24 leading spaces.
      sb.append(String.format("%-5s", new Object[] {logEntry.getProcessId()}));
      sb.append(String.format("%" + tagWidth + "s", new Object[] {tag}));
      sb.append(String.format("%3s", new Object[] {logEntry.level}));
      if (hasNoisyMessage(logEntry)) {
        sb.append(boxMessage(logEntry.message));
      } else {
        sb.append(formatMessage(logEntry.message));
      }
      sb.append("\n");
    }
    return sb;
  }

  private static String formatMessage(String str) {
    // Splits at the first '::'. If the part before it equals the previous prefix, that part
    // becomes as many spaces. For example, 'load() :: a' followed by 'load() :: b' prints the
    // second as seven spaces, ':: ', then ' b'.
    int indexOf = str.indexOf("::");
    // A message without '::' is returned unchanged and leaves lastPrefix as it was.
    if (indexOf == -1) {
      return str;
    }
    String substring = str.substring(0, indexOf);
    String substring2 = str.substring(indexOf + 2);
    if (lastPrefix.equals(substring)) {
      StringBuilder sb = new StringBuilder();
      sb.append(String.format("%" + substring.length() + "s", new Object[] {""}));
      sb.append(":: ");
      sb.append(substring2);
      str = sb.toString();
    } else {
      lastPrefix = substring;
    }
    return str;
  }

  /**
   * The process id is not consulted, so only the level letter decides.
   */
  static boolean isLevelAccepted(String str, String str2) {
    return isLevel(str);
  }

  /**
   * Accepts only the five letters V, D, I, W and E.
   */
  private static boolean isLevel(String str) {
    return str.equals("V") || str.equals("D") || str.equals("I") || str.equals("W")
        || str.equals("E");
  }

  private static boolean isIgnoredTag(LogEntry logEntry) {
    String tag = logEntry.getTag();
    String level = logEntry.getLevel();
    for (String startsWith : ignoredTags) {
      if (tag.startsWith(startsWith)) {
        return true;
      }
    }
    // Verbose and debug entries are dropped here even though parse accepts them, so only I, W and
    // E lines reach the output.
    if (level.equals("V") || level.equals("D")) {
      return true;
    }
    return false;
  }

  private static boolean hasNoisyMessage(LogEntry logEntry) {
    boolean z = false;
    for (String contains : noisyMessages) {
      if (logEntry.getMessage().contains(contains)) {
        z = true;
      }
    }
    return z;
  }

  private static String boxMessage(String str) {
    StringBuilder sb = new StringBuilder();
    int length = str.length();
    // Layout: a dashed line right after the level column, then 45 spaces and the message framed by
    // '| ' and ' |', then 45 spaces and a second dashed line of the same length.
    sb.append(" ").append(dashes(length));
    sb.append("\n").append(String.format("%45s", new Object[] {""}));
    sb.append("| " + str + " |");
    sb.append("\n").append(String.format("%45s", new Object[] {""}));
    sb.append(dashes(length)).append("\n");
    return sb.toString();
  }

  public static StringBuilder readLogcat() {
    StringBuilder sb = new StringBuilder();
    sb.append("\n");
    // Reset per call, so rejections from an earlier dump do not switch this one to raw output.
    lineCount = 0;
    // Read once per call. If an earlier call marked the format invalid, every line is printed raw.
    boolean isValidLogFormat = PreferenceStore2.getInstance().isValidLogFormat();
    Process exec = null;
    BufferedReader bufferedReader = null;
    try {
      // The -d option dumps the buffer and exits, so readLine eventually returns null and the loop
      // ends.
      exec = Runtime.getRuntime().exec("logcat -d");
      bufferedReader =
          new BufferedReader(new InputStreamReader(exec.getInputStream()));
      while (true) {
        String readLine = bufferedReader.readLine();
        if (readLine == null) {
          return sb;
        }
        // After more than 20 rejected lines, the device's format is treated as not matching the
        // fixed columns. The stored flag makes later calls print raw from the first line.
        if (!isValidLogFormat || lineCount > 20) {
          PreferenceStore2.getInstance().setLogFormatInvalid();
          sb.append(formatLine(readLine, null));
        } else {
          LogEntry parse = LogEntry.parse(readLine);
          if (parse == null) {
            sb.append(formatLine(readLine, null));
          } else {
            // A header is printed whenever the first five characters change. It is padded by 100
            // spaces before and 50 after.
            if (!lastDate.equals(parse.date)) {
              sb.append(String.format("%100s", new Object[] {""}));
              sb.append(parse.date);
              sb.append(String.format("%50s", new Object[] {""}));
              sb.append("\n\n");
              lastDate = parse.date;
            }
            // Parsed lines with an ignored tag or a V or D level are skipped entirely, unlike
            // unparsed lines, which are always printed.
            if (!isIgnoredTag(parse)) {
              sb.append(formatLine(readLine, parse));
            }
          }
        }
      }
    } catch (Exception e) {
      // On any failure the text built so far is returned. The same happens below when a large
      // buffer exhausts memory.
      return sb;
    } catch (OutOfMemoryError e) {
      return sb;
    } finally {
      // The finally block closes the reader and destroys the logcat process on every path,
      // including the normal return.
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (Exception ignored) {
        }
      }
      if (exec != null) {
        exec.destroy();
      }
    }
  }
}
