package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brirotix.orbic.R;

/**
 * The text card editor that FragmentRouter.forMonitor routes to: a title and a text, sent on Done
 * as a new card (mode 3, the AddTextCardAction's bundle of a card dropped into the drive, ListDragHandler)
 * or as the edit of the card that the TextCardArguments' bundle names (modes 1, 2 from Edit text, 4 from a
 * dropped selected card), then the screen goes back.
 */
public final class ActionMessageFactory extends RoutedFragment {

    public EditText titleView;
    public EditText textView;

    public static Bundle create(int mode, Bundle actionBuilder) {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        bundle.putBundle("actionBuilder", actionBuilder);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_edit_text_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.text_card_title);
        textView = view.findViewById(R.id.text_card_text);
        if (savedInstanceState == null) {
            TextCardArguments card = new TextCardArguments(getBundleArgument("actionBuilder"));
            titleView.setText(card.getTitle());
            textView.setText(card.getText());
        }
        view.findViewById(R.id.text_card_done).setOnClickListener(v -> onDone());
    }

    public final void onDone() {
        if (!isResumed()) {
            return;
        }
        String title = titleView.getText().toString();
        String text = textView.getText().toString();
        if (getIntArgument("mode", 0) == 3) {
            new AddTextCardAction(getBundleArgument("actionBuilder")).setTitle(title).setText(text).postLoad(getContext());
        } else {
            new TextCardArguments(getBundleArgument("actionBuilder")).setTitle(title).setText(text).updateTextCard(getContext());
        }
        navigateBack();
    }
}
