/*
 * Tests the calibration fit. A CRP file of runs, each holding static and measured weights for the
 * whole vehicle and for three axle groups, is read into CRPFile. calculate fits measured weight
 * against static weight as a straight line and stores the results in the site's load factors,
 * which it attaches to the file. For the gross fit the intercept becomes the overload correction
 * and the slope less 1 the tolerance. For each group the slope is stored as the tolerance and the
 * intercept as the correction factor.
 */
package org.elnorel.wimnet;

import static org.junit.jupiter.api.Assertions.*;

import com.deus.wim.culway.CulwayLocationLoadFactors;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.qmr.cal44.CRPFile;

class LinearRegressionGroupThresholdCalculatorTest {

    @Test
    void fitsMeasuredAgainstStaticWeights(@TempDir Path dir) throws Exception {
        // measured = 1.02 static + 0.3 gross; groups 0.98 s + 0.1, 1.05 s - 0.2, s + 0.5
        StringBuilder crp = new StringBuilder("# vehicle,SWt,CWt,SWt1,CWt1,SWt2,CWt2,SWt3,CWt3\n");
        // Each run holds a vehicle number, then the static weights of the three groups; the gross
        // static weight is their sum.
        double[][] runs = {{1, 6.0, 16.0, 20.0}, {1, 6.1, 16.5, 20.4}, {2, 6.4, 17.0, 38.6}, {2, 6.5, 16.8, 37.7}};
        for (double[] r : runs) {
            double s = r[1] + r[2] + r[3];
            // Every measured weight lies exactly on the lines in the comment above, so a
            // straight-line fit recovers each slope and intercept to rounding.
            crp.append((int) r[0]).append(',').append(s).append(',').append(1.02 * s + 0.3).append(',')
               .append(r[1]).append(',').append(0.98 * r[1] + 0.1).append(',').append(r[2]).append(',').append(1.05 * r[2] - 0.2)
               .append(',').append(r[3]).append(',').append(r[3] + 0.5).append('\n');
        }
        Files.writeString(dir.resolve("cal.crp"), crp);
        CRPFile file = new CRPFile(dir.resolve("cal.crp").toFile());
        CulwayLocationLoadFactors site = new CulwayLocationLoadFactors();
        new LinearRegressionGroupThresholdCalculator().calculate(file, site, false);
        assertSame(site, file.getLoadFactors());
        assertTrue(site.isUseAdjustments());
        // The gross fit's intercept 0.3 becomes the overload correction.
        assertEquals(0.3, site.getGVMOverloadCorrection(), 1e-6);
        assertEquals(0.02, site.getGVMOverloadTolerance(), 1e-9);    // slope less 1
        double[][] groups = {{0.98, 0.1}, {1.05, -0.2}, {1.0, 0.5}};
        for (int g = 0; g < 3; g++) {
            assertEquals(groups[g][0], site.getGroup(g).getAdjustment().getTolerance(), 1e-9);   // the slope itself
            assertEquals(groups[g][1], site.getGroup(g).getAdjustment().getCorrectionFactor(), 1e-6);
        }
    }

    /** A run with no measured weight for a group is left out of that group's fit, count included. */
    @Test
    void groupFitSkipsRunsWithoutGroupWeight(@TempDir Path dir) throws Exception {
        // Group 2's measured weight is 0 in the third run. With that run dropped, the other two
        // runs fit measured = static + 0.5 exactly, giving slope 1 and intercept 0.5.
        Files.writeString(dir.resolve("cal.crp"), "1,30,31,10,10.5,10,10.5,10,10.5\n"
                + "1,60,62,20,20.5,20,20.5,20,20.5\n2,45,46,15,15.5,15,15.5,15,0\n");
        CRPFile file = new CRPFile(dir.resolve("cal.crp").toFile());
        CulwayLocationLoadFactors site = new CulwayLocationLoadFactors();
        new LinearRegressionGroupThresholdCalculator().calculate(file, site, false);
        assertEquals(1.0, site.getGroup(2).getAdjustment().getTolerance(), 1e-9);
        assertEquals(0.5, site.getGroup(2).getAdjustment().getCorrectionFactor(), 1e-9);
    }
}
