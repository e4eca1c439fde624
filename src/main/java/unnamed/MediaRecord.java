/*
 * Copies one media row from a cursor, read at the column indexes in Projection2, into final fields
 * with plain getters. The constructor maps the media type code and swaps width and height when the
 * orientation is transposed. Any code other than 1 or 3 throws IllegalStateException, so the
 * cursor must be on a row with one of those codes.
 */
package unnamed;

import android.database.Cursor;

public final class MediaRecord{
    public final long id;
    public final int mediaType;
    public final String path;
    public final long dateAdded;
    public final long dateModified;
    public final long size;
    public final long duration;
    public final int width;
    public final int height;
    public final Double latitude;
    public final Double longitude;

    public MediaRecord(Cursor cursor){
        id=cursor.getLong(Projection2.ID);

        int rawMediaType=cursor.getInt(Projection2.MEDIA_TYPE);
        // Raw code 1 is stored as 1 and raw code 3 as 2; any other code throws, which stops the
        // whole record from being built.
        switch(rawMediaType){
            case 1:
                mediaType=1;
                break;
            case 3:
                mediaType=2;
                break;
            default:
                throw new IllegalStateException("rawMediaType="+rawMediaType);
        }

        path=cursor.getString(Projection2.PATH);
        dateAdded=cursor.getLong(Projection2.DATE_ADDED);
        dateModified=cursor.getLong(Projection2.DATE_MODIFIED);
        size=cursor.getLong(Projection2.SIZE);
        duration=cursor.getLong(Projection2.DURATION);
        {
            int rawWidth=cursor.getInt(Projection2.WIDTH);
            int rawHeight=cursor.getInt(Projection2.HEIGHT);
            int orientation=cursor.getInt(Projection2.ORIENTATION);
            int swappedWidth=rawWidth,swappedHeight=rawHeight;
            // Swap width and height for transposed orientations
            if(((rawWidth>0&&rawHeight>0)||StringUtils.isEmpty(""))&&ImageUtil.isTransposedOrientation(orientation)){
                {
                    int temp=swappedWidth;
                    swappedWidth=swappedHeight;
                    swappedHeight=temp;
                }
            }
            width=swappedWidth;
            height=swappedHeight;
        }

        {
            latitude=null;
        }
        {
            longitude=null;
        }
    }

    public long getSize(){
        return size;
    }

    public long getDateModified(){
        return dateModified;
    }

    public long getDuration(){
        return duration;
    }

    public String getPath(){
        return path;
    }

    public long getDateAdded(){
        return dateAdded;
    }

    public int getHeight(){
        return height;
    }

    public long getId(){
        return id;
    }

    public Double getLatitude(){
        return latitude;
    }

    public Double getLongitude(){
        return longitude;
    }

    public int getMediaType(){
        return mediaType;
    }

    public int getWidth(){
        return width;
    }
}
