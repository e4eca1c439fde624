/*
 * Serves onboarding pages to a ViewPager from a list of RowConfig entries. Each page inflates a
 * layout, fills its title, description, background image and button from the entry, and is added
 * to the container. The inflated root itself is the page key. A button tap first tells this
 * adapter's listener the page's position, and then runs the page's own listener.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.TextView;

import java.util.ArrayList;
import java.util.List;

public class OnboardingPagerAdapter extends PagerAdapter {
    public List<RowConfig> pages = new ArrayList<>();
    public OnPageActionListener listener;

    public interface OnPageActionListener {
        void onPageAction(int num);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.discover_feature_page, container, false);
        bindPage(root, position);
        // Returning the same root that was added lets isViewFromObject match by identity and lets
        // destroyItem remove exactly that view.
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setPages(List<RowConfig> pages) {
        this.pages = pages;
    }

    public void setListener(OnPageActionListener listener) {
        this.listener = listener;
    }

    public final void onPageButtonClick(RowConfig page, View button) {
        // setListener must be called before any button tap, because a null listener makes this
        // throw before the page's own action runs.
        listener.onPageAction(page.position);
        page.listener.onAction();
    }

    public final void bindPage(ViewGroup container, int position) {
        RowConfig page = pages.get(position);

        TextView title = (TextView) ViewFinder.requireViewById(container, R.id.page_title);
        title.setText(page.title);

        TextView description = (TextView) ViewFinder.requireViewById(container, R.id.page_description);
        description.setText(page.subtitle);

        ImageView background = (ImageView) ViewFinder.requireViewById(container, R.id.page_background);
        // page.height is used as the image resource id, and page.width as the button's text
        // resource.
        background.setImageResource(page.height);

        Button pageButton = (Button) ViewFinder.requireViewById(container, R.id.page_button);
        pageButton.setText(FormattedText2.ofResource(page.width));
        // The lambda captures this position's RowConfig, so the tap reports the page that was
        // bound to this view.
        pageButton.setOnClickListener((v) -> {
            onPageButtonClick(page, v);
        });
    }
}
