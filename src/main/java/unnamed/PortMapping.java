/*
 * Port mapping built on BaseMapping with a ports array, a description and a discard flag. Setting
 * discard makes isExpired return true whatever the date.
 */
package unnamed;

import java.util.Date;

public class PortMapping extends BaseMapping implements MappingConfig {
    public int[] ports;
    public String description;
    public boolean discard;

    public PortMapping( String proto, String localAddress )
    {
        super( proto, localAddress );
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        PortMapping clone = (PortMapping)super.clone();
        // Gives the copy its own ports array so later writes to one array do not show in the
        // other; a null array stays null.
        if ( ports != null )
            clone.ports = ports.clone();
        return clone;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isExpired(Date currentDate) {
        return ( discard || super.isExpired( currentDate ));
    }

    @Override
    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    @Override
    public int[] getPorts() {
        // Returns the stored array itself, so changes made through it alter this mapping.
        return ports;
    }

    @Override
    public void setPorts(int[] ports) {
        this.ports = ports;
    }
}
