package brivario.project.rentalhouse.app.common;

/**
 * App settings. The backend's base URL is the production host unless the system property
 * "rentalhouse.server" points it elsewhere (runs and tests here point it at this machine).
 */
public class Config {
    public static boolean isDebug = Boolean.parseBoolean(System.getProperty("rentalhouse.debug", "false"));

    private static final String SERVER_URL = "https://api.brivario-rentalhouse.com/";

    public static String getServerUrl() {
        return System.getProperty("rentalhouse.server", SERVER_URL);
    }
}
