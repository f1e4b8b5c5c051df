/*
 * Builds a non-cancelable alert dialog that shows the change-log layout, whose OK button is the
 * way to close it, through DismissClickListener.
 */
package best.mp3player.musicplayer.defaultmusicplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;

public class ChangeLogDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The layout is inflated with a null parent because AlertDialog.Builder.setView places it
        // in the dialog's own container.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The material dialog changeLog
        View view = inflater
                .inflate(R.layout.changelog_fragment_dialogmaterial, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        final ChangeLogRecyclerView rv = (ChangeLogRecyclerView) view
                .findViewById(R.id.changeLogRecyclerView);

        // Turning off cancelation blocks back-press and outside-touch dismissal, leaving OK as the
        // exit.
        setCancelable(false);

        return builder.setPositiveButton("OK", new DismissClickListener(this)).create();

    }


}
