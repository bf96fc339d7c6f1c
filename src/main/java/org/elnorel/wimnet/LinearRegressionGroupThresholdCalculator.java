/*
 * Fits least-squares lines of CWt against SWt over every calibration run of a CRP file and stores
 * the results as load-factor adjustments. One pass over the vehicles and their runs adds up gross
 * totals, plus separate totals for each of three groups. The site load factors are then attached
 * to the file with adjustments switched on, and the gross fit and the group fits are written into
 * them.
 */
package org.elnorel.wimnet;

import com.deus.wim.culway.CRPGroupThresholdCalculator;
import com.deus.wim.culway.CulwayGroupOverloadAdjustment;
import com.deus.wim.culway.CulwayLocationLoadFactors;
import com.wellalin.traffic.common.NameDescriptionInterfaceImpl;
import com.wellalin.traffic.common.VehicleList;

import java.util.List;

import org.qmr.cal44.CRPFile;
import org.qmr.cal44.CRPRun;

public class LinearRegressionGroupThresholdCalculator extends NameDescriptionInterfaceImpl implements CRPGroupThresholdCalculator{

    public LinearRegressionGroupThresholdCalculator() {

        super("vrcrp", "ElnoRel Method");
    }

    public void calculate(CRPFile crp, CulwayLocationLoadFactors siteLoadFactors, boolean applyCutoffs) {             
        
        VehicleList vehs = crp.getCalibrationVehicles();               
        
        double  Gsumx = 0
              , Gsumxy = 0
              , Gsumy = 0
              , Gsumx2 = 0
              ;                                                  
        
        double[]  sumx = {0,0,0}
                , sumxy = {0,0,0}
                , sumy = {0,0,0}
                , sumx2 = {0,0,0}
                ;                                                  
        
        int N = 0;
        int[] n = {0,0,0};
                    
        for (int i = 0; i < vehs.size(); i++){
            
            List<CRPRun> runs = crp.getRuns(vehs.getVehicle(i).getId());                                    
            
            for (int j = 0; j < runs.size(); j++){                                
                
                // N counts every run for the gross fit; n counts each group's runs.
                N++;                
            
                CRPRun r = runs.get(j);                
                
                for (int k = 0; k < 3; k++){
                    
                    // A zero CWt leaves the group out of its fit for that run, though the run
                    // still counts toward the gross fit.
                    if (r.groupWeight[k].CWt == 0) continue;
                    n[k]++;
                                            
                    // group totals for each calibration run
                    sumx[k] += r.groupWeight[k].SWt;
                    sumy[k] += r.groupWeight[k].CWt;
                    sumxy[k] += r.groupWeight[k].SWt * r.groupWeight[k].CWt;
                    sumx2[k] += r.groupWeight[k].SWt * r.groupWeight[k].SWt;
                }
                
                // gvw level totals for each calibration run
                Gsumx += r.SWt_gross;
                Gsumy += r.CWt_gross;
                Gsumxy += r.SWt_gross * r.CWt_gross;
                Gsumx2 += r.SWt_gross * r.SWt_gross;
            }
        }

        crp.setLoadFactors(siteLoadFactors);

        crp.getLoadFactors().setUseAdjustments(true);
        
        // m is the slope and x the intercept of the fitted line. Runs at (1,2) and (2,4) give N=2
        // with sums 3, 6, 10 and 5, and a denominator of 9-10=-1, so m=2 and x=0. With no runs
        // both are 0/0, which gives NaN.
        double   m = (Gsumx * Gsumy - N * Gsumxy)/(Gsumx*Gsumx - N * Gsumx2)                
                , x = (Gsumx * Gsumxy - Gsumy * Gsumx2)/(Gsumx*Gsumx - N * Gsumx2)
                ;                                
        
        crp.getLoadFactors().setGVMOverloadCorrection(x);
        
        // The gross tolerance is stored as the slope minus one, so m=2 gives 1.
        crp.getLoadFactors().setGVMOverloadTolerance(m - 1);               

        for (int i = 0; i < 3; i++) {                                                              

            CulwayGroupOverloadAdjustment f = new CulwayGroupOverloadAdjustment();                

            m = (sumx[i] * sumy[i] - n[i] * sumxy[i])/(sumx[i]*sumx[i] - n[i] * sumx2[i]);

            x = (sumx[i] * sumxy[i] - sumy[i] * sumx2[i])/(sumx[i]*sumx[i] - n[i] * sumx2[i]);

            // Each group stores its intercept as the correction factor and its slope as the
            // tolerance.
            f.setCorrectionFactor(x);

            f.setTolerance(m);
            
            crp.getLoadFactors().getGroup(i).setAdjustment(f, true);               
        }        
    }   
}
