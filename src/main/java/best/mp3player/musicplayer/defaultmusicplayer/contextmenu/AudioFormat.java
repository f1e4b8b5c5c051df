/*
 * Four audio formats, each paired with a lowercase extension string.
 */
package best.mp3player.musicplayer.defaultmusicplayer.contextmenu;

public enum AudioFormat {
    AAC("aac"),
    MP3("mp3"),
    AMR("amr"),
    WAV("wav");

    AudioFormat(String str) {
    }
}
