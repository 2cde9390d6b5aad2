// Stand-in: CameraX's CaptureConfig (androidx.camera.core.impl), the value type app.collect.RuleList
// gathers; androidx.camera is not on the class path. RuleList only passes it along.
package core;

public class RegionValue {
}
