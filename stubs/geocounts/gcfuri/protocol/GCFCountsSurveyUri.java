// Stand-in for the host product's GCFCountsSurveyUri: only the members this project calls.
package geocounts.gcfuri.protocol;

import geocounts.traffic.formats.GeoType;

import java.util.ArrayList;
import java.util.List;

/** Address of a survey's counts: gcf://&lt;domain levels&gt;/&lt;kind&gt;/&lt;id&gt;. */
public class GCFCountsSurveyUri {

    /** The levels of the domain the survey is kept in, outermost first. */
    public static class Domain {
        private final List<String> levels = new ArrayList<>();

        public void pushLevel(String level) { levels.add(level); }

        @Override
        public String toString() { return String.join("/", levels); }
    }

    public final Domain domain = new Domain();
    private final GeoType type;
    private final String id;

    public GCFCountsSurveyUri(GeoType type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String toString() { return "gcf://" + domain + "/" + type.name() + "/" + id; }
}
