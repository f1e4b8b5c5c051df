/*
 * Receives the billing client's connection callbacks and keeps BillingManager.connected in step
 * with them. A successful setup (response code 0) sets the flag and runs the optional follow-up
 * task. Any other code goes to BillingManager.onSetupFailed together with that task. A later
 * disconnect clears the flag and only logs.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ads.billing;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {
    final BillingManager manager;
    final Runnable onSetupFinished;

    BillingSetupListener(BillingManager manager1,Runnable onSetupFinished1){
            manager = manager1;
            onSetupFinished = onSetupFinished1;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int resultCode = billingResult.getResponseCode();
        LogHelper.logInfo(BillingManager.TAG, "onBillingSetupFinished() ::  Response code: [ " + resultCode + " ] ");

        // Only code 0 marks the manager connected and runs the follow-up. Any other code leaves
        // connected unchanged; the follow-up gets the failure as its answer.
        if (resultCode == 0) {
            manager.connected = true;

            if (onSetupFinished!= null) {
                onSetupFinished.run();
            }
        } else {
            manager.onSetupFailed(billingResult, onSetupFinished);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Clearing the flag is all that happens on disconnect; this listener neither reconnects
        // nor reruns the follow-up task.
        manager.connected = false;
        LogHelper.logInfo(BillingManager.TAG, "onBillingServiceDisconnected() :: Setup Failed. onBillingServiceDisconnected got called.");
    }
}
