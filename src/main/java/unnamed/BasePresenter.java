package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.surpriseme.SurpriseMeVideoPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of a Surprise Me control: it takes the surprises that its loader delivers and
 * shows them on the control's previews, asks for the first surprise when bound while nothing is
 * loaded or loading, asks for a new one when the control's button is pressed, and opens a picked
 * item in the media viewer.
 */
public abstract class BasePresenter<D extends ItemHolder, VH extends SurpriseMeBinder<?>>
        implements SurprisePresenter, DataListener<D> {

    public final Helper helper = new Helper();
    public SurpriseMeModel<D> loader;
    public VH view;
    public ActiveFragmentHost host;

    public final void setLoader(SurpriseMeModel<D> loader) {
        this.loader = loader;
    }

    /** Runs from the binder's constructor, so it keeps the view without reading its views. */
    public final void attach(VH view, ActiveFragmentHost host) {
        this.view = view;
        this.host = host;
    }

    /** Shows the surprise at hand on the control's views. */
    @Override
    public void attach(SurpriseMeBinder<?> binder) {
        view = (VH) binder;
        if (getState().isPresent()) {
            onBind(view, getState().get());
        }
    }

    /** The first bind with no surprise loaded yet and none loading asks for one. */
    @Override
    public void bind(ActiveFragmentHost host) {
        this.host = host;
        if (!getState().isPresent() && AuthState.getInstance().isIdle()) {
            loader.refresh();
        }
    }

    @Override
    public void surpriseMe() {
        loader.refresh();
    }

    @Override
    public void detach() {
        view = null;
    }

    /** A failed load delivers null: the previews keep what they show. The host lays out again. */
    @Override
    public void onData(D data) {
        if (data != null && view != null) {
            onBind(view, data);
        }
        if (host != null && host.isReady()) {
            host.dismissPanel();
        }
    }

    public final java.util.Optional<D> getState() {
        return java.util.Optional.ofNullable(loader.getCurrentData());
    }

    /** Opens the item among all media in the viewer (mode 1); a missing item opens nothing. */
    public void select(Item item) {
        Fragment fragment = host != null ? host.getHostFragment() : null;
        if (item == null || fragment == null || !fragment.isAdded()) {
            return;
        }
        fragment.startActivity(MediaViewerActivity.createScrollerForFragment(fragment).withFlag1(item.id).getIntent());
    }

    public abstract void onBind(VH view, D data);

    /** The previews of one surprise with the item that each shows. */
    public class BoundResult {
        public final List<Pair<SurpriseMeVideoPreview, Item>> previews;

        public BoundResult(List<Pair<SurpriseMeVideoPreview, Item>> previews) {
            this.previews = previews;
        }
    }

    /**
     * Shows items on previews: the title at once, and the cover's thumbnail (its MediaStore id,
     * as the drive's items keep it, else the server's), loaded off the main thread and faded in.
     */
    public class Helper {
        public void addValue(List list, SurpriseMeVideoPreview preview, Item item) {
            list.add(Pair.create(preview, item));
        }

        public BoundResult build(List list) {
            return new BoundResult(new ArrayList<Pair<SurpriseMeVideoPreview, Item>>(list));
        }

        public void setValue(SurpriseMeVideoPreview preview, Item item) {
            preview.setDate(item != null && item.name != null ? item.name.toText(preview.getContext()) : null);
        }

        public void apply(final BoundResult result) {
            new LoggingAsyncTask<Void, Void, List<Bitmap>>() {
                @Override
                public List<Bitmap> doInBackground(Void... params) {
                    super.doInBackground(params);
                    List<Bitmap> thumbnails = new ArrayList<>();
                    for (Pair<SurpriseMeVideoPreview, Item> pair : result.previews) {
                        thumbnails.add(loadThumbnail(pair.first.getContext(), pair.second));
                    }
                    return thumbnails;
                }

                @Override
                public void onPostExecute(List<Bitmap> thumbnails) {
                    super.onPostExecute(thumbnails);
                    for (int i = 0; i < thumbnails.size(); i++) {
                        Bitmap thumbnail = thumbnails.get(i);
                        if (thumbnail != null) {
                            result.previews.get(i).first.setImageAnimated(thumbnail, 300);
                        } else {
                            result.previews.get(i).first.setImage(null);
                            loadCloudThumbnail(result.previews.get(i).first, result.previews.get(i).second);
                        }
                    }
                }
            }.execute();
        }

        public Bitmap loadThumbnail(Context context, Item item) {
            if (item == null || item.coverId == null) {
                return null;
            }
            return MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), item.coverId,
                    MediaStore.Video.Thumbnails.MINI_KIND, null);
        }

        /** With no thumbnail here, the item's row gives the server's thumbnail, loaded as the timeline's tiles load it. */
        public void loadCloudThumbnail(final SurpriseMeVideoPreview preview, Item item) {
            if (item == null) {
                return;
            }
            ImageSizeController request = new ImageSizeController();
            request.setSource(new LocalLoader(item.id));
            request.setListener(new ImageRequest.Callback() {
                @Override
                public void onResult(ResultDispatcher result) {
                    if (result.getBitmap() != null) {
                        preview.setImageAnimated(result.getBitmap(), 300);
                    }
                }

                @Override
                public void onError(ErrorEvent error) {
                }
            });
            request.setSize(ImageSize2.MEDIUM.getPixelSize(), ImageSize2.MEDIUM.getPixelSize());
        }
    }
}
