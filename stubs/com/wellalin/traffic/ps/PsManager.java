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

    private final PsSitegroup sitegroup = new PsSitegroup();
    private final PsTimeFilters timeFilters = new PsTimeFilters();
    private final PsOrganizations organizations = new PsOrganizations();
    private final PsFileControl fileControl = new PsFileControl(site, vehicle, surveys);
    { site.groups = sitegroup; surveys.groups = sitegroup; }

    public PsSitegroup getPsSitegroup() { return sitegroup; }

    public PsTimeFilters getPsTimeFilters() { return timeFilters; }

    public PsOrganizations getPsOrganizations() { return organizations; }

    public PsFileControl getPsFileControl() { return fileControl; }

    private final PsGCExport gcExport = new PsGCExport(this);

    public PsGCExport getGCExport() { return gcExport; }
}
