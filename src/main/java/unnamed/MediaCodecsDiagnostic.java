/*
 * Builds a diagnostics map of the device's regular media codecs, keyed by codec name, each with a
 * comma-separated list of the MIME types it supports; call delegates to describeCodecs, and
 * getName gives the section title.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class MediaCodecsDiagnostic implements NamedCallable {

    public MediaCodecsDiagnostic() {
    }

    @Override
    public KeyValueBuilder call() {
        return describeCodecs();
    }

    @Override
    public String getName() {
        return "Media codecs";
    }

    public final KeyValueBuilder describeCodecs() {
        KeyValueBuilder codecsMap = new KeyValueBuilder();

        // REGULAR_CODECS lists only codecs for regular decoding and encoding, not the wider
        // ALL_CODECS set.
        MediaCodecList mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo mediaCodecInfo : mcl.getCodecInfos()) {
            String codecName = mediaCodecInfo.getName();
            String supportedTypes = StringUtils.join(", ", mediaCodecInfo.getSupportedTypes());
            codecsMap.put(codecName, supportedTypes);
        }
        return codecsMap;
    }
}
