package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * The configuration of one DAO: its table (see {@link DaoTableConfig}) and, once initIdentityScope is called, how
 * it keeps the entities it reads. Each session works on its own clone.
 */
public class DaoConfig extends DaoTableConfig implements Cloneable {
    public IdentityScopeType identityScopeType = IdentityScopeType.None;
    /** Entities by key, while the scope type is Session; null otherwise. */
    public HashMap<Object, Object> identityScope;

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        super(db, daoClass);
    }

    public DaoConfig(DaoConfig source) {
        super(source);
    }

    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }

    /** Sets how entities are kept, starting an empty scope for Session. */
    public void initIdentityScope(IdentityScopeType type) {
        identityScopeType = type;
        identityScope = type == IdentityScopeType.Session ? new HashMap<>() : null;
    }
}
