// Stand-in: the marker interface app.parcel.ParcelableHolder implements (a Google Play services
// internal that has no public counterpart). It has no members.
package common;

public interface ParcelMarker {
}
