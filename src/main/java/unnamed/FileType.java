package unnamed;

/**
 * The image formats that ImageMetadataReader tells apart, with the leading bytes that mark each
 * one, longest first where one starts like another (a Canon CR2 or Olympus ORF is also a TIFF).
 */
public enum FileType {
    Unknown(),
    Jpeg(new byte[]{(byte) 0xff, (byte) 0xd8}),
    Tiff(new byte[]{'I', 'I', 0x2a, 0x00}, new byte[]{'M', 'M', 0x00, 0x2a}),
    Psd(new byte[]{'8', 'B', 'P', 'S'}),
    Png(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}),
    Bmp(new byte[]{'B', 'M'}, new byte[]{'B', 'A'}, new byte[]{'C', 'I'}, new byte[]{'C', 'P'}, new byte[]{'I', 'C'}, new byte[]{'P', 'T'}),
    Gif(new byte[]{'G', 'I', 'F', '8', '7', 'a'}, new byte[]{'G', 'I', 'F', '8', '9', 'a'}),
    Ico(new byte[]{0x00, 0x00, 0x01, 0x00}),
    Pcx(new byte[]{0x0A, 0x00, 0x01}, new byte[]{0x0A, 0x02, 0x01}, new byte[]{0x0A, 0x03, 0x01}, new byte[]{0x0A, 0x05, 0x01}),
    Riff(new byte[]{'R', 'I', 'F', 'F'}),
    Arw(),
    Cr2(new byte[]{'I', 'I', 0x2a, 0x00, 0x10, 0x00, 0x00, 0x00, 'C', 'R'}),
    Nef(),
    Orf(new byte[]{'I', 'I', 'R', 'O'}, new byte[]{'I', 'I', 'R', 'S'}, new byte[]{'M', 'M', 'O', 'R'}),
    Rw2(new byte[]{'I', 'I', 'U', 0x00}),
    Raf(new byte[]{'F', 'U', 'J', 'I', 'F', 'I', 'L', 'M', 'C', 'C', 'D', '-', 'R', 'A', 'W'});

    public final byte[][] signatures;

    FileType(byte[]... signatures) {
        this.signatures = signatures;
    }
}
