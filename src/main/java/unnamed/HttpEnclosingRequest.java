package unnamed;

/**
 * An HTTP request that can carry an entity.
 */
public interface HttpEnclosingRequest extends HttpRequestWrapper2 {

   boolean expectContinue();

   /**
    * setEntity replaces the entity that getEntity returns.
    */
   public abstract HttpEntity getEntity();
   public abstract void setEntity(HttpEntity entity);
}
