// Stand-in for the host product's LGA: only the members this project calls.
package gov.quavenor.traffic;

import com.wellalin.traffic.common.RegionalHierarchy;
import java.util.LinkedHashMap;
import java.util.Map;

/** A local government area: a region with its state, ASGC code, web site and notes. */
public class LGA extends RegionalHierarchy.RegionDefinition {

    /** The kind of council; name is how it ends an LGA's full name ("Alpine Shire"). */
    public enum LGACode {
        Shire("Shire"), Rural_City("Rural City"), City("City"), Board("Board"), Borough("Borough");

        public final String name;

        LGACode(String name) { this.name = name; }

        public String getDescription() { return name + (this == Board ? " (alpine resort)" : " Council"); }
    }

    public final AUSStates state;
    public final int asgc;
    public String url;
    public LGACode code;
    private double lat, lng;
    private final Map<String, Object> privateInformation = new LinkedHashMap<>();
    private final Map<String, String> publicInformation = new LinkedHashMap<>();

    public LGA(RegionalHierarchy hier, int levelIndex, int index, String name, int region, AUSStates state, int asgc, String url) {
        setup(hier, levelIndex, index, name, region);
        this.state = state;
        this.asgc = asgc;
        this.url = url;
    }

    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double[] getLatLng() { return new double[] {lat, lng}; }

    /** Notes kept from the public. */
    public void addPrivateInformation(String key, Object value) { privateInformation.put(key, value); }

    /** Notes shown with the LGA. */
    public void addPublicInformation(String key, String value) { publicInformation.put(key, value); }

    public Object getPrivateInformation(String key) { return privateInformation.get(key); }

    public String getPublicInformation(String key) { return publicInformation.get(key); }
}
