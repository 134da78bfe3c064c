package sipl.sunrisingstaffing.base.appurls;

import sipl.sunrisingstaffing.R;
import sipl.sunrisingstaffing.base.app.Application;

/**
 * Settings of the app's server calls: the API token and the server address.
 */
public class ApplicationConfiguration {

    /**
     * System property that points every call at another server, given as scheme, host and port
     * (e.g. http://127.0.0.1:8080). Unset, the calls go to the hosts named in the code.
     */
    public static final String SERVER_PROPERTY = "hrms.server";

    public static String GetToken() {
        return Application.getInstance().getString(R.string.api_token);
    }

    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? url : url.replaceFirst("^https?://api\\.(hrms|jobs)-portal\\.example", server);
    }
}
