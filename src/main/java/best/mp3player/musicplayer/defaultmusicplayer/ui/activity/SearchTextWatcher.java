/*
 * Watches the search box of the multi-source search activity and routes each text change. A change
 * caused by choosing a suggestion runs a full search, moves the pager to the youtube tab when
 * present and logs the search. Typed text of two or more non-blank characters while focused marks
 * the user as typing, asks for suggestions when the youtube tab is showing and runs a local
 * search; shorter text, or a change without focus, goes to handleShortQuery.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.AnalyticsTracker;

class SearchTextWatcher implements TextWatcher // text watcher for auto complete
{
    final MultiSourceSearchActivity multiSourceSearchActivity;

    SearchTextWatcher(MultiSourceSearchActivity mssActivity)
    {
        multiSourceSearchActivity = mssActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // isPerformingCompletion is true while the view replaces the text with a chosen
        // suggestion, which separates a pick from typing.
        if (multiSourceSearchActivity.autoCompleteTextView.isPerformingCompletion())
        {

            // With focus cleared here, later changes fail the hasFocus check below and go to
            // handleShortQuery until the box is focused again.
            multiSourceSearchActivity.isUserTyping = false;

            multiSourceSearchActivity.autoCompleteTextView.clearFocus();

            multiSourceSearchActivity.triggerSearch("searchAll");

            final String AUTOCOMPLETE = "automcomplete";

            // We have selected an item from suggestion. So .. perform search on youtube.
            // Hence, change viewpager to youtube fragment.
            if (multiSourceSearchActivity.showingTabsOrder.contains("youtube"))
            {
                multiSourceSearchActivity.multiSearchViewPager.setCurrentItem(multiSourceSearchActivity.showingTabsOrder.indexOf("youtube"));
            }

            AnalyticsTracker.getInstance().trackSearch(multiSourceSearchActivity.autoCompleteTextView.getText().toString(),AUTOCOMPLETE);

        }
        else
        {
            // trim() drops outer blanks, so "  a " counts as length 1 and is handled as a short
            // query.
            if (s.toString().trim().length() >= 2 && multiSourceSearchActivity.autoCompleteTextView.hasFocus())

            {

                multiSourceSearchActivity.isUserTyping = true;

                // Without a youtube tab indexOf returns -1, which never equals a pager position,
                // so no suggestion message is sent.
                if (multiSourceSearchActivity.multiSearchViewPager.getCurrentItem() == multiSourceSearchActivity.showingTabsOrder.indexOf("youtube"))
                {

                    // Send a message here to the auto complete handler

                    LogHelper.logInfo("MSSearchActivity", "onTextChanged() :: sending message to auto complete text event handler. Currently showing youtube fragment");

                    multiSourceSearchActivity.sendAutoCompleteMessage();

                }

                // The local search runs on every qualifying change, whichever tab is showing.
                multiSourceSearchActivity.triggerSearch("searchLocal");

            }
            else
            {
                multiSourceSearchActivity.isUserTyping = false;

                multiSourceSearchActivity.handleShortQuery();
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {



    }
}
