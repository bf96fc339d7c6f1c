// Stand-in for the host product's AUS_CustomizationDriver: only the members this project calls.
package com.wellalin.traffic;

import java.util.List;

/** A customer's hooks: the classes the host creates for its station ids, regions, weather, files. */
public abstract class AUS_CustomizationDriver {

    public abstract int getVersion();

    public abstract String getStationIdentification();

    public abstract String getRoadSectionIdentification();

    public abstract String getRegionalHierarchy();

    public abstract String getWeatherService();

    protected abstract String getStationFileIO();

    protected abstract void addCustomDatasourceClasses(List<String> result);

    protected abstract void addVehicleClassifiers(List<VehicleClassifierDefinition> result);

    protected abstract void addCustomDatasourceTemplates(List<Datasource_Template> result);

    protected abstract void addRoadClassificationClasses(List<String> result);
}
