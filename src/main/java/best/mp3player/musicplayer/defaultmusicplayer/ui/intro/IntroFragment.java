/*
 * Shows one intro slide, chosen by a key passed in the fragment arguments. onCreateView looks the
 * slide up through IntroDataProvider, inflates the privacy layout for layout mode 2 or the simple
 * layout otherwise, and binds the three views. onViewCreated then fills those views with the
 * slide's colour, image and text, so it depends on the state set in onCreateView.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.TypefaceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

public class IntroFragment extends Fragment {

    private static final String TAG = LogHelper.toLogTag("IntroFragment");

    /**
     * Set in onCreateView and read afterwards by each apply method.
     */
    private IntroPage slide = null;
    /**
     * Stays at this initial value when the fragment has no arguments.
     */
    private String slideKey = "";

    private View rootView = null;

    @BindView(R.id.introTitle)
    TextView introTitleTV;

    @BindView(R.id.introDescription)
    TextView introDescriptionTV;

    @BindView(R.id.introImage)
    ImageView introImageView;

    /**
     * The key is stored under "slideKey" and read back in onCreateView.
     */
    public static IntroFragment newInstance(String slideKey) {
        IntroFragment introFragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putString("slideKey", slideKey);
        introFragment.setArguments(args);
        return introFragment;
    }

    private void applyBackgroundColor() {
        // A colour resource of -1 means none, and the slide gets intro_color1 instead.
        if (slide.getColorRes() != -1) {
            rootView.setBackgroundColor(getResources().getColor(slide.getColorRes()));
        }

        else {
            rootView.setBackgroundColor(getResources().getColor(R.color.intro_color1));
        }
    }

    private void applyImage() {
        // An image resource of -1 hides the image view, except on the privacy slide, where the
        // view keeps the state its layout gives it.
        if (slide.getImageRes() != -1) {
            introImageView.setImageResource(slide.getImageRes());
        }
        // Layout mode 2 is the privacy slide
        else if (slide.getLayoutMode() != 2) {
            introImageView.setVisibility(View.GONE);
        }
    }

    private void applyText() {
        introTitleTV.setText(slide.getTitle());

        introTitleTV.setTypeface(TypefaceHelper.getInstance().getBoldItalic());

        // The description is set only when the slide's resource is not -1; link movement makes
        // links in that text respond to taps.
        if (slide.getTitleRes() != -1) {
            introDescriptionTV.setText(slide.getTitleRes());
            introDescriptionTV.setMovementMethod(LinkMovementMethod.getInstance());

            introDescriptionTV.setTypeface(TypefaceHelper.getInstance().getRegular());

        }
    }

    /**
     * Relies on onCreateView having already set slide and rootView and bound the three views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        applyBackgroundColor();
        applyImage();
        applyText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            slideKey = bundle.getString("slideKey");
            // An arguments bundle without the key falls back to the first slide's key.
            if (slideKey == null) {
                LogHelper.logWarn(TAG, "onCreateView() :: slideKey is NULL. Should not have been like this. Setting to intro slide");
                slideKey = "AppIntro";
            }
        }

        // Get the slide from the IntroDataProvider
        slide = IntroDataProvider.getInstance().getPage(this.getContext(), slideKey);

        // The layout is chosen before binding, so both layouts need the introTitle,
        // introDescription and introImage views that the binder requires.
        if (slide.getLayoutMode() == 2) {
            rootView = inflater.inflate(R.layout.fragment_privacy_intro, container, false);
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_simple_intro, container, false);
        }
        ButterKnife.bind(this, rootView);

        return rootView;
    }
}
