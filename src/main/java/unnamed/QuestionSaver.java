package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;

/**
 * Stores the security questions that the server returned: the questions kept for each of their
 * locales give way to the new list, one security_questions row (SettingsEditor) per question; the
 * active ones, by id, become the list that the question screens offer (SecurityQuestionsRepository).
 */
public final class QuestionSaver {
    public final QuestionSnapshot[] questions;

    public QuestionSaver(QuestionSnapshot[] questions) {
        this.questions = questions;
    }

    public void save(SQLiteDatabase db, SyncContext syncContext) {
        Column[] columns = {SecurityQuestionsTable.CLOUD_ID, SecurityQuestionsTable.ACTIVE,
                SecurityQuestionsTable.TITLE, SecurityQuestionsTable.LOCALE};
        StatementBinder insert = SecurityQuestionsTable.getSchema().newQuery(db)
                .setValues(new EntryBuilder().addAll(columns)).prepare();
        SettingsEditor row = new SettingsEditor(columns);
        HashSet<String> replacedLocales = new HashSet<>();
        for (QuestionSnapshot question : questions) {
            String locale = LocaleUtils.format(question.locale);
            if (replacedLocales.add(locale)) {
                SecurityQuestionsTable.getSchema().newDeleter(db)
                        .where(SecurityQuestionsTable.LOCALE.equal(locale)).execute();
            }
            row.setLongValue(question.id);
            row.setFlag(question.active);
            row.setName(question.question);
            row.setLocale(question.locale);
            row.bindValues(insert);
            insert.executeInsert();
        }
        Logger5.info("QuestionSaver", "stored questions count=%s", questions.length);
        StringRef offered = new StringRef();
        offered.liveValue = new LiveValue<>();
        for (QuestionSnapshot question : questions) {
            if (question.active) {
                offered.liveValue.put(question.id, question.question);
            }
        }
        SecurityQuestionsRepository.setQuestions(offered);
    }
}
