/*
 * Stand-in (stubs/): the sports scores service, under /scores/ (each call needing api_key= or apiKey=):
 *   GET leagues                     {"leagues": ["nfl", ...]}
 *   GET <league>                    {"type", "eventDates": [{"date": "yyyy-MM-dd", "events": [event]}]}
 *                                   for the three days before and after today
 *   GET favorites?zipcode=          {<league>: <teamKey>}: per league, the team of the zip code's area
 *   GET tags/<league>?t=<teamKey>   {"id", "displayName"}: the team's topic tag
 * An event is {eventKey, eventStatus (PreGame, MidEvent, PostGame), gameStatus, link, ribbon,
 * odds, homeTeam, awayTeam}; a team is {teamKey, abbr, name, logo, score, record, rank, winner}.
 * Games come from stubs/server/data/scores/leagues.json: teams meet in a round robin on the
 * league's game days, scores follow from team strength and a number fixed per game, a game runs
 * three hours from the league's start hour, and records count the season's earlier results.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

final class Scores implements Http.Handler {

    private static final int PRE_GAME = 0;
    private static final int MID_EVENT = 1;
    private static final int POST_GAME = 2;
    private static final String[] STATUS_NAMES = {"PreGame", "MidEvent", "PostGame"};
    private static final ZoneId ZONE = ZoneId.of("America/Chicago");
    private static final Duration GAME_LENGTH = Duration.ofHours(3);

    private final ObjectNode leagues;
    private final String base;

    Scores(Path dir, String base) throws Exception {
        this.leagues = (ObjectNode) StubServers.MAPPER.readTree(dir.resolve("leagues.json").toFile());
        this.base = base;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        Map<String, String> params = request.params();
        if (params.getOrDefault("api_key", params.getOrDefault("apiKey", "")).isBlank()) {
            return Http.json(403, Map.of("error", "api key missing"));
        }
        String path = request.path().substring("/scores/".length()).toLowerCase(Locale.US);
        Object answer = null;
        if (path.equals("leagues")) {
            ObjectNode list = StubServers.MAPPER.createObjectNode();
            ArrayNode names = list.putArray("leagues");
            leagues.fieldNames().forEachRemaining(names::add);
            answer = list;
        } else if (path.equals("favorites")) {
            answer = favorites(params.getOrDefault("zipcode", ""));
        } else if (path.startsWith("tags/") && leagues.has(path.substring(5))) {
            JsonNode team = team(leagues.get(path.substring(5)), params.getOrDefault("t", ""));
            if (team != null) {
                answer = Map.of("id", team.get("teamKey").asText(), "displayName", team.get("name").asText());
            }
        } else if (leagues.has(path)) {
            answer = schedule(path, leagues.get(path));
        }
        if (answer == null) return Http.json(404, Map.of("error", "not found: " + path));
        return Http.json(200, answer);
    }

    private ObjectNode schedule(String name, JsonNode league) {
        ObjectNode answer = StubServers.MAPPER.createObjectNode();
        answer.put("type", league.get("type").asText());
        ArrayNode dates = answer.putArray("eventDates");
        LocalDate today = LocalDate.now(ZONE);
        for (LocalDate date = today.minusDays(3); !date.isAfter(today.plusDays(3)); date = date.plusDays(1)) {
            if (!isGameDay(league, date)) continue;
            ObjectNode day = dates.addObject();
            day.put("date", date.toString());
            ArrayNode events = day.putArray("events");
            JsonNode teams = league.get("teams");
            int[][] pairs = pairs(teams.size(), roundOf(league, date));
            for (int[] pair : pairs) events.add(event(name, league, date, teams.get(pair[0]), teams.get(pair[1])));
        }
        return answer;
    }

    private ObjectNode event(String name, JsonNode league, LocalDate date, JsonNode home, JsonNode away) {
        ZonedDateTime start = date.atTime(league.get("startHour").asInt(), 0).atZone(ZONE);
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        double played = Math.min(1, Math.max(0, Duration.between(start, now).toMinutes() / (double) GAME_LENGTH.toMinutes()));
        int status = played <= 0 ? PRE_GAME : played >= 1 ? POST_GAME : MID_EVENT;
        int[] finalScore = finalScore(league, date, home, away);
        String key = name + "-" + date.toString().replace("-", "") + "-" + home.get("abbr").asText().toLowerCase(Locale.US);

        ObjectNode e = StubServers.MAPPER.createObjectNode();
        e.put("eventKey", key);
        e.put("eventStatus", STATUS_NAMES[status]);
        int periods = league.get("periods").asInt();
        e.put("gameStatus", switch (status) {
            case PRE_GAME -> DateTimeFormatter.ofPattern("h:mm a", Locale.US).format(start);
            case MID_EVENT -> league.get("period").asText() + (1 + (int) (played * periods));
            default -> "Final";
        });
        e.put("link", base + "/scores/" + name + "/" + key);
        if (home.has("rank") && away.has("rank")) e.put("ribbon", "Top 25 matchup");
        int spread = Math.abs(home.get("strength").asInt() - away.get("strength").asInt());
        JsonNode favorite = home.get("strength").asInt() >= away.get("strength").asInt() ? home : away;
        e.put("odds", favorite.get("abbr").asText() + " -" + spread);
        e.set("homeTeam", team(home, status, (int) Math.round(finalScore[0] * played), finalScore[0] > finalScore[1], record(name, league, date, home)));
        e.set("awayTeam", team(away, status, (int) Math.round(finalScore[1] * played), finalScore[1] > finalScore[0], record(name, league, date, away)));
        return e;
    }

    private ObjectNode team(JsonNode team, int status, int score, boolean wins, String record) {
        ObjectNode t = StubServers.MAPPER.createObjectNode();
        for (String field : new String[] {"teamKey", "abbr", "name", "rank"}) {
            if (team.has(field)) t.put(field, team.get(field).asText());
        }
        t.put("logo", base + "/img/logos/" + team.get("teamKey").asText() + ".png");
        if (status != PRE_GAME) t.put("score", String.valueOf(score));
        t.put("winner", status == POST_GAME && wins);
        t.put("record", record);
        return t;
    }

    // region the season
    /** The final score of a game, home first; the stronger side scores more on average and ties go to the home side. */
    private static int[] finalScore(JsonNode league, LocalDate date, JsonNode home, JsonNode away) {
        int low = league.get("low").asInt();
        int high = league.get("high").asInt();
        int[] score = new int[2];
        JsonNode[] teams = {home, away};
        for (int i = 0; i < 2; i++) {
            double luck = ((teams[i].get("teamKey").asText() + date).hashCode() & 0xffff) / 65535.0;
            score[i] = (int) Math.round(low + (high - low) * (0.6 * luck + 0.4 * teams[i].get("strength").asInt() / 6.0));
        }
        if (score[0] == score[1]) score[0]++;
        return score;
    }

    /** "W-L" over the league's games from the season start to the day before date. */
    private String record(String name, JsonNode league, LocalDate date, JsonNode team) {
        int wins = 0;
        int losses = 0;
        JsonNode teams = league.get("teams");
        for (LocalDate d = seasonStart(league, date); d.isBefore(date); d = d.plusDays(1)) {
            if (!isGameDay(league, d)) continue;
            for (int[] pair : pairs(teams.size(), roundOf(league, d))) {
                JsonNode home = teams.get(pair[0]);
                JsonNode away = teams.get(pair[1]);
                boolean isHome = home.equals(team);
                if (!isHome && !away.equals(team)) continue;
                int[] s = finalScore(league, d, home, away);
                if ((s[0] > s[1]) == isHome) wins++; else losses++;
            }
        }
        return wins + "-" + losses;
    }

    /** The latest season start (month-day from the data) on or before date. */
    private static LocalDate seasonStart(JsonNode league, LocalDate date) {
        String[] md = league.get("seasonStart").asText().split("-");
        LocalDate start = LocalDate.of(date.getYear(), Integer.parseInt(md[0]), Integer.parseInt(md[1]));
        return start.isAfter(date) ? start.minusYears(1) : start;
    }

    private static boolean isGameDay(JsonNode league, LocalDate date) {
        for (JsonNode day : league.get("gameDays")) if (day.asInt() == date.getDayOfWeek().getValue()) return true;
        return false;
    }

    /** The number of game days since the season started, which picks the round of the round robin. */
    private static int roundOf(JsonNode league, LocalDate date) {
        int round = 0;
        for (LocalDate d = seasonStart(league, date); d.isBefore(date); d = d.plusDays(1)) if (isGameDay(league, d)) round++;
        return round;
    }

    /** Round robin by the circle method: team 0 stays, the others turn one place each round. */
    private static int[][] pairs(int teams, int round) {
        int[] order = new int[teams];
        for (int i = 0; i < teams; i++) order[i] = i == 0 ? 0 : 1 + (i - 1 + round) % (teams - 1);
        int[][] pairs = new int[teams / 2][];
        for (int i = 0; i < teams / 2; i++) {
            int a = order[i];
            int b = order[teams - 1 - i];
            pairs[i] = round % 2 == 0 ? new int[] {a, b} : new int[] {b, a};
        }
        return pairs;
    }
    // endregion

    /** Per league, the team whose area (the start of its zip codes) holds the zip code. */
    private ObjectNode favorites(String zip) {
        ObjectNode favorites = StubServers.MAPPER.createObjectNode();
        Iterator<Map.Entry<String, JsonNode>> it = leagues.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> league = it.next();
            for (JsonNode team : league.getValue().get("teams")) {
                if (!zip.isEmpty() && zip.startsWith(team.get("zip").asText())) {
                    favorites.put(league.getKey(), team.get("teamKey").asText());
                }
            }
        }
        return favorites;
    }

    private static JsonNode team(JsonNode league, String key) {
        for (JsonNode team : league.get("teams")) {
            if (team.get("teamKey").asText().equalsIgnoreCase(key) || team.get("abbr").asText().equalsIgnoreCase(key)) return team;
        }
        return null;
    }
}
