/*
 * AsyncTask that runs PlaybackUtil.saveSongInfo for one prepared record away from the main thread.
 * doInBackground hands off to saveSongInfoInBackground, and the pre and post hooks only call their
 * super versions. An AsyncTask can execute only once, so each save needs a new instance, as
 * persistCurrentSong creates.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

import android.content.Context;
import android.os.AsyncTask;

import best.mp3player.musicplayer.defaultmusicplayer.core.entities.DbSongInfo;

public class SaveSongInfoTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private DbSongInfo songInfo;

    public SaveSongInfoTask(Context context, DbSongInfo songInfo){
        this.context = context;
        this.songInfo = songInfo;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void saveSongInfoInBackground( Void... param){
        PlaybackUtil.saveSongInfo(context, songInfo);
        return null;
    }

    protected void dispatchPostExecute( Void param){
        super.onPostExecute(param);
    }

    @Override
    protected void onPostExecute(Void param) {
        this.dispatchPostExecute(param);
    }

    @Override
    protected Void doInBackground(Void[] voids) {
        return saveSongInfoInBackground(voids);
    }
}
