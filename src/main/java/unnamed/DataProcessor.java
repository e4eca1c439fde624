package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Defines the behavior to process input data of generic type {@code Data}.
 *
 * @param <Data> the type of the input data
 * @param <OpResult> the type of the result
 */
public interface DataProcessor<Data, OpResult> extends ContextLoader {


    /**
     * Processes the provided {@code source}.
     *
     * @param source the input data to be processed.
     * @param context the context used to process the data.
     * @return the result of processing.
     * @throws IOException
     */
    OpResult process(Data source, Context context) throws IOException;

}
