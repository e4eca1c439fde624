package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * A row of the file picker's other services (Dropbox, Facebook, Google Photos): its logo and name;
 * a tap starts that service's import.
 */
public final class ImportSourceItem extends ViewHolderAdapter<View, Object> {
    public final int iconRes;
    public final int titleRes;
    public final Runnable onClick;

    public ImportSourceItem(int iconRes, int titleRes, Runnable onClick) {
        super(R.layout.import_source_item);
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.onClick = onClick;
    }

    @Override
    public View getItem(View row) {
        row.setOnClickListener(v -> onClick.run());
        return row;
    }

    @Override
    public void bindView(View view, View row, Object unused) {
        ((ImageView) row.findViewById(R.id.import_source_icon)).setImageResource(iconRes);
        ((TextView) row.findViewById(R.id.import_source_title)).setText(titleRes);
    }

    public static final class Builder {
        public int iconRes;
        public int titleRes;
        public Runnable onClick;

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setOnClick(Runnable onClick) {
            this.onClick = onClick;
            return this;
        }

        public ImportSourceItem build() {
            return new ImportSourceItem(iconRes, titleRes, onClick);
        }
    }
}
