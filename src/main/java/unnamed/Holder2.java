/*
 * Holds one UnusedAppRestrictionsCallback in a public mutable field.
 */
package unnamed;

public class Holder2 {

     public Holder2( UnusedAppRestrictionsCallback delegate) {
         this.delegate= delegate;
    }
    public UnusedAppRestrictionsCallback delegate;
}
