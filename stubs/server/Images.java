/*
 * Stand-in (stubs/): the image host that the stand-in content and radar answers link to. GET
 * /img/<any path> answers a plain PNG of one solid colour, picked from the path so each picture
 * looks different; a crop name such as 4_3 or 1_1 in the path gives the picture that shape.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class Images implements Http.Handler {

    private static final Pattern RATIO = Pattern.compile("/(\\d+)_(\\d+)");

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        String path = request.path();
        int width = 320;
        int height = 180;
        Matcher m = RATIO.matcher(path);
        if (m.find()) height = width * Integer.parseInt(m.group(2)) / Integer.parseInt(m.group(1));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.75f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Http.Response(200, "image/png", png.toByteArray());
    }
}
