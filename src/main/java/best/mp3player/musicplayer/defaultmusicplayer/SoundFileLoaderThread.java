/*
 * Decodes the editor's file on a background thread into editor.soundFile, reporting progress to
 * the given listener. When decoding ends it dismisses the progress dialog. On failure it posts the
 * error text to the editor's handler; on success it either posts the ready callback or finishes
 * the editor.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.core.audio.Decoder;
import best.mp3player.musicplayer.defaultmusicplayer.core.audio.ProgressListener;

class SoundFileLoaderThread extends Thread {
    final RingdroidEditActivity editor;
    final ProgressListener loadedSource;

    SoundFileLoaderThread(RingdroidEditActivity editor, ProgressListener loadedSource) {
        this.editor = editor;
        this.loadedSource = loadedSource;
    }

    @Override
    public void run() {
        try {
            System.out.println("Thread run");
            // The decoder writes straight into the editor's field, which onSoundFileReady later
            // reads.
            editor.soundFile = Decoder.create(editor.fileName, loadedSource);

            System.out.println("Created sound file " + editor.soundFile);
        } catch (final Exception e) {
            editor.progressDialog.dismiss();
            e.printStackTrace();

            // Setting the error view has to happen on the handler's thread, because views must not
            // be changed from this worker thread.
            editor.handler.post(() -> editor.errorView.setText(e.toString()));
            return;
        }

        System.out.println("Thread done");

        editor.progressDialog.dismiss();

        // openWhenReady decides whether to post OwnerRefreshRunnable, which calls
        // onSoundFileReady, or to close the editor.
        if (editor.openWhenReady) {
            System.out.println("Finish opening " + editor.soundFile);

            OwnerRefreshRunnable refreshRunnable = new OwnerRefreshRunnable(this);
            editor.handler.post(refreshRunnable);
        } else {
            editor.finish();
        }
    }
}
