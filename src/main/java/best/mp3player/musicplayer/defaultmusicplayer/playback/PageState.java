/*
 * Holds a current page index and a page count as two plain mutable ints, both 0 until set; nothing
 * here checks that the page stays below the count.
 */
package best.mp3player.musicplayer.defaultmusicplayer.playback;

public class PageState {
    private int currentPage;
    private int pageCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
