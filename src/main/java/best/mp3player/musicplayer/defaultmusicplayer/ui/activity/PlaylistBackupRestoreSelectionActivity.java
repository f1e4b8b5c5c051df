/*
 * Shows a selectable list of playlists in one of three modes, picked by the "action" intent extra:
 * back up the device's playlists, restore playlists from the backup manager, or import playlists
 * through the playlist migrator. onCreate themes the screen and fills the list for the chosen
 * mode. Backup mode reads a device cursor, restore mode asks the backup manager, and import mode
 * hands a callback to the migrator. It then attaches a click listener to the action button. The
 * package-visible final methods take a set of selected PlaylistInfo items and turn them into id
 * lists. Restore and import first look up stored playlists with the same names and, on any match,
 * ask about overwriting before they proceed. The adapter field is shared state: it is null until a
 * non-empty list is shown, and select-all and most button wiring depend on it.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.activity;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import best.mp3player.musicplayer.defaultmusicplayer.CursorFactory;
import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.PlayerSettings;
import best.mp3player.musicplayer.defaultmusicplayer.PlaylistInfo;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.ThemeColors;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;
import best.mp3player.musicplayer.defaultmusicplayer.ui.adapters.PlaylistBackupAdapter;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.dao.PiPlaylistDAO;
import best.mp3player.musicplayer.defaultmusicplayer.core.manager.playlist.PlaylistBackupDal;
import best.mp3player.musicplayer.defaultmusicplayer.logcat.MethodLogger;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistMigrator;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistBackupManager;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PlaylistBackupRestoreSelectionActivity extends AppCompatActivity {

    private final static String TAG = LogHelper.toLogTag("PlaylistBackupRestoreSelectionActivity");

    Toolbar toolbar;
    RelativeLayout outerWindow;

    RecyclerView recyclerView;
    /**
     * Raw list handed to the adapter: PlaylistInfo items built from the cursor in backup mode, or
     * whatever getPiPlaylists returns in restore mode.
     */
    ArrayList playlists;
    /**
     * Stays null when there is nothing to show; onOptionsItemSelected checks it before calling
     * setAllSelected, which would otherwise throw.
     */
    PlaylistBackupAdapter adapter;

    /**
     * Mirrors the select-all menu toggle; it starts false, so the first tap selects everything.
     */
    boolean allSelected = false;
    TextView sorryMessage;
    /**
     * Set in onCreateOptionsMenu so the toggle can swap its title between select and deselect.
     */
    MenuItem selectAllItem;



    /**
     * Iterated by importPlaylists as PiPlaylistDAO items; while it is null, importPlaylists does
     * nothing and the screen stays open.
     */
    List importablePlaylists;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodLogger.logMethodStart(TAG, "onCreate", 0);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_backup_restore_selection);

        // The layout paints its own background, either the image for theme mode 2 or the solid
        // colour otherwise, so the window background is dropped.
        getWindow().setBackgroundDrawable(null);
        // Paired with the reverse slide set in onBackPressed.
        overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
        Typeface typeface= TypefaceHelper.getInstance().getSemibold();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.inflateMenu(R.menu.about_menu);



        //main view
        outerWindow = (RelativeLayout) findViewById(R.id.outerWindow);
        sorryMessage = (TextView) findViewById(R.id.sorryMessage);


        if (ThemeColors.themeMode == 2) {

            ImageView background = (ImageView) findViewById(R.id.outer_bg);
            background.setImageResource(PlayerSettings.defaultBackgroundId);
        } else {

            outerWindow.setBackgroundColor(ThemeColors.backgroundColor);

            if (ThemeColors.themeMode == 3) {
                MediaUtils.applyBlackBars(toolbar, this);
            }

        }

        //recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recyclerList);
        Button actionButton = (Button) findViewById(R.id.action_button);
        actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ButtonMarginLayoutListener(this, actionButton));
        actionButton.setTypeface(typeface);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);


        // The launching intent must carry an "action" string extra, or this line throws. Any value
        // other than the three handled below leaves the button unlabelled and without a listener.
        String extras = getIntent().getExtras().getString("action");
        if (extras.equals("backup"))
        {
            actionButton.setText(R.string.playlists_backup);
            loadDevicePlaylists();
            // The listener is only attached when loadDevicePlaylists built an adapter, which
            // happens when at least one playlist with a non-null name was found. Otherwise the
            // button does nothing.
            if (adapter != null)
                actionButton.setOnClickListener(new BackupSelectionConfirmListener(this));
        }
        else if (extras.equals("restore"))
        {
            actionButton.setText(R.string.playlists_restore);
            playlists = PlaylistBackupManager.getInstance(getApplicationContext()).getPiPlaylists();
            // A null or empty backup result shows the sorry message instead of the list.
            if (playlists != null && playlists.size() > 0) {
                adapter = new PlaylistBackupAdapter(playlists, this);
                recyclerView.setAdapter(adapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

            } else {
                sorryMessage.setVisibility(View.VISIBLE);
                sorryMessage.setTextColor(ThemeColors.textColor);
                recyclerView.setVisibility(View.GONE);
            }

            if (adapter != null)
                actionButton.setOnClickListener(new BackupSelectionClickListener(this));
        }
        else if (extras.equals("importPlaylist")){
            actionButton.setText(R.string.playlist_import);
            loadImportablePlaylists();
            // Unlike the other modes, this listener is attached without checking adapter, because
            // the list is delivered through the callback passed in loadImportablePlaylists.
            actionButton.setOnClickListener(new BackupSelectionGuardListener(this));
        }



        MethodLogger.logMethodEnd(TAG, "onCreate", 0);
    }

    /**
     * Converts each selected PlaylistInfo id to a decimal string and hands the list to the backup
     * manager. The order follows HashSet iteration. Unlike restore and import, it shows no toast
     * and does not finish the activity.
     */
    final void backupSelectedPlaylists(HashSet list){

        List<String> selectedList=new ArrayList<>();
        Iterator<PlaylistInfo> iter=list.iterator();
        while(iter.hasNext()){
            selectedList.add(String.valueOf(iter.next().getPlaylistId()));
        }
        PlaylistBackupManager backupManager=PlaylistBackupManager.getInstance(getApplicationContext());
        backupManager.backUpPlaylist(selectedList);
    }

    /**
     * Collects ids and names in step from the selected set, then asks the backup store which names
     * already exist. For example, if "Rock" and "Jazz" are selected and a stored "Rock" exists,
     * the dialog lists "Rock" and proceeding passes both ids. With no match, it imports at once
     * with a null overwrite list.
     */
    final void importSelectedPlaylists(HashSet list){
        List<Long> selectedIdsList=new ArrayList<>();
        List<String> overwritableList=new ArrayList<>();
        List<String> selectedNames=new ArrayList<>();
        Iterator<PlaylistInfo> iter=list.iterator();
        PlaylistInfo playlistInfo;
        while(iter.hasNext()){
            playlistInfo=iter.next();
            selectedIdsList.add(playlistInfo.getPlaylistId());
            selectedNames.add(playlistInfo.getPlaylistName());
        }
        List<PiPlaylistDAO> piplaylists=PlaylistBackupDal.getInstance(getApplicationContext())
                .getPlaylistsByNames(selectedNames);
        if (piplaylists!=null&&!piplaylists.isEmpty()){
            Iterator<PiPlaylistDAO> piplIter = piplaylists.iterator();
            PiPlaylistDAO playlistDAO;
            while(piplIter.hasNext()){
                playlistDAO=piplIter.next();
                overwritableList.add(playlistDAO.getPlaylistName());
            }

            showOverwriteDialog(overwritableList,selectedIdsList,"importPlaylist");

        }
        else {
            importPlaylists(selectedIdsList,null);
        }
    }

    /**
     * Works like importSelectedPlaylists, but tags the dialog with "restore", and its no-conflict
     * path calls restorePlaylists.
     */
    final void restoreSelectedPlaylists(HashSet list){
        List<Long> selectedIdsList =new ArrayList<>();
        List<String> overwritableList=new ArrayList<>();
        List<String> selectedNames=new ArrayList<>();
        Iterator<PlaylistInfo> iter=list.iterator();
        PlaylistInfo playlistInfo;
        while(iter.hasNext()){
            playlistInfo=iter.next();
            selectedIdsList.add(playlistInfo.getPlaylistId());
            selectedNames.add(playlistInfo.getPlaylistName());
        }
        List<PiPlaylistDAO> piplaylists=PlaylistBackupDal.getInstance(getApplicationContext())
                .getPlaylistsByNames(selectedNames);
        if (piplaylists!=null&&!piplaylists.isEmpty()){
            Iterator<PiPlaylistDAO> piplIter = piplaylists.iterator();
            PiPlaylistDAO playlistDAO;
            while(piplIter.hasNext()){
                playlistDAO=piplIter.next();
                overwritableList.add(playlistDAO.getPlaylistName());
            }

            showOverwriteDialog(overwritableList,selectedIdsList,"restore");

        }
        else {
            restorePlaylists(selectedIdsList);
        }
    }

    /**
     * Maps each PiPlaylistDAO to a PlaylistInfo holding its Android playlist id and name. A null
     * list gives null, and an empty list gives an empty list.
     */
    final List toPlaylistInfoList(List list){
        if (list==null)
            return null;
        List<PlaylistInfo> playlistsList=new ArrayList<>();
        PiPlaylistDAO playlistDAO;
        Iterator<PiPlaylistDAO> listIter = list.iterator();
        while(listIter.hasNext()){
            playlistDAO=listIter.next();
            long playlistId=playlistDAO.getAndroidPlaylistId();
            String playlistName=playlistDAO.getPlaylistName();
            // The first constructor argument, which loadDevicePlaylists fills with a running
            // count, is 0 for every item here.
            PlaylistInfo playlistInfo=new PlaylistInfo(0,playlistId,playlistName);

            playlistsList.add(playlistInfo);

        }

        return playlistsList;
    }

    /**
     * Keeps only the loaded importable playlists whose Android id appears in selectedIdsList. The
     * long id is boxed to Long, so contains matches by value. The toast and finish follow the
     * scheduling call, whose outcome is not checked.
     */
    final void importPlaylists(List selectedIdsList, List overwritableList){
        if (importablePlaylists!=null){
            List<PiPlaylistDAO> toIngest=new ArrayList<>();
            Iterator<PiPlaylistDAO> iter = importablePlaylists.iterator();
            PiPlaylistDAO playlistDAO;
            while (iter.hasNext()){
                playlistDAO=iter.next();
                if (selectedIdsList.contains(playlistDAO.getAndroidPlaylistId()))
                    toIngest.add(playlistDAO);
            }
            PlaylistMigrator migrator=PlaylistMigrator.getInstance(getApplicationContext());

            // overwritableList is null when importSelectedPlaylists found no name clashes.
            migrator.scheduleMigration(getApplicationContext(),toIngest,overwritableList,5);

            Toast.makeText(this,R.string.playlist_import_success,Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void loadImportablePlaylists(){
        PlaylistMigrator migrator=PlaylistMigrator.getInstance(getApplicationContext());

        // The callback keeps a reference to this activity so the loaded result can be shown on
        // this screen.
        migrator.loadPlaylists(this,new PlaylistLoadedCallback(this));
    }

    /**
     * The clashing names appear as plain list items with no click listener. Only the positive
     * button acts, passing the action and both lists on. The negative button just dismisses the
     * dialog.
     */
    private void showOverwriteDialog(List overWritableList, List selectedIdsList, String action) {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.overwrite_playlist_qn));
        // The raw List needs the String[] cast for setItems.
        alertDialog.setItems((String[]) overWritableList.toArray(new String[0]),null);
        alertDialog.setPositiveButton(getString(R.string.proceed_label),new PlaylistBackupDialogClickListener(this,action,selectedIdsList,overWritableList) );
        alertDialog.setNegativeButton(getString(R.string.cancel_text),null);
        alertDialog.create().show();
    }

    /**
     * selectedIds must hold Long values; they are converted to strings before being passed to the
     * backup manager. Afterwards the activity shows a success toast and closes.
     */
    final void restorePlaylists(List selectedIds) {
        List<String> selectedList = new ArrayList<>();

        Iterator<Long> iter = selectedIds.iterator();
        while (iter.hasNext()) {
            selectedList.add(String.valueOf(iter.next()));
        }
        PlaylistBackupManager backupManager = PlaylistBackupManager.getInstance(getApplicationContext());
        backupManager.restorePlaylist(selectedList);
        Toast.makeText(this,R.string.playlist_restore_success,Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * A null or empty list falls back to the sorry message instead of an adapter.
     */
    final void showPlaylists(List list){
        if (list!=null&&!list.isEmpty()) {
            adapter = new PlaylistBackupAdapter(list, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        else {

            showEmptyMessage();
        }
    }

    private void showEmptyMessage(){
        sorryMessage.setVisibility(View.VISIBLE);
        sorryMessage.setTextColor(ThemeColors.textColor);
        recyclerView.setVisibility(View.GONE);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MethodLogger.logMethodStart(TAG, "onCreateOptionsMenu", 0);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_playlist_backup_restore, menu);
        selectAllItem = menu.findItem(R.id.selectAll);

        MethodLogger.logMethodEnd(TAG, "onCreateOptionsMenu", 0);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // Toggles between selecting and deselecting all. For example, with allSelected false, a
        // tap retitles the item "deselect all" and selects every row. Without an adapter, the tap
        // is consumed and nothing changes.
        switch (itemId) {
            case R.id.selectAll:
                if (adapter!=null) {
                    if (allSelected) {
                        selectAllItem.setTitle(getString(R.string.select_all));
                        setAllSelected(false);
                    } else {
                        selectAllItem.setTitle(getString(R.string.deselect_all));
                        setAllSelected(true);

                    }
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        // Every item reports handled, so unhandled items are never passed to super.
        return true;
    }

    /**
     * Reads column 0 as the playlist id and column 1 as its name, and skips rows with a null name.
     * The count only advances for kept rows, so positions stay contiguous: rows A, null, B become
     * positions 0 and 1. A null cursor leads straight to the sorry message.
     */
    public void loadDevicePlaylists(){
        playlists=new ArrayList<>();

        final Cursor playlistCursor = CursorFactory.getLevelOneCursor(getApplicationContext(), "playlist");
        int count=0;
        if (playlistCursor != null) {
            while (playlistCursor.moveToNext()) {
                if (playlistCursor.getString(1)!=null) {
                    PlaylistInfo playlistInfo = new PlaylistInfo(count, playlistCursor.getLong(0)
                            , playlistCursor.getString(1));
                    playlists.add(playlistInfo);
                    count++;
                }
            }
            // Closed inside the null check, only after every row has been read.
            MediaUtils.closeCursor(playlistCursor);
        }

        if (count>0) {
            adapter = new PlaylistBackupAdapter(playlists, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        else {
            sorryMessage.setVisibility(View.VISIBLE);
            sorryMessage.setTextColor(ThemeColors.textColor);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * adapter must be non-null here; onOptionsItemSelected guards this before calling.
     */
    public void setAllSelected(boolean val){
        allSelected=val;
        adapter.selectAll(val);
    }

    @Override
    public void onBackPressed() {
        MethodLogger.logMethodStart(TAG, "onBackPressed", 0);

        super.onBackPressed();
        finish();
        // Called after finish so the exit uses the reverse of the entry slide set in onCreate.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        MethodLogger.logMethodEnd(TAG, "onBackPressed", 0);
    }
}
