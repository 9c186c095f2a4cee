/*
 * Stand-in (stubs/): the video host that the content store's videos link to (hlsURL, renditions), under /media/:
 *   GET media/<id>.m3u8   the video's HLS playlist: one segment, <id>.mp3, as long as the video
 *   GET media/<id>.mp3    the video's one rendition: no video encoder here, so no picture, only silence as
 *                         long as the video (MPEG-1 Layer III frames of silence, 32 kbit/s mono at 32 kHz)
 * 404 for an id that is not a video of the content store.
 */
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.Map;

final class Media implements Http.Handler {

    private static final int RATE = 32000;
    private static final int FRAME_SAMPLES = 1152;
    private static final int FRAME_BYTES = 144 * 32000 / RATE; // 144 * bit rate / sample rate

    private final ContentStore store;

    Media(ContentStore store) {
        this.store = store;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        String name = request.path().substring("/media/".length());
        int dot = name.lastIndexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        String type = dot < 0 ? "" : name.substring(dot + 1);
        ObjectNode video = store.get(id);
        if (video == null || !video.path("type").asText().equals("video") || !(type.equals("m3u8") || type.equals("mp3"))) {
            return Http.json(404, Map.of("error", "no media " + name));
        }
        int seconds = Math.max(1, video.path("duration").asInt());
        if (type.equals("m3u8")) {
            return Http.text(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds
                    + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:" + seconds + ".0,\n" + id + ".mp3\n#EXT-X-ENDLIST\n");
        }
        int frames = (seconds * RATE + FRAME_SAMPLES - 1) / FRAME_SAMPLES;
        byte[] mp3 = new byte[frames * FRAME_BYTES]; // side information and main data all zero: silence
        for (int i = 0; i < frames; i++) {
            // sync, MPEG-1 Layer III without CRC; 32 kbit/s, 32 kHz, no padding; mono
            System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x18, (byte) 0xC0}, 0, mp3, i * FRAME_BYTES, 4);
        }
        return new Http.Response(200, "audio/mpeg", mp3);
    }
}
