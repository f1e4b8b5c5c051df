/*
 * Completion handler for a remote config fetch. It activates the fetched values whatever the fetch
 * outcome, then copies the gms_exception_handled flag into PreferenceStore2.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import best.mp3player.musicplayer.defaultmusicplayer.core.manager.PreferenceStore2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class RemoteConfigFetchListener implements OnCompleteListener<Void> {

    final RemoteConfigManager manager;

    RemoteConfigFetchListener(RemoteConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<Void> task) {
        LogHelper.logInfo( RemoteConfigManager.TAG, "fetchValuesAndStoreLocally() :: RemoteConfig fetch is completed. Activating fetch." );
        // The flag is read only after activation finishes, so it reflects newly fetched values
        // rather than the previously active set.
        this.manager.firebaseConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> activateTask) {
                final PreferenceStore2 preferenceStore = PreferenceStore2.getInstance();
                boolean flag=manager.isGmsExceptionHandled();
                preferenceStore.setGmsExceptionHandled(flag);
            }
        });

    }
}
