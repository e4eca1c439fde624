/*
 * Declares callback interfaces for walking nested, named structures. A codec exposes its frame,
 * serializer and location. It feeds byte messages either to a Reader2 or, through sendRequest, to
 * a Resolver that supplies readers by name. Readers open child Visitors, Visitors report named
 * slots or open Builders, and Builders collect scalars, references and errors.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ProtocolCodec {
    ClassId getFrame();
    ClassInfo getSerializer();
    String getLocation();

    void sendMessage(Reader2 delegate, byte[] message);

    void sendRequest(Resolver caller, byte[] dest);

    interface Reader2 {
        void onEnd();
        Visitor beginChild(final ClassId typeId, SourceElement code);
    }

    interface IndexedReader extends Reader2 {
        Visitor beginAt(int i, ClassId typeId, SourceElement code);
    }

    interface Resolver {
        IndexedReader lookup(Name name, String code);
        Reader2 bind(Name name, String code, Object service);
    }

    interface Builder {
        Visitor openChild(ClassId collection);
        void onFinish();
        void onScalar(Object data);
        void onRef(ClassId protocol, Name name);
        void onError(ClassLiteral error);
    }

    interface Visitor {
        Builder onGroup(Name name);
        Visitor onNested(Name slot, ClassId frame);
        void onItem(Name slot, ClassLiteral frame);
        void onValue(Name slot, Object kind);
        void onLink(Name slot, ClassId target, Name name);
        void onStart();
    }
}
