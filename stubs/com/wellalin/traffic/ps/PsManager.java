// Stand-in for the host product's persistence layer (what WimnetServiceImpl.getPs returns):
// in memory for one run of the host stand-in.
package com.wellalin.traffic.ps;

public class PsManager {

    private final PsSite site = new PsSite();
    private final PsVehicle vehicle = new PsVehicle(site);

    public PsSite getPsSite() { return site; }

    public PsVehicle getPsVehicle() { return vehicle; }

    private final PsSurveySchedule surveys = new PsSurveySchedule();

    public PsSurveySchedule getPsSurveySchedule() { return surveys; }
}
