/*
 * Gson-mapped settings that list which integrations are configured and which events are disabled,
 * per screen and action, for given integrations. receivedOn is a plain long field.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.brirotix.util.proguard.KeepFields;

import java.util.List;
import java.util.Map;

public class IntegrationSettings implements KeepFields {
    /**
     * The JSON key contains a hyphen, so the field name is mapped explicitly; the other fields
     * match their JSON keys by name.
     */
    @SerializedName("disabled-events")
    public List<DisabledEvent> disabledEvents;
    public Map<String, IntegrationConfig> integrations;
    public long receivedOn;

    public static class DisabledEvent implements KeepFields {
        public String action;
        public String event;
        public List<String> integrations;
        public String screen;
    }

    public static class IntegrationConfig implements KeepFields {
        /**
         * Boxed so that a missing value stays null and can be told apart from false.
         */
        public Boolean enabled;
        public String url;
    }
}
