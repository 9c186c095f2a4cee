/*
 * Stand-in (stubs/): the weather service, answering the paths the app's weather URLs use under
 * /weather/ (locations/v1/search.json, currentconditions/v1/<key>.json,
 * forecasts/v1/hourly/12hour/<key>.json, forecasts/v1/daily/10day/<key>.json,
 * imagery/v1/maps/radsat/<size>/<key>.json), each needing apikey=. Conditions are worked out from
 * each location's climate in stubs/server/data/weather/locations.json: a seasonal curve, a daily
 * swing and a variation that is fixed per location and day, so answers agree across requests.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Map;

final class Weather implements Http.Handler {

    private static final Map<Integer, String> PHRASES = Map.of(1, "Sunny", 3, "Partly sunny", 7, "Cloudy",
            12, "Showers", 18, "Rain", 22, "Snow", 33, "Clear", 35, "Partly cloudy", 38, "Mostly cloudy",
            39, "Partly cloudy w/ showers");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    private final ArrayNode locations;
    private final String base;

    Weather(Path dir, String base) throws Exception {
        this.locations = (ArrayNode) StubServers.MAPPER.readTree(dir.resolve("locations.json").toFile());
        this.base = base;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        Map<String, String> params = request.params();
        if (params.getOrDefault("apikey", "").isBlank()) {
            return Http.json(401, Map.of("Code", "Unauthorized", "Message", "Api Authorization failed"));
        }
        String path = request.path().substring("/weather/".length());
        boolean metric = Boolean.parseBoolean(params.get("metric"));
        if (path.equals("locations/v1/search.json")) return Http.json(200, search(params.getOrDefault("q", "")));
        String key = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
        JsonNode location = null;
        for (JsonNode l : locations) if (l.get("Key").asText().equals(key)) location = l;
        if (location == null) return Http.json(400, Map.of("Code", "400", "Message", "Invalid location key " + key));
        Object answer;
        if (path.startsWith("currentconditions/")) answer = current(location);
        else if (path.startsWith("forecasts/v1/hourly/")) answer = hourly(location, metric);
        else if (path.startsWith("forecasts/v1/daily/")) answer = daily(location, metric);
        else if (path.startsWith("imagery/v1/maps/radsat/")) answer = radar(location);
        else answer = null;
        if (answer == null) return Http.json(404, Map.of("Code", "404", "Message", "Unknown path " + path));
        return Http.json(200, answer);
    }

    // region answers
    /** Locations by "lat,lng" (the nearest one) or by name / postal code. */
    private ArrayNode search(String q) {
        ArrayNode found = StubServers.MAPPER.createArrayNode();
        String[] latLng = q.split(",");
        if (latLng.length == 2 && latLng[0].trim().matches("-?[\\d.]+") && latLng[1].trim().matches("-?[\\d.]+")) {
            double lat = Double.parseDouble(latLng[0].trim());
            double lng = Double.parseDouble(latLng[1].trim());
            JsonNode nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonNode l : locations) {
                double d = Math.hypot(l.at("/GeoPosition/Latitude").asDouble() - lat, l.at("/GeoPosition/Longitude").asDouble() - lng);
                if (d < best) {
                    best = d;
                    nearest = l;
                }
            }
            if (nearest != null) found.add(withoutClimate(nearest));
        } else {
            String text = q.trim().toLowerCase(Locale.US);
            for (JsonNode l : locations) {
                if (!text.isEmpty() && (l.get("LocalizedName").asText().toLowerCase(Locale.US).startsWith(text)
                        || l.path("PrimaryPostalCode").asText().equals(text))) {
                    found.add(withoutClimate(l));
                }
            }
        }
        return found;
    }

    private ArrayNode current(JsonNode location) {
        ZonedDateTime now = ZonedDateTime.now(zone(location)).truncatedTo(ChronoUnit.MINUTES);
        double f = temperature(location, now);
        int icon = icon(location, now.toLocalDate(), isDay(now));
        double seed = seed(location, now.toLocalDate(), 3);
        ObjectNode c = StubServers.MAPPER.createObjectNode();
        c.put("LocalObservationDateTime", ISO.format(now));
        c.put("EpochTime", now.toEpochSecond());
        c.put("WeatherText", PHRASES.get(icon));
        c.put("WeatherIcon", icon);
        c.put("IsDayTime", isDay(now));
        c.set("Temperature", bothUnits(f));
        c.set("RealFeelTemperature", bothUnits(Math.round(f - 4 * seed)));
        c.put("RelativeHumidity", (int) Math.round(35 + 50 * precipitation(location, now.toLocalDate()) / 100.0));
        ObjectNode wind = c.putObject("Wind");
        int degrees = (int) (seed * 360) / 45 * 45;
        String[] names = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        wind.putObject("Direction").put("Degrees", degrees).put("Localized", names[degrees / 45]).put("English", names[degrees / 45]);
        double mph = Math.round(3 + 17 * seed);
        ObjectNode speed = wind.putObject("Speed");
        speed.set("Imperial", value(mph, "mi/h", 9));
        speed.set("Metric", value(Math.round(mph * 1.609 * 10) / 10.0, "km/h", 7));
        c.put("UVIndex", isDay(now) && icon < 7 ? 5 : 0);
        c.put("MobileLink", base + "/weather/" + location.get("Key").asText());
        c.put("Link", base + "/weather/" + location.get("Key").asText());
        ArrayNode list = StubServers.MAPPER.createArrayNode();
        list.add(c);
        return list;
    }

    private ArrayNode hourly(JsonNode location, boolean metric) {
        ArrayNode list = StubServers.MAPPER.createArrayNode();
        ZonedDateTime hour = ZonedDateTime.now(zone(location)).truncatedTo(ChronoUnit.HOURS).plusHours(1);
        for (int i = 0; i < 12; i++, hour = hour.plusHours(1)) {
            ObjectNode h = list.addObject();
            int icon = icon(location, hour.toLocalDate(), isDay(hour));
            h.put("DateTime", ISO.format(hour));
            h.put("EpochDateTime", hour.toEpochSecond());
            h.put("WeatherIcon", icon);
            h.put("IconPhrase", PHRASES.get(icon));
            h.put("IsDaylight", isDay(hour));
            h.set("Temperature", unit(temperature(location, hour), metric));
            int rain = precipitation(location, hour.toLocalDate());
            h.put("PrecipitationProbability", rain);
            double inches = rain >= 30 ? rain / 500.0 : 0;
            h.set("TotalLiquid", metric ? value(Math.round(inches * 254) / 10.0, "mm", 3) : value(inches, "in", 1));
        }
        return list;
    }

    private ObjectNode daily(JsonNode location, boolean metric) {
        ObjectNode answer = StubServers.MAPPER.createObjectNode();
        LocalDate today = LocalDate.now(zone(location));
        answer.putObject("Headline").put("Text", PHRASES.get(icon(location, today, true)) + " today")
                .put("EffectiveDate", ISO.format(today.atStartOfDay(zone(location))));
        ArrayNode days = answer.putArray("DailyForecasts");
        for (int i = 0; i < 10; i++) {
            LocalDate date = today.plusDays(i);
            ZonedDateTime start = date.atStartOfDay(zone(location));
            ObjectNode d = days.addObject();
            d.put("Date", ISO.format(start.plusHours(7)));
            d.put("EpochDate", start.plusHours(7).toEpochSecond());
            ObjectNode t = d.putObject("Temperature");
            t.set("Minimum", unit(high(location, date) - location.at("/Climate/DailyRangeF").asDouble(), metric));
            t.set("Maximum", unit(high(location, date), metric));
            for (boolean day : new boolean[] {true, false}) {
                int icon = icon(location, date, day);
                d.putObject(day ? "Day" : "Night").put("Icon", icon).put("IconPhrase", PHRASES.get(icon))
                        .put("PrecipitationProbability", precipitation(location, date));
            }
        }
        return answer;
    }

    /** Radar and satellite frames of the last hour, ten minutes apart; the images come from /img/. */
    private ObjectNode radar(JsonNode location) {
        ObjectNode answer = StubServers.MAPPER.createObjectNode();
        ZonedDateTime now = ZonedDateTime.now(zone(location)).truncatedTo(ChronoUnit.MINUTES);
        now = now.minusMinutes(now.getMinute() % 10);
        for (String kind : new String[] {"Radar", "Satellite"}) {
            ObjectNode layer = answer.putObject(kind);
            ArrayNode images = layer.putArray("Images");
            for (int i = 5; i >= 0; i--) {
                ZonedDateTime at = now.minusMinutes(10L * i);
                images.addObject().put("Date", ISO.format(at)).put("Url",
                        base + "/img/" + kind.toLowerCase(Locale.US) + "/" + location.get("Key").asText() + "/" + at.toEpochSecond() + ".png");
            }
        }
        return answer;
    }
    // endregion

    // region the weather model
    /** The day's high in °F: a seasonal curve between the January and July highs, plus the day's variation. */
    private static double high(JsonNode location, LocalDate date) {
        double jan = location.at("/Climate/JanHighF").asDouble();
        double jul = location.at("/Climate/JulHighF").asDouble();
        double season = (1 - Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.0)) / 2;
        return Math.round(jan + (jul - jan) * season + 12 * (seed(location, date, 1) - 0.5));
    }

    /** The temperature at a time: lowest at 6:00, highest at 15:00. */
    private static double temperature(JsonNode location, ZonedDateTime time) {
        double high = high(location, time.toLocalDate());
        double low = high - location.at("/Climate/DailyRangeF").asDouble();
        double hour = time.getHour() + time.getMinute() / 60.0;
        double phase = hour >= 6 && hour <= 15 ? (hour - 6) / 9 : 1 - ((hour + 24 - 15) % 24) / 15;
        return Math.round(low + (high - low) * (1 - Math.cos(Math.PI * phase)) / 2);
    }

    private static int precipitation(JsonNode location, LocalDate date) {
        return (int) Math.round(100 * Math.pow(seed(location, date, 2), 1.5) * location.at("/Climate/Wetness").asDouble() * 2) / 10 * 10;
    }

    private static int icon(JsonNode location, LocalDate date, boolean day) {
        int rain = precipitation(location, date);
        if (rain >= 60) return high(location, date) < 34 ? 22 : 18;
        double clouds = seed(location, date, 4);
        if (rain >= 30) return day ? 12 : 39;
        if (clouds < 0.35) return day ? 1 : 33;
        if (clouds < 0.7) return day ? 3 : 35;
        return day ? 7 : 38;
    }

    /** A number in [0, 1) fixed for a location, a day and a purpose. */
    private static double seed(JsonNode location, LocalDate date, int purpose) {
        long h = (location.get("Key").asText() + date + purpose).hashCode() * 0x9E3779B97F4A7C15L;
        return ((h >>> 11) % 10000) / 10000.0;
    }

    private static boolean isDay(ZonedDateTime time) {
        return time.getHour() >= 7 && time.getHour() < 18;
    }

    private static ZoneId zone(JsonNode location) {
        return ZoneId.of(location.at("/TimeZone/Name").asText("UTC"));
    }
    // endregion

    // region JSON helpers
    private static ObjectNode unit(double fahrenheit, boolean metric) {
        return metric ? value(Math.round((fahrenheit - 32) * 5 / 9 * 10) / 10.0, "C", 17) : value(fahrenheit, "F", 18);
    }

    private static ObjectNode bothUnits(double fahrenheit) {
        ObjectNode both = StubServers.MAPPER.createObjectNode();
        both.set("Metric", unit(fahrenheit, true));
        both.set("Imperial", unit(fahrenheit, false));
        return both;
    }

    private static ObjectNode value(double value, String unit, int unitType) {
        return StubServers.MAPPER.createObjectNode().put("Value", value).put("Unit", unit).put("UnitType", unitType);
    }

    private static JsonNode withoutClimate(JsonNode location) {
        ObjectNode copy = location.deepCopy();
        copy.remove("Climate");
        return copy;
    }

    // endregion
}
