/*
 * Holds fixed album data from a photo service behind the ItemDescriptor interface. getKind,
 * getSize and getMimeType return the photo count, video count and cover URL, so code that reads an
 * ItemDescriptor gets those values. Every field is final and set once in the constructor. toString
 * lists all five fields.
 */
package unnamed;

public class GooglePhotoAlbum implements ItemDescriptor
{
    public final String id;
    public final String name;
    public final int photosCount;
    public final int videosCount;
    public final String coverUrl;

    public GooglePhotoAlbum(String id, String name, int photosCount, int videosCount, String coverUrl)
    {
        this.id = id;
        this.name = name;
        this.photosCount = photosCount;
        this.videosCount = videosCount;
        this.coverUrl = coverUrl;
    }

    @Override
    public int getKind()
    {
        return photosCount;
    }

    @Override
    public int getSize()
    {
        return videosCount;
    }

    @Override
    public String getMimeType()
    {
        return coverUrl;
    }

    @Override
    public String getId()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return "GooglePhotoAlbum{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", photosCount=" + photosCount +
                ", videosCount=" + videosCount +
                ", coverUrl='" + coverUrl + '\'' +
                '}';
    }
}
