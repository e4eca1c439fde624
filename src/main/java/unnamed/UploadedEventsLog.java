/*
 * Zero-argument function that builds a log message from the number of uploaded events and the
 * upload result's state, labelled as bytes uploaded; the text is assembled only when invoke is
 * called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class UploadedEventsLog extends Lambda implements Function0 {
    public final List events;
    public final SimpleUrlResponse uploadResult;

    public UploadedEventsLog(ArrayList arrayList, SimpleUrlResponse simpleUrlResponse) {
        super(0);
        this.events = arrayList;
        this.uploadResult = simpleUrlResponse;
    }

    @Override
    public final Object invoke() {
        return "Uploaded " + this.events.size() + " rrweb events, " + this.uploadResult.state + " bytes uploaded.";
    }
}
