/*
 * Runs DataLoaderFactory.preLoadAll on an AsyncTask worker thread. doInBackground forwards to
 * preLoadInBackground, and onPostExecute forwards to onFinished, which only logs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.data.podcast;

import android.content.Context;
import android.os.AsyncTask;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import java.lang.ref.WeakReference;

public class PreLoadAllDataTask extends AsyncTask {
    private static String logTag;
    /**
     * The context is held weakly, so a pending task does not keep it alive; if it has been
     * collected, nothing loads.
     */
    private WeakReference<Context> contextRef;

    static {
        PreLoadAllDataTask.logTag = LogHelper.toLogTag("PreLoadAllData");
    }

    public PreLoadAllDataTask(Context context) {
        super();
        this.contextRef = new WeakReference<Context>(context);
    }

    protected Void preLoadInBackground(Void[] params) {
        // The thread is renamed while the load runs, and its old name is restored afterwards.
        String originalName = Thread.currentThread().getName();
        Thread.currentThread().setName("Async Thread : PreLoadAllData ");
        Context context = this.contextRef.get();
        if(context != null) {
            LogHelper.logVerbose(PreLoadAllDataTask.logTag, "doInBackground --> inside doInBackground of PreLoadAllData");
            new DataLoaderFactory(context).preLoadAll();
        }

        Thread.currentThread().setName(originalName);
        return null;
    }

    protected void onFinished(Void result) {
        super.onPostExecute(((Object)result));
        LogHelper.logVerbose(PreLoadAllDataTask.logTag, "onPostExecute --> inside onPostExecute of PreLoadAllData");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params are ignored, and null is passed on.
        return this.preLoadInBackground(null);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is always null, so the cast to Void succeeds.
        this.onFinished(((Void)result));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
