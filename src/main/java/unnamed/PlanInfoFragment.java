package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.accountsettings.items.plan.AccountSettingsPlanInfo;
import com.brirotix.accountsettings.usage.ContentTypeInfo;
import com.brirotix.orbic.R;

/**
 * The account's plan: its name and storage use (the settings' plan summary), then the space that
 * each kind of content takes, from the cached storage info; read again at each resume.
 */
public final class PlanInfoFragment extends BaseFragment5 {
    public AccountSettingsPlanInfo summary;
    public ContentTypeInfo photosRow;
    public ContentTypeInfo videosRow;
    public ContentTypeInfo musicRow;
    public ContentTypeInfo documentsRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_plan_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        summary = view.findViewById(R.id.plan_info_summary);
        photosRow = bindRow(view, R.id.plan_info_photos, R.string.plan_info_photos, R.color.account_settings_plan_photos);
        videosRow = bindRow(view, R.id.plan_info_videos, R.string.plan_info_videos, R.color.account_settings_plan_videos);
        musicRow = bindRow(view, R.id.plan_info_music, R.string.plan_info_music, R.color.account_settings_plan_music);
        documentsRow = bindRow(view, R.id.plan_info_documents, R.string.plan_info_documents,
                R.color.account_settings_plan_documents);
    }

    private ContentTypeInfo bindRow(View root, int id, int title, int color) {
        ContentTypeInfo row = root.findViewById(id);
        row.title.setText(title);
        row.icon.setBackgroundColor(ColorCompat.getColor(requireContext(), color));
        row.setContentCountFieldVisible(false);
        return row;
    }

    @Override
    public void onResume() {
        super.onResume();
        summary.refresh();
        CacheManager.StorageInfo storage = CacheManager.getInstance().getStorageInfo();
        showSize(photosRow, storage.getImageStat());
        showSize(videosRow, storage.getVideoStat());
        showSize(musicRow, storage.getAppStat());
        showSize(documentsRow, storage.getCacheStat());
    }

    private void showSize(ContentTypeInfo row, CacheManager.Stat stat) {
        row.setContentSize(getString(R.string.plan_info_size_gb, stat.getSize(StorageUnit.GB)));
    }
}
