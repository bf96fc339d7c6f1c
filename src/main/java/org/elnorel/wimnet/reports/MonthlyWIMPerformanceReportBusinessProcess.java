/*
 * Runs one month of a monthly business process by sending that month's email to the admin group
 * and reporting success; it supplies no monthly default properties and returns null instead.
 */
package org.elnorel.wimnet.reports;

import bias.security.User;

import com.wellalin.traffic.WimnetProgressMeter;
import com.wellalin.traffic.bp.MonthlyBusinessProcessDefinition;
import com.vaultagemedia.apputils.TProperties;

public class MonthlyWIMPerformanceReportBusinessProcess extends MonthlyBusinessProcessDefinition {

  @Override
  protected boolean doExecuteMonth(User user, int year, int month, Object userInput, WimnetProgressMeter meter)
          throws Exception {
    super.sendEmailToGroup("admin", year, month);

    return true;
  }

  @Override
  public String getDescription() {
    return "Monthly WIM Performance Report";
  }

  @Override
  protected TProperties getMonthlyDefaultProperties() {
    return(null);
  }
}
