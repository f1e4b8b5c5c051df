/*
 * Exposes MainActivity's shared static isBusy and searchQuery values as @JvmStatic getters and
 * setters, so Java callers can read or write them without an activity instance.
 */
package best.mp3player.musicplayer.defaultmusicplayer.feature.mainscreen.ui.activity

/**
 * Java-accessible static accessors for MainActivity's shared state
 */
object MainActivityAccessor {
    
    @JvmStatic
    fun isFragmentSwitching(): Boolean {
        return MainActivity.isBusy
    }
    
    @JvmStatic
    fun getCurrentSelectedFragment(): String {
        return MainActivity.searchQuery
    }
    
    @JvmStatic
    fun setFragmentSwitching(isSwitching: Boolean) {
        MainActivity.isBusy = isSwitching
    }
    
    @JvmStatic
    fun setCurrentSelectedFragment(fragment: String) {
        MainActivity.searchQuery = fragment
    }
    
    @JvmStatic
    fun updateFragmentState(isSwitching: Boolean, currentFragment: String) {
        setFragmentSwitching(isSwitching)
        setCurrentSelectedFragment(currentFragment)
    }
}
