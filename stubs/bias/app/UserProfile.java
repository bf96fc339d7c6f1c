// Stand-in for the host product's UserProfile: only the members this project calls.
package bias.app;

import bias.security.User;

/** The stand-in keeps no profile store, so a user's full name is the user's name. */
public class UserProfile {

    private final User user;

    public UserProfile(User user) { this.user = user; }

    public String getFullName() { return user.getName(); }
}
