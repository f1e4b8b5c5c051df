/*
 * Deletes expired files from the log folder under FileUtil.appDirPath. It takes the retention day
 * count from remote config, uses LogHelper.isExpiredLogFile to judge each file, and logs every
 * decision.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.MyApplicationHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.FileUtil;

import java.io.File;

final class LogPurgeTask implements Runnable {

    @Override
    public void run() {
            try {

                String logDirPath = FileUtil.appDirPath + "/DmMusicPlayerLogs";
                // listFiles returns null if the folder is missing, which makes the loop throw; any
                // exception ends the whole pass silently, leaving later files unchecked.
                final File[] files = new File( logDirPath ).listFiles();
                final int currentFileRetentionDays = MyApplicationHelper.getInstance().getRemoteConfigManager().getPurgeLogFilesDays();
                for(File file : files){
                    final boolean shouldBePurged = LogHelper.isExpiredLogFile( file, currentFileRetentionDays );
                    LogHelper.logInfo("App_PurgeCheck", "purgeOldLogFiles() :: should delete current File  [ " + file.getPath() + " ] : [" + shouldBePurged + " ] " );
                    if(shouldBePurged){
                        file.delete();
                    }
                }
            } catch (Exception e) {

            }
    }
}
