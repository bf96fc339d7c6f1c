// Stand-in for the host product's WIMNetAction: only the members this project calls.
package com.wellalin.traffic.actions;

import bias.app.Application;
import bias.jsp.BIASServletRequestWrapper;
import com.wellalin.traffic.WimnetProgressMeter;

/** A web action, reached by its action id; doProcess returns the text shown to the user. */
public abstract class WIMNetAction {

    private String actionId;

    public void setActionId(String id) { this.actionId = id; }

    public String getActionId() { return actionId; }

    public abstract String doProcess(Application application, BIASServletRequestWrapper request, WimnetProgressMeter meter) throws Exception;
}
