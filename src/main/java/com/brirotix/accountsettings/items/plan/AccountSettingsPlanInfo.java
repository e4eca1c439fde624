/*
 * Displays the device's storage plan: its name, the percentage used, figures in GB and a segmented
 * usage bar. Each constructor inflates the layout, binds the four views and at once fills them
 * from the storage info of the CacheManager singleton. refresh repeats that read so the widget
 * shows later changes.
 */
package com.brirotix.accountsettings.items.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.util.view.UsageBar;

import unnamed.CacheManager;
import unnamed.ColorCompat;
import unnamed.StorageUnit;

public class AccountSettingsPlanInfo extends LinearLayout {

    public TextView currentPlanName;
    public UsageBar spaceUsedBar;
    public TextView usedSpacePercent;
    public TextView usedSpace;

    public final void bindViews() {
        currentPlanName = findViewById(R.id.current_plan_name);
        spaceUsedBar = findViewById(R.id.plan_space_used_bar);
        usedSpacePercent = findViewById(R.id.used_space_percent);
        usedSpace = findViewById(R.id.used_space);
    }

    public final void init() {
        inflate(getContext(), R.layout.account_settings_plan_info, this);
        bindViews();
        updateUsage();
    }

    /**
     * The colors are set again on every call. The four colors given to setColors match, by
     * position, the four sizes passed later to setData.
     */
    public final void updateUsage() {
        spaceUsedBar.setEmptyColor(ColorCompat.getColor(getContext(), R.color.black_10));
        spaceUsedBar.setColors(ColorCompat.getColor(getContext(), R.color.account_settings_plan_photos),
                ColorCompat.getColor(getContext(), R.color.account_settings_plan_videos),
                ColorCompat.getColor(getContext(), R.color.account_settings_plan_music),
                ColorCompat.getColor(getContext(), R.color.account_settings_plan_documents));

        final StorageUnit valueUnit = StorageUnit.GB;
        CacheManager.StorageInfo storage = CacheManager.getInstance().getStorageInfo();
        // The percent and the GB values are passed as format arguments to string resources, so the
        // resource placeholders decide how they are rounded and laid out.
        double percentUsed = storage.getUsedPercent();
        double usedSizeFormatted = storage.getFreeFormatted(valueUnit);
        double totalSizeFormatted = storage.getTotalFormatted(valueUnit);

        currentPlanName.setText(storage.getStorageName());
        usedSpacePercent.setText(getContext().getString(R.string.account_settings_plan_used_percent, percentUsed));
        usedSpace.setText(getContext().getString(R.string.account_settings_plan_used_gb, usedSizeFormatted, totalSizeFormatted));

        // The bar total and its segments are both in bytes, so the segment proportions do not
        // depend on the GB rounding used for the text.
        spaceUsedBar.setTotal(storage.getTotalFormatted(StorageUnit.BYTE));
        spaceUsedBar.setData(storage.getImageStat().getSize(StorageUnit.BYTE),
                storage.getVideoStat().getSize(StorageUnit.BYTE),
                storage.getAppStat().getSize(StorageUnit.BYTE),
                storage.getCacheStat().getSize(StorageUnit.BYTE));
    }

    /**
     * Rereads the storage info on each call instead of keeping a cached copy.
     */
    public void refresh() {
        updateUsage();
    }

    public AccountSettingsPlanInfo(Context context) {
        super(context);
        init();
    }

    public AccountSettingsPlanInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AccountSettingsPlanInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
