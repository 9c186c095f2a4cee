/*
 * Stand-in (stubs/): the narrated-audio service of "listen to a story", under /audio/:
 *   GET audio/<id>       the story's audio metadata {contentId, audioUrl, title, description, imageUrl},
 *                        from the content store; 404 for an id that is not a text story
 *   GET audio/<id>.wav   the narration: no speech engine here, so a quiet tone as long as reading
 *                        the story's text aloud takes (150 words a minute), as 8 kHz 8-bit mono WAV
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

final class Audio implements Http.Handler {

    private static final int RATE = 8000;

    private final ContentStore store;
    private final String base;

    Audio(ContentStore store, String base) {
        this.store = store;
        this.base = base;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        String name = request.path().substring("/audio/".length());
        boolean wav = name.endsWith(".wav");
        String id = wav ? name.substring(0, name.length() - 4) : name;
        ObjectNode story = store.get(id);
        if (story == null || !story.path("type").asText().equals("text")) {
            return Http.json(404, Map.of("error", "no audio for " + id));
        }
        if (wav) return new Http.Response(200, "audio/wav", wav(seconds(story)));
        ObjectNode audio = StubServers.MAPPER.createObjectNode();
        audio.put("contentId", id);
        audio.put("audioUrl", base + "/audio/" + id + ".wav");
        audio.put("title", story.path("headline").asText());
        audio.put("description", story.path("promoBrief").asText(null));
        JsonNode image = store.deref(story.path("promoImageAsset"));
        audio.put("imageUrl", image.path("crops").path("1_1").asText(null));
        return Http.json(200, audio);
    }

    /** Reading time of the story's words at 150 a minute, at least one second. */
    private static int seconds(ObjectNode story) {
        StringBuilder text = new StringBuilder(story.path("headline").asText());
        for (JsonNode element : story.path("contentBody")) {
            if (element.path("type").asText().equals("text")) text.append(' ').append(element.path("value").asText());
        }
        int words = text.toString().replaceAll("<[^>]*>", " ").trim().split("\\s+").length;
        return Math.max(1, words * 60 / 150);
    }

    private static byte[] wav(int seconds) {
        int samples = seconds * RATE;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
        header.put("data".getBytes()).putInt(samples);
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.writeBytes(header.array());
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (8 * Math.sin(2 * Math.PI * 440 * i / RATE))); // 440 Hz, quiet
        }
        return out.toByteArray();
    }
}
