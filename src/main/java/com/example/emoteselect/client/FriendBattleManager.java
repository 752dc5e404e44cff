/*
 * Tracks the state of casual games against friends in a static map, with one Session per game and
 * friend name. session() creates a session on first use, and reset() replaces it with an empty
 * one. receiveMove decodes a text message from the opponent and applies it to the matching
 * session. The Session fields and board arrays are public and mutable. Marks and turn order are
 * never sent: each client works them out from the local player name, the friend name and how many
 * pieces are on the board.
 */
package com.example.emoteselect.client;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;

/** Keeps in-memory battle sessions with friends, one per friend and game. */
public final class FriendBattleManager {
    /**
     * A plain HashMap keyed by key(), so friend names that differ only in case or in outer spaces
     * share one session.
     */
    private static final Map<String, Session> SESSIONS = new HashMap<>();

    private FriendBattleManager() {
    }

    public static Session session(String friend, BattleGame game) {
        String key = key(friend, game);
        // The Session keeps the friend string from the call that created it, even when later calls
        // spell the name differently.
        return SESSIONS.computeIfAbsent(key, ignored -> new Session(friend, game));
    }

    public static void reset(String friend, BattleGame game) {
        SESSIONS.put(key(friend, game), new Session(friend, game));
    }

    /**
     * The recognized messages are ttt:cell:mark, rps:choice, c4:column:piece, rematch, reset and
     * leave. Anything else, a number that won't parse, or a refused move is dropped without
     * notice, but the session is still created.
     */
    public static void receiveMove(String friend, BattleGame game, String data) {
        if (friend == null || game == null || data == null) return;
        Session session = session(friend, game);
        if (data.startsWith("ttt:")) {
            String[] parts = data.split(":");
            if (parts.length == 3) {
                try {
                    int cell = Integer.parseInt(parts[1]);
                    // Only the first letter counts, and it is upper-cased, so x and xray both mean
                    // X. placeTicTacToe then refuses anything other than X or O.
                    char mark = parts[2].isEmpty() ? ' ' : Character.toUpperCase(parts[2].charAt(0));
                    session.placeTicTacToe(cell, mark);
                } catch (NumberFormatException ignored) {
                }
            }
        } else if (data.startsWith("rps:")) {
            // A finished draw is cleared when the opponent picks again
            if (session.rpsDone() && session.rpsResult() == 0) {
                // Example: both players chose rock, so rpsDone is true and rpsResult is 0. When
                // rps:paper arrives, the local pick is wiped and the round restarts with only
                // their choice known.
                session.myRps = "";
            }
            // Stored as it arrives, with no check against rock, paper or scissors. If their word
            // is not one of these and differs from the local pick, rpsResult returns -1.
            session.theirRps = data.substring("rps:".length());
        } else if (data.startsWith("c4:")) {
            String[] parts = data.split(":");
            if (parts.length == 3) {
                try {
                    int column = Integer.parseInt(parts[1]);
                    char piece = parts[2].isEmpty() ? ' ' : Character.toUpperCase(parts[2].charAt(0));
                    session.placeConnectFour(column, piece);
                } catch (NumberFormatException ignored) {
                }
            }
        } else if ("rematch".equals(data)) {
            session.theirRematch = true;
        } else if ("reset".equals(data)) {
            // Puts a new session in the map. The local variable session still points at the old
            // one, which nothing further in this method uses.
            reset(friend, game);
        } else if ("leave".equals(data)) {
            session.opponentLeft = true;
        }
    }

    private static String key(String friend, BattleGame game) {
        // Example: CONNECT_FOUR with " Alex " gives connect_four:alex. A null friend becomes an
        // empty name.
        return game.id + ":" + (friend == null ? "" : friend.trim().toLowerCase(Locale.ROOT));
    }

    public enum BattleGame {
        TIC_TAC_TOE("tictactoe", "friends.tictactoe"),
        ROCK_PAPER_SCISSORS("rps", "friends.rps"),
        CONNECT_FOUR("connect_four", "games.connect_four");

        private final String id;
        private final String translationKey;

        BattleGame(String id, String translationKey) {
            this.id = id;
            this.translationKey = translationKey;
        }

        public String id() {
            return this.id;
        }

        public String label() {
            return ClientTranslations.get(this.translationKey);
        }

        /**
         * Matches the id ignoring case. An unknown or null id falls back to TIC_TAC_TOE instead of
         * failing.
         */
        public static BattleGame byId(String id) {
            for (BattleGame game : values()) {
                if (game.id.equalsIgnoreCase(id)) return game;
            }
            return TIC_TAC_TOE;
        }
    }

    public static final class Session {
        public final String friend;
        public final BattleGame game;
        /**
         * Tic-tac-toe cells 0 to 8 in rows of three, as the lines table in winner() shows. A space
         * marks an empty cell.
         */
        public final char[] ticTacToe = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
        /**
         * Six rows of seven, indexed row * 7 + column, with row 5 at the bottom where pieces land
         * first.
         */
        public final char[] connectFour = new char[42];
        public String myRps = "";
        public String theirRps = "";
        public boolean myRematch;
        public boolean theirRematch;
        public boolean opponentLeft;

        private Session(String friend, BattleGame game) {
            this.friend = friend;
            this.game = game;
            // A new char array starts out as zero chars, but every check here treats only a space
            // as empty, so the board is filled with spaces first.
            for (int i = 0; i < this.connectFour.length; i++) this.connectFour[i] = ' ';
        }

        /**
         * X opens. It is X's turn when both counts are equal and O's turn when X has one more. The
         * result is false once the board is won or full.
         */
        public boolean myTurn() {
            char mine = this.myMark();
            int x = 0;
            int o = 0;
            for (char mark : this.ticTacToe) {
                if (mark == 'X') x++;
                if (mark == 'O') o++;
            }
            return this.winner() == ' ' && !this.ticTacToeFull() && ((mine == 'X' && x == o) || (mine == 'O' && x > o));
        }

