/*
 * Runnable posted to the main looper that replaces the service's current toast. It cancels any
 * toast still showing, then builds and shows a new long toast with the message. It stores that
 * toast in the shared field so the next task can cancel it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.model.service;

import android.content.Context;
import android.widget.Toast;

class ShowToastTask implements Runnable {
    final String message;
    final PIMediaScanService service;

    ShowToastTask(PIMediaScanService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        Toast toast = service.toast;
        if (toast != null) {
            toast.cancel();
        }
        Context applicationContext = service.getApplicationContext();
        service.toast = Toast.makeText(applicationContext, message, Toast.LENGTH_LONG);
        service.toast.show();
    }
}
