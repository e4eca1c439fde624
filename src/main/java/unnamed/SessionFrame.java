package unnamed;

/**
 * The frame pass that writes the stores' kept values: each value is an entity of one of the session's DAOs. Added
 * and updated values are written (a new one gets its row id), removed and disposed ones are deleted.
 */
public final class SessionFrame implements Frame2 {
    public final AbstractDaoSession session;

    public SessionFrame(AbstractDaoSession session) {
        this.session = session;
    }

    @SuppressWarnings("unchecked")
    private AbstractDao<Object, ?> dao(Object value) {
        return (AbstractDao<Object, ?>) session.entityToDao.get(value.getClass());
    }

    @Override
    public void add(Object value) {
        dao(value).insertOrReplace(value);
    }

    @Override
    public void update(Object value) {
        dao(value).insertOrReplace(value);
    }

    @Override
    public void remove(Object value) {
        dao(value).delete(value);
    }

    @Override
    public void dispose(Object value) {
        dao(value).delete(value);
    }
}