        /**
         * Both clients compare the same pair of names, so they take opposite marks when the names
         * differ ignoring case. Example: Alex playing Sam gets X, and Sam's client gives Sam O.
         * With no player loaded, the empty name sorts first and gets X.
         */
        public char myMark() {
            Minecraft minecraft = Minecraft.getInstance();
            String mine = minecraft.player == null ? "" : minecraft.player.getName().getString();
            return mine.compareToIgnoreCase(this.friend) <= 0 ? 'X' : 'O';
        }

        public boolean placeTicTacToe(int cell, char mark) {
            // Refuses cells outside 0 to 8, occupied cells, and marks other than X or O, so a
            // repeated move cannot overwrite a cell.
            if (cell < 0 || cell >= this.ticTacToe.length || this.ticTacToe[cell] != ' ' || (mark != 'X' && mark != 'O')) {
                return false;
            }
            this.ticTacToe[cell] = mark;
            return true;
        }

        public char winner() {
            // All eight winning lines: three rows, three columns and two diagonals. The first
            // complete line found decides the winner.
            int[][] lines = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
            for (int[] line : lines) {
                char first = this.ticTacToe[line[0]];
                if (first != ' ' && first == this.ticTacToe[line[1]] && first == this.ticTacToe[line[2]]) return first;
            }
            return ' ';
        }

        public boolean ticTacToeFull() {
            for (char mark : this.ticTacToe) if (mark == ' ') return false;
            return true;
        }

        public boolean rpsDone() {
            return !this.myRps.isEmpty() && !this.theirRps.isEmpty();
        }

        /**
         * Returns 1 if the local choice wins, -1 if it loses, and 0 for a draw or while either
         * choice is still missing. Example: rock against scissors gives 1.
         */
        public int rpsResult() {
            if (!this.rpsDone() || this.myRps.equals(this.theirRps)) return 0;
            boolean win = (this.myRps.equals("rock") && this.theirRps.equals("scissors"))
                    || (this.myRps.equals("paper") && this.theirRps.equals("rock"))
                    || (this.myRps.equals("scissors") && this.theirRps.equals("paper"));
            return win ? 1 : -1;
        }

        public boolean finished() {
            return switch (this.game) {
                case TIC_TAC_TOE -> this.winner() != ' ' || this.ticTacToeFull();
                // A draw does not end a rock-paper-scissors round, because a new pick is awaited.
                case ROCK_PAPER_SCISSORS -> this.rpsDone() && this.rpsResult() != 0;
                case CONNECT_FOUR -> this.connectFourWinner() != ' ' || this.connectFourFull();
            };
        }

        /**
         * Ranges from 0 to 2, counting the local and the opponent's rematch requests.
         */
        public int rematchCount() {
            int count = 0;
            if (this.myRematch) count++;
            if (this.theirRematch) count++;
            return count;
        }

        public boolean rematchReady() {
            return this.myRematch && this.theirRematch;
        }

        /**
         * Uses the same X-first counting rule as myTurn, applied to the Connect Four board.
         */
        public boolean myConnectFourTurn() {
            char mine = this.myMark();
            int x = 0;
            int o = 0;
            for (char cell : this.connectFour) {
                if (cell == 'X') x++;
                if (cell == 'O') o++;
            }
            return this.connectFourWinner() == ' ' && !this.connectFourFull() && ((mine == 'X' && x == o) || (mine == 'O' && x > o));
        }

        public boolean placeConnectFour(int column, char mark) {
            // Rejects columns outside 0 to 6, marks other than X or O, and any move once a winner
            // exists.
            if (column < 0 || column >= 7 || (mark != 'X' && mark != 'O') || this.connectFourWinner() != ' ') return false;
            // Scans upward from the bottom row for the first empty cell. Example: column 3 on an
            // empty board lands at index 5 * 7 + 3 = 38. A full column returns false.
            for (int row = 5; row >= 0; row--) {
                int index = row * 7 + column;
                if (this.connectFour[index] == ' ') {
                    this.connectFour[index] = mark;
                    return true;
                }
            }
            return false;
        }

        /**
         * Tries every occupied cell as the start of a line going down, right, down-right and
         * down-left. Every line of four has a starting cell among these, so the opposite four
         * directions are not needed.
         */
        public char connectFourWinner() {
            for (int row = 0; row < 6; row++) {
                for (int column = 0; column < 7; column++) {
                    char mark = this.connectFour[row * 7 + column];
                    if (mark == ' ') continue;
                    if (this.matchesConnectFour(row, column, 1, 0, mark)
                            || this.matchesConnectFour(row, column, 0, 1, mark)
                            || this.matchesConnectFour(row, column, 1, 1, mark)
                            || this.matchesConnectFour(row, column, 1, -1, mark)) {
                        return mark;
                    }
                }
            }
            return ' ';
        }

        public boolean connectFourFull() {
            for (char cell : this.connectFour) if (cell == ' ') return false;
            return true;
        }

        /**
         * Checks the three cells after the start. Any step off the 6 by 7 board, or any cell with
         * another mark, makes the result false.
         */
        private boolean matchesConnectFour(int row, int column, int rowStep, int columnStep, char mark) {
            for (int step = 1; step < 4; step++) {
                int nextRow = row + rowStep * step;
                int nextColumn = column + columnStep * step;
                if (nextRow < 0 || nextRow >= 6 || nextColumn < 0 || nextColumn >= 7
                        || this.connectFour[nextRow * 7 + nextColumn] != mark) {
                    return false;
                }
            }
            return true;
        }
    }
}
