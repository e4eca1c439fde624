/*
 * Adapts a Cursor to an emitter callback: each accept call moves the cursor one row forward and
 * emits that row through the mapper, or signals completion once no rows remain.
 */
package unnamed;

import android.database.Cursor;

public final class CursorEmitter<T> implements BiConsumer<Cursor, Emitter<T>> {
    public final ThrowingFunction<Cursor, T> mapper;

    public CursorEmitter(ThrowingFunction<Cursor, T> throwingFunction) {
        this.mapper = throwingFunction;
    }

    @Override
    public void accept(Cursor cursor, Emitter<T> emitter) throws Exception {
        if (cursor.moveToNext()) {
            emitter.onNext(this.mapper.apply(cursor));
        } else {
            emitter.onComplete();
        }
    }
}
