/*
 * Mutable holder for a song's name, album name and cover Bitmap, filled through setters after
 * construction. All three start null, so readers must handle a missing cover or name until the
 * setters have run.
 */
package best.mp3player.musicplayer.defaultmusicplayer.core.entities;

import android.graphics.Bitmap;

    public  class SongCoverHolder{

        private String albumName = null;
        private String songName = null;
        private Bitmap cover= null;

        public Bitmap getCover() {
            return cover;
        }

        public String getSongName() {
            return songName;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setCover(Bitmap cover) {
            this.cover = cover;
        }

        public void setAlbumName(String albumName) {
            this.albumName = albumName;
        }
    }
