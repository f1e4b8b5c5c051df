package best.mp3player.musicplayer.defaultmusicplayer.core.notifiers;

/**
 * Class initialization builds the single QueueNotifier lazily and thread-safely.
 */
class QueueNotifierHolder {

    static final QueueNotifier instance = new QueueNotifier();
}
