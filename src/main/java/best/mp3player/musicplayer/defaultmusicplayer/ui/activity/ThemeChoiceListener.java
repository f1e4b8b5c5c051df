/*
 * Applies the theme chosen by index from the dialog list. It recreates the settings activity so
 * the new theme takes effect, then updates the analytics theme property.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.DialogInterface;

import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

class ThemeChoiceListener implements DialogInterface.OnClickListener {
    final ThemeSelectClickListener host;

    ThemeChoiceListener(ThemeSelectClickListener listener) {
        this.host = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int item){

        switch(item){
            case 0 :
                // The activity is recreated only when the theme changes. For example, choosing 2
                // while 2 is current causes no restart.
                if(ThemeColors.currentTheme!=0){
                    ThemeColors.setTheme(0);
                    host.settingsActivity.recreate();

                }
                break;

            case 1 :
                if(ThemeColors.currentTheme!=1){
                    ThemeColors.setTheme(1);
                    host.settingsActivity.recreate();
                }
                break;

            case 2 :
                if(ThemeColors.currentTheme!=2){
                    ThemeColors.setTheme(2);
                    host.settingsActivity.recreate();
                }
                break;

            case 3 :
                if(ThemeColors.currentTheme!=3){
                    ThemeColors.setTheme(3);
                    host.settingsActivity.recreate();
                }
                break;

            // Any index outside 0 to 3 resets to theme 0 and recreates, even when 0 is already
            // set.
            default :
                ThemeColors.setTheme(0);
                host.settingsActivity.recreate();
        }

        // This runs for every choice, including ones that changed nothing.
        AnalyticsTracker
                .getInstance()
                .setThemeProperty();
    }
}
