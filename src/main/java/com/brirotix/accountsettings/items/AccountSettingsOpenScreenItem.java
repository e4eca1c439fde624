/*
 * A settings row that opens another screen, adding only its layout resource to
 * AccountSettingsFrameItem.
 */
package com.brirotix.accountsettings.items;

import android.content.Context;
import android.util.AttributeSet;

import com.brirotix.orbic.R;

public class AccountSettingsOpenScreenItem
        extends AccountSettingsFrameItem
{

    @Override
    public int getLayoutId() {
        // Read during the base constructor, so it must not depend on this class's fields.
        return R.layout.account_settings_open_screen_item;
    }

    public AccountSettingsOpenScreenItem(Context context) {
        super(context);
    }

    public AccountSettingsOpenScreenItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountSettingsOpenScreenItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
