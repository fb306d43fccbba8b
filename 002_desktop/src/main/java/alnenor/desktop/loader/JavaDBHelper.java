package alnenor.desktop.loader;

import java.io.File;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.derby.drda.NetworkServerControl;

/**
 * Runs the Derby (Java DB) network server inside the program. The database DBNAME lives under the
 * data folder named by the system property alnenor.data (default: .alnenor in the user's home),
 * which becomes derby.system.home. The persistence unit reaches it through the client driver at
 * jdbc:derby://localhost:DB_SERVER_PORT/DBNAME.
 */
public class JavaDBHelper {
    public final static String DATA_FOLDER_PROPERTY = "alnenor.data";
    public final static String DBNAME = "alnenor";
    /**
     * Read once, when the class loads; 1527 is Derby's usual port.
     */
    public final static int DB_SERVER_PORT = Integer.getInteger("alnenor.db.port", 1527);

    /**
     * User tables found when the database was opened. The persistence manager lets TopLink create
     * the schema while this is 30 or below.
     */
    public static int NO_TABLES = 0;

    private static NetworkServerControl server;

    public static synchronized void start() throws Exception {
        File dataFolder = new File(System.getProperty(DATA_FOLDER_PROPERTY,
                System.getProperty("user.home") + File.separator + ".alnenor"));
        // Also fails when a plain file has that path.
        if (!dataFolder.isDirectory() && !dataFolder.mkdirs()) {
            throw new Exception("Cannot create the data folder " + dataFolder.getAbsolutePath());
        }
        // Read by the Derby engine when it boots, so it must be set before the server starts.
        System.setProperty("derby.system.home", dataFolder.getAbsolutePath());
        // TopLink writes createDDL.jdbc/dropDDL.jdbc when it creates the schema; keep them here too.
        if (System.getProperty("toplink.application-location") == null) {
            System.setProperty("toplink.application-location", dataFolder.getAbsolutePath() + File.separator);
        }

        // A second call keeps the running server but still opens the database and recounts the
        // tables.
        if (server == null) {
            server = new NetworkServerControl(InetAddress.getByName("localhost"), DB_SERVER_PORT);
            server.start(null);
            // start returns before the server listens; wait up to 10 seconds for it to answer.
            for (int i = 0; ; i++) {
                try {
                    server.ping();
                    break;
                } catch (Exception ex) {
                    // After 101 failed pings; server goes back to null so a later start tries
                    // again.
                    if (i >= 100) {
                        server = null;
                        throw new Exception("Database server did not start on port " + DB_SERVER_PORT, ex);
                    }
                    Thread.sleep(100);
                }
            }
        }

        // The embedded driver shares the engine the server runs, and creates the database once.
        Connection conn = DriverManager.getConnection("jdbc:derby:" + DBNAME + ";create=true");
        try {
            Statement st = conn.createStatement();
            // TABLETYPE 'T' counts user tables only, leaving out system tables ('S') and views
            // ('V').
            ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLETYPE = 'T'");
            rs.next();
            NO_TABLES = rs.getInt(1);
            rs.close();
            st.close();
        } finally {
            conn.close();
        }
    }

    /**
     * Safe to call when start never ran or failed.
     */
    public static synchronized void shutdown() {
        // Also returns early when start failed, since that leaves server null.
        if (server == null) {
            return;
        }
        try {
            // Closes the database cleanly; Derby reports success with an SQLException.
            DriverManager.getConnection("jdbc:derby:" + DBNAME + ";shutdown=true");
        } catch (SQLException ex) {
        }
        // The database is closed before the server stops.
        try {
            server.shutdown();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Cleared even when shutdown fails, so start can make a new server.
            server = null;
        }
    }
}
