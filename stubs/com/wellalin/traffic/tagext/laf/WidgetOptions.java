// Stand-in for the host product's WidgetOptions: only the members this project calls.
package com.wellalin.traffic.tagext.laf;

import bias.security.User;
import java.util.HashMap;
import java.util.Map;

/** Options shared by the table widgets, with the screen texts they show. */
public class WidgetOptions {

    private static final Map<Integer, String> MESSAGES = new HashMap<>();
    static {
        MESSAGES.put(282, "Delete");
        MESSAGES.put(494, "Survey Contracts");
        MESSAGES.put(762, "Download");
    }

    public final User user;

    public WidgetOptions(User user) {
        this.user = user;
    }

    /** The text of message id, or "#id" for an id this catalogue lacks. */
    public String getMessage(int id) {
        String text = MESSAGES.get(id);
        return text != null ? text : "#" + id;
    }
}
