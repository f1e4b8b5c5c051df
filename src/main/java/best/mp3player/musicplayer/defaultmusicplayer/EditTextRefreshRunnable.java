/*
 * Periodic refresh that copies the activity's start and end positions into their text fields as
 * formatted times, then schedules the activity's timerRunnable again.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

class EditTextRefreshRunnable implements Runnable {
    final RingdroidEditActivity activity;

    EditTextRefreshRunnable(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Text is rewritten only when the position has changed since it was last shown and the
        // field lacks focus, so typing in the field isn't overwritten.
        if (this.activity.startPos != this.activity.lastDisplayedStartPos && !this.activity.startText.hasFocus()) {
            this.activity.startText.setText( this.activity.formatTime( this.activity.startPos ) );
            this.activity.lastDisplayedStartPos = this.activity.startPos;
        }
        if (this.activity.endPos != this.activity.lastDisplayedEndPos && !this.activity.endText.hasFocus()) {
            this.activity.endText.setText( this.activity.formatTime( this.activity.endPos ) );
            this.activity.lastDisplayedEndPos = this.activity.endPos;
        }
        this.activity.handler.postDelayed( this.activity.timerRunnable, 100 );
    }
}
