/*
 * Holds a message's default instance, an info string and an object array, and decodes a flags
 * integer from the start of the info string once in the constructor. Bit 0 of the flags chooses
 * PROTO2 over PROTO3, and bit 1 reports the message-set wire format.
 */
package unnamed;

public final class EncodedMessageInfo implements MessageSchemaInfo {
    public final Message2 defaultInstance;
    public final int flags;
    public final String info;
    public final Object[] objects;

    @Override // unnamed.MessageSchemaInfo
    public Message2 getDefaultInstance() {
        return this.defaultInstance;
    }

    public Object[] getObjects() {
        return this.objects;
    }

    public String getInfo() {
        return this.info;
    }

    public EncodedMessageInfo(Message2 message2, String str, Object[] objArr) {
        this.defaultInstance = message2;
        this.info = str;
        this.objects = objArr;
        // The flags are packed into the leading characters of the info string, 13 bits per
        // character; characters at or above 0xD800 signal that more characters follow.
        int charAt = str.charAt(0);
        // charAt throws when the string is empty or ends before a character below 0xD800 appears.
        // Example: 0xD801 then 5 gives 0x1801 = 6145 from the first character, then 6145 | (5 <<
        // 13) = 47105.
        if (charAt < 55296) {
            this.flags = charAt;
            return;
        }
        int i = charAt & 8191;
        int i2 = 1;
        int i3 = 13;
        while (true) {
            int i4 = i2 + 1;
            char charAt2 = str.charAt(i2);
            if (charAt2 < 55296) {
                this.flags = i | (charAt2 << i3);
                return;
            } else {
                i |= (charAt2 & 8191) << i3;
                i3 += 13;
                i2 = i4;
            }
        }
    }

    @Override // unnamed.MessageSchemaInfo
    public ProtoVersion getSyntax() {
        if ((this.flags & 1) == 1) {
            return ProtoVersion.PROTO2;
        }
        return ProtoVersion.PROTO3;
    }

    @Override // unnamed.MessageSchemaInfo
    public boolean isMessageSetWireFormat() {
        return (this.flags & 2) == 2;
    }
}
