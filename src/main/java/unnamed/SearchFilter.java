/*
 * A Gson model for a search filter with an optional date range and optional tag lists. Its getters
 * return null, or an empty list, when parts of the JSON are missing.
 */
package unnamed;

import com.google.gson.annotations.JsonAdapter;
import com.brirotix.serverapi.json.ISODateAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter implements ApiModel {

    private DateRange dateRange;
    private Tags tags;

    public Long getEnd() {
        DateRange dateRange = this.dateRange;
        return dateRange != null ? dateRange.end : null;
    }

    public Long getStart(){
        DateRange dateRange = this.dateRange;
        return dateRange != null ? dateRange.start : null;
    }

    public List<String> getTagLabels(){
        ArrayList<String> list = new ArrayList<>();
        // Missing tags, a missing list, null entries and null labels are all skipped, so each call
        // returns a new list, which is empty rather than null.
        if(tags != null && tags.mediaLists != null) {
            for(MediaList ml : tags.mediaLists) {
                if(ml != null && ml.label != null) {
                    list.add(ml.label);
                }
            }
        }
        return list;
    }

    public static class Tags implements ApiModel {
        List<MediaList> mediaLists;
    }

    public static class MediaList implements ApiModel {
        String label;
    }

    public static class DateRange implements ApiModel {
        /**
         * Gson fills these through ISODateAdapter; getStart and getEnd return null when the whole
         * range is absent.
         */
        @JsonAdapter(ISODateAdapter.class)
        Long end;
        @JsonAdapter(ISODateAdapter.class)
        Long start;
    }
}
