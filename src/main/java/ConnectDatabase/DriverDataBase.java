/*
 * Immutable holder for the four connection settings that FileSettingDataBaseFFCManager reads from
 * its file and ConvertDatabase uses to load the driver class and open the MySQL connection.
 */
package ConnectDatabase;

/**
 * JDBC driver class, URL, user and password of the JHCIS MySQL database.
 */
public class DriverDataBase {

    private final String driver;
    private final String url;
    private final String user;
    private final String password;

    public DriverDataBase(String driver, String url, String user, String password) {
        this.driver = driver;
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public String getDriver() {
        return driver;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
