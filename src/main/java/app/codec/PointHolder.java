/*
 * Interface exposing a GeometryMetrics value and a raw list of candidates.
 */
package app.codec;

import java.util.ArrayList;

public interface PointHolder {
    GeometryMetrics getCurveParams();

    ArrayList getCandidates();
}
