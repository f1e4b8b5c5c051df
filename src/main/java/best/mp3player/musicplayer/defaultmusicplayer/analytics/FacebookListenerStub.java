package best.mp3player.musicplayer.defaultmusicplayer.analytics;

/**
 * Declares no members. (It implemented the minified facebook interface b0, which facebook-core
 * 5.15.3 does not have under any name that fits a member-less class.)
 */
class FacebookListenerStub {
}
