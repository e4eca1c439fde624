/*
 * Builds its log message only when invoked and reads the list size at that time, so three events
 * give "Uploading 3 rrweb events.".
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import java.util.ArrayList;
import java.util.List;

public final class RrwebUploadLog extends KotlinLambda implements Function0 {
    public final List events;

    public RrwebUploadLog(ArrayList events) {
        super(0);
        this.events = events;
    }

    @Override
    public final Object invoke() {
        return "Uploading " + this.events.size() + " rrweb events.";
    }

}
