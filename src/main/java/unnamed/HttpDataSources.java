/*
 * Asks an ExoPlayer HttpDataSource.Factory for a new data source and returns it.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class HttpDataSources
{
  public static DataSource createDataSource(HttpDataSource.Factory paramFactory)
  {
    return paramFactory.createDataSource();
  }
}
