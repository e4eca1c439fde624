/*
 * Fills a row of the SecurityQuestionsTable schema with the chosen columns. Its setters write the
 * active flag as 1 or 0, the cloud id, the locale as formatted by LocaleUtils, and the title.
 */
package unnamed;

import java.util.Locale;

public final class SettingsEditor extends RowValues implements Identifiable {
    public SettingsEditor(Column[] columns) {
        super(SecurityQuestionsTable.getSchema(), columns);
    }

    public void setFlag(boolean active) {
        putLong(SecurityQuestionsTable.ACTIVE, active ? 1L : 0L);
    }

    public void setLongValue(long cloudId) {
        putLong(SecurityQuestionsTable.CLOUD_ID, cloudId);
    }

    public void setLocale(Locale locale) {
        putString(SecurityQuestionsTable.LOCALE, LocaleUtils.format(locale));
    }

    public void setName(String title) {
        putString(SecurityQuestionsTable.TITLE, title);
    }
}
