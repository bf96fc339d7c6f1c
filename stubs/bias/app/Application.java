// Stand-in for the host product's Application: only the members this project calls.
package bias.app;

/** The web application an action runs in; the actions here use nothing of it. */
public class Application {
}
