// Stand-in for the host product's BIASServletRequestWrapper: only the members this project calls.
// The request of an `action` or `download` line of the host stand-in's script: its name=value pairs.
package bias.jsp;

import bias.security.User;
import java.util.Map;

public class BIASServletRequestWrapper {

    private final Map<String, String> parameters;
    private final User user;

    public BIASServletRequestWrapper(Map<String, String> parameters, User user) {
        this.parameters = parameters;
        this.user = user;
    }

    public User getUser() { return user; }

    public String getParameter(String name) { return parameters.get(name); }

    public String getParameter(String name, String fallback) {
        String v = parameters.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int getParameter(String name, int fallback) {
        try { return Integer.parseInt(parameters.get(name).trim()); } catch (Exception e) { return fallback; }
    }

    public long getParameter(String name, long fallback) {
        try { return Long.parseLong(parameters.get(name).trim()); } catch (Exception e) { return fallback; }
    }

    /** true for true, on, yes, 1 or y; the fallback when the parameter is absent. */
    public boolean getParameter(String name, boolean fallback) {
        String v = parameters.get(name);
        if (v == null || v.isEmpty()) return fallback;
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("on") || v.equalsIgnoreCase("yes") || v.equals("1") || v.equalsIgnoreCase("y");
    }

    /** The parameter, which must be there. */
    public String assertString(String name) throws Exception {
        String v = parameters.get(name);
        if (v == null || v.isEmpty()) throw new Exception("Missing parameter " + name);
        return v;
    }
}
