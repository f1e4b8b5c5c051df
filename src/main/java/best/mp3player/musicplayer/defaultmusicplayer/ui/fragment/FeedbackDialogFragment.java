/*
 * Dialog that lets the user pick a feedback category, optionally type an "other" query, and choose
 * whether to attach logs, then starts the email flow from its OK button. The radio buttons and the
 * checkbox all report to onCheckedChanged, which writes feedbackCategory and shareLogs.
 * FeedbackEmailTask later reads that shared state through setOtherCategoryFromInput,
 * attachLogFile, addFeedbackText and logFeedbackCategory, in that order. The visibility of the
 * "other" text input acts as the flag for whether the category is OTHER.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FacebookAnalytics;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.FirebaseAnalyticsLogger;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

import com.google.android.material.textfield.TextInputLayout;

public class FeedbackDialogFragment extends androidx.fragment.app.DialogFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Starts empty, but createFeedbackView checks the thank-you button with its listener already
     * attached, so a fresh dialog begins as "THANK YOU".
     */
    String feedbackCategory = "";
    private CheckBox shareLogsCheckbox;
    private RadioButton thankYouButton;
    private RadioButton reportIssueButton;
    private RadioButton featureRequestButton;
    private RadioButton otherQueriesButton;
    private TextInputLayout otherQueriesInput;
    private Typeface typeface;
    /**
     * True until the checkbox reports unchecked; attachLogFile reads it at send time.
     */
    private boolean shareLogs = true;

    /**
     * Puts the device-info string from MediaUtils into the email body extra, replacing any text
     * extra set earlier on the same intent.
     */
    final void addFeedbackText(Intent intent, Activity activity) {
        intent.putExtra("android.intent.extra.TEXT", MediaUtils.buildDeviceInfoString(activity));
    }

    /**
     * Attaches nothing when shareLogs is false. Otherwise the player log and device info are
     * written first, then the archive LogHelper creates is attached as a file Uri.
     */
    final void attachLogFile(Intent intent, Activity activity) {
        if (shareLogs) {
            LogHelper.writeMusicPlayerLog();
            LogHelper.writeDeviceInfo(activity);
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(LogHelper.createLogsArchive()));
        }
    }

    /**
     * Acts only while the "other" input is shown and has an edit text. It replaces
     * feedbackCategory with "OTHER" for empty text, or wraps the text in quotes, so typing slow
     * gives "OTHER 'slow'".
     */
    final void setOtherCategoryFromInput() {
        if (otherQueriesInput != null && otherQueriesInput.getVisibility() == View.VISIBLE && otherQueriesInput.getEditText() != null) {
            String otherText = otherQueriesInput.getEditText().getText().toString();
            if (otherText != null && otherText.isEmpty()) {
                feedbackCategory = "OTHER";
            } else {
                feedbackCategory = "OTHER '" + otherText + "'";
            }
        }
    }

    private View createFeedbackView() {
        // Inflated with a null parent because AlertDialog.Builder.setView places the view into the
        // dialog's own container.
        View view = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.feedback_dialog_fragment_layout, null);
        thankYouButton = (RadioButton) view.findViewById(R.id.thank_you);
        thankYouButton.setTypeface(typeface);
        thankYouButton.setOnCheckedChangeListener(this);
        // The listener is attached before this call, so checking the button here already fires
        // onCheckedChanged and sets the starting category.
        thankYouButton.setChecked(true);
        reportIssueButton = (RadioButton) view.findViewById(R.id.report_issue);
        reportIssueButton.setTypeface(typeface);
        reportIssueButton.setOnCheckedChangeListener(this);
        featureRequestButton = (RadioButton) view.findViewById(R.id.feature_request);
        featureRequestButton.setTypeface(typeface);
        featureRequestButton.setOnCheckedChangeListener(this);
        otherQueriesButton = (RadioButton) view.findViewById(R.id.other_queries);
        otherQueriesButton.setTypeface(typeface);
        otherQueriesButton.setOnCheckedChangeListener(this);
        otherQueriesInput = (TextInputLayout) view.findViewById(R.id.other_queries_text_input);
        otherQueriesInput.setTypeface(typeface);
        // Stays hidden until the "other" radio button is checked. setOtherCategoryFromInput and
        // logFeedbackCategory both read this visibility to decide whether the category is OTHER.
        otherQueriesInput.setVisibility(View.GONE);
        shareLogsCheckbox = (CheckBox) view.findViewById(R.id.share_logs_checkbox);
        shareLogsCheckbox.setTypeface(TypefaceHelper.getInstance().getLight());
        shareLogsCheckbox.setOnCheckedChangeListener(this);
        return view;
    }

    /**
     * If the "other" input is visible, both loggers get the fixed name "OTHER" and the typed text
     * is not logged. Otherwise they get the current category, for example the event
     * "Feedback_REPORT ISSUE".
     */
    final void logFeedbackCategory() {
        if (otherQueriesInput == null || otherQueriesInput.getVisibility() != View.VISIBLE || otherQueriesInput.getEditText() == null) {
            FirebaseAnalyticsLogger.getInstance().logEventName("Feedback_" + feedbackCategory);
            FacebookAnalytics.getInstance().logFeedback(feedbackCategory);
            return;
        }
        FirebaseAnalyticsLogger.getInstance().logEventName("Feedback_OTHER");
        FacebookAnalytics.getInstance().logFeedback("OTHER");
    }

    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Picks the dark primary colour as the window background when PlayerSettings.getLastPath()
        // equals "AppBaseTheme_Dark", and the normal primary colour otherwise.
        if (PlayerSettings.getLastPath().equals("AppBaseTheme_Dark")) {
            window.setBackgroundDrawableResource(R.color.color_primary_dark);
        } else {
            window.setBackgroundDrawableResource(R.color.color_primary);
        }
    }

    public Dialog onCreateDialog(Bundle bundle) {
        // The typeface must be set before createFeedbackView runs, because that method applies it
        // to each radio button and to the input.
        typeface = TypefaceHelper.getInstance().getRegular();
        View view = createFeedbackView();
        return new AlertDialog.Builder(getActivity()).setView(view).setTitle(null).setPositiveButton(R.string.ok_text, new SendFeedbackClickListener(this)).setNegativeButton(R.string.cancel_text, new DismissClickListener(this)).setCancelable(false).create();
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each radio case acts only on its checked event, so an unchecked event leaves the
        // category as it was.
        switch (compoundButton.getId()) {
            case R.id.feature_request:
                if (isChecked) {
                    feedbackCategory = "FEATURE REQUEST";
                }
                break;
            case R.id.other_queries:
                // This button never writes feedbackCategory itself. It only shows or hides the
                // text input and focuses it, and the OTHER category is derived from that
                // visibility at send time.
                if (!isChecked) {
                    otherQueriesInput.setVisibility(View.GONE);
                    break;
                }
                otherQueriesInput.setVisibility(View.VISIBLE);
                if (otherQueriesInput.getEditText() != null) {
                    otherQueriesInput.getEditText().requestFocus();
                }
                break;
            case R.id.report_issue:
                if (isChecked) {
                    feedbackCategory = "REPORT ISSUE";
                }
                break;
            case R.id.share_logs_checkbox:
                // Mirrors the checkbox into shareLogs so attachLogFile can decide later whether to
                // attach logs.
                shareLogs = isChecked;
                break;
            case R.id.thank_you:
                if (isChecked) {
                    feedbackCategory = "THANK YOU";
                }
                break;
        }
    }
}
