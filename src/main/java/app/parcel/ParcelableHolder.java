/*
 * Empty final class that only implements ParcelMarker.
 */
package app.parcel;

import common.ParcelMarker;

public final class ParcelableHolder implements ParcelMarker {
}
