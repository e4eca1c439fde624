package unnamed;

/**
 * An HTTP request that carries a body (POST, PUT).
 */
public abstract class EntityHttpRequest extends BaseHttpRequest {
    private byte[] entity;

    public byte[] getEntity() {
        return entity;
    }

    public void setEntity(byte[] entity) {
        this.entity = entity;
    }
}
