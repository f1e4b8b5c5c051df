/*
 * Turns a video id from its intent into YouTube metadata and then runs the requested action on it.
 * onStart checks the intent and network, shows a progress dialog and sends an oEmbed JSON request;
 * its reply fills title and channel into a YoutubeMetaData and chains a video-info request whose
 * text reply yields the duration. Either outcome of that second request caches the metadata,
 * dispatches play, play next, add to queue or add to playlist, and finishes. Both requests carry
 * one tag so onDestroy can cancel them, and every callback first checks the aborted flag.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayListSelectionTest;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.data.podcast.YoutubeDataCache;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.ContextMenuUtil;
import best.mp3player.musicplayer.defaultmusicplayer.core.network.VolleyManager;
import best.mp3player.musicplayer.defaultmusicplayer.youtube.metadata.YoutubeMetaData;
import best.mp3player.musicplayer.defaultmusicplayer.model.exception.PiException;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeOembedRequestActivity extends AppCompatActivity
{
    /**
     * Set to true only at the end of triggerAction, after the chosen action has been dispatched.
     */
    boolean actionTriggered = false;

    /**
     * Intent action strings that triggerAction maps to the int codes below. Any other action
     * leaves the code at -1, so no action runs.
     */
    private static final String ACTION_PLAY = "play";

    private static final String ACTION_ADD_TO_QUEUE = "add_to_queue";

    private static final String ACTION_PLAY_NEXT = "play_next";

    private static final String ACTION_ADD_TO_PLAYLIST = "add_to_playlist";

    private static final int PLAY = 0;

    private static final int PLAY_NEXT = 1;

    private static final int ADD_TO_QUEUE = 2;

    private static final int ADD_TO_PLAYLIST = 3;

    /**
     * The video id is appended straight onto each of these base strings, with no URL encoding.
     */
    private static final String YOUTUBE_GET_VIDEO_INFO_URL = "https://www.youtube.com/get_video_info?video_id=";

    private static final String YOUTUBE_OEMBED_URL_STRING = "https://www.youtube.com/oembed?url=https://www.youtube.com/watch?v=";

    @Override
    protected void onDestroy()
    {
        LogHelper.logInfo("YTOmbedRequestActivity", "onDestroy invoked");

        // Cancelling by the shared tag stops pending oEmbed and video-info requests, so Volley
        // delivers none of their callbacks to a destroyed activity.
        VolleyManager.getInstance(getApplicationContext()).cancelAll("YTORequestActivity");

        dismissDialog();

        super.onDestroy();
    }

    /**
     * Set by showLoadingDialog and cleared by dismissDialog; onStart reads a non-null value as
     * proof that the request chain already started.
     */
    SweetAlertDialog progressDialog = null;


    /**
     * onStart runs on every return to the foreground, so the request chain only starts when no
     * loading dialog is showing yet.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

        if (progressDialog != null)
        {
            return;
        }

        if (hasValidIntentData())
        {
            handleIntent(getIntent());

        }
        else
        {
            LogHelper.logInfo("YTOmbedRequestActivity", "onStart() :: received invalid data...");

            Toast.makeText(this, getString(R.string.something_wrong_error), Toast.LENGTH_SHORT).show();

            finish();
        }


    }

    private boolean hasValidIntentData()
    {
        if (getIntent() == null)
        {
            return false;
        }

        String videoId = getIntent().getStringExtra("videoId");

        // Both the videoId extra and an action are required; triggerAction switches on the action
        // string, and a switch on a null String throws.
        return videoId != null && getIntent().getAction() != null;
    }

    private void handleIntent(Intent intent)
    {
        String videoId = intent.getStringExtra("videoId");

        boolean networkAvailable = isNetworkAvailable();

        LogHelper.logInfo("YTOmbedRequestActivity", "handleIntent() :: Received videoId : [ " + videoId + " ], isNetWorkAvailable : [ " + networkAvailable + " ]");

        if (networkAvailable)
        {
            // Showing the dialog first also sets progressDialog, so a later onStart does not send
            // a second request.
            showLoadingDialog();

            triggerOembedRequest(videoId, intent.getAction());
        }
        else
        {
            LogHelper.logInfo("YTOmbedRequestActivity", "handleIntent() :: network not available. bailing out.");

            Toast.makeText(this, getString(R.string.cant_reach_server), Toast.LENGTH_SHORT).show();

            finish();
        }

    }

    private void triggerOembedRequest(String videoId, String action)
    {
        String url = YOUTUBE_OEMBED_URL_STRING + videoId;

        // A null body makes Volley send this JsonObjectRequest as a GET; the reply is parsed as a
        // JSON object.
        Request newRequest = new JsonObjectRequest
                (url, null, createOembedResponseListener(videoId, action), createOembedErrorListener(videoId));

        // The tag is the key onDestroy cancels by.
        newRequest.setTag("YTORequestActivity");

        LogHelper.logInfo("YTOmbedRequestActivity", "triggerOembedRequest() :: triggering youtube oembed request for video id : [ " + videoId + " }");

        VolleyManager.getInstance(this).addToRequestQueue(newRequest);

    }

    private Response.ErrorListener createOembedErrorListener(String videoId)
    {
        return error -> {

            LogHelper.logError("YTOmbedRequestActivity", "oembedErrorHandler() :: something went wrong. Reason : " + error.getMessage());

            // After an abort the error is only logged: no toast, no report and no finish from this
            // listener.
            if (!aborted)
            {
                // For example a 401 status gives the unauthorized message, while an error with no
                // networkResponse gives the generic one.
                handleOembedError(error.networkResponse, videoId);

                finish();
            }

        };
    }

    private Response.Listener createOembedResponseListener(String videoId, String action)
    {
        return response -> {


            LogHelper.logInfo("YTOmbedRequestActivity", "oembedJsonResponseHandler() :: received data...");

            if (!aborted)
            {
                YoutubeMetaData metaData = new YoutubeMetaData();

                // The listener is a raw Response.Listener, so the reply arrives as Object and
                // needs this cast.
                JSONObject jsonObject = (JSONObject) response;

                try
                {
                    // JSONObject.getString throws JSONException when a key is missing, so a reply
                    // without title or author_name ends in the catch block below.
                    String title = jsonObject.getString("title");

                    if (title != null)
                    {
                        String channelName = jsonObject.getString("author_name");

                        if (channelName == null)
                        {
                            channelName = "";
                        }

                        metaData.setVideoId(videoId);
                        metaData.setChannelName(channelName);
                        metaData.setTitle(title);

                        // Only here does the chain continue; the activity and its dialog stay up
                        // until the video-info request completes.
                        requestVideoInfo(metaData, action);
                    }
                    else
                    {
                        LogHelper.logInfo("YTOmbedRequestActivity", "oembedJsonResponseHandler() ::Received empty title for video id : [ " + videoId + " ]");

                        Toast.makeText(getApplicationContext(), R.string.oembed_missing_video_data_error_message, Toast.LENGTH_SHORT).show();

                        PiException pe = new PiException("received empty title for yt videoid : [ " + videoId + " ]");

                        CrashReporterHolder.INSTANCE.reportException(pe);

                        finish();
                    }

                }
                catch (JSONException e)
                {
                    LogHelper.logInfo("YTOmbedRequestActivity", "oembedJsonResponseHandler() :: json exception occurred. Reason : " + e.getMessage());

                    Toast.makeText(getApplicationContext(), R.string.oembed_missing_video_data_error_message, Toast.LENGTH_SHORT).show();

                    PiException pe = new PiException("encountered json exception while fetching meta data for yt videoid : [ " + videoId + " ]");

                    CrashReporterHolder.INSTANCE.reportException(pe);

                    finish();
                }
            }
            else
            {
                LogHelper.logInfo("YTOmbedRequestActivity", "oembedJsonResponseHandler() :: Operation is already aborted...");
            }



        };
    }


    /**
     * Does nothing when no dialog exists; clearing the field after dismissing lets onStart and
     * showLoadingDialog treat the dialog as gone.
     */
    final void dismissDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Maps the action string to an int code, wraps the id in a one-element list and hands it to
     * the matching ContextMenuUtil call or to the playlist picker; for example "play_next" becomes
     * 1 and calls runSongList with that list.
     */
    private void triggerAction(String videoId, String action)
    {
        LogHelper.logInfo("YTOmbedRequestActivity", "triggerAction() :: triggering action : [ " + action + " ], for video id : [ " + videoId + " ]");

        int actionType = -1;

        switch (action)
        {
            case ACTION_PLAY_NEXT:

                actionType = PLAY_NEXT;

                break;

            case ACTION_ADD_TO_QUEUE:

                actionType = ADD_TO_QUEUE;

                break;

            case ACTION_ADD_TO_PLAYLIST:

                actionType = ADD_TO_PLAYLIST;

                break;

            case ACTION_PLAY:

                actionType = PLAY;

                break;
        }

        ArrayList<String> idList = new ArrayList<>();

        idList.add(videoId);

        switch (actionType)
        {
            case PLAY:

                // Playback starts at index 0, the only entry of the list.
                ContextMenuUtil.playSongsAtIndexInContext(getApplicationContext(), idList, 0, false);

                break;

            case PLAY_NEXT:

                ContextMenuUtil.runSongList(getApplicationContext(), idList);
                break;

            case ADD_TO_PLAYLIST:

                // The picker receives the id list as an extra; this activity finishes right after
                // starting it, since both callers call finish() next.
                Intent playlistIntent = new Intent(this, PlayListSelectionTest.class);
                playlistIntent.putExtra("selectedIdList", idList);
                startActivity(playlistIntent);

                break;

            case ADD_TO_QUEUE:

                ContextMenuUtil.playSongIds(getApplicationContext(), idList);
                break;
        }

        actionTriggered = true;
    }

    /**
     * Only status 401 gets its own message and report; every other status, and a null
     * networkResponse as on a timeout, falls through to the generic toast and report.
     */
    private void handleOembedError(NetworkResponse networkResponse, String videoId)
    {
        if (networkResponse != null)
        {

            LogHelper.logError("YTOmbedRequestActivity", "handleOembedError() :: received network error code : [ " + networkResponse.statusCode + " ]");

            switch (networkResponse.statusCode)
            {
                case 401:

                    Toast.makeText(this, getString(R.string.unauthorized_oembed_error_message), Toast.LENGTH_SHORT).show();

                    PiException pe = new PiException("Received unauthorized response while fetching meta data for YT video with id : [ " + videoId + " ]");

                    CrashReporterHolder.INSTANCE.reportException(pe);

                    // Returning here skips the generic toast and report below, so each failure is
                    // reported once.
                    return;
            }
        }

        Toast.makeText(this, getString(R.string.something_wrong_error), Toast.LENGTH_SHORT).show();

        PiException pe = new PiException("Something went wrong while fetching yt meta data for video id : [ " + videoId + " ]");

        CrashReporterHolder.INSTANCE.reportException(pe);
    }

    private boolean isNetworkAvailable()
    {
        int status = PiUtil.getNetworkType(this);

        // A network type of 0 is treated as offline; any other value counts as connected.
        return status != 0;
    }



    private void requestVideoInfo(YoutubeMetaData youtubeMetaData, String action)
    {
        // Once aborted is true, no video-info request is queued.
        if (!aborted)
        {
            String url = YOUTUBE_GET_VIDEO_INFO_URL + youtubeMetaData.getVideoId();

            // The reply is read as plain text, and parseVideoDurationMs searches it for a
            // length_seconds pair.
            Request newRequest = new StringRequest
                    (Request.Method.GET, url, createVideoInfoResponseListener(youtubeMetaData, action), createVideoInfoErrorListener(youtubeMetaData, action));

            newRequest.setTag("YTORequestActivity");

            LogHelper.logInfo("YTOmbedRequestActivity", "populateDurationAndPerformAction() :: triggering getDuration request for video id : [ " + youtubeMetaData.getVideoId() + " }");

            VolleyManager.getInstance(this).addToRequestQueue(newRequest);
        }
    }

    private Response.ErrorListener createVideoInfoErrorListener(YoutubeMetaData data, String action)
    {
        return error -> {

            LogHelper.logError("YTOmbedRequestActivity", "getVideoInfoErrorHandler() :: something went wrong. Reason : " + error.getMessage());

            if (!aborted)
            {
                PiException e = new PiException("YTOembedRequestActivity :: getVideoInfoErrorHandler() : cannot fetch video duration for video id : [ " + data.getVideoId() + " ]");

                CrashReporterHolder.INSTANCE.reportException(e);
                // Mark duration as negative value.
                data.setDurationMs(-1L);

                // Even without a duration the metadata is cached and the requested action still
                // runs before the activity finishes.
                YoutubeDataCache.addOrUpdate(data);

                this.triggerAction(data.getVideoId(), action);

                finish();
            }

        };
    }

    private Response.Listener createVideoInfoResponseListener(YoutubeMetaData data, String action)
    {
        return response -> {

            String responseString = (String) response;

            if (!aborted)
            {

                // parseVideoDurationMs returns -1 on any failure, the same value the error
                // listener stores.
                long durationMs = parseVideoDurationMs(data.getVideoId(), responseString);

                LogHelper.logInfo("YTOmbedRequestActivity", "getVideoInfoResponseHandler() :: video id : [ " + data.getVideoId() + " ]" + ", duration (in ms) : [ " + durationMs + " ]");

                data.setDurationMs(durationMs);

                YoutubeDataCache.addOrUpdate(data);

                triggerAction(data.getVideoId(), action);

                finish();
            }
            else
            {
                LogHelper.logInfo("YTOmbedRequestActivity", "getVideoInfoResponseHandler() :: Operation is already aborted...");
            }

        };

    }

    /**
     * Finds the first length_seconds=<digits> in the reply and turns seconds into milliseconds, so
     * "length_seconds=215" gives 215000. A null reply, no match, or digits too large for a long
     * all end at -1 with a crash report.
     */
    private long parseVideoDurationMs(String videoId, String videoInfo)
    {
        if (videoInfo != null)
        {

            String durationString = "length_seconds=\\d+";

            Pattern pattern = Pattern.compile(durationString);

            Matcher matcher = pattern.matcher(videoInfo);

            if (matcher.find())
            {
                // The match is exactly the key, one '=' and digits, so element 1 of the split is
                // the digit run.
                String lengthString = matcher.group().split("=")[1];

                try
                {

                    long length = Long.parseLong(lengthString);

                    return length * 1000L;

                }
                catch (NumberFormatException e)
                {
                    LogHelper.logError("YTOmbedRequestActivity", "getVideoDurationInMs() :: received number format exception while extracting duration for video id : [ " + videoId + " ], from matched string : [ " + matcher.group() + " ]");
                }
            }

        }

        PiException exception = new PiException("YTOembedRequestActivity :: getVideoDurationInMs() : cannot fetch video duration for video id : [ " + videoId + " ]");

        CrashReporterHolder.INSTANCE.reportException(exception);

        return -1L;


    }




    private void showLoadingDialog()
    {
        // Dismissing first means a repeat call replaces the dialog instead of leaving an older one
        // on screen.
        dismissDialog();

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        progressDialog.setTitleText("");
        progressDialog.setContentText(getString(R.string.fetching_yt_video_info_from_oembed));

        // BackKeyListener is given this activity so key presses on the dialog can reach it.
        progressDialog.setOnKeyListener(new BackKeyListener(this));

        progressDialog.show();
    }


    /**
     * Package-visible; each network callback and requestVideoInfo read it and stop acting once it
     * is true.
     */
    boolean aborted = false;


    /**
     * Changes the existing progress dialog into a warning in place, so showLoadingDialog must have
     * run first; confirm carries the no_text label and RefreshOnConfirmListener, cancel carries
     * yes_text and ExitOnConfirmListener.
     */
    final void showAbortDialog()
    {
        progressDialog.setTitleText("");
        progressDialog.setContentText(getString(R.string.do_you_want_to_abort_operation));
        progressDialog.setConfirmText(getString(R.string.no_text));
        progressDialog.setCancelText(getString(R.string.yes_text));
        progressDialog.setConfirmClickListener(new RefreshOnConfirmListener(this));
        progressDialog.setCancelClickListener(new ExitOnConfirmListener(this));
        progressDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Undoes showAbortDialog on the same dialog: clears both buttons and their listeners and
     * returns to the progress type with the fetching message.
     */
    final void showFetchingDialog()
    {
        progressDialog.setTitleText("");
        progressDialog.setContentText(getString(R.string.fetching_yt_video_info_from_oembed));
        progressDialog.setConfirmText(null);
        progressDialog.setConfirmClickListener(null);
        progressDialog.showCancelButton(false);
        progressDialog.setCancelClickListener(null);
        progressDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
    }
}
