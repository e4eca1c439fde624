/*
 * Abstract source of `D` items, each mapped to a loader and a descriptor.
 */
package unnamed;

public abstract class ItemSource<D> extends ItemSourceBase {
    public abstract D[] getItems();

    public abstract Dimensions2 getItemLoader(D object);

    public abstract MediaSource2 getItemDescriptor(D object);
}
