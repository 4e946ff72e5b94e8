/*
 * Keeps one shared instance that opens connections to data.db in the plugin's data folder and
 * reads or clears rows of its commands and securityOP tables. The first connection that succeeds
 * also runs the CREATE TABLE IF NOT EXISTS statements. Each query method takes a fresh connection
 * from connect and closes it through try-with-resources. An SQL error is written to the console
 * and turns into an empty list, false, or no action, so no SQLException reaches a caller.
 */
package com.solviren.executableitems.data;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.score.utils.logging.Utils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The older version's SQLite file (data.db in the plug-in folder): commands kept for players who
 * were offline when they had to run, and the players who must never keep operator status.
 */
public class Database {

    private static Database instance;

    /**
     * Becomes true only after both CREATE statements ran. If they fail it stays false, so the next
     * connect tries again.
     */
    private boolean tablesCreated = false;

    public static Database getInstance() {
        if (instance == null) instance = new Database();
        return instance;
    }

    /**
     * Opens a new connection to data.db; the caller closes it.
     */
    public Connection connect() {
        File file = new File(ExecutableItems.getPluginSt().getDataFolder(), "data.db");
        // Creates the data folder when it is absent, so the SQLite driver has a directory in which
        // to create data.db.
        file.getParentFile().mkdirs();
        try {
            Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
            if (!tablesCreated) {
                try (Statement st = conn.createStatement()) {
                    st.execute("CREATE TABLE IF NOT EXISTS commands (player TEXT NOT NULL, command TEXT NOT NULL)");
                    st.execute("CREATE TABLE IF NOT EXISTS securityOP (player TEXT PRIMARY KEY)");
                } catch (SQLException e) {
                    // Closing the connection before rethrowing keeps a failed table setup from
                    // leaking it. The outer catch then logs the error and returns null.
                    conn.close();
                    throw e;
                }
                tablesCreated = true;
            }
            return conn;
        } catch (SQLException e) {
            Utils.sendConsoleMsg("&c[ExecutableItems] Couldn't open the database data.db: " + e.getMessage());
            // A failed open yields null, which every caller in this class checks before querying.
            return null;
        }
    }

    public List<String> selectCommandsForPlayer(String playerName) {
        List<String> commands = new ArrayList<>();
        Connection conn = connect();
        if (conn == null) return commands;
        // The connection is declared as a resource here, so it is closed together with the
        // statement when the block ends, even after an error.
        try (conn;
             PreparedStatement ps = conn.prepareStatement("SELECT command FROM commands WHERE player = ?")) {
            ps.setString(1, playerName);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) commands.add(rs.getString("command"));
            }
        } catch (SQLException e) {
            Utils.sendConsoleMsg("&c[ExecutableItems] Couldn't read the commands of " + playerName + ": " + e.getMessage());
        }
        return commands;
    }

    public void deleteCommandsForPlayer(String playerName) {
        Connection conn = connect();
        if (conn == null) return;
        try (conn;
             PreparedStatement ps = conn.prepareStatement("DELETE FROM commands WHERE player = ?")) {
            ps.setString(1, playerName);
            ps.executeUpdate();
        } catch (SQLException e) {
            Utils.sendConsoleMsg("&c[ExecutableItems] Couldn't delete the commands of " + playerName + ": " + e.getMessage());
        }
    }

    /**
     * True only when the name has a row in securityOP. A missing row, a failed connection and a
     * read error all give false.
     */
    public boolean selectIfSecurityOPcontains(String playerName) {
        Connection conn = connect();
        if (conn == null) return false;
        try (conn;
             PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM securityOP WHERE player = ?")) {
            ps.setString(1, playerName);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            Utils.sendConsoleMsg("&c[ExecutableItems] Couldn't read the securityOP list: " + e.getMessage());
            return false;
        }
    }
}
