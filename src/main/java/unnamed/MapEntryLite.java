/*
 * Holds one typed key-value pair and sizes or writes it as a two-field record, with the key as
 * field 1 and the value as field 2, each encoded by its FieldType. The static computeSize and
 * writeTo take their types from Metadata2 and the key and value as arguments, so they can serve
 * pairs other than the one stored here.
 */
package unnamed;

import java.io.IOException;
import com.google.protobuf.WireFormat.FieldType;

/**
 * Implements a data structure of a key-value pair.
 * 
 */
public class MapEntryLite<K, V>
{

	/**
	 * Metadata of a map entry.
	 */
	public static class Metadata2<K, V>
	{
		public final FieldType keyType;
		public final K key;
		public final FieldType valueType;
		public final V value;

		public Metadata2( final FieldType keyType, final K key, final FieldType valueType, final V value )
		{
			this.keyType = keyType;
			this.key = key;
			this.valueType = valueType;
			this.value = value;
		}
	}

	/**
	 * Computes the message size for the given key and value.
	 */
	public static <K, V> int computeSize( final Metadata2<K, V> metadata, final K key, final V value )
	{
		// Example: if the key part takes 3 bytes and the value part 5, the result is 8, the body
		// length without any outer tag.
		return FieldElements.computeElementSize( metadata.keyType, 1, key ) + FieldElements.computeElementSize( metadata.valueType, 2, value );
	}

	public final Metadata2<K, V> metadata;
	public final K key;
	public final V value;

	public MapEntryLite( final FieldType keyType, final K key, final FieldType valueType, final V value )
	{
		metadata = new Metadata2<K, V>( keyType, key, valueType, value );
		this.key = key;
		this.value = value;
	}

	public Metadata2<K, V> getMetadata()
	{
		return metadata;
	}

	public int computeMessageSize( final int fieldNumber, final K key, final V value )
	{
		// Adds the outer field's tag to the length-delimited size of the body from computeSize,
		// using this entry's metadata types with the given key and value.
		return CodedOutputStream.computeTagSize( fieldNumber ) + CodedOutputStream.computeLengthDelimitedFieldSize( computeSize( metadata, key, value ) );
	}

	public static <K, V> MapEntryLite<K, V> newInstance( final FieldType keyType, final K key, final FieldType valueType,
			final V value )
	{
		return new MapEntryLite<K, V>( keyType, key, valueType, value );
	}

	public static <K, V> void writeTo( final CodedOutputStream output, final Metadata2<K, V> metadata, final K key, final V value )
			throws IOException
	{
		// The key is written before the value; only the two inner fields go out, with no outer tag
		// or length.
		FieldElements.writeElement( output, metadata.keyType, 1, key );
		FieldElements.writeElement( output, metadata.valueType, 2, value );
	}
}
