/*
 * Counts and records daily uses of an item in the ei_use_per_day table, which the caller passes in
 * as a connection. Each count and insert first creates the table if needed, then binds the
 * player's UUID, the item's identification, optionally an activator id, and today's date. Because
 * each call closes its connection, a caller needs a new connection for every call. The public
 * overloads accept either activator type and reduce it to its id before calling the private
 * helpers. A null connection or an SQL error gives a count of 0 or skips the insert, and the error
 * is logged.
 */
package com.solviren.executableitems.data;

import com.solviren.executableitems.items.Item;
import com.solviren.executableitems.items.activators.ActivatorEI;
import com.solviren.score.utils.logging.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;

import org.bukkit.entity.Player;

/**
 * Daily uses of the older version's items, in the database of Database: one row per use, with the
 * player, the item, the activator and the day. Each method closes the connection it is given.
 */
public class UsePerDayQuery {

    private static final String TABLE = "ei_use_per_day";

    /**
     * The day is stored as text from LocalDate.toString, in yyyy-MM-dd form. A row therefore
     * counts only while that string equals today's, so counts restart when the local date changes.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (player_uuid TEXT NOT NULL, item_id TEXT NOT NULL, activator_id TEXT NOT NULL, day TEXT NOT NULL)";

    private static void createTableIfNotExists(Connection conn) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            stmt.execute(CREATE);
        }
    }

    /**
     * Uses of the item by the player today, all activators together.
     */
    public static int countUserPerDay(Connection conn, Player p, Item item) {
        String sql = "SELECT COUNT(*) FROM " + TABLE + " WHERE player_uuid = ? AND item_id = ? AND day = ?";
        // This query leaves activator_id out of the filter, so the uses made through every
        // activator of the item are added together.
        return count(conn, sql, p.getUniqueId().toString(), item.getIdentification(), LocalDate.now().toString());
    }

    /**
     * Uses of this activator of the item by the player today.
     */
    public static int countUserPerDay(Connection conn, Player p, Item item, ActivatorEI activator) {
        return countUserPerDay(conn, p, item, activator.getId());
    }

    public static void insertPlayerUserPerDay(Connection conn, Player p, Item item, ActivatorEI activator) {
        insertPlayerUserPerDay(conn, p, item, activator.getId());
    }

    /**
     * This overload converts the other activator type in the same way as the ActivatorEI overload,
     * reducing it to its id.
     */
    public static int countUserPerDay(Connection conn, Player p, Item item, com.solviren.executableitems.items.activators.Activator activator) {
        return countUserPerDay(conn, p, item, activator.getId());
    }

    public static void insertPlayerUserPerDay(Connection conn, Player p, Item item, com.solviren.executableitems.items.activators.Activator activator) {
        insertPlayerUserPerDay(conn, p, item, activator.getId());
    }

    private static int countUserPerDay(Connection conn, Player p, Item item, String activatorId) {
        String sql = "SELECT COUNT(*) FROM " + TABLE + " WHERE player_uuid = ? AND item_id = ? AND activator_id = ? AND day = ?";
        return count(conn, sql, p.getUniqueId().toString(), item.getIdentification(), activatorId, LocalDate.now().toString());
    }

    private static void insertPlayerUserPerDay(Connection conn, Player p, Item item, String activatorId) {
        // A null connection, as connect returns after a failure, turns the insert into a no-op.
        if (conn == null) return;
        String sql = "INSERT INTO " + TABLE + " (player_uuid, item_id, activator_id, day) VALUES (?, ?, ?, ?)";
        try (conn) {
            // The table is created on every call, so an insert also works on a database where
            // nothing has counted uses yet.
            createTableIfNotExists(conn);
            try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
                pstmt.setString(1, p.getUniqueId().toString());
                pstmt.setString(2, item.getIdentification());
                pstmt.setString(3, activatorId);
                pstmt.setString(4, LocalDate.now().toString());
                pstmt.executeUpdate();
            }
        } catch (SQLException e) {
            Utils.sendConsoleMsg("&c[ExecutableItems] Couldn't save the use of the day: " + e.getMessage());
        }
    }

    /**
     * Binds each params entry to the matching ? in order, so params[0] fills placeholder 1; the
     * sql must have exactly params.length placeholders.
     */
    private static int count(Connection conn, String sql, String... params) {
        if (conn == null) return 0;
        try (conn) {
            createTableIfNotExists(conn);
            try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
                for (int i = 0; i < params.length; i++) {
                    pstmt.setString(i + 1, params[i]);
                }
                try (ResultSet rs = pstmt.executeQuery()) {
                    // A COUNT(*) query returns one row, so the final return of 0 serves only a
                    // null connection or an SQL error.
                    if (rs.next()) return rs.getInt(1);
                }
            }
        } catch (SQLException e) {
            Utils.sendConsoleMsg("&c[ExecutableItems] Couldn't read the uses of the day: " + e.getMessage());
        }
        return 0;
    }
}
