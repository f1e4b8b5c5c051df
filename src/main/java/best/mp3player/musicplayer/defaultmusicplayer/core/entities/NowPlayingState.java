/*
 * Holds what the player is currently playing as static fields that any thread may read and write,
 * with no instance needed. Numbers, flags and strings sit in atomic holders, and the album art
 * Bitmap is guarded by a private lock. Several accessors are aliases that read or write the same
 * field.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import android.graphics.Bitmap;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ConcatKeyUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide now-playing fields. Each is atomic on its own, but nothing updates several
 * together, so a reader can see fields from two different tracks. Strings read null, numbers 0 and
 * shuffled false until first set.
 */
public class NowPlayingState {

  /**
   * Guards only albumArt; the atomic fields never take this lock, so holding it does not freeze
   * the rest of the state.
   */
  private static final Object lock = new Object();

  private static AtomicReference<String> trackTitle = new AtomicReference<>();

  private static AtomicReference<String> filePath = new AtomicReference<>();

  private static AtomicReference<String> artistName = new AtomicReference<>();

  private static AtomicReference<String> albumName = new AtomicReference<>();

  private static AtomicReference<String> thumbnailUrl = new AtomicReference<>();

  private static AtomicReference<String> songId = new AtomicReference<>();

  private static AtomicReference<String> audioSource = new AtomicReference<>();

  private static AtomicInteger position = new AtomicInteger();

  private static AtomicInteger duration = new AtomicInteger();

  private static AtomicBoolean shuffled = new AtomicBoolean();

  private static AtomicInteger repeatMode = new AtomicInteger();

  private static AtomicLong fileSize = new AtomicLong();

  /**
   * A plain field rather than an atomic one, so every read and write goes through the synchronized
   * accessors below.
   */
  private static Bitmap albumArt = null;

  public static String getAlbumName() {
    return albumName.get();
  }

  public static String getThumbnailUrl() {
    return thumbnailUrl.get();
  }

  public static String getArtistName() {
    return artistName.get();
  }

  public static String getAudioSource() {
    return audioSource.get();
  }

  public static Bitmap getAlbumArt() {
    synchronized (lock) {
      return albumArt;
    }
  }

  /**
   * Feeds the key from three separate reads, so a track change between them can leave its parts
   * from different tracks. The order of size, duration and title matches Song.getDescription and
   * DbSongInfo.getSummary.
   */
  public static String getConcatKey() {
    String concatKey =
        ConcatKeyUtil.formConcatKey(getFileSize(), getDuration(), getTrackTitle());
    return concatKey;
  }

  public static int getDuration() {
    return duration.get();
  }

  public static long getFileSize() {
    return fileSize.get();
  }

  public static int getRepeatMode() {
    return repeatMode.get();
  }

  public static String getFilePath() {
    return filePath.get();
  }

  public static int getPosition() {
    return position.get();
  }

  public static String getSongId() {
    return songId.get();
  }

  public static String getTrackTitle() {
    return trackTitle.get();
  }

  public static boolean isShuffled() {
    return shuffled.get();
  }

  public static void setAlbumName(String text) {
    albumName.set(text);
  }

  public static void setThumbnailUrl(String text) {
    thumbnailUrl.set(text);
  }

  public static void setTrackTitle(String text) {
    trackTitle.set(text);
  }

  public static void setArtistName(String text) {
    artistName.set(text);
  }

  public static void setAudioSource(String text) {
    audioSource.set(text);
  }

  public static void setAlbumArt(Bitmap bitmap) {
    synchronized (lock) {
      albumArt = bitmap;
    }
  }

  /**
   * Duration is held as an int, unlike the long duration in Song, so values beyond the int range
   * cannot be stored.
   */
  public static void setDuration(int dur) {
    duration.set(dur);
  }

  public static void setFileSize(long size) {
    fileSize.set(size);
  }

  /**
   * Stores any int; no range of repeat modes is checked here.
   */
  public static void setRepeatMode(int mode) {
    repeatMode.set(mode);
  }

  public static void setFilePath(String text) {
    filePath.set(text);
  }

  /**
   * Accepts any int, including negatives; nothing clamps it to the duration.
   */
  public static void setPosition(int pos) {
    position.set(pos);
  }


  public static void setShuffled(boolean isShuffled) {
    shuffled.set(isShuffled);
  }

  public static void setSongId(String text) {
    songId.set(text);
  }

  /**
   * The shuffle flag is the one kept in shuffled (pref key "shuffled").
   */
  public static boolean isShuffleOn() {
    return isShuffled();
  }

  /**
   * Writes the same flag as setShuffled, so both setters and both getters are interchangeable.
   */
  public static void setShuffleOn(boolean shuffleOn) {
    setShuffled(shuffleOn);
  }

  /**
   * Id of the current song or video, kept in songId.
   */
  public static String getCurrentSong() {
    return getSongId();
  }

  /**
   * File path of the current local song, kept in filePath.
   */
  public static String getLocalPath() {
    return getFilePath();
  }

  /**
   * Returns the same value as getLocalPath and getFilePath, since all three read filePath.
   */
  public static String getPlayPath() {
    return getFilePath();
  }
}
