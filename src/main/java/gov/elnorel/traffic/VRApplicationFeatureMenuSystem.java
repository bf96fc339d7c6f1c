/*
 * Adds two menu entries only for the submittals position, and returns a five-slot label array with
 * slots 1 to 3 filled and slots 0 and 4 left null.
 */
package gov.elnorel.traffic;

import com.wellalin.traffic.ApplicationFeatureMenuSystem;

import java.util.Collection;

public class VRApplicationFeatureMenuSystem extends ApplicationFeatureMenuSystem
{
	@Override
	public void doGetStandardMenus(ApplicationFeatureMenuType pos, Collection<ApplicationFeatureMenu> result)
	{
		if(pos == ApplicationFeatureMenuType.submittals)
		{
			result.add(super.newMenu(1, "vrsubmit", true));
			
			result.add(super.newMenu(2, "fpvicroads", true));
		}
	}
	
	@Override
	public int getLabelSeries()
	{
		return 1;
	}
	
	@Override
	public String[] getLabels(String lan)
	{
		String[] labels = new String[5];
		labels[1] = "ElnoRel Survey Contract";
		labels[2] = "Other Victorian Reports";
		labels[3] = "Template Complete";
		return labels;
	}
}
