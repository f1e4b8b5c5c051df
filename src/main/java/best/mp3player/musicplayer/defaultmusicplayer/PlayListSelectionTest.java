package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistCallback;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistManager;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.PlaylistAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.ui.theme.activity.ThemedActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * "Add to playlist" picker. Extras: "selectedIdList" (ArrayList of song ids to add) and optional
 * "songName". Lists the user playlists in pick mode (PlaylistAdapter); a tap adds the songs and
 * PlaylistAddedCallback closes the screen. The first row creates a new playlist.
 */
public class PlayListSelectionTest extends ThemedActivity {
    static final String TAG = LogHelper.toLogTag("PlayListSelectionTest");

    // Name of the playlist this screen shows, if any; adding to it reloads instead of closing.
    String openedPlaylistName;
    String newPlaylistName;
    ArrayList<String> selectedIdList;
    RecyclerView recyclerView;
    PlaylistAdapter adapter;
    final List<PlaylistInfo> playlists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedIdList = getIntent().getStringArrayListExtra("selectedIdList");
        if (selectedIdList == null) {
            selectedIdList = new ArrayList<>();
        }
        String songName = getIntent().getStringExtra("songName");
        if (songName != null) {
            setTitle(songName);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView createRow = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        createRow.setPadding(padding, padding, padding, padding);
        createRow.setText(R.string.create_new_playlist_text);
        createRow.setTextColor(ThemeColors.primaryTextColor);
        createRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreatePlaylistDialog();
            }
        });
        root.addView(createRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        adapter = new PlaylistAdapter(null, playlists, this, Boolean.TRUE, selectedIdList);
        adapter.setCallback(new PlaylistAddedCallback(this));
        recyclerView.setAdapter(adapter);
        loadPlaylists();
    }

    /**
     * Reads the user playlists (column 0 id, column 1 name) into the list.
     */
    void loadPlaylists() {
        playlists.clear();
        Cursor cursor = CursorFactory.getLevelOneCursor(getApplicationContext(), "playlist");
        if (cursor != null) {
            int count = 0;
            while (cursor.moveToNext()) {
                if (cursor.getString(1) != null) {
                    playlists.add(new PlaylistInfo(count, cursor.getLong(0), cursor.getString(1)));
                    count++;
                }
            }
            MediaUtils.closeCursor(cursor);
        }
        adapter.notifyDataSetChanged();
    }

    void showCreatePlaylistDialog() {
        if (isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_box, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        TextView title = view.findViewById(R.id.textView);
        title.setText(R.string.create_new_playlist_text);
        EditText input = view.findViewById(R.id.edittext);
        input.setHint(R.string.enter_name_text);
        int max = getResources().getInteger(R.integer.playlist_name_max_length);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        builder.setCancelable(false)
                .setPositiveButton(R.string.ok_capital_text, new PlaylistNameListener(this, input))
                .setNegativeButton(R.string.cancel_text, new DialogCancelListener(this));
        AlertDialog alert = builder.create();
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alert.show();
    }

    /**
     * Creates the playlist; on success the list is reloaded so the new playlist can be picked.
     */
    void createPlaylist(final String playlistName) {
        PlaylistManager.getInstance(getApplicationContext()).createPlaylist(playlistName, new PlaylistCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(PlayListSelectionTest.this,
                        String.format(getString(R.string.create_playlist_success), playlistName), Toast.LENGTH_LONG).show();
                loadPlaylists();
            }

            @Override
            public void onError(int error) {
                LogHelper.logWarn(TAG, "createPlaylist() :: failed with error " + error);
                if (error == 10) {
                    Toast.makeText(PlayListSelectionTest.this, R.string.duplicate_playlist_name_warning_toast, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    void reloadPlaylist(String playlistId, String playlistName) {
        openedPlaylistName = playlistName;
        loadPlaylists();
    }
}
