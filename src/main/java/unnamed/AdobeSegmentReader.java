package unnamed;

import java.io.IOException;
import java.util.Collections;

public class AdobeSegmentReader implements UploadQueue {

  @Override
  public void upload(Iterable<byte[]> segments, SegmentSink segmentSink, ItemKey segmentType) {
    for (byte[] segmentBytes : segments) {
      // The length check runs first, so new String below never reads past a shorter array.
      if (segmentBytes.length != 12) {
        continue;
      }

      // The header match here ignores case, but readAdobeData compares exactly. A lowercase header
      // therefore adds a directory carrying only an error.
      if ("Adobe".equalsIgnoreCase(new String(segmentBytes, 0, 5))) {
        readAdobeData(new ByteArrayReader(segmentBytes), segmentSink);
      }
    }
  }

  @Override
  public Iterable<ItemKey> getResults() {
    return Collections.singletonList(ItemKey.APPE);
  }

  /**
   * Reads an Adobe segment and adds its values to a new directory.
   *
   * @param reader the reader from which the Adobe data should be read
   * @param segmentSink the segmentSink to which the directory is added
   */
  public void readAdobeData(DataReader reader, SegmentSink segmentSink) {
    Directory directory = new AdobeDirectory();
    // The directory is added before parsing, so a failed read still leaves it with its error.
    segmentSink.addDirectory(directory);

    try {
      reader.setBigEndian(false);

      if (!reader.readString(5).equals("Adobe")) {
        directory.addError("Invalid Adobe JPEG data header.");
        return;
      }

      directory.setEntry(0, reader.readChar());
      directory.setEntry(1, reader.readChar());
      directory.setEntry(2, reader.readChar());
      directory.setEntry(3, reader.readByte());
    } catch (IOException ex) {
      directory.addError("IO exception processing data: " + ex.getMessage());
    }
  }
}
