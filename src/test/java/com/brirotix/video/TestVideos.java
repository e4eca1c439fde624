package com.brirotix.video;

import org.mp4parser.boxes.iso14496.part15.AvcConfigurationBox;
import org.mp4parser.boxes.sampleentry.SampleEntry;
import org.mp4parser.boxes.sampleentry.VisualSampleEntry;
import org.mp4parser.muxer.AbstractTrack;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Sample;
import org.mp4parser.muxer.SampleImpl;
import org.mp4parser.muxer.TrackMetaData;
import org.mp4parser.muxer.builder.DefaultMp4Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A small H.264 .mp4 for the video jobs, written with mp4parser: a 64x64 baseline track of the given length and
 * frame rate, a key frame each second. The frames' slices are not real pictures (the test's codecs only copy them).
 * {@code java ... com.brirotix.video.TestVideos clip.mp4 60 30} writes one for the start command.
 */
public final class TestVideos {
    private static final byte[] SPS = {0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x10, (byte) 0x99};
    private static final byte[] PPS = {0x68, (byte) 0xCE, 0x38, (byte) 0x80};

    public static File write(File file, int seconds, int fps) throws Exception {
        VisualSampleEntry avc1 = new VisualSampleEntry("avc1");
        avc1.setDataReferenceIndex(1);
        avc1.setWidth(64);
        avc1.setHeight(64);
        avc1.setDepth(24);
        avc1.setFrameCount(1);
        avc1.setHorizresolution(72);
        avc1.setVertresolution(72);
        AvcConfigurationBox avcC = new AvcConfigurationBox();
        avcC.setConfigurationVersion(1);
        avcC.setAvcProfileIndication(66);
        avcC.setProfileCompatibility(0xC0);
        avcC.setAvcLevelIndication(30);
        avcC.setLengthSizeMinusOne(3);
        avcC.setSequenceParameterSets(List.of(ByteBuffer.wrap(SPS)));
        avcC.setPictureParameterSets(List.of(ByteBuffer.wrap(PPS)));
        avc1.addBox(avcC);
        List<Sample> samples = new ArrayList<>();
        long[] sync = new long[seconds];
        for (int i = 0; i < seconds * fps; i++) {
            boolean key = i % fps == 0;
            if (key) {
                sync[i / fps] = i + 1;
            }
            samples.add(new SampleImpl(ByteBuffer.wrap(new byte[] {0, 0, 0, 3, (byte) (key ? 0x65 : 0x41), (byte) 0x88, (byte) i}), avc1));
        }
        long[] durations = new long[samples.size()];
        Arrays.fill(durations, 90000 / fps);
        TrackMetaData meta = new TrackMetaData();
        meta.setTimescale(90000);
        meta.setWidth(64);
        meta.setHeight(64);
        meta.setTrackId(1);
        Movie movie = new Movie();
        movie.addTrack(new AbstractTrack("video") {
            public List<SampleEntry> getSampleEntries() { return List.of(avc1); }
            public long[] getSampleDurations() { return durations; }
            public long[] getSyncSamples() { return sync; }
            public TrackMetaData getTrackMetaData() { return meta; }
            public String getHandler() { return "vide"; }
            public List<Sample> getSamples() { return samples; }
            public void close() { }
        });
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        return file;
    }

    public static void main(String[] args) throws Exception {
        write(new File(args[0]).getAbsoluteFile(), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
    }
}
