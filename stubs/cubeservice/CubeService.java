/*
 * Stand-in for the cube web service (WS.asmx) that the app calls, which can't be had here: a small
 * working replacement on the JDK's HTTP server, keeping its records in memory per app ID. It
 * answers LogUse, SolveCube (solving the cube for real), LogAdActivity and ConfirmPlay at
 * <base>/WS.asmx/<method> with <string xmlns="ws.cubeservice.example">VALUE</string>.
 * Run alone: java -cp target/classes cubeservice.CubeService [port]
 */
package cubeservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CubeService {
    /** Settings: the LogUse reply's fields, and the solves a day before the reply is NAG. */
    public int iAdDays = 2;
    public int bAdDays = 1;
    public String message = "X";
    public String adInterval = "3";
    public int dailySolves = 3;

    /** What each app ID sent, one line a call: the method and its values after the app ID. */
    public final Map<String, List<String>> records = new ConcurrentHashMap<>();
    private final Map<String, Long> freePlayUntil = new ConcurrentHashMap<>();
    private final Map<String, List<Long>> confirmed = new ConcurrentHashMap<>();
    private HttpServer server;

    /** The app's three example cubes (MapCubeActivity.LoadExample). */
    private static final List<String> EXAMPLES = List.of(
            "bybowwrbyrgogyoowbyrggwr", "ggybrbrowoyyygobrrgowwbw", "ggoowgwbyoyrbrbrybwwygro");

    /** Starts on 127.0.0.1 (port 0 picks a free one); returns the base URL for cubeservice.url. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/WS.asmx/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String url = new CubeService().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Cube service at " + url + "/WS.asmx");
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring("/WS.asmx/".length());
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String value = answer(method, p.getOrDefault("pAppID", ""), p);
        byte[] body = value == null ? new byte[0] : ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<string xmlns=\"ws.cubeservice.example\">" + value.replace("&", "&amp;")
                .replace("<", "&lt;").replace(">", "&gt;") + "</string>").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(value == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String method, String appID, Map<String, String> p) {
        long now = System.currentTimeMillis();
        List<String> mine = records.computeIfAbsent(appID, k -> Collections.synchronizedList(new ArrayList<>()));
        switch (method) {
            case "LogUse":
                mine.add("LogUse " + p.get("pChannel") + " " + p.get("pVersion"));
                return iAdDays + "~" + bAdDays + "~" + message + "~" + adInterval;
            case "LogAdActivity":
                mine.add("LogAdActivity " + p.get("pDetails1") + " " + p.get("pDetails2"));
                if ("ForFreePlay".equals(p.get("pDetails2"))) {
                    int days = "B_G".equals(p.get("pDetails1")) ? bAdDays : iAdDays;
                    freePlayUntil.put(appID, now + days * 24L * 3600000L);
                }
                return "1";
            case "ConfirmPlay":
                mine.add("ConfirmPlay " + p.get("pCubeDesc"));
                confirmed.computeIfAbsent(appID, k -> Collections.synchronizedList(new ArrayList<>())).add(now);
                return "1";
            case "SolveCube":
                String cube = p.getOrDefault("pCubeDesc", "");
                mine.add("SolveCube " + cube);
                String status;
                long left = freePlayUntil.getOrDefault(appID, 0L) - now;
                long solves = confirmed.getOrDefault(appID, List.of()).stream().filter(t -> now - t < 24L * 3600000L).count();
                if (EXAMPLES.contains(cube)) {
                    status = "EXAMPLE";
                } else if (left > 0) {
                    status = (left / 3600000L) + " hours";
                } else if (solves >= dailySolves) {
                    status = "NAG";
                } else {
                    status = "OK";
                }
                return status + "DELIMITER" + solve(cube);
            default:
                return null;
        }
    }

    // The map screen's 24 squares: U 0-3; the top row of L F R B 4-11 and their bottom row 12-19;
    // D 20-23. A turn moves the square at each index of a cycle to the next index in it.
    private static final int[][][] TURNS = {
            {{0, 1, 3, 2}, {6, 4, 10, 8}, {7, 5, 11, 9}},      // U
            {{8, 9, 17, 16}, {7, 1, 18, 21}, {15, 3, 10, 23}}, // R
            {{6, 7, 15, 14}, {2, 8, 21, 13}, {3, 16, 20, 5}},  // F
    };
    private static final String[] MOVES = {"U", "Ui", "R", "Ri", "F", "Fi"};
    // The solve screen's view: U, L, F, R, D, each left to right, top to bottom.
    private static final int[] VIEW = {0, 1, 2, 3, 4, 5, 12, 13, 6, 7, 14, 15, 8, 9, 16, 17, 20, 21, 22, 23};
    private static final int[][] FACES = {{0, 1, 2, 3}, {4, 5, 12, 13}, {6, 7, 14, 15}, {8, 9, 16, 17},
            {10, 11, 18, 19}, {20, 21, 22, 23}};

    /** Applies MOVES[m]: a turn, or three of it for the counter-clockwise form. */
    static String turn(String s, int m) {
        char[] c = s.toCharArray();
        for (int k = 0; k < (m % 2 == 0 ? 1 : 3); k++) {
            char[] n = c.clone();
            for (int[] cycle : TURNS[m / 2]) {
                for (int i = 0; i < 4; i++) {
                    n[cycle[(i + 1) % 4]] = c[cycle[i]];
                }
            }
            c = n;
        }
        return new String(c);
    }

    static String view(String s) {
        StringBuilder v = new StringBuilder();
        for (int i : VIEW) v.append(s.charAt(i));
        return v.toString();
    }

    private static char opposite(char c) {
        return "gbywor".charAt("bgwyro".indexOf(c));
    }

    /**
     * The steps, each "move~_~image" with the image before the move, then "X~_~" and the solved
     * view, joined by "!-!"; or INVALID. The shortest solution in quarter turns is found by
     * breadth-first search from both ends, 7 turns deep on each side (no 2x2 cube needs more than
     * 14). U, R and F leave the down-back-left corner in place, so it gives the solved colours.
     */
    static String solve(String cube) {
        if (!cube.matches("[rbgyow]{24}")) return "INVALID";
        for (char c : "rbgyow".toCharArray()) {
            if (cube.chars().filter(x -> x == c).count() != 4) return "INVALID";
        }
        char d = cube.charAt(22), b = cube.charAt(19), l = cube.charAt(12);
        char[] faceColour = {opposite(d), l, opposite(b), opposite(l), b, d};
        char[] solved = new char[24];
        for (int f = 0; f < 6; f++) {
            for (int i : FACES[f]) solved[i] = faceColour[f];
        }
        String goal = new String(solved);
        Map<String, Integer> toGoal = new HashMap<>(), goalDist = new HashMap<>();
        Map<String, Integer> fromStart = new HashMap<>(), startDist = new HashMap<>();
        Map<String, String> parent = new HashMap<>();
        goalDist.put(goal, 0);
        search(goal, goalDist, toGoal, null);
        startDist.put(cube, 0);
        search(cube, startDist, fromStart, parent);
        String meet = null;
        for (String s : startDist.keySet()) {
            if (goalDist.containsKey(s) && (meet == null
                    || startDist.get(s) + goalDist.get(s) < startDist.get(meet) + goalDist.get(meet))) {
                meet = s;
            }
        }
        if (meet == null) return "INVALID";
        List<Integer> path = new ArrayList<>();
        for (String s = meet; !s.equals(cube); s = parent.get(s)) path.add(0, fromStart.get(s));
        for (String s = meet; !s.equals(goal); s = turn(s, toGoal.get(s))) path.add(toGoal.get(s));
        StringBuilder steps = new StringBuilder();
        String s = cube;
        for (int m : path) {
            steps.append(MOVES[m]).append("~_~").append(view(s)).append("!-!");
            s = turn(s, m);
        }
        return steps.append("X~_~").append(view(s)).toString();
    }

    /**
     * Breadth-first, 7 turns deep from the first state. Backward (from the goal, no parent map),
     * move holds the turn that takes a state one nearer the goal; forward, the turn that reached it
     * from parent.
     */
    private static void search(String first, Map<String, Integer> dist, Map<String, Integer> move,
            Map<String, String> parent) {
        ArrayDeque<String> queue = new ArrayDeque<>(List.of(first));
        while (!queue.isEmpty()) {
            String s = queue.poll();
            if (dist.get(s) == 7) continue;
            for (int m = 0; m < MOVES.length; m++) {
                String n = turn(s, m);
                if (dist.containsKey(n)) continue;
                dist.put(n, dist.get(s) + 1);
                move.put(n, parent == null ? m ^ 1 : m);
                if (parent != null) parent.put(n, s);
                queue.add(n);
            }
        }
    }
}
